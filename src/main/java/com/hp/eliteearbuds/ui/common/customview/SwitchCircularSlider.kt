/*
 * Custom view that joins a circular slider with a switch, a multi-state switch and a label
 * inflated from one layout. The constructor fills view properties that this class does not
 * declare, and snapPointer passes its value on to the slider.
 */
package com.hp.eliteearbuds.ui.common.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import com.davidmiguel.multistateswitch.MultiStateSwitch
import com.hp.eliteearbuds.R

class SwitchCircularSlider : CircularSliderSwitchView {

    /**
     * Inflates the switch slider layout into this view and binds its child views.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true, the layout's views become children of this view, which the
        // findViewById lookups below need.
        inflater.inflate(R.layout.widget_switch_circular_slider, this, true)

        circularSlider = findViewById<CircularSlider2>(R.id.circularSlider)

        switch = findViewById<Switch>(R.id.circularSliderSwitch)
        multiSwitch = findViewById<MultiStateSwitch>(R.id.circularSliderMultiSwitch)
        switchStateTextView = findViewById<TextView>(R.id.circularSliderSwitchTextView)
        switchContainer = findViewById<ViewGroup>(R.id.circularSliderSwitchContainer)
    }

    /**
     * Stored here and forwarded to the slider when it is a [CircularSlider].
     */
    var snapPointer: Boolean = false
        set(value) {
            // The value is always stored, but only a slider that casts to CircularSlider receives
            // it.
            field = value
            (circularSlider as? CircularSlider)?.setSnapPointer(value)
        }

}
