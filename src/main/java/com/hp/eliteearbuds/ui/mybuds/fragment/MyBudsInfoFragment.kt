/*
 * Displays the earbuds' device name, plus the firmware version and serial number for each side, on
 * a data-bound layout, and leaves the screen when the buds disconnect. onCreateView inflates the
 * binding. onActivityCreated then gets the view model, writes a fixed device name and observes
 * five LiveData values from DeviceInfoViewModel. Four of those observers push their string into
 * the binding; the connection observer navigates up through the stored NavController. onResume
 * logs the screen to analytics each time the fragment becomes visible.
 */
package com.hp.eliteearbuds.ui.mybuds.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.hp.eliteearbuds.R
import com.hp.eliteearbuds.analytics.AnalyticsTracker
import com.hp.eliteearbuds.analytics.ScreenName
import com.hp.eliteearbuds.databinding.MyBudsInfoBinding
import com.hp.eliteearbuds.device.BudsType
import com.hp.eliteearbuds.ui.home.DeviceInfoViewModel
import com.hp.eliteearbuds.util.FragmentUtilsKt
import java.util.Locale

/**
 * Dependencies arrive through the constructor, so the fragment has no no-argument constructor and
 * must be created by a FragmentFactory that supplies them, including when the system recreates it.
 */
class MyBudsInfoFragment(
    private val viewModelFactory: ViewModelProvider.Factory,
    private val analytics: AnalyticsTracker
) : Fragment() {

    /**
     * Set in onCreateView; every use goes through a safe call, so a write made while it is null is
     * simply skipped.
     */
    private var binding: MyBudsInfoBinding? = null
    private lateinit var viewModel: DeviceInfoViewModel
    private var navController: NavController? = null

    override fun onResume() {
        super.onResume()
        analytics.logScreen(requireActivity(), this, ScreenName.INFO_IQBUDS_INFO)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment, so it survives configuration changes but is
        // not shared with sibling screens.
        viewModel = ViewModelProvider(this, viewModelFactory).get(DeviceInfoViewModel::class.java)

        val brand = BudsType.ELITE.versionName()
        // Uppercasing with Locale.ENGLISH keeps the model text the same on every device,
        // unaffected by locale-specific case rules such as the Turkish dotted i.
        val model = BudsType.ELITE.value.uppercase(Locale.ENGLISH)
        binding?.setDeviceName("$brand $model")

        // Each observer forwards the value unchanged, so a null version or serial number reaches
        // the layout as null.
        viewModel.leftFirmwareVersion.observe(
            viewLifecycleOwner,
            object : Observer<String?> {
                override fun onChanged(value: String?) {
                    binding?.setLeftFirmwareVersion(value)
                }
            }
        )
        viewModel.rightFirmwareVersion.observe(
            viewLifecycleOwner,
            object : Observer<String?> {
                override fun onChanged(value: String?) {
                    binding?.setRightFirmwareVersion(value)
                }
            }
        )
        viewModel.leftSerialNumber.observe(
            viewLifecycleOwner,
            object : Observer<String?> {
                override fun onChanged(value: String?) {
                    binding?.setLeftSerialNumber(value)
                }
            }
        )
        viewModel.rightSerialNumber.observe(
            viewLifecycleOwner,
            object : Observer<String?> {
                override fun onChanged(value: String?) {
                    binding?.setRightSerialNumber(value)
                }
            }
        )
        // Leave the info screen once the buds are no longer connected
        viewModel.connected.observe(
            viewLifecycleOwner,
            object : Observer<Boolean> {
                override fun onChanged(value: Boolean) {
                    // LiveData delivers only once the view lifecycle is at least STARTED, which is
                    // after navController is assigned below, so a false value arriving right away
                    // still finds the controller set.
                    if (!value)
                        navController?.navigateUp()
                }
            }
        )
        // The controller is looked up from the activity by the nav host id, so navigateUp acts on
        // the host that contains this screen.
        navController = Navigation.findNavController(
            requireActivity(),
            R.id.myBudsNavHostFragment
        )
        FragmentUtilsKt.setTitle(this, R.string.about_iqbuds_info)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate<MyBudsInfoBinding>(
            inflater,
            R.layout.fragment_my_buds_info,
            container,
            false
        )
        return binding?.root
    }
}
