/*
 * Shows a screen explaining one runtime permission, named in the arguments, and requests it when
 * the button is pressed. Companion.newInstance packs the permission and optional title and
 * description ids into the arguments, and onActivityCreated reads them back to set up the text,
 * image and button. The button's PermissionRequestClickListener requests with code 0.
 * onRequestPermissionsResult matches that code and calls the ActionListener that onAttach found.
 * Views looked up through findViewCachedById are kept in a map until onDestroyView.
 */
package com.hp.eliteearbuds.ui.permission.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.base.NavigationMarker;
import com.hp.eliteearbuds.base.ScreenMarker;
import com.hp.eliteearbuds.ui.listener.ActionListener;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

import java.util.HashMap;

/**
 * Screen that explains a runtime permission and requests it
 */
public final class PermissionFragment extends Fragment implements ScreenMarker, NavigationMarker {
    /**
     * Holds the three-argument factory used by the static newInstance.
     */
    public static final Companion Companion = new Companion();

    /**
     * Created lazily on first lookup, and it maps layout ids to views found under getView().
     */
    private HashMap viewCache;

    /**
     * This listener is set in onAttach and cleared after the first matching result and in
     * onDetach, so at most one notification is delivered per attach.
     */
    private ActionListener permissionCallback;

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // Notify provider
        if (requestCode == 0) {

            // Notify the provider
            ActionListener listener = permissionCallback;
            if (listener != null) {
                listener.onAction();
            }
            permissionCallback = null;
        }
    }

    public PermissionFragment() {
        // The layout id passed here supplies the permissionTitle, permissionDescription,
        // permissionImage and permissionButton views looked up later.
        super(R.layout.fragment_permission);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentUtilsKt.blockBackButton(this);

        // Read the requested permission
        final String permission = requireArguments().getString("permission");
        // When no permission string was given, the button gets no listener, so pressing it
        // requests nothing.
        if (permission != null) {
            // Update UI for Ear ID permission dialog
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                TextView title = (TextView) findViewCachedById(R.id.permissionTitle);
                if (title != null) {
                    title.setText(getString(R.string.phone_permissions_title));
                }
                TextView description = (TextView) findViewCachedById(R.id.permissionDescription);
                if (description !=
                        null) {
                    description.setText(getString(R.string.phone_permissions_ear_id_description));
                }
                ImageView image = (ImageView) findViewCachedById(R.id.permissionImage);
                image.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.permissions_phone));
            }

            Button button = (Button) findViewCachedById(R.id.permissionButton);
            if (button != null) {
                button.setOnClickListener(new PermissionRequestClickListener(permission, this));
            }
        }


        // Update optional description id
        if (requireArguments().containsKey("description_id")) {
            final int descriptionId = requireArguments().getInt("description_id");
            TextView description = (TextView) findViewCachedById(R.id.permissionDescription);
            if (description != null) {
                description.setText(getString(descriptionId));
            }
        }

        // Update optional title
        if (requireArguments().containsKey("title_id")) {
            final int titleId = requireArguments().getInt("title_id");
            FragmentUtilsKt.setTitle(this, titleId);
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Resolve the callback

        Object callback = requireContext();
        // Checks requireContext(), then getParentFragment(), then getParentFragment().getParentFragment(), keeping the first that is an ActionListener;
        // with none, permissionCallback is null and results are dropped.
        if (!(callback instanceof ActionListener)) {
            callback = getParentFragment();

            if (!(callback instanceof ActionListener)) {

                if(callback != null){
                    callback = getParentFragment().getParentFragment();
                }
                else
                    callback = null;

                if (!(callback instanceof ActionListener)) {
                    callback = null;
                }
            }
        }

        permissionCallback = (ActionListener) callback;
    }

    @Override
    public void onDetach() {
        // Clearing before super.onDetach stops a late result from reaching a listener that belongs
        // to the old host.
        permissionCallback = null;
        super.onDetach();
    }

    /**
     * This leaves out the description id, so the layout's or the phone-specific description stays
     * in place.
     */
    public static final PermissionFragment newInstance(String permission, Integer titleId) {
        return Companion.newInstance(permission, titleId, (Integer) null);
    }

    public static final class Companion {
        /**
         * The permission string is stored even when null, and onActivityCreated then skips the
         * button setup.
         */
        public final PermissionFragment newInstance(String permission, Integer titleId, Integer descriptionId) {
            PermissionFragment permissionFragment = new PermissionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("permission", permission);
            // Absent ids are left out of the bundle rather than stored, because onActivityCreated tests
            // containsKey to decide whether to override.
            if (descriptionId != null) {
                bundle.putInt("description_id", descriptionId.intValue());
            }
            if (titleId != null) {
                bundle.putInt("title_id", titleId.intValue());
            }
            permissionFragment.setArguments(bundle);
            return permissionFragment;
        }

        private Companion() {
        }
    }

    /**
     * Empties the cache without dropping the map, so the next lookup searches the view tree again.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * A lookup that finds nothing stores null under the id; because get then returns null, the
     * next call treats it as a miss and searches again.
     */
    public View findViewCachedById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            // When getView() returns null nothing is cached and null is returned.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views makes later lookups query getView() again.
        clearViewCache();
    }
}
