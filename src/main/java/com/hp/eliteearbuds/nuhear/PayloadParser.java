/*
 * Turns a received packet into a typed payload by switching on its command code and handing the
 * raw bytes to the matching Payload class. Codes whose replies carry nothing to parse, 0x0502
 * payloads of an unexpected length, and unknown codes all yield null, the last also being logged.
 * The DFU codes 0x0901 to 0x0904 yield ResponsePayload, the type OtaUpdater and OtaCancelCallback
 * test for with instanceof.
 */
package com.hp.eliteearbuds.nuhear;

import com.hp.eliteearbuds.payload.AudiogramPayload;
import com.hp.eliteearbuds.payload.BatteryPayload;
import com.hp.eliteearbuds.payload.BytesPayload;
import com.hp.eliteearbuds.payload.CustomProfilePayload;
import com.hp.eliteearbuds.payload.DatabasePayload;
import com.hp.eliteearbuds.payload.DeviceInfoPayload;
import com.hp.eliteearbuds.protocol.payload.EmptyPayload;
import com.hp.eliteearbuds.payload.FavouritesPayload;
import com.hp.eliteearbuds.payload.IntegerPayload;
import com.hp.eliteearbuds.payload.LiveBasicPayload;
import com.hp.eliteearbuds.payload.LiveEQPayload;
import com.hp.eliteearbuds.payload.LocationPayload;
import com.hp.eliteearbuds.payload.MultipleTapTouchItemsPayload;
import com.hp.eliteearbuds.payload.Payload;
import com.hp.eliteearbuds.payload.ProfilePayload;
import com.hp.eliteearbuds.payload.ResponsePayload;
import com.hp.eliteearbuds.payload.StatisticIndexedPayload;
import com.hp.eliteearbuds.payload.StatisticPayload;
import com.hp.eliteearbuds.payload.StringPayload;
import com.hp.eliteearbuds.payload.TapTouchItemPayload;
import com.hp.eliteearbuds.payload.ToggleStatePayload;

import timber.log.Timber;

class PayloadParser {

    private PayloadParser() {
    }

    /**
     * Null comes back both for unknown codes and for every code listed as having no payload, so
     * null alone does not tell the two apart.
     */
    static Payload parsePayload(NuhearaPacket packet) {
        Payload parsedPayload;
        switch (packet.getCommand()) {
            case 0x0100:
                parsedPayload = new DeviceInfoPayload(packet.getPayload());
                break;
            case 0x0101:
            case 0x0102:
            case 0x0103:
            case 0x0104:
            case 0x0105:
            case 0x0106:
            case 0x0107:
                parsedPayload = new StringPayload(packet.getPayload());
                break;
            case 0x0115:
                parsedPayload = new EmptyPayload();
                break;
            case 0x0201:
                parsedPayload = new BatteryPayload(packet.getPayload());
                break;
            case 0x0301:
                parsedPayload = new IntegerPayload(packet.getPayload());
                break;
            case 0x0302:
                parsedPayload = new StringPayload(packet.getPayload());
                break;
            case 0x0303:
                parsedPayload = new LocationPayload(packet.getPayload());
                break;
            // 0x0305 and 0x0307 are BudsCommand GET_LIVE_BASIC and GET_LIVE_EQ; the matching
            // setters 0x0306 and 0x0308 fall into the no-payload group below.
            case 0x0305:
                parsedPayload = new LiveBasicPayload(packet.getPayload());
                break;
            case 0x0307:
                parsedPayload = new LiveEQPayload(packet.getPayload());
                break;
            case 0x0309:
            case 0x030B:
                parsedPayload = new BytesPayload(packet.getPayload());
                break;
            case 0x030D:
                parsedPayload = new FavouritesPayload(packet.getPayload());
                break;
            // This group includes BudsCommand SET_LOCATION, SET_LOCATION_FAVOURITES and
            // RESET_LOCATION, whose replies are treated as bare acknowledgements.
            case 0x0304: // No payload to parse
            case 0x0306:
            case 0x0308:
            case 0x030A:
            case 0x030C:
            case 0x030E:
            case 0x030F:
                parsedPayload = null;
                break;
            case 0x0501:
                parsedPayload = new IntegerPayload(packet.getPayload());
                break;
            case 0x0502: // The payload length decides the type
                byte[] payload = packet.getPayload();
                // Exactly 5 bytes gives StatisticIndexedPayload and exactly 4 gives
                // StatisticPayload; a null payload or any other length, e.g. 6 bytes, gives null.
                if (payload != null && payload.length == 5) {
                    parsedPayload = new StatisticIndexedPayload(payload);
                } else if (payload != null && payload.length == 4) {
                    parsedPayload = new StatisticPayload(payload);
                } else {
                    parsedPayload = null;
                }
                break;
            // The tap/touch item count from GET_TAP_TOUCH_CONFIGURATION_ITEM_COUNT arrives as an
            // integer, while the first-item and next-item replies both use
            // MultipleTapTouchItemsPayload.
            case 0x0601:
                parsedPayload = new IntegerPayload(packet.getPayload());
                break;
            case 0x0602:
            case 0x0603:
                parsedPayload = new MultipleTapTouchItemsPayload(packet.getPayload());
                break;
            case 0x0604:
                parsedPayload = new TapTouchItemPayload(packet.getPayload());
                break;
            case 0x0607:
                parsedPayload = new ToggleStatePayload(packet.getPayload());
                break;
            case 0x0605: // No payload to parse
            case 0x0606:
            case 0x0608:
                parsedPayload = null;
                break;
            case 0x0704:
                parsedPayload = new CustomProfilePayload(packet.getPayload());
                break;
            case 0x0706:
                parsedPayload = new BytesPayload(packet.getPayload());
                break;
            case 0x0708:
                parsedPayload = new IntegerPayload(packet.getPayload());
                break;
            case 0x070A:
                parsedPayload = new AudiogramPayload(packet.getPayload());
                break;
            case 0x0701: // No payload to parse
            case 0x0702:
            case 0x0703:
            case 0x0705:
            case 0x0709:
            case 0x070B:
                parsedPayload = null;
                break;
            // GET_DATABASE and GET_DATABASE_TIMESTAMP share DatabasePayload; SET_DATABASE 0x0742
            // has no case and reaches the default branch.
            case 0x0741:
            case 0x0743:
                parsedPayload = new DatabasePayload(packet.getPayload());
                break;
            case 0x0801: // No payload to parse
            case 0x0802:
            case 0x0803:
            case 0x0804:
                parsedPayload = null;
                break;
            // Replies to DFU_START, DFU_DATA, DFU_COMMIT and DFU_CANCEL; OtaUpdater reports
            // BLUETOOTH_ERROR for a successful reply that is not a ResponsePayload, so these must
            // stay mapped here.
            case 0x0901: // OTA responses
            case 0x0902:
            case 0x0903:
            case 0x0904:
                parsedPayload = new ResponsePayload(packet.getPayload());
                break;
            case 0x1001:
            case 0x1002:
            case 0x1003:
            case 0x1004:
            case 0x1005:
                parsedPayload = new IntegerPayload(packet.getPayload());
                break;
            default:
                // The code is logged in hex without a prefix, e.g. 0x0742 appears as 742.
                Timber.e("Couldn't parse to Acme command properly. Unknown or not yet added command.: %s", Integer.toHexString(packet.getCommand()));
                parsedPayload = null;
                break;
        }
        return parsedPayload;
    }
}
