/*
 * A toggle built on DirectionalView: a click sets the enabled state from the current direction and
 * reports it to the listener, while setEnabled moves the direction to NORTH or OFF, waiting until
 * the view reports ready.
 */
package com.hp.eliteearbuds.ui.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hp.eliteearbuds.view.DirectionalView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FocusView extends DirectionalView
{
	/**
	 * Set when a direction change is asked for before the view is ready; the ready callback then
	 * applies whatever enabled state holds at that moment.
	 */
	private boolean pendingToggle;
	
	private Function1<? super Boolean, Unit> onCheckedChangedListener;

	public FocusView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				boolean newValue = getDirection() == DirectionalView.Direction.NORTH;
				// Calls straight into super, so the click path changes enabled state without
				// setting a direction.
				setEnabledInternal(newValue);
				Function1<Boolean, Unit> listener = getOnCheckedChanged();
				if (listener != null) {
					listener.invoke(newValue);
				}
			}
		});

		setOnFocusViewReadyListener(() ->
		{
			if (pendingToggle) {
				updateDirection(isEnabled());
			}
		});
	}

	private void setEnabledInternal(boolean enabled) {
		super.setEnabled(enabled);
	}

	private void updateDirection(boolean enabled)
	{
		if (ready) {
			setDirection(enabled ? DirectionalView.Direction.NORTH : DirectionalView.Direction.OFF);
			pendingToggle = false;
		} else {
			pendingToggle = true;
		}
	}
	
	public final Function1<Boolean, Unit> getOnCheckedChanged() {
		return (Function1<Boolean, Unit>) onCheckedChangedListener;
	}

	@Override
	protected void initDrawables() {
		super.initDrawables();
		// Makes the off drawable fully transparent.
		drawableOff.setAlpha(0);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		updateDirection(enabled);
	}

	public final void setOnCheckedChanged(Function1<? super Boolean, Unit> listener) {
		onCheckedChangedListener = listener;
	}
}
