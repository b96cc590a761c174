/*
 * Sends commands to the earbuds over a GaiaLink connection one at a time and routes each reply
 * back to the caller that queued it. queueNuhearaCommand adds a PendingCommand to a FIFO and sends
 * it at once if nothing is in flight. handlePacket matches each incoming packet to the in-flight
 * command by command id and status byte, calls that command's listener, then sends the next queued
 * one. Single-byte packets that match no in-flight command go to per-command notification
 * callbacks. init must run before connecting or queueing, and link messages are dispatched to the
 * static instance, so the driver must be obtained through getInstance.
 */
package com.hp.eliteearbuds.nuhear;

import android.bluetooth.BluetoothDevice;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.hp.eliteearbuds.payload.IntegerPayload;

import com.csr.gaia.library.GaiaError;
import com.csr.gaia.library.GaiaLink;
import com.csr.gaia.library.GaiaPacket;

import java.util.LinkedList;
import java.util.Queue;

public class NuhearaDriver {
    private static final String TAG = "w0";

    /**
     * The command sent and awaiting a reply; it leaves the queue when sent, so the queue holds
     * only commands not yet sent.
     */
    private PendingCommand mCurrentQueueElement;

    private DeviceCommands mNuhearaCommandsHelper;

    private TimerListener mConnectionTimerListener;
    private CountDownTimer mCountDownTimer;

    private GaiaLink mGaiaLink = GaiaLink.getInstance();

    /**
     * True from the moment a command is sent until its reply is handled; while true, new commands
     * wait in the queue.
     */
    private boolean mSentPacket = false;

    private Queue<PendingCommand> mNuhearaQueueElements = new LinkedList<>();
    private SparseArray<FinishCallback<IntegerPayload, Void>> mNotificationListenerSparseArray = new SparseArray<>();

    private NuhearaDriverListener mNuhearaDriverListener;

    /**
     * With the maximum at 0, the retry branch in handleError never runs, and ALREADY_CONNECTED
     * only resets the counter.
     */
    private static final int CONNECTION_ATTEMPTS_MAX = 0;
    /**
     * Milliseconds before a connect with no CONNECTED message is treated as a fatal error.
     */
    private static final int CONNECTION_TIMEOUT = 5000;
    /**
     * Set by every fatal error and cleared by the next connect or a reset; while set, ERROR
     * messages from the link are ignored.
     */
    private boolean mFatalConnectionErrorOccurred = false;
    private int mConnectionAttempts = 0;

    private static NuhearaDriver mInstance;

    /**
     * Runs when the connection timer expires: drops the link and reports a fatal disconnect to the
     * listener.
     */
    private void handleConnectionTimeout() {
        disconnect();
        onFatalConnectionError();
    }

    private void connectDevice(final BluetoothDevice device) {
        mFatalConnectionErrorOccurred = false;
        mGaiaLink.connect(device, GaiaLink.Transport.BT_SPP);
    }

    private void disconnectDevice() {
        mGaiaLink.disconnect();
    }

    public static NuhearaDriver getInstance() {
        if (mInstance == null) {
            mInstance = new NuhearaDriver();
        }

        return mInstance;
    }

    /**
     * Reaches the driver through the static mInstance rather than an outer reference, so
     * getInstance must have run before any message arrives. The no-argument Handler binds to the
     * looper of the thread that created it.
     */
    private static class DriverHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            switch (GaiaLink.Message.valueOf(msg.what)) {
                case PACKET: {
                    mInstance.handlePacket(msg);
                }
                break;

                case CONNECTED: {
                    mInstance.onConnected();
                }
                break;

                // A disconnect is reported as fatal, but queued and in-flight commands stay in
                // place, and onConnected resends the in-flight one after a reconnect.
                case DISCONNECTED: {
                    mInstance.onFatalConnectionError();
                }
                break;

                case ERROR: {
                    if (!mInstance.mFatalConnectionErrorOccurred) {
                        final GaiaError error = (GaiaError) msg.obj;
                        mInstance.handleError(error);
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    private void handleError(final GaiaError error) {
        switch (error.getType()) {
            // Replaces the GaiaLink with a fresh one and wipes queue, notification callbacks and
            // helper before reporting. The fatal flag still ends up set, because
            // onFatalConnectionError runs after resetNuhearaDriver clears it.
            case CONNECTION_FAILED: {
                disconnect();
                reassignGaiaLink();
                resetNuhearaDriver();
                onFatalConnectionError();
            }
            break;

            case ALREADY_CONNECTED: {
                if (mConnectionAttempts < CONNECTION_ATTEMPTS_MAX) {
                    mConnectionAttempts++;
                    disconnectDevice();
                } else {
                    mConnectionAttempts = 0;
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Branches are tried in order. A matching command with status 0 succeeds, and one with a
     * non-zero status fails with that status. A match while nothing is marked sent fails with 21.
     * A lone status byte not matched earlier is a notification, and anything else fails the
     * current command with 23. Example: in-flight command 0x10 and a reply for 0x10 with status 5
     * give onError with type 5, then the next command is sent.
     */
    private void handlePacket(final Message msg) {
        final GaiaPacket gaiaPacket = (GaiaPacket) msg.obj;
        final NuhearaPacket ack = new NuhearaPacket(gaiaPacket);

        if (mSentPacket && mCurrentQueueElement != null
                && mCurrentQueueElement.getNuhearaPacket().getCommand() == ack.getCommand() && ack.getStatusCode() == 0) {
            // The payload is parsed only on success, so error replies reach the listener without a
            // parsed payload.
            ack.setNuhearaPayload(PayloadParser.parsePayload(ack));

            // Clearing this before the callback lets a command queued from inside onSuccess go out
            // immediately; the later sendNextCommandFromQueue then finds a packet in flight and
            // does nothing.
            mSentPacket = false;

            stopCountdownTimer();
            if (mCurrentQueueElement != null && mCurrentQueueElement.getNuhearaResponseListener() != null) {
                mCurrentQueueElement.getNuhearaResponseListener().onSuccess(ack);

                if (!mNuhearaQueueElements.isEmpty()) {
                    sendNextCommandFromQueue();
                }
            }
        } else if (mSentPacket && mCurrentQueueElement != null
                && mCurrentQueueElement.getNuhearaPacket().getCommand() == ack.getCommand() && ack.getStatusCode() != 0) {
            mSentPacket = false;
            mCurrentQueueElement.getNuhearaResponseListener().onError(ack, new NuhearaError(ack.getStatusCode(), ack.getCommand()));
            sendNextCommandFromQueue();
        } else if (mCurrentQueueElement != null && mCurrentQueueElement.getNuhearaPacket().getCommand() == ack.getCommand()) {
            // 21: sent command doesn't match received
            mCurrentQueueElement.getNuhearaResponseListener().onError(ack, new NuhearaError(21, ack.getCommand()));
        } else if (gaiaPacket.getPayload() != null && gaiaPacket.getPayload().length == 1) {
            // A single-byte payload is handled as a notification
            final NuhearaPacket notification = new NuhearaNotification(gaiaPacket);
            notification.setNuhearaPayload(PayloadParser.parsePayload(notification));

            // Looked up by command id; when no callback is registered, the notification is
            // dropped.
            if (mNotificationListenerSparseArray.get(gaiaPacket.getCommand()) != null) {
                mNotificationListenerSparseArray.get(notification.getCommand()).onFinish((IntegerPayload) notification.getNuhearaPayload(), null, null);
            }
        } else if (mCurrentQueueElement != null) {
            // 23: unknown error
            mCurrentQueueElement.getNuhearaResponseListener().onError(ack, new NuhearaError(23, ack.getCommand()));
        }
    }

    /**
     * Initializes the driver
     */
    public void init() {
        mGaiaLink = GaiaLink.getInstance();
        mGaiaLink.setReceiveHandler(new DriverHandler());
        // Created here, so getCommandsHelper returns null until init has run.
        this.mNuhearaCommandsHelper = new DeviceCommands(this);
        initConnectionTimerListener();
    }

    /**
     * Checks if the driver is connected to a device
     *
     * @return boolean object
     */
    public boolean isConnected() {
        return mGaiaLink.isConnected();
    }

    /**
     * Connects the Gaia Link to a device
     *
     * @param device Device to connect the Gaia Link to
     */
    public void connectToDevice(final BluetoothDevice device) {
        // The timer starts before the connect call, so a link that never reports CONNECTED within
        // CONNECTION_TIMEOUT ends in handleConnectionTimeout.
        prepareAndStartTimer(CONNECTION_TIMEOUT, mConnectionTimerListener);
        mConnectionAttempts++;
        connectDevice(device);
    }

    private void initConnectionTimerListener() {
        mConnectionTimerListener = this::handleConnectionTimeout;
    }

    /**
     * Disconnects the Gaia Link from a device
     */
    public void disconnect() {
        mConnectionAttempts = 0;
        disconnectDevice();
    }

    /**
     * Empties the queue and sets the current command to null
     */
    void clearCommandsQueue() {
        // Afterwards, late replies to the dropped command find no current element and can only be
        // handled as notifications.
        mNuhearaQueueElements.clear();

        if (mCurrentQueueElement != null) {
            mCurrentQueueElement = null;
        }

        mSentPacket = false;
    }

    /**
     * Sets the listener for the Nuhera Driver
     *
     * @param nuhearaDriverListener Listener to set
     */
    public void setNuhearaDriverListener(final NuhearaDriverListener nuhearaDriverListener) {
        mNuhearaDriverListener = nuhearaDriverListener;
    }

    public DeviceCommands getCommandsHelper() {
        return mNuhearaCommandsHelper;
    }

    private void onConnected() {
        mConnectionAttempts = 0;
        stopCountdownTimer();

        // A command that was in flight when the link dropped is sent again, since its reply was
        // never received.
        if (mSentPacket && mCurrentQueueElement != null) {
            resendCurrentPacket();
        }

        if (mNuhearaDriverListener != null) {
            mNuhearaDriverListener.onConnected(this);
        }
    }

    private void onFatalConnectionError() {
        mFatalConnectionErrorOccurred = true;
        if (mNuhearaDriverListener != null) {
            mNuhearaDriverListener.onFatalDisconnected(this);
        }
    }

    /**
     * The tick interval equals the total, so only onFinish does any work. Any earlier timer is
     * cancelled first, so at most one runs.
     */
    private void prepareAndStartTimer(final int ms, final TimerListener timerListener) {
        stopCountdownTimer();
        mCountDownTimer = new CountDownTimer(ms, ms) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (timerListener != null) {
                    timerListener.onTimerFinished();
                }
            }
        }.start();
    }

    private void reassignGaiaLink() {
        mGaiaLink = GaiaLink.getNewInstance();
        mGaiaLink.setReceiveHandler(new DriverHandler());
    }

    private void resendCurrentPacket() {
        if (mCurrentQueueElement != null) {
            sendNuhearaPacket(mCurrentQueueElement);
        }
    }

    /**
     * Callbacks from addNotificationListener are lost here and must be registered again. The
     * DeviceCommands helper is also replaced, so a helper obtained earlier from getCommandsHelper
     * is a different object from the current one.
     */
    private void resetNuhearaDriver() {
        mNuhearaQueueElements.clear();
        mNotificationListenerSparseArray.clear();

        mCurrentQueueElement = null;
        mConnectionTimerListener = null;
        mNuhearaCommandsHelper = new DeviceCommands(this);

        initConnectionTimerListener();
        stopCountdownTimer();

        mSentPacket = false;
        mFatalConnectionErrorOccurred = false;
    }

    private void sendNextCommandFromQueue() {
        if (!mSentPacket && !mNuhearaQueueElements.isEmpty()) {
            final PendingCommand mQueueElement = mNuhearaQueueElements.poll();
            sendNuhearaPacket(mQueueElement);
        }
    }

    private void sendNuhearaPacket(final NuhearaPacket pendingCommand) {
        final NuhearaPacket nuhearaPacket = pendingCommand;
        if (nuhearaPacket.getNuhearaPayload() == null) {
            mGaiaLink.sendCommand(nuhearaPacket.getVendor(), nuhearaPacket.getCommand());
        } else {
            mGaiaLink.sendCommand(nuhearaPacket.getVendor(), nuhearaPacket.getCommand(), nuhearaPacket.getNuhearaPayload().generatePayload());
        }
    }

    /**
     * A null argument is ignored. The command becomes current, and mSentPacket is set, only after
     * the send call returns.
     */
    private void sendNuhearaPacket(final PendingCommand pendingCommand) {
        if (pendingCommand != null) {
            sendNuhearaPacket(pendingCommand.getNuhearaPacket());

            mCurrentQueueElement = pendingCommand;
            mSentPacket = true;
        }
    }

    private void stopCountdownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * One callback per command id; registering again for the same id replaces the earlier one.
     */
    void addNotificationListener(final int command, final FinishCallback<IntegerPayload, Void> finishCallback) {
        mNotificationListenerSparseArray.put(command, finishCallback);
    }

    /**
     * With replaceSame, only the head of the queue is checked: if it has the same command id, it
     * is removed and the new command is appended at the tail. Example: queue [A, B] and a new A
     * with replaceSame give [B, A], while a new B gives [A, B, B].
     */
    void queueNuhearaCommand(final NuhearaPacket nuhearaPacket, final boolean replaceSame, final CommandResponseListener responseListener) {
        final PendingCommand pendingCommand = new PendingCommand(nuhearaPacket, responseListener);
        if (mNuhearaQueueElements.isEmpty() || !replaceSame) {
            mNuhearaQueueElements.add(pendingCommand);
        } else if (mNuhearaQueueElements.peek().getNuhearaPacket().getCommand() == pendingCommand.getNuhearaPacket().getCommand()) {
            mNuhearaQueueElements.poll();
            mNuhearaQueueElements.add(pendingCommand);
        } else {
            mNuhearaQueueElements.add(pendingCommand);
        }

        // Sends the head right away when nothing is in flight; otherwise the command waits until
        // handlePacket drains the queue.
        if (!mSentPacket && !mNuhearaQueueElements.isEmpty()) {
            sendNuhearaPacket(mNuhearaQueueElements.poll());
        }
    }

    public interface NuhearaDriverListener {
        void onConnected(NuhearaDriver driver);

        void onFatalDisconnected(NuhearaDriver driver);
    }

    private interface TimerListener {
        void onTimerFinished();
    }
}
