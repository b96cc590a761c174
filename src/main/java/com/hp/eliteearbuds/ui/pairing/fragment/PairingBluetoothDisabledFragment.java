/*
 * Shown in pairing when Bluetooth is off. It offers a button to the system Bluetooth settings and
 * one to the support page, and goes back up the navigation stack once Bluetooth is on or the
 * earbuds connect. If fine-location permission is missing or location is off, onActivityCreated
 * rewrites the settings button label and the message and sets locationPermissionDenied. onResume
 * then uses that flag to skip the Bluetooth-enabled check. Views come from a lazily built id cache
 * cleared in onDestroyView.
 */
package com.hp.eliteearbuds.ui.pairing.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.ui.viewmodel.BluetoothStatusViewModel;

import java.util.HashMap;

public final class PairingBluetoothDisabledFragment
  extends Fragment
{
  /**
   * Set in onActivityCreated and never cleared in this class; while true, onResume leaves only on
   * a connection.
   */
  private boolean locationPermissionDenied;
  private BluetoothStatusViewModel viewModel;
  private HashMap viewCache;
  private final ViewModelProvider.Factory viewModelFactory;
  
  // Goes back once Bluetooth is usable or the earbuds are connected
  @Override
  public void onResume()
  {
    super.onResume();
    // onActivityCreated runs before onResume, so the flag is already decided here; with permission
    // denied and Bluetooth on, the screen stays until the earbuds connect.
    if (!this.locationPermissionDenied)
    {
      BluetoothStatusViewModel bluetoothStatusViewModel = this.viewModel;
      if (bluetoothStatusViewModel.isBluetoothEnabled()) {
        androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp();
        return;
      }
    }
    // Reached both when the location flag blocks the Bluetooth check and when Bluetooth is still
    // off.
    BluetoothStatusViewModel bluetoothStatusViewModel = this.viewModel;
    if (bluetoothStatusViewModel.isConnected()) {
      androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp();
    }
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Same fragment-scoped lookup through the injected factory.
    ViewModel viewModelInstance = new ViewModelProvider(this, this.viewModelFactory).get(BluetoothStatusViewModel.class);
    this.viewModel = ((BluetoothStatusViewModel)viewModelInstance);
    // checkCallingOrSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is held, so
    // any other value means denied; either that or disabled location switches the screen to its
    // location variant.
    if ((requireActivity().checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) || !this.viewModel.isLocationEnabled())
    {
      Button bluetoothDisabledSettingsButton = (Button)findCachedView(R.id.bluetoothDisabledSettingsButton);
      bluetoothDisabledSettingsButton.setText(getText(R.string.pairing_enable_button_configure));
      TextView bluetoothDisabledSettingsMessageText = (TextView)findCachedView(R.id.bluetoothDisabledSettingsMessageText);
      bluetoothDisabledSettingsMessageText.setText(getText(R.string.pairing_enable_location_denied));
      this.locationPermissionDenied = true;
    }
    BluetoothStatusViewModel bluetoothStatusViewModel = this.viewModel;
    // A true emission navigates up on its own, independent of the checks in onResume.
    bluetoothStatusViewModel.getConnectedStatus().observe(getViewLifecycleOwner(), new Observer<Boolean>()
    {
      @Override
      public final void onChanged(Boolean connected)
      {
        if (connected) {
          androidx.navigation.fragment.NavHostFragment.findNavController(PairingBluetoothDisabledFragment.this).navigateUp();
        }
      }
    });
    ((Button)findCachedView(R.id.bluetoothDisabledSupportButton)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View it)
      {
        Intent supportIntent = new Intent("android.intent.action.VIEW").setData(Uri.parse(getString(R.string.hp_support_url)));
        startActivity(supportIntent);
      }
    });
    ((Button)findCachedView(R.id.bluetoothDisabledSettingsButton)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View it)
      {
        Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
        startActivityForResult(intent, 0);
      }
    });
  }
  
  public PairingBluetoothDisabledFragment(ViewModelProvider.Factory viewModelFactory)
  {
    super(R.layout.fragment_pairing_bluetooth_disabled);
    this.viewModelFactory = viewModelFactory;
  }
  
  // Looks up a view of the fragment's layout and caches it by id
  public View findCachedView(int resourceID)
  {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    HashMap hashMap = this.viewCache;
    Integer key = Integer.valueOf(resourceID);
    // A cached null counts as a miss, so missing ids are searched again on each call.
    Object cachedView = hashMap.get(key);
    if (cachedView == null)
    {
      View rootView = getView();
      if (rootView == null) {
        return null;
      }
      cachedView = rootView.findViewById(resourceID);
      hashMap.put(key, cachedView);
    }
    return (View)cachedView;
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Drops the views of the destroyed hierarchy so a new view gets fresh lookups.
    clearViewCache();
  }
  
  public void clearViewCache()
  {
    HashMap hashMap = this.viewCache;
    if (hashMap != null)hashMap.clear();
  }
}
