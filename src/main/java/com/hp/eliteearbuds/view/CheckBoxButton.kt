/*
 * Combines an inflated label and CheckBox into one clickable Checkable layout whose checked flag
 * is mirrored into the CheckBox, the label's enabled state and the drawable state. Construction
 * reads android:text and puts it on the label; the inflated layout must hold the TextView first
 * and the CheckBox second, since both are taken by index. A click runs performClick, which
 * toggles, which calls setChecked, which updates state and notifies the single registered
 * listener.
 */
package com.hp.eliteearbuds.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.RelativeLayout
import android.widget.TextView
import com.hp.eliteearbuds.R

/**
 * A button that can be toggled.
 * The button contains a text and a CheckBox indicating its checked state.
 */

class CheckBoxButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.style.CheckBoxButton
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), Checkable {
    private val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
    private var checked: Boolean = false
    /**
     * Re-entry guard: if the listener calls setChecked again, the new state is still applied but
     * the listener is not called a second time.
     */
    private var notifying: Boolean = false
    private var checkedChangeListener: OnCheckedChangeListener? = null
    private val label: TextView
    private val checkBox: CheckBox
    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so mergeDrawableStates has room to add state_checked.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE)
        }
        return drawableState
    }

    override fun performClick(): Boolean {
        toggle()
        // Toggling first means any click listener already sees the new checked value.
        return super.performClick()
    }


    override fun setChecked(checked: Boolean) {
        // Setting the current value is a no-op, so the listener fires only on an actual change.
        if (this.checked != checked) {
            this.checked = checked
            checkBox.isChecked = checked
            // The label is enabled exactly while the button is checked.
            label.isEnabled = this.checked
            refreshDrawableState()
            if (notifying) {
                return
            }

            notifying = true

            checkedChangeListener?.onCheckedChanged(this.checked)
            notifying = false
        }
    }


    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        checkedChangeListener = listener
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(checked: Boolean)
    }


    override fun toggle() {
        isChecked = !checked
    }

    companion object {
        private val TEXT_ATTRS = intArrayOf(android.R.attr.text)
    }

    init {
        // TEXT_ATTRS holds only android:text, so index 0 below reads that attribute.
        val a = context.obtainStyledAttributes(attrs, TEXT_ATTRS)
        val text = a.getString(0)

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_check_box_button, this, true)

        // Index-based lookup depends on the child order in view_check_box_button.
        label = getChildAt(0) as TextView
        label.text = text

        checkBox = getChildAt(1) as CheckBox

        // Without this the layout would not receive clicks, so performClick would never toggle.
        setClickable(true)

        a.recycle()
    }

}
