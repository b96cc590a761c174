/*
 * Hosts a nested navigation graph for the audio center screens and reports its state to the host
 * activity. The back button, destination changes and public helpers all act through one
 * NavController taken from the child nav host. Each destination change shows the up arrow only
 * away from the root audio center screen, and shows loading on the root while hiding it elsewhere.
 * The close and loading listeners come from the activity in onAttach and are dropped in onDetach.
 * Callers can ask whether a sound situation or OTA screen is current, or move within the graph.
 */
package com.hp.eliteearbuds.ui.audiocenter.fragment

import android.content.Context
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.FragmentNavigator
import com.hp.eliteearbuds.R
import com.hp.eliteearbuds.analytics.AnalyticsScreen
import com.hp.eliteearbuds.base.LoadingView
import com.hp.eliteearbuds.base.OnCloseListener
import com.hp.eliteearbuds.base.PresenterFragment
import com.hp.eliteearbuds.connection.ConnectionViewModel
import com.hp.eliteearbuds.util.FragmentUtilsKt
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class AudioCenterNavFragment : PresenterFragment(), AnalyticsScreen {
    private var navController: NavController? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private var navigationListener: LoadingView? = null
    private var closeListener: OnCloseListener? = null

    /**
     * Enabled from the start: on the root audio center screen, back asks the host to close; on any
     * other screen it pops one level of the nested graph.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val currentDestination = navController?.currentDestination
            if (currentDestination?.id == R.id.audioCenterFragment) {
                closeListener?.onClose()
            } else {
                navController?.navigateUp()
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_audio_center_nav

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val connectionViewModel =
            ViewModelProvider(this, viewModelFactory).get(ConnectionViewModel::class.java)
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not add a second one.
        requireActivity().onBackPressedDispatcher
            .addCallback(
                viewLifecycleOwner, backPressedCallback
            )

        val navHostFragment =
            childFragmentManager.findFragmentById(R.id.audioCenterNavHostFragment)
        // If no nav host fragment is found, navController stays null, and every navigation call in
        // this class then does nothing.
        navController = navHostFragment?.let { androidx.navigation.fragment.NavHostFragment.findNavController(it) }

        navController?.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(
                controller: NavController,
                destination: NavDestination,
                arguments: Bundle?,
            ) {
                destination.let {
                    val isAudioCenterFragment = it.id == R.id.audioCenterFragment
                    FragmentUtilsKt.displayNavigateUp(this@AudioCenterNavFragment, !isAudioCenterFragment)
                    if (isAudioCenterFragment) {
                        navigationListener?.showLoading()
                    } else {
                        navigationListener?.hideLoading()
                    }
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set by the time
        // onActivityCreated uses it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        // The activity fills each listener only if it implements that interface; otherwise the
        // listener stays null and its calls are skipped.
        if (context is OnCloseListener) {
            closeListener = context
        }

        if (context is LoadingView) {
            navigationListener = context
        }
    }

    override fun onDetach() {
        // Cleared so the fragment keeps no reference to the activity it left.
        closeListener = null
        navigationListener = null
        super.onDetach()
    }

    /**
     * Compares the fully qualified class name of the current fragment destination with
     * SoundSituationFragment's.
     */
    fun isSoundSituationShown(): Boolean =
        (navController?.currentDestination as FragmentNavigator.Destination).className ==
            SoundSituationFragment::class.qualifiedName

    fun navigateToSoundSituation() {
        navController?.navigate(AudioCenterFragmentDirections.actionAudioCenterToOta())
    }

    fun navigateBack() {
        navController?.navigateUp()
    }

    /**
     * True when the current destination is any of the five OTA screens; a null controller gives a
     * null id, which matches none and yields false.
     */
    fun isOtaScreen() = navController?.currentDestination?.id in arrayOf(
        R.id.otaNfmiErrorFragment,
        R.id.otaErrorFragment,
        R.id.otaProgressFragment,
        R.id.otaReconnectTimoutErrorFragment,
        R.id.otaSuccessFragment
    )

    companion object {
        @JvmStatic
        fun newInstance() = AudioCenterNavFragment()
    }
}
