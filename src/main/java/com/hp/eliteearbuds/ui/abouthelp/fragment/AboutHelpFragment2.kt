/*
 * Hosts the about/help navigation graph in a child nav host and adjusts the activity's Up button
 * and loading indicator to fit the current destination. onActivityCreated finds the NavController
 * and registers a back callback and a destination listener. On each change, fixed sets of
 * destination ids decide whether Up is shown and whether loading is hidden or shown. Back on the
 * graph's root closes the screen through OnCloseListener; on other destinations it navigates up.
 * The two activity listeners are taken from the context in onAttach and cleared in onDetach, so
 * calls made outside that span do nothing.
 */
package com.hp.eliteearbuds.ui.abouthelp.fragment

import android.content.Context
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import com.hp.eliteearbuds.R
import com.hp.eliteearbuds.analytics.AnalyticsScreen
import com.hp.eliteearbuds.base.LoadingView
import com.hp.eliteearbuds.base.OnCloseListener
import com.hp.eliteearbuds.base.PresenterFragment
import com.hp.eliteearbuds.main.MainActivity
import com.hp.eliteearbuds.util.FragmentUtilsKt
import dagger.android.support.AndroidSupportInjection
import com.hp.eliteearbuds.viewmodel2.NavViewModel
import javax.inject.Inject

class AboutHelpFragment2 : PresenterFragment(), AnalyticsScreen {

    /**
     * Stays null until onActivityCreated finds the nav host. Every use is null-safe, so navigation
     * attempted earlier does nothing.
     */
    private var navController: NavController? = null

    /**
     * Set only when the attaching context implements OnCloseListener.
     */
    private var closeListener: OnCloseListener? = null
    /**
     * Set only when the attaching context implements LoadingView. The destination listener shows
     * and hides loading through it.
     */
    private var navigationListener: LoadingView? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The callback is enabled from creation, so it takes back presses while registered instead of
     * the activity's default handling.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when (navController?.currentDestination?.id) {
                // At the root there is nothing left to pop, so back closes the whole about/help
                // screen.
                R.id.aboutHelpFragment -> closeListener?.onClose()
                else -> navController?.navigateUp()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_about_help_nav
    }

    /**
     * True only on the five OTA progress, success and error screens. It is also false when there
     * is no controller or destination.
     */
    val isOtaDestination: Boolean
        get() {
            val contain =
                navController?.currentDestination?.id?.let { destId ->
                    return (destId == R.id.otaNfmiErrorFragment ||
                            destId == R.id.otaErrorFragment ||
                            destId == R.id.otaProgressFragment ||
                            destId == R.id.otaReconnectTimoutErrorFragment ||
                            destId == R.id.otaSuccessFragment)
                }
            return contain ?: false
        }

    /**
     * Follows the actionToOta direction. It does nothing before the controller is set.
     */
    fun navigateToHelp() {
        navController?.navigate(AboutHelpDirections.actionToOta())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val viewModel =
            ViewModelProvider(this, viewModelFactory)[NavViewModel::class.java]
        val activity = requireActivity()
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        activity.onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )
        val navHostFragment =
            childFragmentManager.findFragmentById(R.id.aboutNavHostFragment)
        // If the nav host is not found, navController stays null and the listener below is never
        // added.
        navController = navHostFragment?.findNavController()
        navController?.addOnDestinationChangedListener(object :
            NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(
                controller: NavController,
                destination: NavDestination,
                arguments: Bundle?
            ) {
                // Assumes the host is MainActivity, so the cast throws otherwise.
                // showDefaultDialog() runs on every destination change while no device is
                // connected.
                if (!(this@AboutHelpFragment2.activity as MainActivity).isDeviceConnected) {
                    (this@AboutHelpFragment2.activity as MainActivity).showDefaultDialog()
                }
                // Up is hidden on the root and on the OTA progress and success screens.
                val hideNavigateUp = destination.id == R.id.aboutHelpFragment ||
                        destination.id == R.id.otaSuccessFragment ||
                        destination.id == R.id.otaProgressFragment
                // Any destination outside this set calls showLoading. For example,
                // aboutInfoFragment hides loading, while an unlisted destination shows it.
                val hideNavigateLoading = destination.id == R.id.otaBenefitsFragment ||
                        destination.id == R.id.otaErrorFragment ||
                        destination.id == R.id.otaNfmiErrorFragment ||
                        destination.id == R.id.otaPlaceBudsFragment ||
                        destination.id == R.id.otaPlugInCaseFragment ||
                        destination.id == R.id.otaProgressFragment ||
                        destination.id == R.id.otaReconnectTimoutErrorFragment ||
                        destination.id == R.id.otaSuccessFragment ||
                        destination.id == R.id.aboutInfoFragment ||
                        destination.id == R.id.aboutTapTouchFragment ||
                        destination.id == R.id.otaCancelAlertDialog
                // The flag is inverted here, so aboutHelpFragment passes false.
                FragmentUtilsKt.displayNavigateUp(this@AboutHelpFragment2, !hideNavigateUp)

                if (hideNavigateLoading) {
                    navigationListener?.hideLoading()
                } else {
                    navigationListener?.showLoading()
                }
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        // Injecting before super.onAttach fills viewModelFactory before onActivityCreated reads
        // it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        if (context is OnCloseListener)
            closeListener = context
        if (context is LoadingView)
            navigationListener = context
    }

    override fun onDetach() {
        // Dropping both references keeps the fragment from holding the activity after it detaches.
        closeListener = null
        navigationListener = null
        super.onDetach()
    }

    companion object {
        @JvmStatic
        fun newInstance(): AboutHelpFragment2 = AboutHelpFragment2()
    }
}
