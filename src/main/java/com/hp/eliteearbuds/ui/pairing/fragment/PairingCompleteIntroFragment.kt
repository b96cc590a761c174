/*
 * Shows the screen reached once pairing completes, with a next button that navigates to the fit
 * screen and a connect button that asks the host BudsControl to connect. The host is looked up in
 * onAttach and cleared in onDetach, so clicks and status callbacks reach it only while the
 * fragment is attached. The view model's connectedStatus drives the way out: a false value
 * re-enables the host, hides the action bar and navigates back to the pairing route.
 */
package com.hp.eliteearbuds.ui.pairing.fragment

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.hp.eliteearbuds.R
import com.hp.eliteearbuds.ResourceIds
import com.hp.eliteearbuds.ui.control.BudsControl
import com.hp.eliteearbuds.ui.viewmodel.ConnectionStatusViewModelAlt3

class PairingCompleteIntroFragment(private val viewModelFactory: ViewModelProvider.Factory) : Fragment(R.layout.fragment_pairing_complete_intro) {
  private var listener: BudsControl? = null
  private lateinit var viewModel: ConnectionStatusViewModelAlt3

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // The view model is scoped to this fragment and built by the injected factory; it must be
    // assigned here before connectedStatus is observed below.
    viewModel = ViewModelProvider(this, viewModelFactory).get(ConnectionStatusViewModelAlt3::class.java)
    requireView().findViewById<Button>(R.id.nextButton).setOnClickListener {
      findNavController().navigate(PairingCompleteIntroFragmentDirections.toPairingCompleteFitFragment())
    }
    requireView().findViewById<Button>(R.id.connectButton).setOnClickListener {
      listener?.connect()
    }
    (activity as AppCompatActivity).supportActionBar?.show()
    (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
    (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.pairing_complete_title)
    // Pairs with onCreateOptionsMenu below, which empties the menu while this screen is shown.
    setHasOptionsMenu(true)
    // Bound to the view lifecycle, so the observer stops when the view is destroyed; true values
    // are ignored and only false triggers the return.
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

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    // Removes any items already placed in the menu, leaving this screen with no menu entries.
    menu.clear()
  }

  override fun onDetach() {
    // Dropping the host here makes later clicks and status callbacks do nothing on a detached
    // fragment.
    listener = null
    super.onDetach()
  }
}
