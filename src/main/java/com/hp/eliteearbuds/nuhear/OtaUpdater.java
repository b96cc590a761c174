/*
 * Drives a firmware update of the buds: the firmware is read whole from a raw resource, announced
 * with DFU_START carrying its CRC32 and size, then streamed in DFU_DATA blocks of up to 214 bytes,
 * each sent only after the previous block's sequence number comes back with OK. The buds' READY
 * notification starts the stream, a CRC_GOOD reply triggers DFU_COMMIT, and a COMMIT_COMPLETE
 * reply arms a 120-second timer that a later reconnect can end successfully. Every outcome goes
 * through updateStatus, which clears the per-file fields and publishes progress, a mapped status
 * code and the success flag. startUpdate sets up each run, and the flags isUpdating, isSending and
 * commitComplete decide which replies, events and connection changes still count.
 */
package com.hp.eliteearbuds.nuhear;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.appupdate.ReportPlaceholder;
import com.hp.eliteearbuds.base.DistinctLiveData;
import com.hp.eliteearbuds.base.DistinctMutableLiveData;
import com.hp.eliteearbuds.device.BudsConnectionState;
import com.hp.eliteearbuds.payload.Payload;
import com.hp.eliteearbuds.payload.ResponsePayload;
import com.hp.eliteearbuds.payload.SequencedDataPayload;
import com.hp.eliteearbuds.payload.SessionStartPayload;
import com.hp.eliteearbuds.util2.VersionComparator;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;
import timber.log.Timber;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;

public final class OtaUpdater {
    public static final OtaCompanion Companion = new OtaCompanion();
    /**
     * Maximum bytes per DFU_DATA block; the last block holds the remainder, so 500 bytes go out as
     * 214, 214 and 72.
     */
    private static final int BLOCK_LENGTH = 214;
    /**
     * Data progress is capped at RECONNECT_PERCENT (0.98), so the bar only reaches COMMIT_PERCENT
     * (0.99) once the commit is sent.
     */
    private static final float COMMIT_PERCENT = 0.99f;
    private static final float RECONNECT_PERCENT = 0.98f;
    private static final float ZERO_PERCENT = 0.0f;
    /**
     * Milliseconds passed to Handler.postDelayed, i.e. two minutes for the buds to reconnect after
     * a commit.
     */
    private static final long TIMEOUT = 120000;
    private final Context context;
    private final BudsConnectionState settings;
    private final NuhearaCommander commandHandler;
    private final ReportPlaceholder budsOtaRepository;
    private final DistinctLiveData<Float> progress;
    private final DistinctMutableLiveData<Boolean> success;
    private Handler reconnectHandler;

    // File specific
    private byte[] fileData;
    /**
     * sequence is the counter advanced by getSequenceNumber; currentSequence is the number of the
     * block in flight, which an OK reply must echo for the next block to go out.
     */
    private int sequence;
    private int currentSequence;
    /**
     * fileIndex is the offset of the next unsent byte in fileData; startUpdate and updateStatus
     * both reset it to 0.
     */
    private int fileSize;
    private int fileIndex;
    /**
     * isUpdating spans startUpdate to updateStatus, isSending is set once READY starts the
     * transfer, and commitComplete marks a COMMIT_COMPLETE reply, after which disconnects are
     * ignored and only a reconnect or the timeout ends the run.
     */
    private boolean isUpdating;
    private boolean isSending;
    private boolean commitComplete;
    /**
     * actualStatusCode keeps the raw code last taken from a reply, or an event value plus 100;
     * mappedStatusCode is the OtaStatus code passed to updateStatus, null on success.
     */
    private Integer actualStatusCode;
    private Integer mappedStatusCode;
    /**
     * Invoked when READY first starts the transfer, just before the first block is sent.
     */
    private Function0<Unit> onStarted;

    public OtaUpdater(Context context,
                      BudsConnectionState settings,
                      NuhearaCommander commandHandler,
                      ReportPlaceholder budsOtaRepository) {
        this.context = context;
        this.settings = settings;
        this.commandHandler = commandHandler;
        this.budsOtaRepository = budsOtaRepository;
        progress = new DistinctLiveData<>();
        success = new DistinctMutableLiveData<>();

        // Listens for App reconnect
        settings.setOtaConnectionListener(new BudsConnectionState.ConnectionListener() {
            @Override
            public void onConnecting() {
                // These callbacks read the mutable fields directly, so when they arrive after
                // updateStatus has cleared isUpdating they fall into the ignored branches.
                // Clearing here removes any pending timeout when a connection attempt begins.
                clearReconnectHandler();
            }

            @Override
            public void onConnect() {
                // After a commit, a reconnect with up-to-date firmware completes the update. Otherwise ignore
                if (isUpdating && commitComplete) {
                    // If isUpdateAvailable still holds for the reported versions, a fresh
                    // 120-second timer starts and the run stays open for another reconnect;
                    // otherwise the run ends as a success.
                    if (isUpdateAvailable(settings.getLeftFirmwareVersion().getValue(), settings.getRightFirmwareVersion().getValue())) {
                        // Firmware is still older, keep waiting for another reconnect
                        startReconnectHandler();
                    } else {
                        updateStatus(true, null);
                    }
                } else {
                    Timber.d("Connect occurred but ignored");
                }
            }

            // Once commitComplete is set the link drop is ignored, and the success check keeps a
            // run that already succeeded from being turned into BLUETOOTH_DISCONNECTED.
            @Override
            public void onDisconnect() {
                // Only allow disconnects to update status if Ota did not complete
                if (isUpdating && !commitComplete && !Boolean.TRUE.equals(getSuccess().getValue())) {
                    Timber.d("OTA failed due to buds disconnect");
                    updateStatus(false, OtaStatus.BLUETOOTH_DISCONNECTED);
                } else {
                    Timber.d("Disconnect occurred but ignored");
                }
            }
        });
    }

    /**
     * Removes the pending timeout Runnable, if any, so a reconnect or a finished run cannot later
     * be failed with RECONNECT_TIMEOUT.
     */
    private void clearReconnectHandler() {
        if (reconnectHandler != null) {
            reconnectHandler.removeCallbacksAndMessages(null);
        }
        reconnectHandler = null;
    }

    /**
     * Loads the whole firmware into memory; the stream is closed even if reading throws, and only
     * a failure to close is caught and logged.
     */
    private void getFileFromResources() {
        InputStream stream = context.getResources().openRawResource(R.raw.iqbuds_firmware);
        try {
            fileData = ByteStreamsKt.readBytes(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Increments before returning, so after startUpdate resets sequence to 0 the first block is
     * numbered 1; 255 is followed by 1, never 0.
     */
    private int getSequenceNumber() {
        sequence++;
        // Sequence wraps to 1 after 255
        if (sequence > 0xFF) {
            sequence = 0x01;
        }
        return sequence;
    }

    /**
     * Session id sent with DFU_START: the CRC32 of the whole firmware as an unsigned 32-bit value
     * in a long, or 0 when no file is loaded.
     */
    private long getSessionId() {
        CRC32 crc32 = new CRC32();
        if (fileData != null) {
            crc32.update(fileData, 0, fileData.length);
            return crc32.getValue();
        }

        return 0;
    }

    /**
     * Shared handler for the DFU_START reply and every DFU_DATA reply, so the same status rules
     * apply to both.
     */
    private void handleResponse(boolean isSuccess, Payload payload) {
        if (isSuccess) {
            if (payload instanceof ResponsePayload) {
                ResponsePayload responsePayload = (ResponsePayload) payload;
                actualStatusCode = responsePayload.getResponse();
                Timber.d("OTA Response: " + actualStatusCode);

                // An OK only advances the transfer once READY has set isSending; the OK answering
                // DFU_START therefore does nothing, and the stream waits for the READY event.
                if (actualStatusCode != null && actualStatusCode == OtaStatus.OK.getStatus()) {
                    if (isSending) {
                        Integer responseSequence = responsePayload.getSequenceNumber();
                        if (responseSequence != null) {
                            // Only an echo of the block just sent triggers the next one; a higher
                            // number, including an old one arriving after the wrap from 255 to 1,
                            // is dropped without a log.
                            int number = responseSequence;
                            // Older sequence numbers are logged as duplicates
                            if (number < currentSequence) {
                                Timber.e("Received duplicate OTA Sequence Num: " + number);
                            } else if (currentSequence == number) {
                                sendData();
                            }
                        }
                    }
                } else if (actualStatusCode != null && actualStatusCode == OtaStatus.CRC_GOOD.getStatus()) {
                    // CRC_GOOD (1) ends the data loop and moves on to the commit.
                    sendCommit();
                } else {
                    // Any other code fails the run; a null code or one missing from OtaStatus maps
                    // to null, which updateStatus turns into STATUS_ERROR.
                    updateStatus(false, OtaStatus.Companion.fromInt(actualStatusCode));
                }
            } else {
                // A successful reply that is not a ResponsePayload carries no status to check, so
                // it is reported as BLUETOOTH_ERROR (107).
                updateStatus(false, OtaStatus.BLUETOOTH_ERROR);
            }
        } else {
            // On a failed send the status is taken from the payload when it is a ResponsePayload;
            // otherwise null ends up as STATUS_ERROR.
            Integer status = null;
            if (payload instanceof ResponsePayload) {
                ResponsePayload responsePayload = (ResponsePayload) payload;
                status = responsePayload.getResponse();
            }

            updateStatus(false, OtaStatus.Companion.fromInt(status));
        }
    }

    /**
     * True when VersionComparator.isNewerThan reports true for either side against "1.2.0";
     * onConnect uses it to decide whether to keep waiting.
     */
    private boolean isUpdateAvailable(String leftFirmware, String rightFirmware) {
        return VersionComparator.INSTANCE.isNewerThan(leftFirmware, "1.2.0") ||
                VersionComparator.INSTANCE.isNewerThan(rightFirmware, "1.2.0");
    }

    private void sendCommit() {
        // 0.99 sits above the 0.98 cap on data progress, marking the commit step.
        progress.setValue(COMMIT_PERCENT);
        BudsCommand commitCommand = BudsCommand.DFU_COMMIT;
        Timber.d("OTA Sending " + commitCommand);
        commandHandler.sendCommand(commitCommand, null, false, (isSuccess, payload) -> {
            if (isSuccess) {
                if (payload instanceof ResponsePayload) {
                    ResponsePayload responsePayload = (ResponsePayload) payload;
                    actualStatusCode = responsePayload.getResponse();
                    Timber.d("OTA Response: " + actualStatusCode);

                    Integer commitResponse = responsePayload.getResponse();
                    // commitComplete makes onDisconnect ignore the link drop and lets onConnect
                    // finish the run; the timer fails it with RECONNECT_TIMEOUT if no qualifying
                    // reconnect arrives within 120 seconds.
                    if (commitResponse != null && commitResponse == OtaStatus.COMMIT_COMPLETE.getStatus()) {
                        // Wait for the buds to reconnect after the commit
                        commitComplete = true;
                        startReconnectHandler();
                    } else {
                        updateStatus(false, OtaStatus.Companion.fromInt(actualStatusCode));
                    }
                } else {
                    updateStatus(false, OtaStatus.BLUETOOTH_ERROR);
                }
            } else {
                Integer status = null;
                if (payload instanceof ResponsePayload) {
                    ResponsePayload responsePayload = (ResponsePayload) payload;
                    status = responsePayload.getResponse();
                }

                updateStatus(false, OtaStatus.Companion.fromInt(status));
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Sends the block starting at fileIndex and advances fileIndex right after the send call,
     * before any reply; the next call comes only from handleResponse on a matching OK.
     */
    private void sendData() {
        if (fileData != null) {
            // With fileSize 500 and fileIndex 428, endIndex 642 is clamped to 500, giving a
            // 72-byte block.
            int endIndex = fileIndex + BLOCK_LENGTH;
            if (endIndex >= fileSize) {
                endIndex = fileSize;
            }

            // Progress is measured before this block, e.g. 428 / 500 = 0.856, and capped at 0.98
            // to leave room for the commit step.
            float percentComplete = (float) fileIndex / (float) fileSize;
            progress.setValue(Math.min(percentComplete, RECONNECT_PERCENT));
            Timber.d("Percent of data transferred " + fileIndex + " / " + fileSize + " = " + percentComplete);

            // When fileIndex already equals fileSize the range is empty and a zero-length block is
            // sent; only a non-OK reply such as CRC_GOOD leaves the loop.
            byte[] currentData = ArraysKt.copyOfRange(fileData, fileIndex, endIndex);
            // Set before sending, so the reply handled later is compared against this block's
            // number.
            currentSequence = getSequenceNumber();
            SequencedDataPayload sequencedDataPayload = new SequencedDataPayload(currentSequence, currentData);
            commandHandler.sendCommand(BudsCommand.DFU_DATA, sequencedDataPayload, false, (isSuccess, payload) -> {
                handleResponse(isSuccess, payload);
                return Unit.INSTANCE;
            });
            fileIndex = endIndex;
        } else {
            // Reached when no firmware is loaded, e.g. once updateStatus has cleared fileData.
            updateStatus(false, OtaStatus.FILE_OR_DEVICE_ERROR);
        }
    }

    private void sendFile() {
        isSending = true;
        sendData();
    }

    /**
     * Posts RECONNECT_TIMEOUT after 120 seconds on the main looper; clearReconnectHandler can
     * remove it only through the Handler held in the field.
     */
    private void startReconnectHandler() {
        reconnectHandler = new Handler(Looper.getMainLooper());
        if (reconnectHandler != null) {
            reconnectHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    Timber.d("OTA Timeout reached");
                    updateStatus(false, OtaStatus.RECONNECT_TIMEOUT);
                }
            }, TIMEOUT);
        }
    }

    /**
     * Single exit for every run: clears per-file state and the timer, resets progress to 0, maps
     * the status and publishes success. For example, an unmapped event code gives a null status,
     * so the failure is stored as STATUS_ERROR (100).
     */
    private void updateStatus(boolean isSuccess, OtaStatus otaStatus) {
        isUpdating = false;
        isSending = false;
        fileData = null;
        fileSize = 0;
        fileIndex = 0;
        progress.setValue(ZERO_PERCENT);
        clearReconnectHandler();

        mappedStatusCode = otaStatus != null ? otaStatus.getStatus() : null;
        if (!isSuccess && otaStatus == null) {
            mappedStatusCode = OtaStatus.STATUS_ERROR.getStatus();
        }

        updateSuccess(isSuccess);
    }

    /**
     * Once success holds TRUE it stays TRUE, so a later failure such as a stray timeout cannot
     * overwrite it; startUpdate sets null directly to begin a new run.
     */
    private void updateSuccess(Boolean isSuccess) {
        if (Boolean.TRUE.equals(success.getValue())) {
            return;
        }

        Timber.d("OTA success changed: " + isSuccess);
        success.setValue(isSuccess);
    }

    /**
     * Only sends DFU_CANCEL and hands the reply to OtaCancelCallback; no local state changes, so
     * the run stays open until another path reaches updateStatus.
     */
    public final void cancelUpdate() {
        BudsCommand otaCancelCommand = BudsCommand.DFU_CANCEL;
        Timber.d("OTA sending " + otaCancelCommand);
        commandHandler.sendCommand(otaCancelCommand, OtaCancelCallback.INSTANCE);
    }

    public final Integer getActualStatusCode() {
        return actualStatusCode;
    }

    public final Integer getMappedStatusCode() {
        return mappedStatusCode;
    }

    public final Function0<Unit> getOnStarted() {
        return onStarted;
    }

    public final DistinctLiveData<Float> getProgress() {
        return progress;
    }

    public final DistinctMutableLiveData<Boolean> getSuccess() {
        return success;
    }

    public final void setOnStarted(Function0<Unit> onStarted) {
        this.onStarted = onStarted;
    }

    /**
     * Loads the firmware, sends DFU_START and starts sending the data
     * once the buds report the READY event.
     */
    public final void startUpdate() {
        // Resets every per-run field before DFU_START, so replies and events of this run are
        // judged against fresh state.
        getFileFromResources();
        fileSize = fileData != null ? fileData.length : 0;
        fileIndex = 0;
        sequence = 0;
        isUpdating = true;
        isSending = false;
        commitComplete = false;

        progress.setValue(ZERO_PERCENT);
        mappedStatusCode = null;
        actualStatusCode = null;
        // Set directly rather than through updateSuccess, which would keep a TRUE left from the
        // previous run.
        success.setValue(null);

        BudsCommand startGetCommand = BudsCommand.DFU_START;
        SessionStartPayload sessionStartPayload = new SessionStartPayload(getSessionId(), fileSize);

        // Registered before DFU_START is sent so a READY that follows the start reply is handled;
        // event codes without a constant give null and are ignored.
        commandHandler.addNotificationListener(EventCode.OTA_EVENT, eventCode -> {
            OtaEvent otaEvent = OtaEvent.Companion.fromValue(eventCode);
            if (otaEvent != null) {
                Timber.d("OTA event received: " + otaEvent);
                switch (otaEvent) {
                    case READY:
                        // The isSending guard keeps a repeated READY from starting a second send
                        // loop.
                        if (!isSending) {
                            Function0<Unit> onStartedCallback = getOnStarted();
                            if (onStartedCallback != null) {
                                onStartedCallback.invoke();
                            }
                            sendFile();
                        }
                        break;
                    case NFMI_ERROR:
                    case OUT_OF_CASE_ERROR:
                    case TIMEOUT_ERROR:
                    case BLUETOOTH_ERROR:
                    case UNKNOWN:
                    default:
                        // Events shift by 100 into OtaStatus, e.g. TIMEOUT_ERROR 3 gives 103,
                        // EVENT_TIMEOUT_ERROR; UNKNOWN 0xff gives 355, which has no constant, so
                        // the failure is stored as STATUS_ERROR.
                        actualStatusCode = otaEvent.getValue() + 100;
                        updateStatus(false, OtaStatus.Companion.fromInt(actualStatusCode));
                        break;
                }
            }
            return Unit.INSTANCE;
        });

        Timber.d("OTA sending " + startGetCommand);
        commandHandler.sendCommand(startGetCommand, sessionStartPayload, (isSuccess, payload) -> {
            handleResponse(isSuccess, payload);
            return Unit.INSTANCE;
        });
    }

    /**
     * Values of EventCode.OTA_EVENT notifications; only READY lets the transfer proceed, and every
     * other value fails the run.
     */
    public enum OtaEvent {
        READY(0),    // Starts sending the file
        NFMI_ERROR(1),
        OUT_OF_CASE_ERROR(2),
        TIMEOUT_ERROR(3),
        BLUETOOTH_ERROR(4),
        UNKNOWN(0xff);

        public static final Lookup Companion = new Lookup();
        private static final Map<Integer, OtaEvent> map;

        static {
            OtaEvent[] events = values();
            // Reverse index from value to constant, built once; the values are distinct, so each
            // constant is reachable and any other value returns null.
            Map<Integer, OtaEvent> eventMap = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(events.length), 16));
            for (OtaEvent event : events) {
                eventMap.put(event.value, event);
            }
            map = eventMap;
        }

        private final int value;

        OtaEvent(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        public static final class Lookup {
            private Lookup() {
            }

            public final OtaEvent fromValue(int value) {
                return map.get(value);
            }
        }
    }

    /**
     * Codes 0 to 67 are matched against reply codes in handleResponse and sendCommit; codes from
     * 100 up are assigned in this class for local failures and shifted events.
     */
    public enum OtaStatus {
        OK(0),    // The operation completed successfully
        CRC_GOOD(1),    // Followed by the commit
        CRC_BAD(2),
        BAD_SEQUENCE_NUMBER(3),
        WRITE_TIMEOUT(4),
        WRITE_ERROR(5),
        ERASE_TIMEOUT(6),
        ERASE_ERROR(7),
        INVALID_DATA_SIZE(8),
        INIT_ERROR(9),
        FILE_SYSTEM_ERROR(10),
        NFMI_ERROR(11),
        NFMI_TIMEOUT(12),
        NFMI_OFFLINE(13),
        NFMI_OFFSET_ERROR(14),
        NFMI_INVALID_RESPONSE(15),
        COMMIT_COMPLETE(16),    // Commit accepted, the buds reconnect afterwards
        BLUETOOTH_BUSY(17),
        BATTERY_LEVEL_TOO_LOW(18),
        TOO_MUCH_DATA_RECEIVED(19),
        BAD_LENGTH_RECEIVED(20),
        MEMORY_ERROR(21),
        SYSTEM_ERROR_OTA_DFU(22),
        READY(60),
        NFMI_ERROR_2(61),
        OUT_OF_CASE_ERROR(62),
        TIMEOUT_ERROR(63),
        UPGRADE_CANCELLED(64),
        CASE_UNPLUGGED(65),
        CASE_UNPLUGGED_RH(66),
        SYSTEM_ERROR(67),
        STATUS_ERROR(100),    // Failure without a known status
        // OTA events are mapped to their value + 100
        EVENT_NFMI_ERROR(101),
        EVENT_OUT_OF_CASE_ERROR(102),
        EVENT_TIMEOUT_ERROR(103),
        EVENT_BLUETOOTH_ERROR(104),
        EVENT_UPGRADE_CANCELLED(105),
        RECONNECT_TIMEOUT(106),    // Buds did not reconnect in time
        BLUETOOTH_ERROR(107),    // Response was not a ResponsePayload
        FILE_OR_DEVICE_ERROR(108),    // Missing firmware file
        BLUETOOTH_DISCONNECTED(109);    // Buds disconnected during the update

        public static final Lookup Companion = new Lookup();
        private static final Map<Integer, OtaStatus> map;

        static {
            OtaStatus[] statuses = values();
            Map<Integer, OtaStatus> statusMap = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(statuses.length), 16));
            for (OtaStatus status : statuses) {
                statusMap.put(status.status, status);
            }
            map = statusMap;
        }

        private final int status;

        OtaStatus(int status) {
            this.status = status;
        }

        public final int getStatus() {
            return status;
        }

        public static final class Lookup {
            private Lookup() {
            }

            /**
             * map.get(null) on the LinkedHashMap returns null, so a missing reply code and an
             * unknown one both yield null.
             */
            public final OtaStatus fromInt(Integer code) {
                return map.get(code);
            }
        }
    }

    public static final class OtaCompanion {
        private OtaCompanion() {

        }
    }
}
