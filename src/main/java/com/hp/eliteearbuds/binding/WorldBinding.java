package com.hp.eliteearbuds.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hp.eliteearbuds.R;

/**
 * Binding of fragment_world, in the form the data-binding plugin generates: one variable, hint,
 * shown in the location selector trigger's text.
 */
public class WorldBinding extends ViewDataBinding {
    /**
     * Binding id of the hint variable (the plugin's BR.hint).
     */
    public static final int HINT = 1;

    @Nullable
    private final TextView hintView;
    @Nullable
    private String mHint;
    private long mDirtyFlags = -1;

    public WorldBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.hintView = root.findViewById(R.id.locationSelectorHint);
        // The layout tag only tells the mapper which layout this is; the binding takes its place.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == HINT) {
            setHint((String) variable);
            return true;
        }
        return false;
    }

    public void setHint(@Nullable String hint) {
        this.mHint = hint;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(HINT);
        super.requestRebind();
    }

    @Nullable
    public String getHint() {
        return mHint;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0 && hintView != null) {
            hintView.setText(mHint);
        }
    }
}
