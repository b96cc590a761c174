package com.hp.eliteearbuds.ui.pairing.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.s;
import androidx.lifecycle.x;
import androidx.lifecycle.y;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.ui.viewmodel.BluetoothStatusViewModel;

import java.util.HashMap;

public final class PairingBluetoothDisabledFragment
  extends Fragment
{
  private boolean locationPermissionDenied;
  private BluetoothStatusViewModel viewModel;
  private HashMap viewCache;
  private final y.a viewModelFactory;
  
  // Goes back once Bluetooth is usable or the earbuds are connected
  @Override
  public void B1()
  {
    // Once locationPermissionDenied is set, Bluetooth being on is no longer enough, and only a
    // connection leaves this screen. The return stops the second check from also navigating back.
    super.B1();
    if (!this.locationPermissionDenied)
    {
      BluetoothStatusViewModel bluetoothStatusViewModel = this.viewModel;
      if (bluetoothStatusViewModel.isBluetoothEnabled()) {
        androidx.navigation.fragment.a.a(this).w();
        return;
      }
    }
    BluetoothStatusViewModel bluetoothStatusViewModel = this.viewModel;
    if (bluetoothStatusViewModel.isConnected()) {
      androidx.navigation.fragment.a.a(this).w();
    }
  }
  
  @Override
  public void a1(Bundle savedInstanceState)
  {
    super.a1(savedInstanceState);
    x viewModelInstance = new y(this, this.viewModelFactory).a(BluetoothStatusViewModel.class);
    this.viewModel = ((BluetoothStatusViewModel)viewModelInstance);
    // A result of 0 means PERMISSION_GRANTED. Either a missing fine-location permission or
    // location being off relabels the button and message and sets locationPermissionDenied. The
    // button still opens Bluetooth settings either way.
    if ((f2().checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) || !this.viewModel.isLocationEnabled())
    {
      Button bluetoothDisabledSettingsButton = (Button)findCachedView(ResourceIds.bluetoothDisabledSettingsButton);
      bluetoothDisabledSettingsButton.setText(H0(R.string.pairing_enable_button_configure));
      TextView bluetoothDisabledSettingsMessageText = (TextView)findCachedView(ResourceIds.bluetoothDisabledSettingsMessageText);
      bluetoothDisabledSettingsMessageText.setText(H0(R.string.pairing_enable_location_denied));
      // This class never clears the flag, so it holds for the life of this instance.
      this.locationPermissionDenied = true;
    }
    BluetoothStatusViewModel bluetoothStatusViewModel = this.viewModel;
    bluetoothStatusViewModel.getConnectedStatus().g(J0(), new s<Boolean>()
    {
      @Override
      public final void a(Boolean connected)
      {
        // Only a true value navigates back; false leaves the screen as is.
        if (connected) {
          androidx.navigation.fragment.a.a(PairingBluetoothDisabledFragment.this).w();
        }
      }
    });
    ((Button)findCachedView(ResourceIds.bluetoothDisabledSupportButton)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View it)
      {
        Intent supportIntent = new Intent("android.intent.action.VIEW").setData(Uri.parse(D0(R.string.hp_support_url)));
        x2(supportIntent);
      }
    });
    ((Button)findCachedView(ResourceIds.bluetoothDisabledSettingsButton)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View it)
      {
        Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
        z2(intent, 0);
      }
    });
  }
  
  public PairingBluetoothDisabledFragment(y.a viewModelFactory)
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
    Object cachedView = hashMap.get(key);
    if (cachedView == null)
    {
      View rootView = I0();
      // Without a root view nothing is cached, so a later call tries the lookup again.
      if (rootView == null) {
        return null;
      }
      cachedView = rootView.findViewById(resourceID);
      // A null from findViewById is stored as well. It reads back as a miss, so that id is
      // searched again on every call.
      hashMap.put(key, cachedView);
    }
    return (View)cachedView;
  }
  
  @Override
  public void n1()
  {
    super.n1();
    // Emptying the cache sends later lookups back to the current root view rather than returning
    // views found earlier.
    clearViewCache();
  }
  
  public void clearViewCache()
  {
    HashMap hashMap = this.viewCache;
    if (hashMap != null)hashMap.clear();
  }
}
