/*
 * Keeps the current tap-touch gesture configurations in one LiveData list and works out which one
 * applies to a given side and gesture type. updateTapTouch rebuilds the whole list from a map of
 * keys to payloads. getConfiguration filters that list by side, then by context and type, and
 * prefers an entry whose function is not NONE.
 */
package com.hp.eliteearbuds.device;

import androidx.lifecycle.MutableLiveData;

import com.hp.eliteearbuds.payload.TapTouchFunction;
import com.hp.eliteearbuds.payload.TapTouchItemPayload;
import com.hp.eliteearbuds.payload.TapTouchKey;
import com.hp.eliteearbuds.payload.TapTouchSide;
import com.hp.eliteearbuds.payload.TapTouchType;
import com.hp.eliteearbuds.payload.StateContext;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TapTouchSettings {

    private final MutableLiveData<ArrayList<TapTouchConfiguration>> configurations;

    public TapTouchSettings() {
        this.configurations = new MutableLiveData<>();
    }

    /**
     * Picks the action for one side and gesture type among entries whose context is IDLE or ANY.
     * It returns the first such entry whose function is not NONE. If every match is NONE, it
     * returns one of them through CollectionsKt.first. It returns null when no configurations are loaded or none
     * match.
     */
    public final TapTouchConfiguration getConfiguration(TapTouchSide tapTouchSide, TapTouchType tapTouchType) {
        Intrinsics.checkNotNullParameter(tapTouchSide, "side");
        Intrinsics.checkNotNullParameter(tapTouchType, "type");

        ArrayList<TapTouchConfiguration> tapTouchConfigurations = configurations.getValue();
        TapTouchConfiguration tapTouchConfiguration = null;
        List<TapTouchConfiguration> filterSide = null;
        if (tapTouchConfigurations != null) {
            List<TapTouchConfiguration> sideMatches = new ArrayList<>();
            for (TapTouchConfiguration configuration : tapTouchConfigurations) {
                if (configuration.getSide() == tapTouchSide) {
                    sideMatches.add(configuration);
                }
            }
            filterSide = sideMatches;
        }

        // If no list has been loaded yet, the filters run over an empty list and the method
        // returns null.
        if (filterSide == null) {
            filterSide = new ArrayList<>();
        }

        List<TapTouchConfiguration> actions = new ArrayList<>();
        for (TapTouchConfiguration next : filterSide) {
            TapTouchConfiguration candidate = next;
            int matches = 1;
            // An entry is kept only if its type equals the requested one and its context is IDLE
            // or ANY; entries with any other context are dropped even when they carry a function.
            if (!(candidate.getContext() == StateContext.IDLE || candidate.getContext() == StateContext.ANY) || candidate.getType() != tapTouchType) {
                matches = 0;
            }

            if (matches != 0) {
                actions.add(next);
            }
        }
        // Example: the side has two matching entries, the first with NONE and the second with some
        // other function, so the second is returned. If both are NONE, this loop returns nothing.
        for (final TapTouchConfiguration configuration : actions) {
            TapTouchFunction function = configuration.getFunction();
            if (function == TapTouchFunction.NONE) continue;
            return configuration;
        }

        // A non-empty list at this point means every match is NONE, so callers get that entry
        // rather than null and can tell an explicit NONE from no entry.
        if (!actions.isEmpty()) {
            tapTouchConfiguration = (TapTouchConfiguration) CollectionsKt.first(actions);
        }
        return tapTouchConfiguration;
    }

    public final MutableLiveData<ArrayList<TapTouchConfiguration>> getConfigurations() {
        return this.configurations;
    }

    /**
     * Builds the list in the map's iteration order, which a HashMap does not define, so when
     * several entries match, which one getConfiguration sees first is not fixed.
     */
    public final void updateTapTouch(HashMap<TapTouchKey, TapTouchItemPayload> map) {
        Intrinsics.checkNotNullParameter(map, "map");
        ArrayList<TapTouchConfiguration> configurationList = new ArrayList<>();
        for (Map.Entry<TapTouchKey, TapTouchItemPayload> next : map.entrySet()) {
            TapTouchKey tapTouchKey = next.getKey();
            TapTouchItemPayload tapTouchItemPayload = next.getValue();
            TapTouchSide side = tapTouchKey.getSide();
            // Every key field and payload function must be non-null; the first null throws, and
            // the holder keeps its previous list.
            Intrinsics.checkNotNullExpressionValue(side, "key.side");
            TapTouchType type = tapTouchKey.getType();
            Intrinsics.checkNotNullExpressionValue(type, "key.type");
            StateContext context = tapTouchKey.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "key.context");
            TapTouchFunction function = tapTouchItemPayload.getFunction();
            Intrinsics.checkNotNullExpressionValue(function, "value.function");
            configurationList.add(new TapTouchConfiguration(side, type, context, function));
        }
        // Replaces the whole list in one write, on the main thread as MutableLiveData.setValue
        // requires; entries absent from the map are gone afterwards.
        this.configurations.setValue(configurationList);
    }
}
