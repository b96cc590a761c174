/*
 * Shows and drives the earbud audio center screen: a horizontal list of sound situations, an
 * ambient-noise slider, each bud's battery state and an enabled/disabled label, all bound to a
 * SituationViewModel built from the injected factory. onActivityCreated wires everything. LiveData
 * observers push volume, location and battery levels into the views, while the slider listener,
 * the list's selection listener and the buttons send user actions back to the view model or
 * navigate away. The customSituation flag ties a list selection to the next location update, so
 * that update highlights the chosen entry instead of falling back to the first situation. onResume
 * asks the view model to refresh, and the back-press callback finishes the activities instead of
 * popping the fragment.
 */
package com.hp.eliteearbuds.ui.audiocenter.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.BaseOnChangeListener
import com.google.android.material.slider.Slider
import com.hp.eliteearbuds.R
import com.hp.eliteearbuds.base.OnCloseListener
import com.hp.eliteearbuds.main.MainScreen
import com.hp.eliteearbuds.situation.SituationAdapter
import com.hp.eliteearbuds.connection.SituationViewModel
import com.hp.eliteearbuds.util.FragmentUtilsKt
import kotlin.math.roundToInt

/**
 * Because the constructor takes the view-model factory, the framework can recreate this fragment
 * only through a FragmentFactory that supplies one. The layout is inflated through the
 * Fragment(int) constructor.
 */
class AudioCenterFragment(private val viewModelFactory: ViewModelProvider.Factory) : Fragment(R.layout.fragment_audio_center) {

    /**
     * Assigned in onActivityCreated. onResume and every listener read it, so they depend on that
     * method having run first, which the fragment lifecycle ensures for onResume.
     */
    private lateinit var viewModel: SituationViewModel;
    /**
     * Set in onAttach only when the host implements OnCloseListener.
     */
    private var fragmentHost: OnCloseListener? = null
    /**
     * Set to true when the user picks an ordinary situation and cleared by the next location
     * update, which then selects the matching list entry even while the enabled flag is false.
     */
    private var customSituation: Boolean = false
    /**
     * Created in onActivityCreated and null before that; the safe calls on it tolerate the null.
     */
    private var situationAdapter: SituationAdapter? = null

    /**
     * Runs after onActivityCreated, so viewModel is already set. refreshAll runs on every return
     * to the foreground, not only the first.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshAll()
    }
    /**
     * Writes the enabled or disabled label and picks the normal or transparent control colour. It
     * dereferences view with !!, so it may run only while the fragment's view exists, as it does
     * when called from the observers and listeners below.
     */
    private fun updateEaridStatus(enabled: Boolean) {
        if(enabled) {
            view!!.findViewById<TextView>(R.id.audiocenterEaridEnabled).text = getString(R.string.enabled)
            view!!.findViewById<TextView>(R.id.audiocenterEaridEnabled)
                .setTextColor(requireActivity().getColor(R.color.color_control_normal))
        } else {

            view!!.findViewById<TextView>(R.id.audiocenterEaridEnabled).text = getString(R.string.disabled)
            view!!.findViewById<TextView>(R.id.audiocenterEaridEnabled)
                .setTextColor(requireActivity().getColor(R.color.color_control_normal_transparent))
        }
    }
    /**
     * Takes one bud's four status views in the order the battery observers pass them, hides the
     * first three and shows only the fourth, which the callers pass as the connected image. Used
     * for levels 26 to 100.
     */
    private fun showConnectedBattery(leftBatteryChargingIcon: View, leftBatteryLowIcon: View, rightBatteryChargingIcon: View, rightBatteryLowIcon: View) {
        leftBatteryChargingIcon.visibility = View.INVISIBLE
        leftBatteryLowIcon.visibility = View.INVISIBLE
        rightBatteryChargingIcon.visibility = View.INVISIBLE
        rightBatteryLowIcon.visibility = View.VISIBLE
        }
    /**
     * Takes the same four views as showConnectedBattery but shows only the second, which is the
     * low-battery image at the call sites. Used for levels 0 to 25. Both helpers hide the first
     * view, undoing the one that showDisconnectedBattery makes visible.
     */
    private fun showLowBattery(leftBatteryChargingIcon: View, leftBatteryLowIcon: View, rightBatteryChargingIcon: View, rightBatteryLowIcon: View) {
        leftBatteryChargingIcon.visibility = View.INVISIBLE
        leftBatteryLowIcon.visibility = View.VISIBLE
        rightBatteryChargingIcon.visibility = View.INVISIBLE
        rightBatteryLowIcon.visibility = View.INVISIBLE
        }
    /**
     * Handles a negative level. It hides the bud's level image and replaces the number with the
     * N/A string in the plain battery text colour. It shows the third and fifth views (the
     * disconnected view and the disconnected image at the call sites) and hides the fourth and
     * sixth.
     */
    private fun showDisconnectedBattery(leftBatteryericon: View, leftNAText: TextView, leftBatteryChargingIcon: View, leftBatteryLowIcon: View, rightBatteryChargingIcon: View, rightBatteryLowIcon: View) {
        leftBatteryericon.visibility = View.INVISIBLE
        leftBatteryChargingIcon.visibility = View.VISIBLE
        leftNAText.text = getString(R.string.audio_center_na)
        leftNAText.setTextColor(requireActivity().getColor(R.color.batteryTextColour))
        leftBatteryLowIcon.visibility = View.INVISIBLE
        rightBatteryChargingIcon.visibility = View.VISIBLE
        rightBatteryLowIcon.visibility = View.INVISIBLE
        }
    /**
     * Wires the whole screen: view model, observers, list, slider, buttons, back handling and
     * title. The observers use viewLifecycleOwner, so they stop when the view is destroyed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the same instance comes back after a configuration change
        // for as long as the fragment's view-model store lives.
        viewModel = ViewModelProvider(this, viewModelFactory).get(SituationViewModel::class.java)
        // Moves the slider to the view model's volume. The slider listener further down ignores
        // these programmatic changes because fromUser is false, so they never loop back into
        // setVolume.
        viewModel.getVolume().observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(volume: Int) {
                val s = view?.findViewById<Slider>(R.id.audioCenterAmbientNoiseSlider)
                s?.value = volume.toFloat()
            }
        })

        viewModel.getLocation().observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(location: String) {
                // A null enabled value counts as disabled.
                val earIDEnabled = viewModel.getEnabled().value ?: false
                // fit stays 0 in the fallback branch, so the first list item is the one scrolled
                // to and highlighted.
                var fit = 0
                // Takes the reported location as the selection when the user has just picked a
                // situation or the feature is enabled.
                if(customSituation || earIDEnabled) {
                    // Finds the first situation whose name equals the location. With situations A,
                    // B and C and location B, fit is 1.
                    fit = viewModel.getSituations().indexOf(viewModel.getSituations().firstOrNull { it.name == location })
                    // Clearing the flag here lets only one location update follow each user pick.
                    customSituation = false
                    requireView().findViewById<Slider>(R.id.audioCenterAmbientNoiseSlider).setEnabled(true)
                    requireView().findViewById<ImageButton>(R.id.soundSituationEditButton).setEnabled(true)
                    requireView().findViewById<TextView>(R.id.soundSituationSelectedTitle).text = location
                    updateEaridStatus(viewModel.isSelfFitProfile)
                } else {
                    // Nothing chosen yet: show the first situation with the controls disabled
                    if(viewModel.getSituations().count() > 0) {
                        requireView().findViewById<Slider>(R.id.audioCenterAmbientNoiseSlider).setEnabled(false)
                        requireView().findViewById<ImageButton>(R.id.soundSituationEditButton).setEnabled(false)
                        requireView().findViewById<TextView>(R.id.soundSituationSelectedTitle).text = viewModel.getSituations().get(0).name
                        updateEaridStatus(viewModel.isSelfFitProfile)
                    }
                }
                // The scroll and highlight run after both branches, which keeps the list in step
                // with the title.
                view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.audioCenterList)?.layoutManager?.scrollToPosition(fit)
                situationAdapter?.setSelectedPosition(fit)
            }
        })
        val situations = viewModel.getSituations();
        // The adapter is built once, from the situation list returned just above.
        situationAdapter = SituationAdapter(situations, false)
        view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.audioCenterList)?.let {
            // A horizontal, non-reversed layout whose item sizes come from checkLayoutParams
            // below.
            it.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                    // Each item is made square at a 3.5th of getWidth(), e.g. 1080 gives 308. Returning
                    // true accepts every layout params after resizing them.
                    val width = (getWidth() / 3.5).toInt()
                    lp?.width = width;
                    lp?.height = width;
                    return true;
                }
            }
        }
        view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.audioCenterList)?.adapter = situationAdapter

        // Branches on the selected name, compared with string resources: the ANC situation, the
        // power-saver situation, or any other name.
        situationAdapter?.setOnItemSelectedListener { name ->
            if (name.equals(getString(R.string.sound_situation_anc))) {
                // Selecting ANC turns the feature off in the view model and disables the slider
                // and edit button.
                viewModel.setEnabled(false)
                requireView().findViewById<Slider>(R.id.audioCenterAmbientNoiseSlider).setEnabled(false)
                requireView().findViewById<ImageButton>(R.id.soundSituationEditButton).setEnabled(false)
                updateEaridStatus(viewModel.isSelfFitProfile)
            } else if (name.equals(getString(R.string.sound_situation_power_saver))) {
                // Power saver calls turnOffWorld and disables the controls but leaves the enabled
                // label as it was.
                viewModel.turnOffWorld()
                requireView().findViewById<Slider>(R.id.audioCenterAmbientNoiseSlider).setEnabled(false)
                requireView().findViewById<ImageButton>(R.id.soundSituationEditButton).setEnabled(false)
            } else {
                // The flag must be set before setLocation. The resulting location update then
                // takes the selection branch and highlights this item instead of resetting to the
                // first situation.
                customSituation = true
                viewModel.setLocation(name)
                requireView().findViewById<Slider>(R.id.audioCenterAmbientNoiseSlider).setEnabled(true)
                requireView().findViewById<ImageButton>(R.id.soundSituationEditButton).setEnabled(true)
                updateEaridStatus(viewModel.isSelfFitProfile)
            }
            // The title shows the picked name in all three cases.
            requireView().findViewById<TextView>(R.id.soundSituationSelectedTitle).text = name
        }
        // Seeds the slider before any observer delivery. A volume that is still null starts it at
        // 0.
        val vFloat = viewModel.getVolume().value;
        val v = vFloat ?: 0;
        view?.findViewById<Slider>(R.id.audioCenterAmbientNoiseSlider)?.value = v.toFloat()
        view?.findViewById<Slider>(R.id.audioCenterAmbientNoiseSlider)?.addOnChangeListener(object : Slider.OnChangeListener {
            override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
                // Only user drags reach the view model. The float is rounded to the nearest
                // integer, so 42.6 becomes 43.
                if(fromUser) {
                    viewModel.setVolume(value.roundToInt())
                }
            }
        })

        // Writes the level text and then picks the icons. A level below 0 shows disconnected, 0 to
        // 7 shows the empty image, 8 to 25 the low image, 26 to 55 medium, 56 to 75 high and 76 to
        // 100 full. Only 0 to 7 switches the text to the low colour.
        viewModel.getLeftBattery().observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(l: Int) {
                // Written first, so the negative branch can overwrite it with N/A.
                requireView().findViewById<TextView>(R.id.budsBatteryLevelLeft).setText(String.format(getString(R.string.audio_center_battery_display), l))

                if(l < 0) {showDisconnectedBattery(requireView().findViewById(R.id.myBudsBatteryLeft), requireView().findViewById<TextView>(R.id.budsBatteryLevelLeft), requireView().findViewById(R.id.budsBatteryLeftDisconnected), requireView().findViewById(R.id.budsBatteryLeftImageBatteryLow), requireView().findViewById(R.id.budsBatteryLeftImageBatteryDisconnected), requireView().findViewById(R.id.budsBatteryLeftImageConnected))}
                // A negative level matches no branch, so the disconnected state set above remains.
                // A level above 100 also matches none, so only the text changes.
                when (l) {
                    in 0..7 -> {
                        // Each branch makes the level image visible again, in case an earlier
                        // negative level hid it.
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryLeft).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryLeft).setImageResource(R.drawable.battery_empty)
                        requireView().findViewById<TextView>(R.id.budsBatteryLevelLeft).setTextColor(requireActivity().getColor(R.color.batteryLevelIndicatorLow))
                        showLowBattery(requireView().findViewById(R.id.budsBatteryLeftDisconnected), requireView().findViewById(R.id.budsBatteryLeftImageBatteryLow), requireView().findViewById(R.id.budsBatteryLeftImageBatteryDisconnected), requireView().findViewById(R.id.budsBatteryLeftImageConnected))

                    }
                    in 8..25 -> {
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryLeft).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryLeft).setImageResource(R.drawable.battery_low)
                        requireView().findViewById<TextView>(R.id.budsBatteryLevelLeft).setTextColor(requireActivity().getColor(R.color.batteryLevelIndicator))
                        showLowBattery(requireView().findViewById(R.id.budsBatteryLeftDisconnected), requireView().findViewById(R.id.budsBatteryLeftImageBatteryLow), requireView().findViewById(R.id.budsBatteryLeftImageBatteryDisconnected), requireView().findViewById(R.id.budsBatteryLeftImageConnected))

                    }
                    in 26..55 -> {
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryLeft).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryLeft).setImageResource(R.drawable.battery_med)
                        requireView().findViewById<TextView>(R.id.budsBatteryLevelLeft).setTextColor(requireActivity().getColor(R.color.batteryLevelIndicator))
                        showConnectedBattery(requireView().findViewById(R.id.budsBatteryLeftDisconnected), requireView().findViewById(R.id.budsBatteryLeftImageBatteryLow), requireView().findViewById(R.id.budsBatteryLeftImageBatteryDisconnected), requireView().findViewById(R.id.budsBatteryLeftImageConnected))

                    }
                    in 56..75 -> {
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryLeft).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryLeft).setImageResource(R.drawable.battery_high)
                        requireView().findViewById<TextView>(R.id.budsBatteryLevelLeft).setTextColor(requireActivity().getColor(R.color.batteryLevelIndicator))
                        showConnectedBattery(requireView().findViewById(R.id.budsBatteryLeftDisconnected), requireView().findViewById(R.id.budsBatteryLeftImageBatteryLow), requireView().findViewById(R.id.budsBatteryLeftImageBatteryDisconnected), requireView().findViewById(R.id.budsBatteryLeftImageConnected))

                    }
                    in 76..100 -> {
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryLeft).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryLeft).setImageResource(R.drawable.battery_full)
                        requireView().findViewById<TextView>(R.id.budsBatteryLevelLeft).setTextColor(requireActivity().getColor(R.color.batteryLevelIndicator))
                        showConnectedBattery(requireView().findViewById(R.id.budsBatteryLeftDisconnected), requireView().findViewById(R.id.budsBatteryLeftImageBatteryLow), requireView().findViewById(R.id.budsBatteryLeftImageBatteryDisconnected), requireView().findViewById(R.id.budsBatteryLeftImageConnected))

                    }
                }
            }
        })
        // Mirrors the left observer with the right-side views and the same thresholds.
        viewModel.getRightBattery().observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(r: Int) {
                requireView().findViewById<TextView>(R.id.budsBatteryLevelRight).setText(String.format(getString(R.string.audio_center_battery_display), r))
                if(r < 0) {showDisconnectedBattery(requireView().findViewById(R.id.myBudsBatteryRight), requireView().findViewById<TextView>(R.id.budsBatteryLevelRight), requireView().findViewById(R.id.budsBatteryRightDisconnected), requireView().findViewById(R.id.budsBatteryRightImageBatteryLow), requireView().findViewById(R.id.budsBatteryRightImageBatteryDisconnected), requireView().findViewById(R.id.budsBatteryRightImageConnected))}
                when (r) {
                    in 0..7 -> {
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryRight).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryRight).setImageResource(R.drawable.battery_empty)
                        requireView().findViewById<TextView>(R.id.budsBatteryLevelRight).setTextColor(requireActivity().getColor(R.color.batteryLevelIndicatorLow))
                        showLowBattery(requireView().findViewById(R.id.budsBatteryRightDisconnected), requireView().findViewById(R.id.budsBatteryRightImageBatteryLow), requireView().findViewById(R.id.budsBatteryRightImageBatteryDisconnected), requireView().findViewById(R.id.budsBatteryRightImageConnected))
                        }
                    in 8..25 -> {
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryRight).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryRight).setImageResource(R.drawable.battery_low)
                        requireView().findViewById<TextView>(R.id.budsBatteryLevelRight).setTextColor(requireActivity().getColor(R.color.batteryLevelIndicator))
                        showLowBattery(requireView().findViewById(R.id.budsBatteryRightDisconnected), requireView().findViewById(R.id.budsBatteryRightImageBatteryLow), requireView().findViewById(R.id.budsBatteryRightImageBatteryDisconnected), requireView().findViewById(R.id.budsBatteryRightImageConnected))

                    }
                    in 26..55 -> {
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryRight).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryRight).setImageResource(R.drawable.battery_med)
                        requireView().findViewById<TextView>(R.id.budsBatteryLevelRight).setTextColor(requireActivity().getColor(R.color.batteryLevelIndicator))
                        showConnectedBattery(requireView().findViewById(R.id.budsBatteryRightDisconnected), requireView().findViewById(R.id.budsBatteryRightImageBatteryLow), requireView().findViewById(R.id.budsBatteryRightImageBatteryDisconnected), requireView().findViewById(R.id.budsBatteryRightImageConnected))

                    }
                    in 56..75 -> {
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryRight).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryRight).setImageResource(R.drawable.battery_high)
                        requireView().findViewById<TextView>(R.id.budsBatteryLevelRight).setTextColor(requireActivity().getColor(R.color.batteryLevelIndicator))
                        showConnectedBattery(requireView().findViewById(R.id.budsBatteryRightDisconnected), requireView().findViewById(R.id.budsBatteryRightImageBatteryLow), requireView().findViewById(R.id.budsBatteryRightImageBatteryDisconnected), requireView().findViewById(R.id.budsBatteryRightImageConnected))

                    }
                    in 76..100 -> {
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryRight).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.myBudsBatteryRight).setImageResource(R.drawable.battery_full)
                        requireView().findViewById<TextView>(R.id.budsBatteryLevelRight).setTextColor(requireActivity().getColor(R.color.batteryLevelIndicator))
                        showConnectedBattery(requireView().findViewById(R.id.budsBatteryRightDisconnected), requireView().findViewById(R.id.budsBatteryRightImageBatteryLow), requireView().findViewById(R.id.budsBatteryRightImageBatteryDisconnected), requireView().findViewById(R.id.budsBatteryRightImageConnected))

                    }
                }
            }
        })

        view?.findViewById<ImageButton>(R.id.soundSituationEditButton)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {

                // Opens the sound situation screen through the generated navigation action.
                val action = AudioCenterFragmentDirections.actionAudioCenterToSoundSituation();
                this@AudioCenterFragment.findNavController().navigate(action);
            }
        });
        // Requires the host activity to be MainScreen; any other host makes the cast throw when
        // the button is tapped.
        requireView().findViewById<Button>(R.id.dagScanButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (activity as MainScreen).showConnectingProgress()
            }
        })

        val activityInstance: ComponentActivity = requireActivity()
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // added again each time onActivityCreated runs.
        activityInstance.onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)

        FragmentUtilsKt.setTitle(this, R.string.audio_center_title)
    }
    /**
     * As a property, this is created when the fragment is constructed, so it already exists when
     * onActivityCreated registers it even though it is declared lower down.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        // finishAffinity finishes the host activity and the activities below it in the task that
        // share its affinity, so back leaves the app instead of popping the navigation stack.
        override fun handleOnBackPressed() {
            activity?.finishAffinity()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement the interface leaves fragmentHost null instead of causing
        // a failure.
        if (context is OnCloseListener) {
            fragmentHost = context
        }
    }
    override fun onDetach() {
        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
