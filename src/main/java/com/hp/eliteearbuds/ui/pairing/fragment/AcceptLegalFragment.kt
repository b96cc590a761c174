/*
 * Runs the legal-acceptance step of pairing. A checkbox swaps an enabled accept button with a
 * disabled placeholder, a link button opens the legal URL in a viewer, and accepting resets the
 * BudsControl listener before moving on to the pairing-complete intro. onAttach finds the
 * listener, and when that listener is disabled it shows the action bar with a title, no up arrow
 * and an emptied options menu. A disconnect re-enables the listener, hides the bar and routes to
 * the connect-again overlay.
 */
package com.hp.eliteearbuds.ui.pairing.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.hp.eliteearbuds.R
import com.hp.eliteearbuds.ui.control.BudsControl
import com.hp.eliteearbuds.ui.viewmodel.ConnectionStatusViewModel as AcceptLegalViewModel

class AcceptLegalFragment(
    private val viewModelFactory: ViewModelProvider.Factory
) : Fragment(R.layout.fragment_accept_legal) {

    private lateinit var viewModel: AcceptLegalViewModel
    /**
     * Found in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached to a host that provides a BudsControl.
     */
    private var listener: BudsControl? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(AcceptLegalViewModel::class.java)
        // Initial state: the real accept button is hidden and disabled, and the placeholder is
        // shown but not clickable until the checkbox is ticked.
        requireView().findViewById<Button>(R.id.acceptLegalButton).also {
            it.isEnabled = false
            it.visibility = View.INVISIBLE
        }
        requireView().findViewById<Button>(R.id.acceptLegalDisabledButton).also {
            it.isEnabled = false
        }
        requireView().findViewById<Button>(R.id.legalLinkButton).setOnClickListener {
            // The URL text comes from resources and is opened with ACTION_VIEW; startActivity
            // throws ActivityNotFoundException if no installed app can handle it.
            val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.hp_legal_url)))
            startActivity(intent)
        }
        requireView().findViewById<Button>(R.id.acceptLegalButton).setOnClickListener {
            // The listener is reset before navigating; when no listener was found the safe call
            // skips the reset and navigation still happens.
            listener?.reset()
            findNavController()
                .navigate(AcceptLegalFragmentDirections.actionAcceptLegalFragmentToPairingCompleteIntroFragment())
        }
        requireView().findViewById<CheckBox>(R.id.acceptLegal_CheckBox)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    requireView().findViewById<Button>(R.id.acceptLegalButton).apply {
                        isEnabled = true
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<Button>(R.id.acceptLegalDisabledButton).apply {
                        visibility = View.INVISIBLE
                    }
                } else {
                    requireView().findViewById<Button>(R.id.acceptLegalButton).apply {
                        isEnabled = false
                        visibility = View.INVISIBLE
                    }
                    requireView().findViewById<Button>(R.id.acceptLegalDisabledButton).apply {
                        visibility = View.VISIBLE
                    }
                }
            }

        viewModel.connectedStatus.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                // Navigation happens only when the delivered value is false and the live value is
                // not currently true. The listener is re-enabled and the bar hidden before the
                // overlay is shown.
                if (!t && !(viewModel.connectedStatus.value == true)) {
                    listener?.isEnabled = true
                    (activity as AppCompatActivity).supportActionBar?.hide()
                    this@AcceptLegalFragment.findNavController()
                        .navigate(AcceptLegalFragmentDirections.actionAcceptLegalFragmentToConnectAgainOverlayFragment())
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is the host context or one of the two enclosing fragments
        listener = (requireContext() as? BudsControl) ?: (parentFragment as? BudsControl)
            ?: (parentFragment?.parentFragment as? BudsControl)
        // Action bar changes are made only when a listener exists and is disabled; with no
        // listener the bar is left as it is.
        listener?.let {
            if (!it.isEnabled) {
                (activity as AppCompatActivity).supportActionBar?.show()
                (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
                (activity as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.accept_legal_title))
                // Opting in to the options menu makes the fragment manager call
                // onCreateOptionsMenu below.
                setHasOptionsMenu(true)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing removes any items the activity or other fragments contributed, so this screen
        // shows an empty menu.
        menu.clear()
    }

    override fun onDetach() {
        // Dropping the reference means a detached fragment no longer holds on to its former host.
        listener = null
        super.onDetach()
    }
}
