/*
 * Shows the Bluetooth-settings step of pairing. One button opens the system Bluetooth settings and
 * another opens the support web page. An observer on the connection state moves on to the
 * pairing-connected screen once the earbuds connect. Views are found through a lazily built,
 * id-keyed cache that onDestroyView empties, and the view model is obtained in onActivityCreated,
 * so it is null before then.
 */
package com.hp.eliteearbuds.ui.pairing.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.bluetoothstatus.BluetoothStatusViewModel;

import java.util.HashMap;

public final class BluetoothSettingsFragment
  extends Fragment
{
  private BluetoothStatusViewModel viewModel;
  /**
   * When true, navigateOnConnect skips the move; nothing in this class assigns it, so it stays
   * false.
   */
  private boolean skipNavigation;
  /**
   * Created on the first findCachedView call and emptied, not discarded, when the view is
   * destroyed.
   */
  private HashMap viewCache;
  private final ViewModelProvider.Factory viewModelFactory;
  private final AnalyticsTracker analytics;
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Logged on every resume, so coming back from the system settings logs the screen again.
    this.analytics.logScreen(requireActivity(), this, ScreenName.FTS_BLUETOOTH);
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // The provider is scoped to this fragment and builds the view model through the injected
    // factory.
    androidx.lifecycle.ViewModel viewModelInstance = new ViewModelProvider(this, this.viewModelFactory).get(BluetoothStatusViewModel.class);
    this.viewModel = ((BluetoothStatusViewModel)viewModelInstance);
    Button goToBluetoothSettingsButton = (Button)findCachedView(R.id.goToBluetoothSettingsButton);
    // findCachedView returns null when the fragment has no view, hence the guard.
    if (goToBluetoothSettingsButton != null) {
      goToBluetoothSettingsButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View it)
        {
          // Intent action for the system Bluetooth settings screen, started with request code 0.
          Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
          startActivityForResult(intent, 0);
        }
      });
    }
    ((Button)findCachedView(R.id.bluetoothSettingsSupportButton)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View it)
      {
        // Opens the support URL from the string resources with whichever app handles VIEW for it.
        Intent supportIntent = new Intent("android.intent.action.VIEW").setData(Uri.parse(getString(R.string.hp_support_url)));
        startActivity(supportIntent);
      }
    });
    BluetoothStatusViewModel connectionViewModel = this.viewModel;
    // Observing with the view lifecycle owner removes the observer when the view is destroyed, so
    // it never navigates from a torn-down view.
    connectionViewModel.getConnectedState().observe(getViewLifecycleOwner(), new Observer<Boolean>()
    {
      @Override
      public final void onChanged(Boolean connected)
      {
        // Only a true value navigates; false emissions are ignored.
        if (connected) {
          BluetoothSettingsFragment.navigateOnConnectStatic(BluetoothSettingsFragment.this);
        }
      }
    });
  }
  
  // Leaves the settings screen once the earbuds are connected
  private final void navigateOnConnect()
  {
    if (!this.skipNavigation)
    {
      // Passes false as the action's single argument.
      Navigation.findNavController(requireView()).navigate(BluetoothSettingsFragmentDirections.actionBluetoothSettingsFragmentToPairingConnectedFragment(false));
    }
  }
  
  public BluetoothSettingsFragment(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analytics)
  {
    super(R.layout.fragment_setup_bluetooth_settings);
    this.viewModelFactory = viewModelFactory;
    this.analytics = analytics;
  }
  
  /**
   * Static bridge through which the anonymous observer reaches the private method.
   */
  public static final void navigateOnConnectStatic(BluetoothSettingsFragment fragment)
  {
    fragment.navigateOnConnect();
  }
  
  // Looks up a view of the fragment's layout and caches it by id
  public View findCachedView(int viewId)
  {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    HashMap hashMap = this.viewCache;
    Integer key = Integer.valueOf(viewId);
    Object cachedView = hashMap.get(key);
    // A cached null also counts as a miss, so an id absent from the layout is searched again on
    // each call.
    if (cachedView == null)
    {
      View rootView = getView();
      // Without a view nothing is cached, so calls before onCreateView or after onDestroyView
      // leave the map unchanged.
      if (rootView == null) {
        return null;
      }
      cachedView = rootView.findViewById(viewId);
      hashMap.put(key, cachedView);
    }
    return (View)cachedView;
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Emptying the cache keeps a recreated view hierarchy from being served views of the destroyed
    // one.
    clearViewCache();
  }
  
  public void clearViewCache()
  {
    HashMap hashMap = this.viewCache;
    if (hashMap != null)hashMap.clear();
  }
}
