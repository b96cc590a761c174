/*
 * Earbuds stand-in (standin.buds), written for this project: a pair of buds that speaks GAIA
 * over two streams and answers the app's commands from the state it keeps. Not a library
 * stand-in; the app never calls it. Payload layouts follow the app's payload classes.
 */
package standin.buds;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

/**
 * A pair of buds on a GAIA link. attach starts a thread that reads the app's command frames and
 * answers each one with an acknowledgement frame (command id | 0x8000, payload = status byte then
 * data); all frames to the app are written in order by one writer thread per attachment.
 * Notifications (location 0x1001, NFMI 0x1002, secondary link 0x1003/0x1004, OTA event 0x1005)
 * are plain frames with a one-byte payload.
 *
 * <p>After a committed firmware update the buds reboot: the link is closed right after the
 * COMMIT_COMPLETE reply and {@link Listener#onLinkDropped} is called, and from then on they report
 * the update's firmware version. Whoever wires the buds attaches them again when the app opens
 * its next socket.
 */
public final class Earbuds {
    /** Vendor id of every command the app sends. */
    public static final int VENDOR = 0x043A;

    public static final int EVENT_LOCATION = 0x1001;
    public static final int EVENT_NFMI = 0x1002;
    public static final int EVENT_SECONDARY_STATUS = 0x1003;
    public static final int EVENT_SECONDARY_VOLUME = 0x1004;
    public static final int EVENT_OTA = 0x1005;

    // GAIA status bytes
    private static final int OK = 0;
    private static final int NOT_SUPPORTED = 1;
    private static final int INVALID_PARAMETER = 5;
    private static final int INCORRECT_STATE = 6;

    // Firmware update statuses (byte after the GAIA status) and events
    private static final int DFU_OK = 0;
    private static final int DFU_CRC_GOOD = 1;
    private static final int DFU_CRC_BAD = 2;
    private static final int DFU_BAD_SEQUENCE = 3;
    private static final int DFU_INVALID_DATA_SIZE = 8;
    private static final int DFU_INIT_ERROR = 9;
    private static final int DFU_COMMIT_COMPLETE = 16;
    private static final int DFU_BATTERY_TOO_LOW = 18;
    private static final int DFU_TOO_MUCH_DATA = 19;
    private static final int DFU_SYSTEM_ERROR = 22;
    private static final int OTA_EVENT_READY = 0;
    /** Below this level on either bud an update is refused. */
    private static final int DFU_MIN_BATTERY = 10;
    /** Writing one firmware block to flash takes this long on the phone's clock. */
    private static final long DFU_BLOCK_WRITE_MILLIS = 50;
    /** Longest real time a block write waits for the phone's clock to move on. */
    private static final long CLOCK_WAIT_LIMIT_MILLIS = 10_000;

    /** Tap-touch items per reply to 0x0602/0x0603. */
    private static final int TAP_TOUCH_ITEMS_PER_REPLY = 7;

    /**
     * Told when the buds drop the link themselves (reboot after an update, or no longer present).
     * Called on the link's writer thread.
     */
    public interface Listener {
        void onLinkDropped(Earbuds earbuds);
    }

    /**
     * Settings for a start: firmware version, battery levels, mic level, fail-next-transfer.
     */
    public static final class Builder {
        private final BudsState state = new BudsState();

        public Builder firmwareVersion(String version) {
            state.setFirmwareVersion(version);
            return this;
        }

        /** Version reported after a committed update (default "1.2.0"). */
        public Builder updateFirmwareVersion(String version) {
            state.setUpdateFirmwareVersion(version);
            return this;
        }

        public Builder battery(int left, int right) {
            state.setBattery(left, right);
            return this;
        }

        public Builder micLevel(int level) {
            state.setMicLevel(level);
            return this;
        }

        public Builder failNextTransfer(boolean fail) {
            state.setFailNextTransfer(fail);
            return this;
        }

        /** Protocol version reported (default 10, the highest the app accepts). */
        public Builder protocolVersion(int version) {
            state.setProtocolVersion(version);
            return this;
        }

        public Builder serials(String left, String right) {
            state.setSerials(left, right);
            return this;
        }

        public Earbuds build() {
            return new Earbuds(state);
        }
    }

    private final BudsState state;
    private volatile Listener listener;
    private Link link;

    private Earbuds(BudsState state) {
        this.state = state;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Buds with default settings. */
    public Earbuds() {
        this(new BudsState());
    }

    public BudsState getState() {
        return state;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Starts serving a link: frames the app writes arrive on fromApp, replies go to toApp. An
     * earlier link is detached first.
     */
    public synchronized void attach(InputStream fromApp, OutputStream toApp) {
        detach();
        link = new Link(fromApp, toApp);
        link.start();
    }

    /**
     * Stops serving the link and closes both streams; frames not yet written are dropped.
     */
    public synchronized void detach() {
        if (link != null) {
            link.close();
            link = null;
        }
    }

    public synchronized boolean isAttached() {
        return link != null && !link.closed;
    }

    /**
     * Sets whether the buds are there at all. Going away drops the link, and the listener hears
     * of it. A launcher reads isPresent to decide whether a connection can be made.
     */
    public void setPresent(boolean present) {
        synchronized (state) {
            state.present = present;
        }
        if (!present) {
            Link current = currentLink();
            if (current != null) {
                current.dropAfterPendingWrites();
            }
        }
    }

    public boolean isPresent() {
        return state.isPresent();
    }

    /** Changes location on the buds themselves (as a tap would) and notifies the app. */
    public void changeLocation(int index) {
        synchronized (state) {
            if (index < 0 || index >= state.locationNames.size()) {
                throw new IllegalArgumentException("No location " + index);
            }
            state.currentLocation = index;
        }
        sendNotification(EVENT_LOCATION, index);
    }

    /** Sets whether the two buds reach each other (NFMI) and notifies the app. */
    public void setNfmiUp(boolean up) {
        synchronized (state) {
            state.nfmiUp = up;
        }
        sendNotification(EVENT_NFMI, up ? 1 : 0);
    }

    /** Sends a one-byte notification frame, if a link is attached. */
    public void sendNotification(int command, int value) {
        Link current = currentLink();
        if (current != null) {
            current.send(GaiaFrame.encode(VENDOR, command, new byte[]{(byte) value}, false));
        }
    }

    private synchronized Link currentLink() {
        return link;
    }

    /** Whether frames for the app are queued on the writer thread but not yet written. */
    public boolean hasPendingWrites() {
        Link current = currentLink();
        return current != null && current.pendingWrites.get() > 0;
    }

    /** One attachment: a reader thread and a writer thread over a pair of streams. */
    private final class Link {
        private final InputStream in;
        private final OutputStream out;
        private final ExecutorService writer;
        private final Thread reader;
        private final AtomicInteger pendingWrites = new AtomicInteger();
        private volatile boolean closed;

        Link(InputStream in, OutputStream out) {
            this.in = in;
            this.out = out;
            this.writer = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "earbuds-writer");
                t.setDaemon(true);
                return t;
            });
            this.reader = new Thread(this::readLoop, "earbuds-reader");
            this.reader.setDaemon(true);
        }

        void start() {
            reader.start();
        }

        private void readLoop() {
            try {
                while (!closed) {
                    GaiaFrame frame = GaiaFrame.read(in);
                    if (frame != null && !closed) {
                        handle(this, frame);
                    }
                }
            } catch (IOException e) {
                // The app closed the link, or detach did.
            }
            close();
        }

        void send(byte[] frame) {
            if (closed) {
                return;
            }
            pendingWrites.incrementAndGet();
            try {
                writer.execute(() -> {
                    try {
                        if (!closed) {
                            out.write(frame);
                            out.flush();
                        }
                    } catch (IOException e) {
                        close();
                    } finally {
                        pendingWrites.decrementAndGet();
                    }
                });
            } catch (java.util.concurrent.RejectedExecutionException e) {
                pendingWrites.decrementAndGet(); // closed meanwhile
            }
        }

        /** Closes the link once the frames queued so far are written, then tells the listener. */
        void dropAfterPendingWrites() {
            try {
                writer.execute(() -> {
                    close();
                    Listener l = listener;
                    if (l != null) {
                        l.onLinkDropped(Earbuds.this);
                    }
                });
            } catch (java.util.concurrent.RejectedExecutionException e) {
                // Already closed.
            }
        }

        void close() {
            if (closed) {
                return;
            }
            closed = true;
            closeQuietly(out);
            closeQuietly(in);
            if (Thread.currentThread() != reader) {
                reader.interrupt();
            }
            writer.shutdown();
        }
    }

    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // Closing is best effort.
        }
    }

    // ---- Command handling ----

    private void handle(Link l, GaiaFrame f) {
        int command = f.command & ~GaiaFrame.ACK;
        if (f.vendor != VENDOR || (f.command & GaiaFrame.ACK) != 0) {
            ack(l, f, NOT_SUPPORTED);
            return;
        }
        byte[] p = f.payload;
        boolean reboot = false;
        if (command == 0x0902) {
            awaitPhoneClock(DFU_BLOCK_WRITE_MILLIS);
        }
        synchronized (state) {
            BudsState s = state;
            switch (command) {
                // Identity: protocol version, versions and serials
                case 0x0100:
                    ack(l, f, OK, s.protocolVersion, s.deviceType, s.masterSide, s.inCase ? 1 : 0);
                    break;
                case 0x0101:
                    ackString(l, f, s.masterSide, s.stmVersion[s.masterSide]);
                    break;
                case 0x0102:
                    ackString(l, f, 1 - s.masterSide, remote(s, s.stmVersion));
                    break;
                case 0x0103:
                    ackString(l, f, s.masterSide, s.nhxVersion[s.masterSide]);
                    break;
                case 0x0104:
                    ackString(l, f, 1 - s.masterSide, remote(s, s.nhxVersion));
                    break;
                case 0x0105:
                    ackString(l, f, s.masterSide, s.serial[s.masterSide]);
                    break;
                case 0x0106:
                    ackString(l, f, 1 - s.masterSide, remote(s, s.serial));
                    break;
                case 0x0107:
                    ackString(l, f, 0, s.csrVersion);
                    break;
                case 0x0115:
                    if (p.length < 4) {
                        ack(l, f, INVALID_PARAMETER);
                    } else {
                        s.setSessionTimestamp(u32(p, 0));
                        ack(l, f, OK);
                    }
                    break;
                case 0x0201:
                    ack(l, f, OK, s.getBatteryLevel(), s.battery[BudsState.LEFT], s.battery[BudsState.RIGHT]);
                    break;

                // Locations, live basic, live EQ, profiles, favourites
                case 0x0301:
                    ack(l, f, OK, s.locationNames.size());
                    break;
                case 0x0302:
                    if (p.length < 1 || (p[0] & 0xFF) >= s.locationNames.size()) {
                        ack(l, f, INVALID_PARAMETER);
                    } else {
                        ackString(l, f, p[0] & 0xFF, s.locationNames.get(p[0] & 0xFF));
                    }
                    break;
                case 0x0303:
                    ack(l, f, OK, s.currentLocation);
                    break;
                case 0x0304:
                    if (p.length < 1 || (p[0] & 0xFF) >= s.locationNames.size()) {
                        ack(l, f, INVALID_PARAMETER);
                    } else {
                        s.currentLocation = p[0] & 0xFF;
                        ack(l, f, OK);
                    }
                    break;
                case 0x0305:
                    ack(l, f, OK, s.liveBasic.get(s.currentLocation));
                    break;
                case 0x0306:
                    if (p.length < 4) {
                        ack(l, f, INVALID_PARAMETER);
                    } else {
                        s.liveBasic.set(s.currentLocation, p.clone());
                        ack(l, f, OK);
                    }
                    break;
                case 0x0307:
                    ack(l, f, OK, s.liveEq.get(s.currentLocation));
                    break;
                case 0x0308:
                    if (p.length != 11) {
                        ack(l, f, INVALID_PARAMETER);
                    } else {
                        s.liveEq.set(s.currentLocation, p.clone());
                        ack(l, f, OK);
                    }
                    break;
                case 0x030A:
                case 0x030C:
                    if (p.length != 12) {
                        ack(l, f, INVALID_PARAMETER);
                    } else {
                        s.sideProfile[command == 0x030A ? BudsState.LEFT : BudsState.RIGHT] = p.clone();
                        ack(l, f, OK);
                    }
                    break;
                case 0x030D: {
                    byte[] data = new byte[s.favourites.size() + 1];
                    data[0] = (byte) s.favourites.size();
                    for (int i = 0; i < s.favourites.size(); i++) {
                        data[i + 1] = (byte) (int) s.favourites.get(i);
                    }
                    ack(l, f, OK, data);
                    break;
                }
                case 0x030E:
                    setFavourites(l, f, s, p);
                    break;
                case 0x030F:
                    if (p.length >= 1 && (p[0] & 0xFF) == 0xFF) {
                        for (int i = 0; i < s.locationNames.size(); i++) {
                            s.resetLocation(i);
                        }
                        ack(l, f, OK);
                    } else if (p.length >= 1 && (p[0] & 0xFF) < s.locationNames.size()) {
                        s.resetLocation(p[0] & 0xFF);
                        ack(l, f, OK);
                    } else {
                        ack(l, f, INVALID_PARAMETER);
                    }
                    break;

                // Statistics
                case 0x0501:
                    ack(l, f, OK, s.statistics.length);
                    break;
                case 0x0502:
                    statistic(l, f, s, p);
                    break;

                // Tap-touch
                case 0x0601:
                    ack(l, f, OK, s.tapTouch.size());
                    break;
                case 0x0602:
                    s.tapTouchCursor = 0;
                    tapTouchItems(l, f, s);
                    break;
                case 0x0603:
                    tapTouchItems(l, f, s);
                    break;
                case 0x0604: {
                    Integer function = p.length < 2 ? null : s.tapTouch.get(BudsState.tapTouchKey(
                            (p[0] >> 6) & 0x03, (p[1] >> 4) & 0x0F, p[1] & 0x0F));
                    if (function == null) {
                        ack(l, f, INVALID_PARAMETER);
                    } else {
                        ack(l, f, OK, (p[0] & 0xC0) | function, p[1] & 0xFF);
                    }
                    break;
                }
                case 0x0605:
                    setTapTouchItems(l, f, s, p);
                    break;
                case 0x0606:
                    s.resetTapTouch();
                    ack(l, f, OK);
                    break;
                case 0x0607:
                    ack(l, f, OK, s.tapTouchEnabled ? 1 : 0,
                            s.tapTouchEnabled ? 0 : s.tapTouchDisableTimeout >> 8,
                            s.tapTouchEnabled ? 0 : s.tapTouchDisableTimeout & 0xFF);
                    break;
                case 0x0608:
                    if (p.length < 1) {
                        ack(l, f, INVALID_PARAMETER);
                    } else {
                        s.tapTouchEnabled = p[0] == 1;
                        s.tapTouchDisableTimeout = p.length >= 3 ? ((p[1] & 0xFF) << 8) | (p[2] & 0xFF) : 0xFFFF;
                        ack(l, f, OK);
                    }
                    break;

                // Self-fit: test mode, tones, custom profile, mic levels, profile mode, audiogram
                case 0x0701:
                    if (p.length != 2 || p[0] < 0 || p[0] > 3 || p[1] < 0 || p[1] > 2) {
                        ack(l, f, INVALID_PARAMETER);
                    } else {
                        s.toneMode = p[0];
                        s.toneSide = p[1];
                        ack(l, f, OK);
                    }
                    break;
                case 0x0702:
                    if (p.length != 9) {
                        ack(l, f, INVALID_PARAMETER);
                    } else {
                        s.lastTone = p.clone();
                        s.toneCount++;
                        ack(l, f, OK);
                    }
                    break;
                case 0x0704:
                    ack(l, f, OK, s.lastCustomProfile);
                    break;
                case 0x0705:
                    if (p.length != 16) {
                        ack(l, f, INVALID_PARAMETER);
                    } else {
                        // Bit 7 of the header byte is the side.
                        s.customProfile[(p[0] >> 7) & 1] = p.clone();
                        s.lastCustomProfile = p.clone();
                        s.databaseTimestamps.put(BudsState.DB_HEARING_PROFILE, s.nowSeconds());
                        ack(l, f, OK);
                    }
                    break;
                case 0x0706:
                    ack(l, f, OK, s.micLevel[BudsState.LEFT], s.micLevel[BudsState.RIGHT]);
                    break;
                case 0x0708:
                    ack(l, f, OK, s.profileMode);
                    break;
                case 0x0709:
                    if (p.length != 1 || p[0] < 0 || p[0] > 2) {
                        ack(l, f, INVALID_PARAMETER);
                    } else {
                        s.profileMode = p[0];
                        ack(l, f, OK);
                    }
                    break;
                case 0x070A:
                    ack(l, f, OK, s.audiogram);
                    break;
                case 0x070B:
                    if (p.length != 12) {
                        ack(l, f, INVALID_PARAMETER);
                    } else {
                        s.audiogram = p.clone();
                        s.databaseTimestamps.put(BudsState.DB_HEARING_PROFILE, s.nowSeconds());
                        ack(l, f, OK);
                    }
                    break;

                // Databases: the type byte, then the body or a timestamp
                case 0x0741:
                    if (p.length < 1) {
                        ack(l, f, INVALID_PARAMETER);
                    } else {
                        byte[] body = s.databases.getOrDefault((int) p[0], new byte[0]);
                        ack(l, f, OK, concat(new byte[]{p[0]}, body));
                    }
                    break;
                case 0x0742:
                    if (p.length < 1) {
                        ack(l, f, INVALID_PARAMETER);
                    } else {
                        s.writeDatabase(p[0], java.util.Arrays.copyOfRange(p, 1, p.length));
                        ack(l, f, OK);
                    }
                    break;
                case 0x0743:
                    if (p.length < 1) {
                        ack(l, f, INVALID_PARAMETER);
                    } else {
                        long time = s.databaseTimestamps.getOrDefault((int) p[0], 0L);
                        ack(l, f, OK, p[0], (int) (time >> 24), (int) (time >> 16), (int) (time >> 8), (int) time);
                    }
                    break;

                // Firmware update
                case 0x0901:
                    dfuStart(l, f, s, p);
                    break;
                case 0x0902:
                    dfuData(l, f, s, p);
                    break;
                case 0x0903:
                    if (s.dfuActive && s.dfuCrcGood) {
                        s.setFirmwareVersion(s.updateFirmwareVersion);
                        s.dfuActive = false;
                        ack(l, f, OK, DFU_COMMIT_COMPLETE);
                        reboot = true;
                    } else {
                        ack(l, f, OK, DFU_SYSTEM_ERROR);
                    }
                    break;
                case 0x0904:
                    s.dfuActive = false;
                    s.dfuCrcGood = false;
                    ack(l, f, OK, DFU_OK);
                    break;

                default:
                    ack(l, f, NOT_SUPPORTED);
                    break;
            }
        }
        if (reboot) {
            l.dropAfterPendingWrites();
        }
    }

    /** The other bud's value, or "unknown" while the buds cannot reach each other. */
    private static String remote(BudsState s, String[] perSide) {
        return s.nfmiUp ? perSide[1 - s.masterSide] : "unknown";
    }

    private void setFavourites(Link l, GaiaFrame f, BudsState s, byte[] p) {
        if (p.length < 1 || (p[0] & 0xFF) != p.length - 1 || p.length - 1 > 4) {
            ack(l, f, INVALID_PARAMETER);
            return;
        }
        List<Integer> favourites = new ArrayList<>();
        for (int i = 1; i < p.length; i++) {
            if ((p[i] & 0xFF) >= s.locationNames.size()) {
                ack(l, f, INVALID_PARAMETER);
                return;
            }
            favourites.add(p[i] & 0xFF);
        }
        s.favourites.clear();
        s.favourites.addAll(favourites);
        ack(l, f, OK);
    }

    /**
     * One statistic: id byte and big-endian value from protocol 6 on, the value alone before.
     */
    private void statistic(Link l, GaiaFrame f, BudsState s, byte[] p) {
        if (p.length < 1 || (p[0] & 0xFF) >= s.statistics.length) {
            ack(l, f, INVALID_PARAMETER);
            return;
        }
        int id = p[0] & 0xFF;
        int v = s.statistics[id];
        if (s.protocolVersion >= 6) {
            ack(l, f, OK, id, v >> 24, v >> 16, v >> 8, v);
        } else {
            ack(l, f, OK, v >> 24, v >> 16, v >> 8, v);
        }
    }

    /** Up to seven two-byte items from the cursor: side << 6 | function, type << 4 | context. */
    private void tapTouchItems(Link l, GaiaFrame f, BudsState s) {
        List<Map.Entry<Integer, Integer>> items = new ArrayList<>(s.tapTouch.entrySet());
        if (s.tapTouchCursor >= items.size()) {
            ack(l, f, INCORRECT_STATE);
            return;
        }
        int end = Math.min(items.size(), s.tapTouchCursor + TAP_TOUCH_ITEMS_PER_REPLY);
        byte[] data = new byte[(end - s.tapTouchCursor) * 2];
        for (int i = s.tapTouchCursor; i < end; i++) {
            int key = items.get(i).getKey();
            int function = items.get(i).getValue();
            int at = (i - s.tapTouchCursor) * 2;
            data[at] = (byte) (((key >> 8) << 6) | (function & 0x3F));
            data[at + 1] = (byte) (key & 0xFF);
        }
        s.tapTouchCursor = end;
        ack(l, f, OK, data);
    }

    /** Two-byte items; side 2 (both) sets the item on each side. */
    private void setTapTouchItems(Link l, GaiaFrame f, BudsState s, byte[] p) {
        if (p.length == 0 || p.length % 2 != 0) {
            ack(l, f, INVALID_PARAMETER);
            return;
        }
        for (int i = 0; i < p.length; i += 2) {
            int side = (p[i] >> 6) & 0x03;
            int function = p[i] & 0x3F;
            if (side > 2 || function < BudsState.FN_NONE || function > 17) {
                ack(l, f, INVALID_PARAMETER);
                return;
            }
        }
        for (int i = 0; i < p.length; i += 2) {
            int side = (p[i] >> 6) & 0x03;
            int function = p[i] & 0x3F;
            int type = (p[i + 1] >> 4) & 0x0F;
            int context = p[i + 1] & 0x0F;
            for (int bud = 0; bud < 2; bud++) {
                if (side == bud || side == 2) {
                    s.tapTouch.put(BudsState.tapTouchKey(bud, type, context), function);
                }
            }
        }
        ack(l, f, OK);
    }

    /**
     * Session id (CRC32 of the image) and size, both big endian, then a byte of 1. The reply
     * carries a firmware update status; READY follows as an OTA event.
     */
    private void dfuStart(Link l, GaiaFrame f, BudsState s, byte[] p) {
        if (p.length < 8) {
            ack(l, f, INVALID_PARAMETER);
            return;
        }
        long sessionId = u32(p, 0);
        long size = u32(p, 4);
        if (size <= 0 || size > Integer.MAX_VALUE) {
            ack(l, f, OK, DFU_INVALID_DATA_SIZE);
            return;
        }
        if (Math.min(s.battery[0], s.battery[1]) < DFU_MIN_BATTERY) {
            ack(l, f, OK, DFU_BATTERY_TOO_LOW);
            return;
        }
        s.dfuActive = true;
        s.dfuCrcGood = false;
        s.dfuSessionId = sessionId;
        s.dfuFileSize = (int) size;
        s.dfuExpectedSequence = 1;
        s.dfuReceived.reset();
        ack(l, f, OK, DFU_OK);
        l.send(GaiaFrame.encode(VENDOR, EVENT_OTA, new byte[]{OTA_EVENT_READY}, false));
    }

    /**
     * Sequence number (1..255, then 1 again) and data. The reply repeats the sequence number; the
     * block that completes the image is answered with the CRC check's result.
     */
    private void dfuData(Link l, GaiaFrame f, BudsState s, byte[] p) {
        if (p.length < 1) {
            ack(l, f, INVALID_PARAMETER);
            return;
        }
        int sequence = p[0] & 0xFF;
        if (!s.dfuActive || s.dfuCrcGood) {
            ack(l, f, OK, DFU_INIT_ERROR, sequence);
            return;
        }
        if (sequence != s.dfuExpectedSequence) {
            ack(l, f, OK, DFU_BAD_SEQUENCE, sequence);
            return;
        }
        int length = p.length - 1;
        if (s.dfuReceived.size() + length > s.dfuFileSize) {
            s.dfuActive = false;
            ack(l, f, OK, DFU_TOO_MUCH_DATA, sequence);
            return;
        }
        s.dfuReceived.write(p, 1, length);
        s.dfuExpectedSequence = sequence == 0xFF ? 1 : sequence + 1;
        if (s.dfuReceived.size() < s.dfuFileSize) {
            ack(l, f, OK, DFU_OK, sequence);
            return;
        }
        CRC32 crc = new CRC32();
        crc.update(s.dfuReceived.toByteArray());
        if (crc.getValue() == s.dfuSessionId && !s.failNextTransfer) {
            s.dfuCrcGood = true;
            ack(l, f, OK, DFU_CRC_GOOD, sequence);
        } else {
            s.failNextTransfer = false;
            s.dfuActive = false;
            ack(l, f, OK, DFU_CRC_BAD, sequence);
        }
    }

    /**
     * Waits (outside the state lock) until the given time has passed on the phone's clock, which
     * the host runs; gives up after a while of real time when the clock stands still.
     */
    private static void awaitPhoneClock(long millis) {
        long due = android.os.SystemClock.uptimeMillis() + millis;
        long giveUp = System.currentTimeMillis() + CLOCK_WAIT_LIMIT_MILLIS;
        while (android.os.SystemClock.uptimeMillis() < due && System.currentTimeMillis() < giveUp) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    // ---- Replies ----

    /** Acknowledgement: the command id with the ack bit, status, then each value's low byte. */
    private static void ack(Link l, GaiaFrame f, int status, int... data) {
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            bytes[i] = (byte) data[i];
        }
        ack(l, f, status, bytes);
    }

    private static void ack(Link l, GaiaFrame f, int status, byte[] data) {
        byte[] payload = concat(new byte[]{(byte) status}, data);
        l.send(GaiaFrame.encode(VENDOR, f.command | GaiaFrame.ACK, payload, f.checksum));
    }

    /**
     * A string reply: a leading byte (the side, or the location index; the app skips it), then
     * the text in US-ASCII.
     */
    private static void ackString(Link l, GaiaFrame f, int lead, String text) {
        byte[] ascii = text.getBytes(StandardCharsets.US_ASCII);
        ack(l, f, OK, concat(new byte[]{(byte) lead}, ascii));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(a.length + b.length);
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    private static long u32(byte[] p, int at) {
        return ((p[at] & 0xFFL) << 24) | ((p[at + 1] & 0xFFL) << 16) | ((p[at + 2] & 0xFFL) << 8) | (p[at + 3] & 0xFFL);
    }
}
