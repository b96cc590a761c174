/*
 * Shows the success screen at the end of an over-the-air update and decides where the user goes
 * next. The screen's button and the system back press both go through navigateAway. That method
 * pops back to the help screen when it is on the back stack; otherwise it pops to the audio center
 * and switches MainActivity to that tab. The up arrow is hidden, so these two routes are the only
 * ways out.
 */
package com.hp.eliteearbuds.ui.ota.fragment

import android.os.Bundle
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.hp.eliteearbuds.R
import com.hp.eliteearbuds.analytics.AnalyticsTracker
import com.hp.eliteearbuds.analytics.ScreenName
import com.hp.eliteearbuds.main.MainActivity
import com.hp.eliteearbuds.util.FragmentUtilsKt

class OtaSuccessFragment(
    private val analytics: AnalyticsTracker
) : Fragment(R.layout.fragment_ota_success) {

    override fun onResume() {
        super.onResume()
        analytics.logScreen(requireActivity(), this, ScreenName.IQ_BUDS_OTA_SUCCESS)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.findViewById<Button>(R.id.mybudsUpdateButton)?.setOnClickListener {
            navigateAway()
        }
        FragmentUtilsKt.displayNavigateUp(this, false)
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed. Because
        // it is created enabled, it takes every back press while the view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        FragmentUtilsKt.setTitle(this, R.string.ota_title)
    }

    // Returns to the help screen when it is on the back stack, otherwise to the audio center
    private fun navigateAway() {
        try {
            // getBackStackEntry throws IllegalArgumentException when the destination is absent, so
            // this call serves only as a presence test before popping.
            findNavController().getBackStackEntry(R.id.aboutHelpFragment)
            findNavController()
                .popBackStack(R.id.aboutHelpFragment, false)
        } catch (e: IllegalArgumentException) {
            findNavController()
                .popBackStack(R.id.audioCenterFragment, false)
            // The host activity is cast to MainActivity to switch tabs; any other host would throw
            // ClassCastException here.
            val mainActivity = activity as MainActivity
            mainActivity.showAudioCenterTab()
        }
    }

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateAway()
        }
    }
}
