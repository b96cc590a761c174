/*
 * Shows the pairing-complete fit screen. Its button continues to the personalised hearing step. It
 * also shows the action bar with a title and no up arrow, and opts into the options menu. The
 * BudsControl listener is found in onAttach and cleared in onDetach, so it exists only while the
 * fragment is attached. Any false connection status re-enables that listener, hides the bar and
 * follows a pairing route built from AcceptLegalFragmentDirections.
 */
package com.hp.eliteearbuds.ui.pairing.fragment

import android.content.Context
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.hp.eliteearbuds.R
import com.hp.eliteearbuds.ui.control.BudsControl
import com.hp.eliteearbuds.ui.viewmodel.ConnectionStatusViewModel as PairingCompleteFitViewModel

class PairingCompleteFitFragment(
    private val viewModelFactory: ViewModelProvider.Factory
) : Fragment(R.layout.fragment_pairing_complete_fit) {

    private lateinit var viewModel: PairingCompleteFitViewModel
    private var listener: BudsControl? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment, so it is not shared with the legal screen
        // even though both use the same class.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(PairingCompleteFitViewModel::class.java)
        requireView().findViewById<Button>(R.id.pairingCompleteFit_button).setOnClickListener {
            findNavController()
                .navigate(PairingCompleteFitFragmentDirections.actionPairingCompleteFitToPersonalisedHearing())
        }
        (activity as AppCompatActivity).supportActionBar?.show()
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (activity as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.pairing_complete_title))
        // Opting in lets the fragment take part in options-menu creation; this class adds no menu
        // items itself.
        setHasOptionsMenu(true)
        viewModel.connectedStatus.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                // Every false delivery triggers the route, including one delivered as soon as the
                // view starts, if the status is already false at that point.
                if (!t) {
                    listener?.isEnabled = true
                    (activity as AppCompatActivity).supportActionBar?.hide()
                    this@PairingCompleteFitFragment.findNavController()
                        .navigate(AcceptLegalFragmentDirections.getDirectionsForPairing())
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is the host context or one of the two enclosing fragments
        listener = (requireContext() as? BudsControl) ?: (parentFragment as? BudsControl)
            ?: (parentFragment?.parentFragment as? BudsControl)
    }

    override fun onDetach() {
        // Clearing the reference keeps the detached fragment from holding on to its former host or
        // parent.
        listener = null
        super.onDetach()
    }
}
