/*
 * Shows the pairing-complete screen with a disconnect button that forwards to the host
 * BudsControl. The host is resolved in onAttach and cleared in onDetach, so the button and the
 * status observer reach it only while attached. When the view model's connectedStatus turns false,
 * the host is re-enabled, the action bar hidden, and navigation goes back to the pairing route.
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
import com.hp.eliteearbuds.ResourceIds
import com.hp.eliteearbuds.ui.control.BudsControl
import com.hp.eliteearbuds.ui.viewmodel.ConnectionStatusViewModelAlt4

class PairingCompletePersonalisedHearing(private val viewModelFactory: ViewModelProvider.Factory) : Fragment(R.layout.fragment_pairing_complete_personalised_hearing) {
  private var listener: BudsControl? = null
  private lateinit var viewModel: ConnectionStatusViewModelAlt4

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Built by the injected factory and scoped to this fragment; it must be assigned before
    // connectedStatus is observed.
    viewModel = ViewModelProvider(this, viewModelFactory).get(ConnectionStatusViewModelAlt4::class.java)

    // With no host attached, the safe call makes the button do nothing.
    requireView().findViewById<Button>(R.id.disconnectButton).setOnClickListener {
      listener?.disconnect()
    }
    (activity as AppCompatActivity).supportActionBar?.show()
    (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
    (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.pairing_complete_title)
    setHasOptionsMenu(true)
    // Observes with the view lifecycle so no callback fires after the view is gone; only a false
    // value acts.
    viewModel.connectedStatus.observe(viewLifecycleOwner, Observer { connected ->
      if (!connected) {
        listener?.setEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.hide()
        findNavController().navigate(AcceptLegalFragmentDirections.getDirectionsForPairing())
      }
    })
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // The host control is the context itself or one of up to two enclosing fragments.
    listener = when {
      requireContext() is BudsControl -> requireContext() as BudsControl
      parentFragment is BudsControl -> parentFragment as BudsControl
      parentFragment?.parentFragment is BudsControl -> parentFragment?.parentFragment as BudsControl
      else -> null
    }
  }

  override fun onDetach() {
    // Cleared so nothing calls into a host that is no longer attached.
    listener = null
    super.onDetach()
  }
}
