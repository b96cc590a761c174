package com.hp.eliteearbuds.taptouch;

import com.hp.eliteearbuds.device.TapTouchSettings;
import com.hp.eliteearbuds.payload.StateContext;
import com.hp.eliteearbuds.payload.TapTouchFunction;
import com.hp.eliteearbuds.payload.TapTouchItemPayload;
import com.hp.eliteearbuds.payload.TapTouchKey;
import com.hp.eliteearbuds.payload.TapTouchSide;
import com.hp.eliteearbuds.payload.TapTouchType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules that decide which of a gesture's items (one per context) the tap-touch page shows. */
@RunWith(RobolectricTestRunner.class)
public class TapTouchRulesTest {

    private static void put(HashMap<TapTouchKey, TapTouchItemPayload> map, TapTouchType type, StateContext context, TapTouchFunction function) {
        TapTouchItemPayload item = new TapTouchItemPayload(new byte[2]);
        item.setSide(TapTouchSide.LEFT);
        item.setType(type);
        item.setContext(context);
        item.setFunction(function);
        map.put(new TapTouchKey(TapTouchSide.LEFT, type, context), item);
    }

    /**
     * A function bound in the any or the idle context shows whichever holds it: TapTouchTest's
     * choice of an action takes that path. Here the branches it does not reach.
     */
    @Test
    public void aGestureShowsItsBoundFunctionWhateverContextHoldsIt() {
        TapTouchSettings settings = new TapTouchSettings();
        assertNull("nothing read yet", settings.getConfiguration(TapTouchSide.LEFT, TapTouchType.SINGLE_TAP));

        HashMap<TapTouchKey, TapTouchItemPayload> items = new HashMap<>();
        // Only the playing context counts for nothing: an idle NONE is shown.
        put(items, TapTouchType.PRESS_AND_HOLD, StateContext.IDLE, TapTouchFunction.NONE);
        put(items, TapTouchType.PRESS_AND_HOLD, StateContext.AUDIO_PLAYING, TapTouchFunction.MUTE);
        settings.updateTapTouch(items);

        assertEquals(TapTouchFunction.NONE, settings.getConfiguration(TapTouchSide.LEFT, TapTouchType.PRESS_AND_HOLD).getFunction());
        assertNull("other side", settings.getConfiguration(TapTouchSide.RIGHT, TapTouchType.SINGLE_TAP));
    }
}
