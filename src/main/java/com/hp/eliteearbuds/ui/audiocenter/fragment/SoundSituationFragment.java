/*
 * Shows and edits the sound-situation settings that a WorldSettingsViewModel holds: volume, speech
 * clarification, equalizer index, focus direction, and a horizontal list of situations chosen by
 * location name. onActivityCreated does all the wiring. It obtains the view model, registers
 * LiveData observers that push view-model values into the widgets, and seeds each slider from its
 * current value. It then adds listeners that write only user-made changes back to the view model.
 * Every widget is reached through findCachedView, whose id-to-view map is emptied in
 * onDestroyView, and the screen closes itself when the enabled state turns false.
 */
package com.hp.eliteearbuds.ui.audiocenter.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.BaseOnChangeListener;
import com.google.android.material.slider.Slider;
import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.situation.SituationAdapter;
import com.hp.eliteearbuds.situation.SoundSituationOption;
import com.hp.eliteearbuds.connection.WorldSettingsViewModel;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

/**
 * The layout id goes to the Fragment superclass, which inflates it as the view. Apart from
 * viewModelFactory, the fields are only filled in onActivityCreated.
 */
public final class SoundSituationFragment extends Fragment {
    private final ViewModelProvider.Factory viewModelFactory;
    /**
     * Read from resources in onActivityCreated. It is added to sincLevel before that level is shown on the speech
     * clarification slider, and it is handed to setSpeechClarification unchanged.
     */
    private int volumeOffset;
    private WorldSettingsViewModel viewModel;
    private SituationAdapter adapter;
    /**
     * Maps view ids to the views found under getView(). It is created on the first lookup and
     * emptied when the view is destroyed.
     */
    private HashMap viewCache;

    public SoundSituationFragment(ViewModelProvider.Factory viewModelFactory) {
        super(R.layout.fragment_sound_situation);
        this.viewModelFactory = viewModelFactory;
    }

    /**
     * These static accessors let the anonymous observers and listeners read private state.
     * volumeOffset reads as 0 until onActivityCreated has loaded the resource.
     */
    public static final int getVolumeOffset(SoundSituationFragment fragment) {
        return fragment.volumeOffset;
    }

    /**
     * Returns null until onActivityCreated has built the adapter, which is why every caller checks
     * for null.
     */
    public static final SituationAdapter getAdapter(SoundSituationFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Throws if called before onActivityCreated has assigned viewModel.
     */
    public static final WorldSettingsViewModel getViewModel(SoundSituationFragment fragment) {
        WorldSettingsViewModel viewModel = fragment.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        return viewModel;
    }

    /**
     * Runs after the fragment's view has been created, so findCachedView can already reach the
     * layout's widgets here. All observers use getViewLifecycleOwner(), so LiveData stops calling
     * them when the view is destroyed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ArrayList situationList;
        super.onActivityCreated(savedInstanceState);
        ViewModelProvider.Factory factory = viewModelFactory;
        // The provider is scoped to this fragment, so a view recreated while the fragment lives
        // gets the same WorldSettingsViewModel instance back.
        ViewModel providedViewModel = new ViewModelProvider(this, factory).get(WorldSettingsViewModel.class);
        viewModel = (WorldSettingsViewModel) providedViewModel;
        volumeOffset = getResources().getInteger(R.integer.iq_stream_volume_offset);
        WorldSettingsViewModel worldSettingsViewModel = viewModel;
        // viewModel was assigned just above, so this check and the identical ones below cannot
        // fire during this method.
        if (worldSettingsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // LiveData only delivers to observers whose owner is at least started, and the view
        // lifecycle is not started yet. So none of these observers runs during this method; their
        // first calls come after the adapter and listeners below are in place.
        worldSettingsViewModel.getVolume().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public final void onChanged(Integer value) {
                Slider volumeSlider = (Slider) findCachedView(R.id.situationVolumeSlider);
                if (volumeSlider != null) {
                    // This setValue is not from the user, so the volume slider's change listener
                    // ignores it and nothing is echoed back to the view model.
                    volumeSlider.setValue(value);
                }
            }
        });
        WorldSettingsViewModel worldSettingsViewModel2 = viewModel;
        if (worldSettingsViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        worldSettingsViewModel2.getEnabledState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean bool) {
                // A false enabled state pops this screen off the navigation stack, and true does
                // nothing.
                if (!bool) {
                    FragmentKt.findNavController(SoundSituationFragment.this).navigateUp();
                }
            }
        });
        WorldSettingsViewModel worldSettingsViewModel3 = viewModel;
        if (worldSettingsViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        worldSettingsViewModel3.getLocation().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public final void onChanged(final String location) {
                // The first option whose name equals the location is found, then its index is
                // found with equals in a second getSituations() result, so both calls must return
                // lists in the same order. A location equal to the third option's name gives
                // situationPosition 2. With no match, situation stays null and the position is -1,
                // which goes on to scrollToPosition and setSelectedPosition.
                ArrayList list = SoundSituationFragment.getViewModel(SoundSituationFragment.this).getSituations();
                Iterator<SoundSituationOption> it = SoundSituationFragment.getViewModel(SoundSituationFragment.this)
                        .getSituations().iterator();
                // Find the first situation whose name matches the selected location
                Object situation;
                do {
                    if (!it.hasNext()) {
                        situation = null;
                        break;
                    }
                    situation = it.next();
                } while (!Intrinsics.areEqual(((SoundSituationOption) situation).getName(), location));
                final int situationPosition = CollectionsKt.indexOf(list, situation);
                RecyclerView situationsList = (RecyclerView) findCachedView(R.id.situationRecyclerView);
                if (situationsList != null) {
                    RecyclerView.LayoutManager layoutManager = situationsList.getLayoutManager();
                    if (layoutManager != null) {
                        layoutManager.scrollToPosition(situationPosition);
                    }
                }
                SituationAdapter adapter = getAdapter(SoundSituationFragment.this);
                if (adapter != null) {
                    adapter.setSelectedPosition(situationPosition);
                }
                TextView situationEditTextView = (TextView) findCachedView(R.id.situationEditTextView);
                // The text shows the raw location string whether or not an option matched it.
                situationEditTextView.setText(location);
            }
        });
        WorldSettingsViewModel worldSettingsViewModel4 = viewModel;
        if (worldSettingsViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        worldSettingsViewModel4.getSincLevel().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public final void onChanged(Integer value) {
                // sincLevel plus volumeOffset is shown only while getSincEnabled() holds TRUE; a
                // null or false flag shows 0. With level 3 and offset 2 the slider shows 5.0. The
                // flag is read only when the level changes, so a change of the flag alone does not
                // redraw this slider.
                if (Intrinsics.areEqual((Boolean) getViewModel(SoundSituationFragment.this).getSincEnabled().getValue(), Boolean.TRUE)) {
                    Slider speechClarificationSlider = (Slider) findCachedView(R.id.situationSpeechClarificationSlider);
                    if (speechClarificationSlider != null) {
                        speechClarificationSlider.setValue((float) value + (float) getVolumeOffset(SoundSituationFragment.this));
                    }
                } else {
                    Slider speechClarificationSlider = (Slider) findCachedView(R.id.situationSpeechClarificationSlider);
                    if (speechClarificationSlider != null) {
                        speechClarificationSlider.setValue(0.0f);
                    }
                }
            }
        });
        WorldSettingsViewModel worldSettingsViewModel5 = viewModel;
        if (worldSettingsViewModel5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        worldSettingsViewModel5.getEqIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public final void onChanged(Integer index) {
                Slider equalizerSlider = (Slider) findCachedView(R.id.situationEqualizerSlider);
                if (equalizerSlider != null) {
                    // A null index shows as 0.
                    equalizerSlider.setValue(index != null ? index : 0.0f);
                }
            }
        });
        WorldSettingsViewModel worldSettingsViewModel6 = viewModel;
        if (worldSettingsViewModel6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // The adapter gets the same situations list that the location observer searches, so the
        // positions in the adapter line up with the indices computed there.
        situationList = worldSettingsViewModel6.getSituations();
        adapter = new SituationAdapter(situationList, false);
        final int situationsListId = R.id.situationRecyclerView;
        RecyclerView situationsList = (RecyclerView) findCachedView(situationsListId);
        if (situationsList != null) {
            // Orientation 0 is horizontal, and with no reversed layout the situations scroll
            // sideways from left to right.
            situationsList.setLayoutManager(new LinearLayoutManager(getContext(), 0, false) {
                // Sizes every item as a square so that 3.5 items fit across the list
                @Override
                public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                    // Every item is resized in place, and the method then always accepts it. If
                    // getWidth() returns 1050, each item gets a width and height of 300.
                    final int width = (int) ((double) getWidth() / 3.5d);
                    if (lp != null) {
                        lp.width = width;
                    }
                    if (lp != null) {
                        lp.height = width;
                    }
                    return true;
                }
            });
        }
        RecyclerView situationsList2 = (RecyclerView) findCachedView(situationsListId);
        if (situationsList2 != null) {
            final SituationAdapter situationAdapter = adapter;
            situationsList2.setAdapter(situationAdapter);
        }
        // A tap reports the option's location string to the view model. In this fragment,
        // setSelectedPosition is only called by the location observer, never directly from a tap.
        SituationAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setOnItemSelectedListener(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String location) {
                    getViewModel(SoundSituationFragment.this).setLocation(location);
                    return Unit.INSTANCE;
                }
            });
        }
        WorldSettingsViewModel worldSettingsViewModel7 = viewModel;
        if (worldSettingsViewModel7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // true checks the front button and false checks the everywhere button. A check made here
        // also fires that button's listener, which writes the same focus value back to the view
        // model.
        worldSettingsViewModel7.getFocusEnabled().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean enabled) {
                if (enabled) {
                    RadioButton situationFrontRadioButton = (RadioButton) findCachedView(R.id.situationFrontRadioButton);
                    situationFrontRadioButton.setChecked(true);
                } else {
                    RadioButton situationEverywhereRadioButton = (RadioButton) findCachedView(R.id.situationEverywhereRadioButton);
                    situationEverywhereRadioButton.setChecked(true);
                }
            }
        });
        ((RadioButton) findCachedView(R.id.situationFrontRadioButton)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only a check writes and an uncheck is ignored, so the front button can only set
                // focus to true and the everywhere button only to false.
                if (isChecked) {
                    getViewModel(SoundSituationFragment.this).setFocusEnabled(true);
                }
            }
        });
        ((RadioButton) findCachedView(R.id.situationEverywhereRadioButton)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    getViewModel(SoundSituationFragment.this).setFocusEnabled(false);
                }
            }
        });
        // The slider is seeded from the current volume, or 0 when none is set yet, before its
        // listener exists, so this first setValue cannot write back.
        Slider slider = (Slider) findCachedView(R.id.situationVolumeSlider);
        if (slider != null) {
            WorldSettingsViewModel worldSettingsViewModel8 = viewModel;
            if (worldSettingsViewModel8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            Integer value = (Integer) worldSettingsViewModel8.getVolume().getValue();
            slider.setValue(value != null ? value : 0.0f);
        }
        Slider slider2 = (Slider) findCachedView(R.id.situationVolumeSlider);
        if (slider2 != null) {
            slider2.addOnChangeListener(new Slider.OnChangeListener() {
                // onValueChange forwards here. Only user drags reach the view model, which keeps
                // values set by observers from looping back.
                public final void onSliderValueChange(Slider slider, float value, boolean fromUser) {
                    if (fromUser) {
                        // roundToInt turns the slider's float into the int that setVolume takes,
                        // so 4.6 becomes 5.
                        getViewModel(SoundSituationFragment.this).setVolume(MathKt.roundToInt(value));
                    }
                }

                @Override
                public void onValueChange(Slider slider, float value, boolean fromUser) {
                    onSliderValueChange((Slider) slider, value, fromUser);
                }
            });
        }
        WorldSettingsViewModel worldSettingsViewModel9 = viewModel;
        if (worldSettingsViewModel9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // The initial value ignores getSincEnabled(), unlike the sincLevel observer. It shows 0
        // when the stored level is null or 0; otherwise it shows level plus volumeOffset, so level
        // 4 with offset 2 shows 6.0.
        Integer storedSpeechClarification = (Integer) worldSettingsViewModel9.getSincLevel().getValue();
        int intValue = storedSpeechClarification != null ? storedSpeechClarification : 0;
        int speechClarification = intValue;
        Slider slider3 = (Slider) findCachedView(R.id.situationSpeechClarificationSlider);
        if (slider3 != null) {
            slider3.setValue(speechClarification != 0 ? ((float) speechClarification) + ((float) volumeOffset) : 0.0f);
        }
        Slider slider4 = (Slider) findCachedView(R.id.situationSpeechClarificationSlider);
        if (slider4 != null) {
            slider4.addOnChangeListener(new Slider.OnChangeListener() {
                public final void onSliderValueChange(Slider slider, float value, boolean fromUser) {
                    if (fromUser) {
                        // The rounded value still includes the offset, and the offset is passed
                        // alongside it. A slider at 6.2 with offset 2 sends (6, 2).
                        getViewModel(SoundSituationFragment.this).setSpeechClarification(MathKt.roundToInt(value), SoundSituationFragment.getVolumeOffset(SoundSituationFragment.this));
                    }
                }

                @Override
                public void onValueChange(Slider slider, float value, boolean fromUser) {
                    onSliderValueChange((Slider) slider, value, fromUser);
                }
            });
        }
        WorldSettingsViewModel worldSettingsViewModel10 = viewModel;
        if (worldSettingsViewModel10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // A null index seeds the slider with 0, the same fallback the equalizer observer uses.
        Integer eqIndex = (Integer) worldSettingsViewModel10.getEqIndex().getValue();
        Slider slider5 = (Slider) findCachedView(R.id.situationEqualizerSlider);
        if (slider5 != null) {
            slider5.setValue(eqIndex != null ? eqIndex.intValue() : 0);
        }
        Slider slider6 = (Slider) findCachedView(R.id.situationEqualizerSlider);
        if (slider6 != null) {
            slider6.addOnChangeListener(new Slider.OnChangeListener() {
                public final void onSliderValueChange(Slider slider, float value, boolean fromUser) {
                    if (fromUser) {
                        // As with volume, only user changes are rounded and sent, so 2.7 becomes
                        // index 3.
                        getViewModel(SoundSituationFragment.this).setEqIndex(MathKt.roundToInt(value));
                    }
                }

                @Override
                public void onValueChange(Slider slider, float value, boolean fromUser) {
                    onSliderValueChange((Slider) slider, value, fromUser);
                }
            });
        }
        ((Button) findCachedView(R.id.situationResetButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Only asks the view model to reset. The widgets change here only through the
                // observers above, if the reset changes the LiveData they watch.
                getViewModel(SoundSituationFragment.this).resetSettings();
            }
        });
        FragmentUtilsKt.setTitle(this, R.string.audio_center_sound_situation);
    }

    /**
     * Keeps the map itself, so the next lookup refills it from the current view.
     */
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns null without caching anything when the fragment has no view, whether before creation
     * or after onDestroyView. A lookup that finds nothing stores null, which counts as a miss, so
     * that id is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
