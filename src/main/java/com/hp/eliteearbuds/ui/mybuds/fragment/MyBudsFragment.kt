/*
 * Shows the status screen for a pair of earbuds: connection state, battery level, firmware
 * version, app update availability and a list of options. onActivityCreated gets the view model
 * from the injected factory, finds the NavController, registers LiveData observers tied to the
 * view lifecycle and wires the click listeners. Each observer reads the current view model values
 * and rewrites views found by id. A connection change also invalidates the options menu, so the
 * toolbar menu appears only while connected. If the host activity implements Callback, it is held
 * from onAttach to onDetach and notified when the action button is pressed.
 */
package com.hp.eliteearbuds.ui.mybuds.fragment

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hp.eliteearbuds.R
import com.hp.eliteearbuds.ResourceIds
import com.hp.eliteearbuds.analytics.AnalyticsTracker
import com.hp.eliteearbuds.analytics.ScreenName
import com.hp.eliteearbuds.analytics.UiEvent
import com.hp.eliteearbuds.device.BudsType
import com.hp.eliteearbuds.log.Logger
import com.hp.eliteearbuds.mybuds.MyBudsAdapter
import com.hp.eliteearbuds.ui.callback.Callback
import com.hp.eliteearbuds.ui.home.MyBudsViewModel
import com.hp.eliteearbuds.ui.mybuds.customview.BatteryView
import com.hp.eliteearbuds.util.FragmentUtilsKt
import java.util.Locale

/**
 * Because the constructor takes arguments, the fragment manager needs a fragment factory that
 * supplies them whenever it recreates this fragment.
 */
class MyBudsFragment(
    private val viewModelFactory: ViewModelProvider.Factory,
    private val analytics: AnalyticsTracker
) : Fragment(R.layout.fragment_my_buds, ) {

    companion object {
        /**
         * Used only to tag the debug log for option clicks that have no handler.
         */
        private val TAG: String = MyBudsFragment::class.java.simpleName
    }

    /**
     * Fed from two places: the menuItems observer and the one-time seed in onActivityCreated.
     */
    private val adapter = MyBudsAdapter()
    /**
     * Assigned in onActivityCreated. Any method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MyBudsViewModel
    private var navController: NavController? = null
    /**
     * Stays null unless the activity implements Callback, and is cleared on detach.
     */
    private var host: Callback? = null

    /**
     * Exactly one of the update row and the plain version text is visible. Both get the same
     * string, so switching between them never shows stale text.
     */
    private fun updateVersionDisplay(showUpdateAvailable: Boolean) {
        view?.findViewById<RelativeLayout>(R.id.appUpdateLayout)?.isVisible =
            showUpdateAvailable
        view?.findViewById<TextView>(R.id.appVersionText)?.isVisible =
            !showUpdateAvailable

        val currentVersion = "1.1.0"
        // The two arguments fill the resource's placeholders in order.
        val appVersionText =
            String.format(getString(R.string.my_buds_app_version), currentVersion, 228)

        view?.findViewById<TextView>(R.id.appUpdateVersionText)?.text = appVersionText
        view?.findViewById<TextView>(R.id.appVersionText)?.text = appVersionText
    }

    /**
     * A null LiveData value counts as false. For example, connected=false and connecting=true
     * shows the connecting view, hides the disconnected view and makes the connected layout
     * invisible.
     */
    private fun updateConnectionUi() {
        val isConnected = viewModel.connected.value ?: false
        val isConnecting = viewModel.connecting.value ?: false

        view?.findViewById<View>(R.id.connectingView)?.isVisible = isConnecting
        view?.findViewById<View>(R.id.disconnectedView)?.isVisible =
            !isConnected && !isConnecting
        // Invisible rather than gone, so the layout keeps its space while disconnected.
        view?.findViewById<LinearLayout>(R.id.connectedLayout)?.isInvisible =
            !isConnected

        // Makes onCreateOptionsMenu run again, so the info menu follows the connection state.
        requireActivity().invalidateOptionsMenu()

        // Only enabled state changes here. The rows stay visible while disconnected.
        view?.findViewById<LinearLayout>(R.id.optionsLayout)?.isEnabled = isConnected
        view?.findViewById<TextView>(R.id.optionsTitleText)?.isEnabled = isConnected

        view?.findViewById<RelativeLayout>(R.id.firmwareUpdateLayout)?.isEnabled =
            isConnected
        view?.findViewById<TextView>(R.id.firmwareText)?.isEnabled = isConnected

        view?.findViewById<TextView>(R.id.connectionStatusText)?.isInvisible =
            !isConnected

        ((view?.findViewById<ImageView>(R.id.budsImage)) as ImageView?)?.alpha =
            when (isConnected) {
                // The buds image is fully opaque when connected and almost transparent otherwise.
                true -> 1.00f
                false -> 0.05f
            }
    }

    /**
     * Joins the title and the formatted version with a space. For instance, a title "Firmware", a
     * format "v%s" and version "1.2" give "Firmware v1.2".
     */
    private fun refreshFirmwareText() {
        val baseText = getString(R.string.my_buds_firmware_title)
        val versionFormat = getString(R.string.my_buds_firmware_version)
        val version = viewModel.firmwareVersion.value
        if (version != null) {
            val versionText = String.format(versionFormat, version)
            val fontText =
                String.format("%s %s", baseText, versionText)

            view?.findViewById<TextView>(R.id.firmwareUpdateText)?.text =
                fontText
            view?.findViewById<TextView>(R.id.firmwareText)?.text =
                fontText

            // Run in this order, the two calls leave the update row visible and the plain firmware
            // text gone.
            updateFirmwareSection(false)
            updateFirmwareSection(true)
        } else {
            // With no version known, only the title is shown and visibility is left as it was.
            view?.findViewById<TextView>(R.id.firmwareUpdateText)?.text =
                baseText
            view?.findViewById<TextView>(R.id.firmwareText)?.text =
                baseText
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen view on every resume, not only the first one.
        analytics.logScreen(requireActivity(), this, ScreenName.MY_BUDS)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the view model lives as long as the fragment does.
        viewModel =
            ViewModelProvider(this, viewModelFactory)[MyBudsViewModel::class.java]
        navController =
            Navigation.findNavController(requireActivity(), R.id.myBudsNavHostFragment)

        val batteryHeaderText = getString(R.string.my_buds_battery_message)
        view?.findViewById<TextView>(R.id.budsVersionText)?.isVisible = true
        view?.findViewById<TextView>(R.id.budsVersionText)?.text =
            BudsType.ELITE.versionName()
        view?.findViewById<TextView>(R.id.budsNameText)?.text =
            BudsType.ELITE.value.uppercase(Locale.ENGLISH)

        // Start observing UI elements
        viewModel.connected.observe(viewLifecycleOwner) {
            // The connected and connecting observers both redraw the whole connection UI, because
            // each view depends on both flags.
            updateConnectionUi()
        }

        viewModel.connecting.observe(viewLifecycleOwner) {
            updateConnectionUi()
        }

        // The level goes both to the battery graphic and into the header string's placeholder.
        viewModel.batteryLevel.observe(viewLifecycleOwner) { level ->
            view?.findViewById<BatteryView>(R.id.batteryView)?.level =
                level
            view?.findViewById<TextView>(R.id.batteryText)?.text =
                String.format(batteryHeaderText, level)
        }

        viewModel.firmwareVersion.observe(viewLifecycleOwner) {
            refreshFirmwareText()
        }

        viewModel.updateAvailable.observe(viewLifecycleOwner) { isAvailable ->
            updateVersionDisplay(isAvailable)
        }

        viewModel.menuItems.observe(viewLifecycleOwner) { list ->
            adapter.setMyBudsList(list)
        }

        view?.findViewById<RelativeLayout>(R.id.firmwareUpdateLayout)
            ?.setOnClickListener {
                navigateToOta()
            }

        view?.findViewById<RelativeLayout>(R.id.appUpdateLayout)
            ?.setOnClickListener {
                analytics.logActionParams(UiEvent.MY_BUDS_APP_UPDATE, null, Bundle())
                viewModel.startInAppUpdate(requireActivity())
            }

        // Seeds the list at once. Once the view lifecycle starts, the observer also delivers the
        // current value, so the list may be set twice.
        viewModel.menuItems.value?.let {
            adapter.setMyBudsList(it)
        }

        adapter.setOnItemClickListener {
            // The listener gets the string resource id of the clicked item and matches on it.
            when (it) {
                R.string.my_buds_option_learn -> {
                    navController?.navigate(R.id.action_myBudsFragment_to_myBudsLearnFragment)
                }
                R.string.my_buds_option_tap_touch -> navigateToTapTouch()
                else -> {
                    Logger.logDebug(TAG, "My Buds item click $it not handled", false)
                }
            }
        }

        val decorator = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)

        // The default divider is replaced only when both the context and the drawable are
        // available.
        context?.let {
            ContextCompat.getDrawable(it, R.drawable.my_buds_divider)?.let { divider ->
                decorator.setDrawable(divider)
            }
        }

        view?.findViewById<RecyclerView>(R.id.optionsRecyclerView)?.addItemDecoration(decorator)
        view?.findViewById<RecyclerView>(R.id.optionsRecyclerView)?.layoutManager =
            LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.optionsRecyclerView)?.adapter = adapter

        // Draws the connection state once before any observer has fired.
        updateConnectionUi()

        view?.findViewById<Button>(R.id.actionButton)?.setOnClickListener {
            host?.onComplete()
        }

        FragmentUtilsKt.setTitle(this, R.string.my_buds_title)
        // Called last, after viewModel is assigned, so onCreateOptionsMenu can read it.
        setHasOptionsMenu(true)
    }

    private fun navigateToTapTouch() {
        // Does nothing while the connection is false or not yet known.
        val connectionStatus = viewModel.connected.value ?: false
        if (connectionStatus) {
            navController?.navigate(R.id.action_myBudsFragment_to_tapTouchFragment)
        }
    }

    private fun navigateToOta() {
        // The event is logged even when navController is null and no navigation happens.
        analytics.logActionParams(UiEvent.MY_BUDS_OTA, null, Bundle())
        navController?.navigate(R.id.action_myBudsFragment_to_ota)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val hostActivity = requireActivity()
        // If the activity does not implement Callback, the action button has no effect.
        if (hostActivity is Callback) {
            host = hostActivity
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // A false or null state leaves the menu empty.
        if (viewModel.connected.value == true) {
            inflater.inflate(R.menu.menu_toolbar_my_buds, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDetach() {
        // Released on detach, so the fragment holds no reference to the activity afterwards.
        host = null
        super.onDetach()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Other items pass straight to the superclass. The result is always the superclass's
            // return value.
            R.id.menuToolbarInfo -> navController?.navigate(R.id.action_myBudsFragment_to_myBudsInfoFragment)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * show=true displays the update row and removes the plain firmware text. show=false does the
     * reverse.
     */
    private fun updateFirmwareSection(show: Boolean) {
        view?.findViewById<RelativeLayout>(R.id.firmwareUpdateLayout)
            ?.isVisible = show
        view?.findViewById<TextView>(R.id.firmwareText)
            ?.isGone = show
    }

}
