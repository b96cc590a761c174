/*
 * Lists the command codes sent to the buds, each constant carrying the numeric code that getValue
 * returns.
 */
package com.hp.eliteearbuds.nuhear;

public enum BudsCommand {
    SET_LOCATION(0x0304),
    GET_LIVE_BASIC(0x0305),
    SET_LIVE_BASIC(0x0306),
    GET_LIVE_EQ(0x0307),
    SET_LIVE_EQ(0x0308),
    SET_LOCATION_FAVOURITES(0x030E),
    RESET_LOCATION(0x030F),

    // Softbuttons or Tap/Touch
    GET_TAP_TOUCH_CONFIGURATION_ITEM_COUNT(0x0601),
    GET_FIRST_TAP_TOUCH_CONFIGURATION_ITEM(0x0602),
    GET_NEXT_TAP_TOUCH_CONFIGURATION_ITEM(0x0603),
    SET_TAP_TOUCH_CONFIGURATION_ITEMS(0x0605),
    RESET_TAP_TOUCH_CONFIGURATION(0x0606),
    GET_TAP_TOUCH_GLOBAL_ENABLE(0x0607),
    SET_TAP_TOUCH_GLOBAL_ENABLE(0x0608),

    // Software Update
    DFU_START(0x0901),
    DFU_DATA(0x0902),
    DFU_COMMIT(0x0903),
    DFU_CANCEL(0x0904),

    // MISC
    GET_DATABASE(0x0741),
    SET_DATABASE(0x0742),
    GET_DATABASE_TIMESTAMP(0x0743);

    /**
     * The same numbers appear as switch cases in PayloadParser, e.g. GET_LIVE_EQ 0x0307 parses to
     * LiveEQPayload while SET_LIVE_EQ 0x0308 yields no payload.
     */
    private final int value;

    BudsCommand(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
