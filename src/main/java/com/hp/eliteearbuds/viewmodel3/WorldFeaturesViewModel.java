/*
 * Builds the list of World feature items for the UI and keeps it in step with the device's
 * connection and World flags. A MediatorLiveData holds the list and listens to the controller's
 * connection, World, Sinc, EQ and Focus LiveData. Any change to them rebuilds the whole list
 * through updateWorldFeatures, and the constructor builds it once up front. The last World on/off
 * value is kept between rebuilds so that a flip can be flagged on the top item. Intro-help flags
 * are read and written through the preference store.
 */
package com.hp.eliteearbuds.viewmodel3;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.base.DistinctLiveData;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.storage.AppPreferenceStore;
import com.hp.eliteearbuds.locationselector.WorldFeature;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class WorldFeaturesViewModel extends ViewModel {
   private final DeviceController iqBudsManager;
   private final AppPreferenceStore preferencesManager;
   /**
    * Published list with one top-level Volume item whose children are Sinc, EQ and Focus; it is
    * replaced as a whole on each rebuild, never edited in place.
    */
   private final MediatorLiveData<List<WorldFeature>> features;
   /**
    * World on/off value seen by the previous rebuild; it is null until the first rebuild, which is
    * why the first list never has its top item expanded.
    */
   private Boolean lastWorldEnabled;
   private final LiveData<String> currentLocationName;
   /**
    * Re-emits each connection value received from the controller, after any rebuild that value
    * triggers.
    */
   private final DistinctLiveData<Boolean> connectedEvent;



   public WorldFeaturesViewModel(final DeviceController iqBudsManager, AppPreferenceStore preferencesManager) {
      super();

      this.iqBudsManager = iqBudsManager;
      this.preferencesManager = preferencesManager;
      this.features = new MediatorLiveData();
      this.currentLocationName = iqBudsManager.getCurrentLocationName();
      this.connectedEvent = new DistinctLiveData();

      // Sources attached to a MediatorLiveData are observed only while the list itself has an
      // active observer, so changes made with no UI observing are picked up by the constructor
      // build, by refreshFeatures, or by the sources' current values being delivered when
      // observation starts.
      features.addSource(iqBudsManager.isConnected(), new Observer<Boolean>() {
         @Override
         public final void onChanged(Boolean isConnected) {
            // Only a true value triggers a rebuild; a disconnect leaves the last list in place but
            // is still forwarded to connectedEvent.
            if (isConnected) {
               refreshFromCallback(WorldFeaturesViewModel.this);
            }

            (WorldFeaturesViewModel.this).getConnectedEvent().setValue(isConnected);
         }
      });
      // Each of the four flag sources rebuilds the full list rather than patching one item,
      // because every child's enabled state depends on the World flag.
      features.addSource(iqBudsManager.getWorldEnabled(), new Observer<Boolean>() {
         @Override
         public final void onChanged(Boolean isEnabled) {
            Timber.d("Volume Enabled Changed " + isEnabled);
            refreshFromCallback(WorldFeaturesViewModel.this);
         }
      });
      features.addSource(iqBudsManager.getWorldSincEnabled(), new Observer<Boolean>() {
         @Override
         public final void onChanged(Boolean isEnabled) {
            Timber.d("Sinc Enabled Changed " + isEnabled);
            refreshFromCallback(WorldFeaturesViewModel.this);
         }
      });
      this.features.addSource(iqBudsManager.getWorldEQEnabled(), new Observer<Boolean>() {
         public final void onChanged(Boolean isEnabled) {
            Timber.d("EQ Enabled Changed " + isEnabled);
            refreshFromCallback(WorldFeaturesViewModel.this);
         }
      });
      this.features.addSource(iqBudsManager.getWorldFocusEnabled(), new Observer<Boolean>() {
         public final void onChanged(Boolean isEnabled) {
            Timber.d("Focus Enabled Changed " + isEnabled);
            refreshFromCallback(WorldFeaturesViewModel.this);
         }
      });
      Timber.d("World View Model Init");
      // Built here so the list has a value before any observer attaches; LiveData.setValue
      // requires the main thread, so the view model must be created there.
      this.updateWorldFeatures();
   }

   /**
    * Static bridge the anonymous observers call to reach the private rebuild.
    */
   public static final void refreshFromCallback(WorldFeaturesViewModel viewModel) {
      viewModel.updateWorldFeatures();
   }

   /**
    * Reads the controller's current flag values, treating any null as false, and publishes a
    * freshly built item tree.
    */
   private final void updateWorldFeatures() {
      Timber.d("Updating World Features");
      boolean isEnabled = false;

      Boolean  worldEnabled = iqBudsManager.getWorldEnabled().getValue();
      if (worldEnabled == null) {
         worldEnabled = false;
      }

      isEnabled = (Boolean)worldEnabled;
      // Expanded only on a real flip after an earlier rebuild: previous false and now true expands
      // the item, the next rebuild with true again collapses it, and a first rebuild (previous
      // null) never expands.
      boolean stateChanged = lastWorldEnabled != null && !Intrinsics.areEqual(isEnabled, lastWorldEnabled);
      WorldFeature volume = new WorldFeature(R.string.world_feature_volume, R.id.worldVolumeFragment);
      volume.setChecked(isEnabled);
      volume.setSelectedIndex(R.drawable.selector_world_volume_icon);
      volume.setEnabled(isEnabled);
      volume.setExpanded(stateChanged);
      volume.setHidden(false);
      // Stored after stateChanged is computed, so the comparison always uses the previous
      // rebuild's value.
      lastWorldEnabled = isEnabled;

      WorldFeature sinc = new WorldFeature(R.string.world_feature_sinc, R.id.worldSincFragment);
      Boolean  worldSinc = iqBudsManager.getWorldSincEnabled().getValue();

      sinc.setChecked(worldSinc != null ? (Boolean)worldSinc : false);
      sinc.setSelectedIndex(R.drawable.selector_world_sinc_icon);
      // Children are checked from their own flags but disabled whenever World itself is off; for
      // example, EQ on with World off is checked yet disabled.
      sinc.setEnabled(isEnabled);

      WorldFeature eq = new WorldFeature(R.string.world_feature_eq, R.id.worldEQFragment);
      Boolean  worldEq = iqBudsManager.getWorldEQEnabled().getValue();

      eq.setChecked(worldEq != null ? (Boolean)worldEq : false);
      eq.setSelectedIndex(R.drawable.selector_world_eq_icon);
      eq.setEnabled(isEnabled);

      WorldFeature focus = new WorldFeature(R.string.world_feature_focus, R.id.worldFocusFragment);
      Boolean  worldFocus = iqBudsManager.getWorldFocusEnabled().getValue();

      focus.setChecked(worldFocus != null ? (Boolean)worldFocus : false);
      focus.setSelectedIndex(R.drawable.selector_world_focus_icon);
      focus.setEnabled(isEnabled);


      // Sample feature item with a badge; it is built but not added to the list
      WorldFeature test = new WorldFeature(R.string.world_test_label, R.id.worldFocusFragment);
      test.setBadge(R.string.world_test_value);

      // Only the volume item is top-level; the other three reach the UI through its children list.
      List features = (List)(new ArrayList());
      ((List)features).add(volume);

      List children = (List)(new ArrayList());
      children.add(sinc);
      children.add(eq);
      children.add(focus);

      volume.setChildren(children);
      // New item objects are built each time, and setValue notifies observers even when the
      // content matches the previous list.
      this.features.setValue(features);
   }

   /**
    * Same effect as setIntroShown(false), but it writes the preference unconditionally.
    */
   public final void hideWorldIntro() {
      this.preferencesManager.setShowWorldVolumeHelp(false);
   }

   public final LiveData<String> getCurrentLocationName() {
      return this.currentLocationName;
   }

   public final boolean isIntroShown() {
      return this.preferencesManager.getShowWorldVolumeHelp();
   }


   public final MediatorLiveData<List<WorldFeature>> getFeatures() {
      return this.features;
   }

   public final DistinctLiveData<Boolean> getConnectedEvent() {
      return this.connectedEvent;
   }

   /**
    * Forces a rebuild from the controller's current values outside the source callbacks.
    */
   public final void refreshFeatures() {
      this.updateWorldFeatures();
   }

   public final void resetWorldSettings() {
      this.iqBudsManager.resetWorldSettings();
   }

   public final void setIntroShown(boolean state) {
      // Writes the preference only when it differs from the stored value, so repeated calls with
      // the same state do no writes.
      boolean isDiff = this.preferencesManager.getShowWorldVolumeHelp() != state;
      if (isDiff) {
         this.preferencesManager.setShowWorldVolumeHelp(state);
      }

   }


   public final boolean isWorldTutorialShown() {
      return preferencesManager.getShowHomeOverview();
   }
}
