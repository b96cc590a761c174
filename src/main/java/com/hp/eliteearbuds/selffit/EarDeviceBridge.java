/*
 * Adapts the fitting library's HearingDevice requests onto the device command helper, which each
 * method fetches fresh from the driver singleton. Most methods send one asynchronous command, and
 * in its reply either call the library's callback or copy the tone mode the device reports into
 * the application's device settings. When a tone starts, the side it played on is passed back
 * through the inherited side listener. A reply with an error calls no callback, so the library
 * only hears about successful commands.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.payload.CustomProfilePayload;
import com.hp.eliteearbuds.payload.TonePayload;
import com.hp.eliteearbuds.nuhear.DeviceCommands;
import com.hp.eliteearbuds.nuhear.NuhearaDriver;
import com.hp.eliteearbuds.nuhear.NuhearaError;

import hearing.fitting.FittingSession;
import hearing.fitting.HearingDevice;

/**
 * Translates interactions between the hearing module and device
 */
class EarDeviceBridge extends HearingDevice {

    @Override
    public void requestNoiseLevels(MicLevelCallback callback) {
        DeviceCommands device = NuhearaDriver.getInstance().getCommandsHelper();
        device.getMicAvgSPL((micAvgSpld, micAvgSplrArg, err) -> {
            if (micAvgSpld != null) {
                // Only the presence of the level payload is checked; the error argument is not
                // consulted here.
                byte[] levels = micAvgSpld.getByteValue();
                FittingSession.Side left = FittingSession.Side.SIDE_LEFT;
                // Each ear's level is the byte at that side's code, so the payload must hold at
                // least one byte past the larger of the two codes.
                byte leftLevel = levels[left.getCode()];
                FittingSession.Side right = FittingSession.Side.SIDE_RIGHT;
                byte rightLevel = levels[right.getCode()];
                callback.onMicLevels(leftLevel, rightLevel);
            }
        });
    }

    @Override
    public void setLinkStateCallback(NfmiListener listener) {
        // No device command is sent; every link status the device settings report is handed
        // straight to the library's listener.
        ZoranApplication.getInstance().getDeviceSettings().setNfmiStatusListener(status -> listener.onNfmiStatus(status));
    }

    @Override
    public void sendGains(byte[] profile1, int profileId, boolean inactive, ProfileCallback callback) {
        CustomProfilePayload customProfilePayload = new CustomProfilePayload(profile1);
        NuhearaDriver.getInstance().getCommandsHelper().setCustomProfile(customProfilePayload, (res, payload, err) -> {
            // The library hears about the save only when there is no error, a payload came back
            // and a callback was given.
            if (err == null && payload != null && callback != null) {
                // An inactive profile is reported one slot higher, e.g. profileId 3 with inactive
                // true gives onProfileSaved(4).
                if (inactive) {
                    callback.onProfileSaved(profileId + 1);
                } else {
                    callback.onProfileSaved(profileId);
                }
            }
        });
    }

    @Override
    public void setMode(byte testOrHome, SelfFitModeCallback callback) {
        NuhearaDriver.getInstance().getCommandsHelper().setSelfFitProfileMode(testOrHome,
                (res2, payload, err2) -> {
                    // The callback is called without a null check, so callers must pass one.
                    if (err2 == null) {
                        callback.onSelfFitModeSet();
                    }
                });
    }

    @Override
    public void setVolume(int toneMode2) {
        // The first argument is 2 here, 1 in start and 0 in stop; the given value goes as the
        // second argument, and the mode the device echoes back is stored in settings.
        NuhearaDriver.getInstance().getCommandsHelper().setToneMode(2, toneMode2, (result, toneModePayload, err) -> {
            if (err == null) {
                if (toneModePayload != null) {
                    int mode = toneModePayload.getMode();
                    ZoranApplication.getInstance().getDeviceSettings().setToneMode(mode);
                }
            }
        });
     }

    @Override
    public void sendTone(byte[] tone) {
        DeviceCommands device = NuhearaDriver.getInstance().getCommandsHelper();
        device.startTone(new TonePayload(tone), (result, payload, err) -> onToneStarted(result, payload, err));
    }

    private void onToneStarted(Void result, TonePayload payload, NuhearaError err) {
        if (err == null) {
            // Nothing is reported when no side listener is set or the reply has no payload.
            if (getSideListener() != null && payload != null) {
                byte[] payloadByte = payload.generatePayload();
                // The side is decoded from the first byte of the payload the reply carries.
                FittingSession.Side side = FittingSession.Side.fromCode(payloadByte[0]);
                getSideListener().onSideChanged(side);
            }
        }
    }

    @Override
    public void start(){
        // Sends 1 with the left value of this class's own Side enum (0) and stores the echoed
        // mode.
        NuhearaDriver.getInstance().getCommandsHelper().setToneMode(1, Side.SIDE_LEFT.getValue(), (result, toneModePayload, err) -> {
            if (err == null) {
                if (toneModePayload != null) {
                    int mode = toneModePayload.getMode();
                    ZoranApplication.getInstance().getDeviceSettings().setToneMode(mode);
                }
            }
        });
    }
    @Override
    public void stop(){
        // Same as start but with 0 as the first argument.
        NuhearaDriver.getInstance().getCommandsHelper().setToneMode(0, Side.SIDE_LEFT.getValue(), (result, toneModePayload, err) -> {
            if (err == null) {
                if (toneModePayload != null) {
                    int mode = toneModePayload.getMode();
                    ZoranApplication.getInstance().getDeviceSettings().setToneMode(mode);
                }
            }
        });
    }

    /**
     * Local side codes used only as the value argument of the tone-mode commands; they are
     * separate from the library's FittingSession.Side.
     */
    public enum Side {
        SIDE_LEFT(0x00),
        SIDE_RIGHT(0x01),
        SIDE_BOTH(0x02);

        private final int value;

        Side(int value)  {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

    }

}
