/*
 * Exposes the World volume screen's state as LiveData: a UI volume level, a text label for it, the
 * World on/off flag, the current location's ANC flag and the connection state. Device changes
 * arrive through sources hung on the mediators. World on/off, location name and connection sit on
 * volumeEnabled, and the World reset signal sits on volumeLevel. ANC and connection flags come
 * from the connection-state object into their own holders. Location changes and new connections
 * call refresh, and the label is recomputed after level updates, enabled-state changes and each
 * device-changing user action.
 */
package com.hp.eliteearbuds.viewmodel3;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.base.DistinctMutableLiveData;
import com.hp.eliteearbuds.device.BudsConnectionState;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class WorldVolumeViewModel extends ViewModel {
   private final MediatorLiveData<Integer> volumeLevel;
   private final MediatorLiveData<Boolean> ancEnabled;
   private final MediatorLiveData<Boolean> volumeEnabled;
   /**
    * Text form of the level relative to the neutral point; see updateVolumeLabel.
    */
   private final MutableLiveData<String> volumeLabel;
   /**
    * Starts at false so observers see disconnected until the connection source reports.
    */
   private final DistinctMutableLiveData<Boolean> connectedState;
   private final DeviceController iqBudsManager;
   private final AppPreferenceStore preferencesManager;

   public WorldVolumeViewModel(final BudsConnectionState iqBudsSettings, DeviceController iqBudsManager, AppPreferenceStore preferencesManager) {
      super();

      this.iqBudsManager = iqBudsManager;
      this.preferencesManager = preferencesManager;
      this.volumeLevel = new MediatorLiveData();
      this.ancEnabled = new MediatorLiveData();
      this.volumeEnabled = new MediatorLiveData();
      this.volumeLabel = new MutableLiveData();
      DistinctMutableLiveData connected = new DistinctMutableLiveData();
      connected.setValue(false);
      this.connectedState = connected;

      // volumeEnabled also hosts the location-name and connection sources below, so none of these
      // callbacks run unless volumeEnabled has an active observer.
      this.volumeEnabled.addSource(iqBudsManager.getWorldEnabled(), new Observer<Boolean>() {
         public final void onChanged(Boolean isAncEnabled) {
            // The equality guard skips re-setting and relabelling when the device reports the
            // value already shown.
            if (!Intrinsics.areEqual((WorldVolumeViewModel.this).getVolumeEnabled().getValue(), isAncEnabled)) {
               Timber.d("Detected Volume Enabled State: " + isAncEnabled);
               (WorldVolumeViewModel.this).getVolumeEnabled().setValue(isAncEnabled);
               onVolumeLabelRefresh(WorldVolumeViewModel.this);
            }

         }
      });
      this.volumeEnabled.addSource(iqBudsManager.getCurrentLocationName(), new Observer<String>() {
         @Override
         public final void onChanged(String value) {
            Timber.d("CurrentLocation changed: " + value);
            WorldVolumeViewModel.this.refresh();
         }
      });
      // The reset signal's value is ignored; any emission re-reads the device volume.
      this.volumeLevel.addSource(iqBudsManager.getWorldReset(), new Observer<Boolean>() {
         public final void onChanged(Boolean isAncEnabled) {
            onVolumeReset(WorldVolumeViewModel.this);
         }
      });
      this.volumeEnabled.addSource(iqBudsManager.isConnected(), new Observer<Boolean>() {
         public final void onChanged(Boolean isConnected) {
            if (isConnected) {
               Timber.d("Detected New Buds Connection");
               WorldVolumeViewModel.this.refresh();
            }

         }
      });
      // The ANC LiveData is resolved once, at construction, from the current location object
      // returned then.
      this.ancEnabled.addSource(iqBudsSettings.getLocationSettings().getCurrentLocation().getAncEnabled(), new Observer<Boolean>() {
         public final void onChanged(Boolean isEnabled) {
            (WorldVolumeViewModel.this).getAncEnabled().setValue(isEnabled);
         }
      });
      this.connectedState.addSource(iqBudsSettings.isConnected(), new Observer<Boolean>() {
         public final void onChanged(Boolean isConnected) {
            DistinctMutableLiveData<Boolean> connectedData = (WorldVolumeViewModel.this).getConnected();
            connectedData.setValue(isConnected);
         }
      });
   }

   public static final void onVolumeReset(WorldVolumeViewModel viewModel) {
      viewModel.updateVolumeLevel();
   }

   public static final void onVolumeLabelRefresh(WorldVolumeViewModel viewModel) {
      viewModel.updateVolumeLabel();
   }

   /**
    * Falls back to 0 when the device has no volume yet, converts the value through
    * calculateWorldVolumeForUI, publishes it, then rebuilds the label from the same device value.
    */
   private final void updateVolumeLevel() {
      Integer  worldVolume = iqBudsManager.getWorldVolume().getValue();
      if (worldVolume == null) {
         worldVolume = 0;
      }
      int volumeLevelValue = (Integer)worldVolume;
      this.volumeLevel.setValue(DeviceController.Companion.calculateWorldVolumeForUI(volumeLevelValue));
      Timber.d("Get Volume: " + (Integer)this.volumeLevel.getValue());
      this.updateVolumeLabel();
   }

   private final void updateVolumeEnabled() {
      Boolean  worldEnabled = iqBudsManager.getWorldEnabled().getValue();
      if (worldEnabled == null) {
         worldEnabled = false;
      }

      boolean isVolumeEnabled = (Boolean)worldEnabled;
      // volumeEnabled starts with no value, so the first call (null against true or false) always
      // publishes and relabels; later calls publish only on a change.
      if (!Intrinsics.areEqual(isVolumeEnabled, (Boolean)this.volumeEnabled.getValue())) {
         this.volumeEnabled.setValue(isVolumeEnabled);
         Timber.d("Get Volume Enabled: " + (Boolean)this.volumeEnabled.getValue());
         this.updateVolumeLabel();
      } else {
         Timber.d("Get Volume Enabled State unchanged: " + (Boolean)this.volumeEnabled.getValue());
      }
   }

   private final void updateVolumeLabel() {
      Integer  worldVolume = iqBudsManager.getWorldVolume().getValue();
      if (worldVolume == null) {
         worldVolume = 0;
      }
      int levelInt = (Integer)worldVolume;
      levelInt = DeviceController.Companion.calculateWorldVolumeForUI(levelInt);
      // The label is the UI level offset by 10, so 10 reads N, 13 reads +3 and 7 reads -3;
      // negative values already carry their sign from String.valueOf.
      levelInt += -10;
      String volumeLabel;
      if (levelInt == 0) {
         volumeLabel = "N";
      } else if (levelInt > 0) {
         volumeLabel = "+" + levelInt;
      } else {
         volumeLabel = String.valueOf(levelInt);
      }

      this.volumeLabel.setValue(volumeLabel);
   }

   public final MediatorLiveData<Boolean> getAncEnabled() {
      return this.ancEnabled;
   }

   public final MediatorLiveData<Integer> getVolumeLevel() {
      return this.volumeLevel;
   }

   public final MediatorLiveData<Boolean> getVolumeEnabled() {
      return this.volumeEnabled;
   }

   public final MutableLiveData<String> getVolumeLabel() {
      return this.volumeLabel;
   }

   /**
    * Turns off the same preference that isIntroShown reads.
    */
   public final void dismissIntro() {
      this.preferencesManager.setShowWorldVolumeHelp(false);
   }

   public final DistinctMutableLiveData<Boolean> getConnected() {
      return this.connectedState;
   }

   /**
    * Level first, then enabled state; both steps can recompute the label, so it may be set twice
    * in one refresh.
    */
   public final void refresh() {
      Timber.d("Refresh Volume Data");
      this.updateVolumeLevel();
      this.updateVolumeEnabled();
   }

   public final void disableAnc() {
      Timber.d("Set ANC Enabled: " + false);
      this.iqBudsManager.disableAnc();
      this.updateVolumeLabel();
   }

   /**
    * Forwards the value unchanged to the controller, then rebuilds the label from the controller's
    * getWorldVolume value.
    */
   public final void setVolume(int volume) {
      Timber.d("Set Volume: " + volume);
      this.iqBudsManager.setWorldVolume(volume);
      this.updateVolumeLabel();
   }

   public final void setVolumeEnabled(boolean enabled) {
      Timber.d("Set Volume Enabled: " + enabled);
      this.iqBudsManager.setWorldEnabled(enabled);
      this.updateVolumeLabel();
   }

   public final boolean isIntroShown() {
      return this.preferencesManager.getShowWorldVolumeHelp();
   }
}
