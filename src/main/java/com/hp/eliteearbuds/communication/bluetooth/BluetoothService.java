/*
 * Keeps a driver-level connection to the earbuds in step with Bluetooth connection events and
 * tells registered listeners about each stage. Device events from BluetoothProxyManager start a
 * polling loop on connectionHandler that calls NuhearaDriver.connectToDevice once Bluetooth
 * reports the device connected; the driver's onConnected then fetches the startup commands, and
 * their success marks the service CONNECTED and stops the loop. A second loop on disconnectHandler
 * watches for one of two attached devices dropping, and finishServiceHandler shuts the driver down
 * and unbinds when the app stays not running for 30 minutes. connectionState, the runnable fields
 * and the listener fields are shared by these paths, and all handler work runs on one looper.
 */
package com.hp.eliteearbuds.communication.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.UiEvent;
import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.appupdate.ReportInitializer;
import com.hp.eliteearbuds.appupdate.ReportSender;
import com.hp.eliteearbuds.device.BudsConnectionState;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;
import com.hp.eliteearbuds.nuhear.NuhearaDriver;
import com.hp.eliteearbuds.nuhear.NuhearaError;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

public class BluetoothService extends Service
{
  /**
   * onCreate calls updateConnectionState right after AndroidInjection.inject, so iqBudsSettings
   * must be set by then; iqBudsManager and budsRegistrationRepository are used only after startup
   * commands succeed.
   */
  protected ReportSender budsRegistrationRepository;
  protected ReportInitializer budsStatisticsRepository;
  protected DeviceController iqBudsManager;
  protected BudsConnectionState iqBudsSettings;
  /**
   * Static flag, true from onCreate until onDestroy, readable without a bound instance.
   */
  public static boolean isServiceRunning = false;
  /**
   * False until setApplicationRunning(true); while false, finishServiceRunnable shuts the driver
   * down when it fires.
   */
  private boolean isApplicationRunning;
  /**
   * Set only in DriverCallback.onConnected and only from non-null values, so they keep the last
   * known name and address and stay null before the first driver connection.
   */
  private String lastConnectedDeviceAddress;
  private String lastConnectedDeviceName;
  private IBinder previewBinder = new LocalBinder();
  private OnConnectingListener onIQBudsConnectingListener;
  private OnConnectListener onIQBudsConnectedListener;
  private OnDisconnectListener onIQBudsDisconnectListener;
  private OnDisconnectListener fatalDisconnectListener;
  private BluetoothProxyManager bluetoothManager;
  private DriverCallback driverListener = new DriverCallback();
  /**
   * Set only when a second device attaches while another is current; holds the new and the
   * previous device for monitorDisconnect and is reset to null once one of them drops.
   */
  private List<BluetoothDevice> currentlyConnectedDevices;
  /**
   * All three handlers use the looper of the thread creating the service, the main thread for a
   * system-created Service, so every monitor runnable runs serially there.
   */
  private Handler connectionHandler = new Handler(Looper.myLooper());
  private Handler disconnectHandler = new Handler(Looper.myLooper());
  private Handler finishServiceHandler = new Handler(Looper.myLooper());
  /**
   * Non-null while a connection monitor is scheduled; removeConnectionCallbacks nulls it, and
   * onFatalDisconnected reads null as no loop running. disconnectRunnable follows the same rule
   * for the disconnect loop.
   */
  private Runnable connectionRunnable;
  private Runnable disconnectRunnable;
  /**
   * Rechecks isApplicationRunning when it fires, since the app may have returned during the delay;
   * it detaches driverListener before disconnecting, and setOnIQBudsConnectedListener re-attaches
   * it later.
   */
  private Runnable finishServiceRunnable = () -> {
    if (!isApplicationRunning)
    {
      NuhearaDriver.getInstance().setNuhearaDriverListener(null);
      NuhearaDriver.getInstance().disconnect();
      ZoranApplication.getInstance().unbindBluetoothService();
    }
  };
  /**
   * Turns true once the proxy's connected-device count first matches the recorded list, so a count
   * that has not caught up yet is not taken as a drop.
   */
  private boolean readyToMonitorConnection;
  /**
   * Holds one of the five constants below; every change goes through updateConnectionState so
   * iqBudsSettings sees the same value.
   */
  public int connectionState;
  public static final int CONNECTED = 0;
  public static final int CONNECTING = 1;
  public static final int DISCONNECTED = 2;
  public static final int GATHERING_CONFIGURATION = 3;
  public static final int TRYING_CONNECT = 4;
  /**
   * Milliseconds: both loops start after 1 s, the disconnect loop then polls every 1 s, the
   * connection loop every 2 s, and shutdown waits 30 * 60 * 1000 = 1,800,000 ms.
   */
  private static final int CONNECTION_START_DELAY = 1000;
  private static final int DISCONNECT_HANDLER_TIMEOUT = 1000;
  private static final int CONNECTION_HANDLER_DISCONNECTED_TIMEOUT = 6000;
  private static final int RECONNECT_TIME = 2000;
  private static final int FINISH_SERVICE_TIMEOUT = 30 * 60 * 1000;


  private static final String TAG = BluetoothService.class.getSimpleName();

  @Override
  public IBinder onBind(final Intent intent)
  {
    return previewBinder;
  }

  @Override
  public void onCreate()
  {
    // Injection comes first because updateConnectionState uses iqBudsSettings; the driver listener
    // is registered after bluetoothManager exists, since its callbacks read it.
    AndroidInjection.inject(this);
    isServiceRunning = true;
    updateConnectionState(DISCONNECTED);
    bluetoothManager = new BluetoothProxyManager(this, new BluetoothDeviceCallback());
    NuhearaDriver.getInstance().init();
    NuhearaDriver.getInstance().setNuhearaDriverListener(driverListener);
    super.onCreate();
  }

  @Override
  public void onDestroy()
  {
    isServiceRunning = false;
    if (bluetoothManager != null)
    {
      bluetoothManager.unregisterBroadcastReceiver();
      bluetoothManager.unregisterBluetoothProxy();
    }
    removeConnectionCallbacks();
    removeDisconnectCallbacks();
    removeFinishServiceCallbacks();
    NuhearaDriver.getInstance().setNuhearaDriverListener(null);
    NuhearaDriver.getInstance().disconnect();
    onIQBudsConnectedListener = null;
    onIQBudsConnectingListener = null;
    onIQBudsDisconnectListener = null;
    super.onDestroy();
  }

  /**
   * true cancels any pending shutdown; false schedules finishServiceRunnable 30 minutes ahead, and
   * each false call posts one more.
   */
  public void setApplicationRunning(boolean running)
  {
    isApplicationRunning = running;
    if (isApplicationRunning)
    {
      removeFinishServiceCallbacks();
    } else
    {
      startFinishServiceHandler();
    }
  }

  public void setFatalDisconnectListener(OnDisconnectListener fatalDisconnectListener)
  {
    this.fatalDisconnectListener = fatalDisconnectListener;
  }

  public void setOnIQBudsConnectingListener(final OnConnectingListener onIQBudsConnectingListener)
  {
    this.onIQBudsConnectingListener = onIQBudsConnectingListener;
  }

  public void setOnIQBudsConnectedListener(final OnConnectListener onIQBudsConnectedListener)
  {
    // Re-registers driverListener because finishServiceRunnable clears it, so a client setting
    // this listener after that shutdown gets driver callbacks again.
    NuhearaDriver.getInstance().setNuhearaDriverListener(driverListener);
    this.onIQBudsConnectedListener = onIQBudsConnectedListener;
  }

  public void setOnIQBudsDisconnectListener(OnDisconnectListener onIQBudsDisconnectListener)
  {
    this.onIQBudsDisconnectListener = onIQBudsDisconnectListener;
  }

  public void updateConnectionState(int connectionState)
  {
    this.connectionState = connectionState;
    iqBudsSettings.updateConnectionState(connectionState);
  }

  /**
   * Result of the asynchronous startup commands: on success it refreshes settings, completes the
   * connection and then calls initNfmiStatus; any error ends in onErrorOccurred.
   */
  private void onStartupCommandsResult(final NuhearaConfiguration configuration, final NuhearaError error)
  {
    if (error == null)
    {
      iqBudsManager.updateSettings();
      onConnectedAndGatheredConfiguration();
      configuration.initNfmiStatus();
    } else
    {
      onErrorOccurred(error);
    }
  }

  /**
   * Entry for a newly attached device: drops any current driver session, announces TRYING_CONNECT
   * and hands the device to the connection monitor.
   */
  private synchronized void connectToBluetoothDevices(BluetoothDevice device)
  {
    disconnect();
    updateConnectionState(TRYING_CONNECT);
    if (onIQBudsConnectingListener != null)
    {
      onIQBudsConnectingListener.onConnecting();
    }
    startConnectionHandler(device);
  }

  /**
   * Acts only in CONNECTED; in CONNECTING or GATHERING_CONFIGURATION it neither calls the driver
   * nor notifies listeners. Synchronized with connectToBluetoothDevices on the service instance.
   */
  private synchronized void disconnect()
  {
    if (connectionState == CONNECTED)
    {
      NuhearaDriver.getInstance().disconnect();
      if (onIQBudsDisconnectListener != null)
      {
        onIQBudsDisconnectListener.onDisconnect();
      }
      updateConnectionState(DISCONNECTED);
    }
  }

  /**
   * Polling step run by connectionRunnable; startTime was fixed when startConnectionHandler built
   * the runnable.
   */
  private void monitorConnection(BluetoothDevice device, long startTime)
  {
    // A device Bluetooth reports connected, while the service is idle or trying, goes to the
    // driver; the state moves to CONNECTING so later checks fall to the else branch.
    if (bluetoothManager.isConnected(device) && (connectionState == DISCONNECTED ||
        connectionState == TRYING_CONNECT))
    {
      NuhearaDriver.getInstance().connectToDevice(device);
      updateConnectionState(CONNECTING);
      if (onIQBudsDisconnectListener != null)
      {
        onIQBudsDisconnectListener.onDisconnect();
      }
      connectionHandler.postDelayed(connectionRunnable, RECONNECT_TIME);
    } else
    {
      // Checks fall at about 1, 3, 5, 7 and 9 s after start, so this timeout can first trigger on
      // the fourth check, and only if the current device is gone or no longer connected.
      if (System.currentTimeMillis() - startTime > 7000L &&
          (bluetoothManager.getCurrentlyConnectedDevice() == null ||
              !bluetoothManager.isConnected(bluetoothManager.getCurrentlyConnectedDevice())))
      {
        updateConnectionState(DISCONNECTED);
        if (onIQBudsDisconnectListener != null)
        {
          onIQBudsDisconnectListener.onDisconnect();
        }
      } else
      {
        if (bluetoothManager.isConnected(device) && connectionState == CONNECTED)
        {
          removeConnectionCallbacks();
        }
      }
      connectionHandler.postDelayed(connectionRunnable, RECONNECT_TIME);
    }
  }

  /**
   * Example: recorded [A, B]; once the proxy also reports two devices, monitoring is armed; if it
   * then reports only [A], removeAll leaves [B], a single device, so B counts as dropped. A report
   * of [A, B, C] leaves none and polling continues.
   */
  private void monitorDisconnect()
  {
    if (bluetoothManager != null && currentlyConnectedDevices != null)
    {
      if (!readyToMonitorConnection)
      {
        if (bluetoothManager.getCurrentlyConnectedDevices().size() ==
            currentlyConnectedDevices.size())
        {
          readyToMonitorConnection = true;
        }
      }
      if (readyToMonitorConnection && (bluetoothManager.getCurrentlyConnectedDevices().size() !=
          currentlyConnectedDevices.size()))
      {
        currentlyConnectedDevices.removeAll(bluetoothManager.getCurrentlyConnectedDevices());
        if (currentlyConnectedDevices.size() == 1)
        {
          BluetoothDevice disconnectDevice = currentlyConnectedDevices.get(0);
          // Nulling the list and runnable ends this loop, since nothing reposts it, and lets
          // onFatalDisconnected see no disconnect monitor.
          readyToMonitorConnection = false;
          currentlyConnectedDevices = null;
          disconnectRunnable = null;
          disconnect();
          if (bluetoothManager.getCurrentlyConnectedDevice() != null)
          {
            startConnectionHandler(bluetoothManager.getCurrentlyConnectedDevice());
          }
        } else
        {
          disconnectHandler.postDelayed(disconnectRunnable, DISCONNECT_HANDLER_TIMEOUT);
        }
      } else
      {
        disconnectHandler.postDelayed(disconnectRunnable, DISCONNECT_HANDLER_TIMEOUT);
      }
    }
  }

  /**
   * The state becomes CONNECTED before the monitor is cancelled and onConnect runs, so listeners
   * see the final state; analytics are logged only when a current device is known.
   */
  private void onConnectedAndGatheredConfiguration()
  {
    BluetoothDevice currentDevice = null;
    if (bluetoothManager != null)
    {
      currentDevice =
          bluetoothManager.getCurrentlyConnectedDevice();
    }
    if (currentDevice != null) {
      AnalyticsLogger.logActionNamed(UiEvent.CONNECTION_FW_VERSION_CONNECTED, ZoranApplication.getInstance().getDeviceSettings().getLocalSTMversion());
      AnalyticsLogger.logSettings(iqBudsSettings);
    }
    updateConnectionState(CONNECTED);
    if (currentDevice != null && currentDevice.getName() != null)
    {
      String newBudsNickname = currentDevice.getName();
      iqBudsSettings.updateBudsName(newBudsNickname);
    }
    removeConnectionCallbacks();
    setNFMINotificationListener();
    budsRegistrationRepository.sendReport(null, null, false);
    if (onIQBudsConnectedListener != null)
    {
      onIQBudsConnectedListener.onConnect();
    }
  }

  /**
   * Any driver error is reported as an ordinary disconnect, and a running connection monitor is
   * left to retry unless the branch below cancels it.
   */
  private void onErrorOccurred(final NuhearaError error)
  {
    updateConnectionState(DISCONNECTED);
    if (onIQBudsDisconnectListener != null)
    {
      onIQBudsDisconnectListener.onDisconnect();
    }

    // error statuses 300 and 301 are reported to the fatal disconnect listener
    if (error != null &&
        (error.getStatus() == 300
            || error.getStatus() == 301) &&
        fatalDisconnectListener != null)
    {
      // The monitor is cancelled only when a fatal listener is set, so status 300 or 301 without
      // one still leaves retries scheduled.
      removeConnectionCallbacks();
      fatalDisconnectListener.onDisconnect();
    }
  }

  public BluetoothProxyManager getBluetoothManager()
  {
    return bluetoothManager;
  }

  public void gatherNuhearaIQbudsSettings(NuhearaDriver nuhearaDriver)
  {
    NuhearaConfiguration configuration = ZoranApplication.getInstance().getDeviceSettings();
    // Asynchronous: the shared device settings object is the configuration to fill, and the result
    // arrives later in onStartupCommandsResult.
    nuhearaDriver.getCommandsHelper().getAllStartupCommands(configuration,
        error -> {
          onStartupCommandsResult(configuration, error);
        });
  }

  private void removeConnectionCallbacks()
  {
    if (connectionRunnable != null)
    {
      connectionHandler.removeCallbacks(connectionRunnable);
    }
    // This clears everything on the handler; nulling the field marks the loop stopped for
    // onFatalDisconnected.
    connectionHandler.removeCallbacksAndMessages(null);
    connectionRunnable = null;
  }

  private void removeDisconnectCallbacks()
  {
    if (disconnectRunnable != null)
    {
      disconnectHandler.removeCallbacks(disconnectRunnable);
    }
    disconnectHandler.removeCallbacksAndMessages(null);
    disconnectRunnable = null;
  }

  private void removeFinishServiceCallbacks()
  {
    finishServiceHandler.removeCallbacks(finishServiceRunnable);
    finishServiceHandler.removeCallbacksAndMessages(null);
  }

  private void setNFMINotificationListener()
  {
    // Each notification's int value overwrites the status via setNfmiStatus; registered again on
    // every completed connection.
    NuhearaDriver.getInstance().getCommandsHelper().listenNMFInotificationCommands((result, deviceInfo, nuhearaError) ->
    {
      int status = result.getIntValue();
      ZoranApplication.getInstance().getDeviceSettings().setNfmiStatus(status);
    });
  }

  /**
   * Replaces any running monitor and takes startTime now, so the 7 s timeout in monitorConnection
   * counts from this call.
   */
  private void startConnectionHandler(BluetoothDevice device)
  {
    removeConnectionCallbacks();
    long startTime = System.currentTimeMillis();
    connectionRunnable = () -> monitorConnection(device, startTime);
    connectionHandler.postDelayed(connectionRunnable, CONNECTION_START_DELAY);
  }

  private void startDisconnectHandler()
  {
    removeDisconnectCallbacks();
    disconnectRunnable = this::monitorDisconnect;
    // Same pattern for the disconnect loop: first check after CONNECTION_START_DELAY, later ones
    // every DISCONNECT_HANDLER_TIMEOUT.
    disconnectHandler.postDelayed(disconnectRunnable, CONNECTION_START_DELAY);
  }

  private void startFinishServiceHandler()
  {
    finishServiceHandler.postDelayed(finishServiceRunnable, FINISH_SERVICE_TIMEOUT);
  }

  public String getLastConnectedDeviceName()
  {
    return lastConnectedDeviceName;
  }

  public String getLastConnectedDeviceAddress()
  {
    return lastConnectedDeviceAddress;
  }

  /**
   * Turns adapter and device events from BluetoothProxyManager into connection attempts or
   * disconnects.
   */
  private class BluetoothDeviceCallback implements
      BluetoothEventReceiver.BluetoothEventListener
  {
    @Override
    public void onBluetoothEnabled()
    {
      //Do Nothing
    }

    @Override
    public void onBluetoothDisabled()
    {
      disconnect();
    }

    @Override
    public void onBluetoothDeviceConnected(BluetoothDevice attachedDevice)
    {
      // Only the bluetoothManager null check decides this branch; the two device tests together
      // hold for any device.
      if (bluetoothManager != null && (
          bluetoothManager.getCurrentlyConnectedDevice() != null ||
              bluetoothManager.getCurrentlyConnectedDevice() == null))
      {
        // A different device attaching while one is current records both and starts
        // monitorDisconnect to watch for either dropping.
        if (bluetoothManager.getCurrentlyConnectedDevice() != null
            && !attachedDevice.equals(bluetoothManager.getCurrentlyConnectedDevice()))
        {
          currentlyConnectedDevices = new ArrayList<>();
          currentlyConnectedDevices.add(attachedDevice);
          if (bluetoothManager.getCurrentlyConnectedDevice() != null)
          {
            currentlyConnectedDevices.add(bluetoothManager.getCurrentlyConnectedDevice());
          }
          startDisconnectHandler();
        }
        bluetoothManager.setCurrentlyConnectedDevice(attachedDevice);
        connectToBluetoothDevices(attachedDevice);
      }
    }

    @Override
    public void onBluetoothDeviceDisconnected(BluetoothDevice device)
    {
      // The event's device is not compared; if a current device is still set, monitoring restarts
      // for it and reconnects once it is back.
      disconnect();
      if (bluetoothManager != null && bluetoothManager.getCurrentlyConnectedDevice() != null)
      {
        startConnectionHandler(bluetoothManager.getCurrentlyConnectedDevice());
      }
    }
  }

  private class DriverCallback implements NuhearaDriver.NuhearaDriverListener
  {
    private final String TAG = DriverCallback.class.getSimpleName();

    @Override
    public void onConnected(NuhearaDriver nuhearaDriver)
    {
      if (onIQBudsConnectingListener
          != null)
      {
        onIQBudsConnectingListener.onConnecting();
      }
      if (bluetoothManager != null && bluetoothManager.getCurrentlyConnectedDevice() != null)
      {
        String deviceName = bluetoothManager.getCurrentlyConnectedDevice().getName();
        String deviceAddress = bluetoothManager.getCurrentlyConnectedDevice().getAddress();
        if (deviceName != null)
        {
          lastConnectedDeviceName = deviceName;
        }
        if (deviceAddress != null)
        {
          lastConnectedDeviceAddress = deviceAddress;
        }
        ZoranApplication.getInstance().getDeviceSettings().determineIQBudsDeviceType(deviceName);
      }
      // GATHERING_CONFIGURATION keeps monitorConnection from calling connectToDevice again while
      // the startup commands run.
      updateConnectionState(GATHERING_CONFIGURATION);
      gatherNuhearaIQbudsSettings(nuhearaDriver);
    }

    @Override
    public void onFatalDisconnected(NuhearaDriver nuhearaDriver)
    {
      updateConnectionState(DISCONNECTED);
      if (onIQBudsDisconnectListener != null)
      {
        onIQBudsDisconnectListener.onDisconnect();
      }

      BluetoothDevice currentDevce = null;
      if (bluetoothManager != null)
      {
        currentDevce =
            bluetoothManager.getCurrentlyConnectedDevice();
      }
      // Restarts monitoring only if neither loop is scheduled, a current device exists and the
      // disconnect listener left the state DISCONNECTED, so no second loop runs beside an active
      // one.
      if (connectionRunnable == null && disconnectRunnable == null &&
          currentDevce != null && connectionState == DISCONNECTED)
      {
        startConnectionHandler(currentDevce);
      }
    }
  }


  /**
   * Returned by every onBind call; in-process clients use getBluetoothService to reach this
   * instance and register listeners.
   */
  public class LocalBinder extends Binder
  {
    public BluetoothService getBluetoothService()
    {
      return BluetoothService.this;
    }
  }


  @FunctionalInterface
  public interface OnConnectingListener
  {
    void onConnecting();
  }

  @FunctionalInterface
  public interface OnConnectListener
  {
    void onConnect();
  }

  /**
   * Used for both the ordinary disconnect listener and the fatal one set through
   * setFatalDisconnectListener.
   */
  @FunctionalInterface
  public interface OnDisconnectListener
  {
    void onDisconnect();
  }
}
