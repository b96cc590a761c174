/*
 * Part of the earbuds stand-in (standin.buds), written for this project: what the buds remember.
 * Not a library stand-in; the app never calls it.
 */
package standin.buds;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of a pair of buds. Earbuds reads and changes it while answering commands; tests read
 * it through the getters to check what the app wrote, and change it through the setters. All
 * access is synchronized on this object.
 *
 * <p>Sides are 0 = left and 1 = right. "Local" in the protocol means the master bud.
 */
public final class BudsState {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /** Database types as the app numbers them (BudsDatabaseType). */
    public static final int DB_HEARING_PROFILE = 2;

    /** Tap-touch functions, types and contexts as the app numbers them. */
    static final int FN_NONE = 1;
    private static final int FN_WORLD_ON_OFF = 2;
    private static final int FN_WORLD_ON_AND_PAUSE = 3;
    private static final int FN_PLAY_PAUSE = 4;
    private static final int FN_CHANGE_LOCATION = 12;
    private static final int FN_VOLUME_UP = 13;
    private static final int FN_VOLUME_DOWN = 14;
    private static final int FN_FOCUS = 17;
    private static final int CONTEXT_ANY = 0;
    private static final int CONTEXT_IDLE = 1;
    private static final int CONTEXT_AUDIO_PLAYING = 5;

    /** Live basic: world level 74 (UI step 5), not muted; SINC 64, not muted; focus off; ANC on. */
    private static final byte[] DEFAULT_LIVE_BASIC = {74, 64, 0, 2};
    private static final int LIVE_EQ_LENGTH = 11;

    // Identity and firmware
    int protocolVersion = 10;
    int deviceType = 0;
    int masterSide = LEFT;
    boolean inCase;
    boolean present = true;
    boolean nfmiUp = true;
    final String[] serial = {"LSN0000001", "RSN0000001"};
    final String[] stmVersion = {"1.1.0", "1.1.0"};
    final String[] nhxVersion = {"2.0.1", "2.0.1"};
    String csrVersion = "3.1.0";
    String updateFirmwareVersion = "1.2.0";

    // Levels
    final int[] battery = {80, 80};
    final int[] micLevel = {40, 40};

    // Locations: each keeps its own live basic and live EQ bytes
    final List<String> locationNames = new ArrayList<>(
            Arrays.asList("Home", "Office", "Restaurant", "Commute", "Outdoors", "Workout"));
    int currentLocation;
    final List<Integer> favourites = new ArrayList<>(Arrays.asList(0, 1));
    final List<byte[]> liveBasic = new ArrayList<>();
    final List<byte[]> liveEq = new ArrayList<>();
    final byte[][] sideProfile = {new byte[12], new byte[12]};

    // Tap-touch: key (side << 8 | type << 4 | context) to function, in reply order
    final Map<Integer, Integer> tapTouch = new LinkedHashMap<>();
    boolean tapTouchEnabled = true;
    int tapTouchDisableTimeout = 0xFFFF;
    int tapTouchCursor;

    // Self-fit
    int toneMode;
    int toneSide;
    byte[] lastTone;
    int toneCount;
    final byte[][] customProfile = {new byte[16], new byte[16]};
    byte[] lastCustomProfile = new byte[16];
    int profileMode = 2;
    byte[] audiogram = new byte[12];

    // Databases and counters
    final Map<Integer, byte[]> databases = new HashMap<>();
    final Map<Integer, Long> databaseTimestamps = new HashMap<>();
    int[] statistics = {42, 7, 3, 0, 1250, 18};
    long sessionTimestamp;
    private long sessionReceivedNanos;

    // Firmware update
    boolean failNextTransfer;
    boolean dfuActive;
    boolean dfuCrcGood;
    long dfuSessionId;
    int dfuFileSize;
    int dfuExpectedSequence;
    final ByteArrayOutputStream dfuReceived = new ByteArrayOutputStream();

    BudsState() {
        for (int i = 0; i < locationNames.size(); i++) {
            liveBasic.add(DEFAULT_LIVE_BASIC.clone());
            liveEq.add(new byte[LIVE_EQ_LENGTH]);
        }
        resetTapTouch();
        databases.put(DB_HEARING_PROFILE, new byte[4]);
    }

    /** Restores the factory tap-touch items: play/pause, world and volume on each side. */
    void resetTapTouch() {
        tapTouch.clear();
        int[][] defaults = {
                // side, type, function
                {LEFT, 1, FN_PLAY_PAUSE}, {LEFT, 2, FN_WORLD_ON_OFF}, {LEFT, 3, FN_VOLUME_DOWN},
                {RIGHT, 1, FN_PLAY_PAUSE}, {RIGHT, 2, FN_CHANGE_LOCATION}, {RIGHT, 3, FN_VOLUME_UP},
        };
        for (int[] d : defaults) {
            // World functions are bound in the ANY context, the others while idle and playing.
            boolean world = isWorldFunction(d[2]);
            tapTouch.put(tapTouchKey(d[0], d[1], CONTEXT_ANY), world ? d[2] : FN_NONE);
            tapTouch.put(tapTouchKey(d[0], d[1], CONTEXT_IDLE), world ? FN_NONE : d[2]);
            tapTouch.put(tapTouchKey(d[0], d[1], CONTEXT_AUDIO_PLAYING), world ? FN_NONE : d[2]);
        }
        tapTouchCursor = 0;
    }

    /** Restores one location's live basic and live EQ. */
    void resetLocation(int index) {
        liveBasic.set(index, DEFAULT_LIVE_BASIC.clone());
        liveEq.set(index, new byte[LIVE_EQ_LENGTH]);
    }

    static int tapTouchKey(int side, int type, int context) {
        return (side << 8) | (type << 4) | context;
    }

    private static boolean isWorldFunction(int function) {
        return function == FN_WORLD_ON_OFF || function == FN_WORLD_ON_AND_PAUSE
                || function == FN_CHANGE_LOCATION || function == FN_FOCUS;
    }

    /** Session time from the app's timestamp (command 0x0115) if it sent one, else the clock. */
    long nowSeconds() {
        if (sessionReceivedNanos == 0) {
            return System.currentTimeMillis() / 1000;
        }
        return sessionTimestamp + (System.nanoTime() - sessionReceivedNanos) / 1_000_000_000L;
    }

    void setSessionTimestamp(long seconds) {
        sessionTimestamp = seconds;
        sessionReceivedNanos = System.nanoTime();
    }

    void writeDatabase(int type, byte[] body) {
        databases.put(type, body.clone());
        databaseTimestamps.put(type, nowSeconds());
    }

    private static int bcd(int value) {
        return ((value / 10) << 4) | (value % 10);
    }

    private static int fromBcd(byte value) {
        return ((value >> 4) & 0xF) * 10 + (value & 0xF);
    }

    // ---- Getters and setters for launchers and tests ----

    public synchronized int getProtocolVersion() {
        return protocolVersion;
    }

    public synchronized void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public synchronized String getFirmwareVersion(int side) {
        return stmVersion[side];
    }

    public synchronized void setFirmwareVersion(String version) {
        stmVersion[LEFT] = version;
        stmVersion[RIGHT] = version;
    }

    public synchronized void setUpdateFirmwareVersion(String version) {
        updateFirmwareVersion = version;
    }

    public synchronized String getCsrVersion() {
        return csrVersion;
    }

    public synchronized String getSerial(int side) {
        return serial[side];
    }

    public synchronized void setSerials(String left, String right) {
        serial[LEFT] = left;
        serial[RIGHT] = right;
    }

    public synchronized int getMasterSide() {
        return masterSide;
    }

    public synchronized boolean isInCase() {
        return inCase;
    }

    public synchronized void setInCase(boolean inCase) {
        this.inCase = inCase;
    }

    public synchronized boolean isPresent() {
        return present;
    }

    /** The pair's level as reported: the lower of the two. */
    public synchronized int getBatteryLevel() {
        return Math.min(battery[LEFT], battery[RIGHT]);
    }

    public synchronized void setBattery(int left, int right) {
        battery[LEFT] = left;
        battery[RIGHT] = right;
    }

    public synchronized void setMicLevel(int level) {
        setMicLevels(level, level);
    }

    public synchronized void setMicLevels(int left, int right) {
        micLevel[LEFT] = left;
        micLevel[RIGHT] = right;
    }

    public synchronized List<String> getLocationNames() {
        return new ArrayList<>(locationNames);
    }

    public synchronized int getCurrentLocation() {
        return currentLocation;
    }

    public synchronized List<Integer> getFavourites() {
        return new ArrayList<>(favourites);
    }

    /** World volume (raw 0..127) of the current location. */
    public synchronized int getWorldVolume() {
        return liveBasic.get(currentLocation)[0] & 0x7F;
    }

    public synchronized boolean isWorldMuted() {
        return (liveBasic.get(currentLocation)[0] & 0x80) != 0;
    }

    public synchronized int getSincLevel() {
        return liveBasic.get(currentLocation)[1] & 0x7F;
    }

    public synchronized boolean isSincMuted() {
        return (liveBasic.get(currentLocation)[1] & 0x80) != 0;
    }

    public synchronized int getFocus() {
        return liveBasic.get(currentLocation)[2] & 0xFF;
    }

    public synchronized boolean isAncEnabled() {
        byte[] basic = liveBasic.get(currentLocation);
        return basic.length > 3 && basic[3] == 2;
    }

    /** Live basic bytes of the current location, as last written. */
    public synchronized byte[] getLiveBasic() {
        return liveBasic.get(currentLocation).clone();
    }

    /** Live EQ of the current location: eleven signed band gains, 125 Hz to 8 kHz. */
    public synchronized int[] getLiveEq() {
        byte[] eq = liveEq.get(currentLocation);
        int[] gains = new int[eq.length];
        for (int i = 0; i < eq.length; i++) {
            gains[i] = eq[i];
        }
        return gains;
    }

    public synchronized boolean isTapTouchEnabled() {
        return tapTouchEnabled;
    }

    /** The function bound to side/type/context (app numbering), or -1 when none is stored. */
    public synchronized int getTapTouchFunction(int side, int type, int context) {
        Integer function = tapTouch.get(tapTouchKey(side, type, context));
        return function != null ? function : -1;
    }

    public synchronized int getToneMode() {
        return toneMode;
    }

    public synchronized int getToneSide() {
        return toneSide;
    }

    /** The last tone command (nine bytes), or null before any. */
    public synchronized byte[] getLastTone() {
        return lastTone != null ? lastTone.clone() : null;
    }

    public synchronized int getToneCount() {
        return toneCount;
    }

    /** The last sixteen-byte custom profile written for a side (bit 7 of its byte 0). */
    public synchronized byte[] getCustomProfile(int side) {
        return customProfile[side].clone();
    }

    public synchronized int getProfileMode() {
        return profileMode;
    }

    /** Sets the profile mode, as a fitting done before would have left it (1 on, 0 off, 2 none). */
    public synchronized void setProfileMode(int mode) {
        profileMode = mode;
    }

    /** Twelve signed values: six left, then six right. */
    public synchronized int[] getAudiogram() {
        int[] values = new int[audiogram.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = audiogram[i];
        }
        return values;
    }

    /** Stores an audiogram as a fitting done before would have: six left values, then six right. */
    public synchronized void setAudiogram(int... values) {
        audiogram = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            audiogram[i] = (byte) values[i];
        }
    }

    /** Date of the ear-id reminder stored in the hearing-profile database, or null. */
    public synchronized LocalDate getEarIdReminderDate() {
        byte[] body = databases.get(DB_HEARING_PROFILE);
        if (body == null || body.length < 4 || body[2] == 0) {
            return null;
        }
        return LocalDate.of(2000 + fromBcd(body[3]), fromBcd(body[2]), fromBcd(body[1]));
    }

    /** Reminder type: 0 not set, 1 initial, 2 retake. */
    public synchronized int getEarIdReminderType() {
        byte[] body = databases.get(DB_HEARING_PROFILE);
        return body != null && body.length > 0 ? body[0] & 0x0F : 0;
    }

    public synchronized boolean isEarIdNeverShowAgain() {
        byte[] body = databases.get(DB_HEARING_PROFILE);
        return body != null && body.length > 0 && (body[0] >> 4) == 1;
    }

    /**
     * Stores an ear-id reminder in the hearing-profile database the way the app writes it: flag
     * and type in byte 0, then day, month and year-2000 as decimal digits read as hex.
     */
    public synchronized void setEarIdReminder(LocalDate date, int type, boolean neverShowAgain) {
        databases.put(DB_HEARING_PROFILE, new byte[]{
                (byte) ((neverShowAgain ? 0x10 : 0) | (type & 0x0F)),
                (byte) bcd(date.getDayOfMonth()),
                (byte) bcd(date.getMonthValue()),
                (byte) bcd(date.getYear() - 2000)});
    }

    /** Sets when the hearing-profile database (the last ear-id) was written. */
    public synchronized void setEarIdCompleted(long epochSeconds) {
        databaseTimestamps.put(DB_HEARING_PROFILE, epochSeconds);
    }

    public synchronized void setStatistics(int... values) {
        statistics = values.clone();
    }

    /** When set, the next completed firmware transfer fails its CRC check. */
    public synchronized void setFailNextTransfer(boolean fail) {
        failNextTransfer = fail;
    }
}
