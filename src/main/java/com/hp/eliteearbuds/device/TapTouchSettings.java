package com.hp.eliteearbuds.device;

import androidx.lifecycle.r;

import com.hp.eliteearbuds.payload.TapTouchFunction;
import com.hp.eliteearbuds.payload.TapTouchItemPayload;
import com.hp.eliteearbuds.payload.TapTouchKey;
import com.hp.eliteearbuds.payload.TapTouchSide;
import com.hp.eliteearbuds.payload.TapTouchType;
import com.hp.eliteearbuds.payload.StateContext;

import g.m.h_2;
import g.q.d.i_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TapTouchSettings {

    private final r<ArrayList<TapTouchConfiguration>> configurations;

    public TapTouchSettings() {
        this.configurations = new r<>();
    }

    /**
     * Picks the action for one side and gesture type among entries whose context is IDLE or ANY.
     * It returns the first such entry whose function is not NONE. If every match is NONE, it
     * returns one of them through h_2.i. It returns null when no configurations are loaded or none
     * match.
     */
    public final TapTouchConfiguration getConfiguration(TapTouchSide tapTouchSide, TapTouchType tapTouchType) {
        i_2.f(tapTouchSide, "side");
        i_2.f(tapTouchType, "type");

        ArrayList<TapTouchConfiguration> tapTouchConfigurations = configurations.d();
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

        if (filterSide == null) {
            filterSide = new ArrayList<>();
        }

        List<TapTouchConfiguration> actions = new ArrayList<>();
        for (TapTouchConfiguration next : filterSide) {
            TapTouchConfiguration candidate = next;
            int matches = 1;
            if (!(candidate.getContext() == StateContext.IDLE || candidate.getContext() == StateContext.ANY) || candidate.getType() != tapTouchType) {
                matches = 0;
            }

            if (matches != 0) {
                actions.add(next);
            }
        }
        // Candidate order follows the stored list, which comes from HashMap iteration in
        // updateTapTouch. With several non-NONE matches, which one wins is not tied to any
        // insertion order.
        for (final TapTouchConfiguration configuration : actions) {
            TapTouchFunction function = configuration.getFunction();
            if (function == TapTouchFunction.NONE) continue;
            return configuration;
        }

        if (!actions.isEmpty()) {
            tapTouchConfiguration = (TapTouchConfiguration) h_2.i(actions);
        }
        return tapTouchConfiguration;
    }

    public final r<ArrayList<TapTouchConfiguration>> getConfigurations() {
        return this.configurations;
    }

    /**
     * Replaces the whole list with a new one, so earlier entries absent from the map are dropped.
     * An empty map stores an empty list, not null.
     */
    public final void updateTapTouch(HashMap<TapTouchKey, TapTouchItemPayload> map) {
        i_2.f(map, "map");
        ArrayList<TapTouchConfiguration> configurationList = new ArrayList<>();
        for (Map.Entry<TapTouchKey, TapTouchItemPayload> next : map.entrySet()) {
            TapTouchKey tapTouchKey = next.getKey();
            TapTouchItemPayload tapTouchItemPayload = next.getValue();
            TapTouchSide side = tapTouchKey.getSide();
            i_2.e(side, "key.side");
            TapTouchType type = tapTouchKey.getType();
            i_2.e(type, "key.type");
            StateContext context = tapTouchKey.getContext();
            i_2.e(context, "key.context");
            TapTouchFunction function = tapTouchItemPayload.getFunction();
            i_2.e(function, "value.function");
            configurationList.add(new TapTouchConfiguration(side, type, context, function));
        }
        this.configurations.n(configurationList);
    }
}
