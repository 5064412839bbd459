package fr.norvodor.cpcframework.cpcpowermgmt.cone.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import fr.norvodor.cpcframework.hdkcone.ExpansionPort;
import fr.norvodor.cpcframework.hdkcone.UsbGpioExpansionPort;
import fr.norvodor.sdk.utils.core.CpcResult;
import fr.norvodor.sdk.utils.debug.CpcProf;
import fr.norvodor.sdk.utils.helpers.CpcUsb;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Power helpers to manage device or exp port power
 *
 */
public class PowerUtils {

  /**
   * Passed as the timeout of getUsbAuthorization on power up.
   */
  public static final int DEFAULT_TIMEOUT_POWER_UP = 50;
  private static final String TAG = "PowerUtils";
  private static final boolean DEBUG = true;
  private static final boolean PROF = false;
  // Singleton. Only one power manager
  private static PowerUtils sInstance = null;
  private static final String PERM_DEV = "Permission Dev";
  private static final String PERM_EXP = "Permission Exp";
  // Internal fifo use when power order received during a power in progess.
  private final LinkedHashMap<Gpio, Boolean> mPowerFifo = new LinkedHashMap<>();
  private PowerMgntRequestReceiver mConeServiceReceiver;
  private Timer mTimer = null;
  private TimeoutTask mTimeoutTask = null;
  private Gpio mCurrentGpio = null;
  private Context mContext = null;
  private boolean mIsInProgress = false;
  private boolean mIsPoweringExpBoard = false;
  private PowerUtilsNotifier mNotifier = null;
  private MyHandler mHandler = null;
  /**
   * Receiver to catch usb broadcast
   */
  private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      if (DEBUG) Log.d(TAG, "mUsbReceiver");
      // Broadcasts arriving when no power order is running are dropped; the rest are passed to the
      // handler thread so that all power state changes happen there.
      if (!isInProgress()) {
        if (DEBUG) Log.w(TAG, "Power not in progress - Abort broadcast");
        return;
      }
      Message msg = mHandler.obtainMessage(MyHandler.MSG_USB_BDCST_RECEIVER);
      msg.setData(intent.getExtras());
      mHandler.sendMessage(msg);
    }
  };
  /**
   * Number of power up retries done, see {@link #NB_TRY}
   */
  private int mNbTry = 0;
  /**
   * Power up timeout
   */
  private int mTimeoutPowerUp = DEFAULT_TIMEOUT_POWER_UP;
  /**
   * Permission timeout
   */
  private int mTimeoutPermission = 10 * 60 * 1000;
  // Store currently used pid for watchdog purpose
  private int mCurrentPid = 0;
  // Store currently used vid for watchdog purpose
  private int mCurrentVid = 0;
  /**
   * Number of extra attempts after a NOT_CONNECTED power up result.
   */
  private static final int NB_TRY = 1;

  /**
   * Get the power manager singleton and update its context, notifier and power up timeout.
   *
   * @param ctx          Application context
   * @param n            Notifier to return power call result, can be null, in this case no
   *                     notification will be done
   * @param timeoutPower Timeout to power up device
   * @return Power manager instance
   */
  public static synchronized PowerUtils get(Context ctx, PowerUtilsNotifier n, int timeoutPower) {

    if (n == null) {
      Log.w(TAG, "Set notifier to null");
    }

    if (sInstance == null) {
      sInstance = new PowerUtils();
    }

    sInstance.setContext(ctx.getApplicationContext());
    sInstance.setNotifier(n);
    sInstance.setTimeoutPowerUp(timeoutPower);

    return sInstance;
  }

  /**
   * Get the power manager singleton and update its context, notifier and timeouts.
   *
   * @param ctx          Application context
   * @param n            Notifier, can be null to not receive notification but power results.
   * @param timeoutPower Timeout to power up device
   * @param timeoutPerm  Timeout to check USB permission
   * @return Power manager instance
   */
  public static synchronized PowerUtils get(Context ctx, PowerUtilsNotifier n, int timeoutPower,
                                            int timeoutPerm) {

    if (n == null) {
      Log.w(TAG, "Set notifier to null");
    }

    if (sInstance == null) {
      sInstance = new PowerUtils();
    }

    sInstance.setContext(ctx.getApplicationContext());
    sInstance.setNotifier(n);
    sInstance.setTimeoutPowerUp(timeoutPower);
    sInstance.setTimeoutPermission(timeoutPerm);

    return sInstance;
  }

  /**
   * @param ctx Application context
   * @param n   Notifier, can be null to not receive notification but power results.
   * @return Power manager instance
   * @see {@link #get(Context, PowerUtilsNotifier, int)}
   */
  public static synchronized PowerUtils get(Context ctx, PowerUtilsNotifier n) {

    if (n == null) {
      Log.w(TAG, "Set notifier to null");
    }

    if (sInstance == null) {
      sInstance = new PowerUtils();
    }

    sInstance.setContext(ctx.getApplicationContext());
    sInstance.setNotifier(n);

    return sInstance;
  }

  /**
   * Disables the usb dialog that is displayed each time usb permission is not given.
   *
   * @param context application context
   */
  public static void disableUsbDialog(Context context) {
    UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    try {
      usbManager.openDevice(null);
    } catch (NullPointerException ignore) {
      // We don't care about it
    }
  }

  private PowerUtils() {
    // A dedicated HandlerThread keeps the blocking sleeps and USB waits off the caller's thread;
    // the Timer only posts MSG_TIME_OUT to it.
    mTimer = new Timer();
    HandlerThread handlerThread = new HandlerThread("PowerUtils");
    handlerThread.start();
    mHandler = new MyHandler(handlerThread.getLooper(), this);
  }

  public void setContext(Context context) {
    this.mContext = context;
  }

  public void setNotifier(PowerUtilsNotifier n) {
    mNotifier = n;
  }

  public void setTimeoutPermission(int timeoutPermission) {
    mTimeoutPermission = timeoutPermission;
  }

  public void setTimeoutPowerUp(int timeout) {
    mTimeoutPowerUp = timeout;
  }

  /**
   * This method allows to power gpios available on cone and some other on the exp board. FIFO queue
   * allows to handle multiple calls at the same time.
   *
   * @param gpio   Gpio to handle
   * @param enable Power state to set
   */
  public synchronized void powerGpio(Gpio gpio, boolean enable) {
    if (DEBUG) {
      Log.d(TAG, "powerGpio => gpio = " + gpio + " - enable = " + enable + " - isInProgress = "
          + isInProgress());
    }

    if (isInProgress()) {
      // The queue is keyed by Gpio, so a second pending order for the same gpio replaces the
      // earlier enable value but keeps the earlier position in the queue.
      mPowerFifo.put(gpio, enable);
    } else {
      // The flag is set here, before the message is handled, so that a call arriving meanwhile is
      // queued instead of starting a second power sequence.
      setIsInProgress(true); //to avoid several calls coming at the same time
      // arg1 carries enable as 1 or 0; the handler treats only 1 as enable.
      mHandler.sendMessage(mHandler.obtainMessage(MyHandler.MSG_POWER_GPIO, enable ? 1 : 0, 0,
          gpio));
    }
  }

  private void powerGpioInternal(Gpio gpio, boolean enable) {
    if (DEBUG) Log.i(TAG, "powerGpio " + enable + ", mCurrentGpio = " + gpio.toString());
    mCurrentGpio = gpio;

    if (enable) {
      powerOn(gpio);
    } else {
      powerOff(gpio);
    }
  }

  /**
   * Gpios not listed here, such as ASK, keep the vid and pid of the previous order.
   */
  private void setCurrentVidPid(Gpio gpio) {
    switch (gpio) {

      case FINGER_PRINT:
        mCurrentPid = 0x1100;
        mCurrentVid = 0x113F;
        break;

      case RFID:
        mCurrentPid = 0x0002;
        mCurrentVid = 0x1FFA;
        break;

      case CR30:
      case SAM:
        mCurrentPid = 0x3480;
        mCurrentVid = 0x8E6;
        break;

      case CR20:
      case SMARTCARD:
        mCurrentPid = 0x3437;
        mCurrentVid = 0x8E6;
        break;

      case OCR:
        mCurrentPid = 0xc20;
        mCurrentVid = 0xc20;
        break;


      case ICLASS:
        mCurrentPid = 0xc20;
        mCurrentVid = 0xc20;
        break;

      default:
        break;
    }
  }

  /**
   * Any earlier watchdog is cleared first; this matters when powerOn runs a second time after the
   * expansion board permission is granted.
   */
  private void powerOn(Gpio gpio) {
    clearWatchdog();

    if (gpio == Gpio.ASK) {
      IntentFilter filter = new IntentFilter(PowerMgntRequestReceiver.PROCESS_RESPONSE);
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      mConeServiceReceiver = new PowerMgntRequestReceiver();
      mContext.registerReceiver(mConeServiceReceiver, filter);
    } else {
      // A retry or the expansion board's permission runs powerOn again: register only once.
      unregisterUsbReceiver();
      CpcUsb.registerUsbReceiver(mContext, mUsbReceiver);
    }

    // ASK is reported OK immediately after the intent is sent, without USB authorization or
    // watchdog.
    if (gpio == Gpio.ASK) {
      ExpansionPort.sendIntentGpio3(mContext, true);
      onEndPowerUp(CpcResult.RESULT.OK, mCurrentVid, mCurrentPid);
    } else if (CpcUsb.isPidConnected(mContext, 0x6010, 0x403)) {
      powerDevice(gpio);
    } else {
      powerExpBoard();
    }
  }

  private void powerDevice(Gpio gpio) {
    mIsPoweringExpBoard = false;
    setCurrentVidPid(gpio);

    switch (gpio) {
      case FINGER_PRINT:
        // In this class the UsbGpio intents get false on power up and true on power down.
        UsbGpioExpansionPort.sendIntentUsbGpio1(mContext, false);
        break;
      case RFID:
      case ICLASS:
        UsbGpioExpansionPort.sendIntentUsbGpio2(mContext, false);
        break;
      case CR30:
      case SAM:
        UsbGpioExpansionPort.sendIntentUsbGpio3(mContext, false);
        break;
      case CR20:
      case SMARTCARD:
      case OCR:
        UsbGpioExpansionPort.sendIntentUsbGpio4(mContext, false);
        break;
      default:
        break;
    }

    // OCR and ICLASS end as OK right after the gpio intent, without waiting for USB permission.
    if (gpio == Gpio.OCR || gpio == Gpio.ICLASS) {
      onEndPowerUp(CpcResult.RESULT.OK, mCurrentVid, mCurrentPid);
    } else {
      if (DEBUG) Log.d(TAG, "Power on gpio " + gpio.toString() + " pid : " +
          mCurrentPid + ", vid : " + mCurrentVid);
      CpcResult.RESULT res = CpcUsb.getUsbAuthorization(mContext, mCurrentPid, mCurrentVid, null,
          mTimeoutPowerUp);
      // A non OK result from the authorization request ends the order at once; OK only means the
      // request is pending and the result comes through mUsbReceiver or the watchdog.
      if (res != CpcResult.RESULT.OK) {
        onEndPowerUp(res, mCurrentVid, mCurrentPid);
      } else {
        if (DEBUG) Log.d(TAG, "Waiting for usb auth...");
        setWatchdog();
        CpcProf.begin(PROF, PERM_DEV);
      }
    }
  }

  private void powerExpBoard() {
    if (DEBUG) Log.d(TAG, "Power on exp port");
    mIsPoweringExpBoard = true;
    //power exp port - then ask for its usb authorization
    ExpansionPort.sendIntentGpio3(mContext, true);

    CpcResult.RESULT res = CpcUsb.getUsbAuthorization(mContext, 0x6010, 0x403, null,
        mTimeoutPowerUp);
    if (res != CpcResult.RESULT.OK) {
      onEndPowerUp(res, mCurrentVid, mCurrentPid);
    } else {
      if (DEBUG) Log.d(TAG, "Waiting for usb auth...");
      setWatchdog();
      CpcProf.begin(PROF, PERM_EXP);
    }
  }

  private void powerOffInternal(Gpio gpio) {
    switch (gpio) {
      case FINGER_PRINT:
        UsbGpioExpansionPort.sendIntentUsbGpio1(mContext, true);
        break;
      case RFID:
      case ICLASS:
        UsbGpioExpansionPort.sendIntentUsbGpio2(mContext, true);
        break;
      case CR30:
      case SAM:
        UsbGpioExpansionPort.sendIntentUsbGpio3(mContext, true);
        break;
      case CR20:
      case SMARTCARD:
      case OCR:
        UsbGpioExpansionPort.sendIntentUsbGpio4(mContext, true);
        break;

      default:
        break;
    }
  }

  private void powerOff(Gpio gpio) {
    CpcResult.RESULT res = CpcResult.RESULT.OK;

    if (gpio == Gpio.ASK) {
      ExpansionPort.sendIntentGpio3(mContext, false);
      // Null when ASK was not powered on.
      if (mConeServiceReceiver != null) {
        mContext.unregisterReceiver(mConeServiceReceiver);
        mConeServiceReceiver = null;
      }
      onEndPowerDown(res, 0, 0);
    } else {
      setCurrentVidPid(gpio);
      powerOffInternal(gpio);

      // OCR is not waited for on USB; a fixed 100 ms sleep replaces the disconnect wait.
      if (gpio != Gpio.OCR) {
        res = CpcUsb.waitingForDeviceDisconnected(mContext, mCurrentPid, mCurrentVid, 50);
      } else {
        SystemClock.sleep(100);
      }
      onEndPowerDown(res, mCurrentVid, mCurrentPid);
    }
  }

  private void powerDownExpBoard() {
    //remove exp board
    ExpansionPort.sendIntentGpio3(mContext, false);

    //wait to be offline
    CpcUsb.waitingForDeviceDisconnected(mContext, 0x6010, 0x403, 100);

    //Wait one more time to avoid too short delay on cone to power on board again.
    SystemClock.sleep(200);
  }

  private void retryPowerGpio() {
    if (mIsPoweringExpBoard) {
      powerDownExpBoard(); //will power down currently powered board
    } else if (CpcUsb.countDevice(mContext, 0x403, 0x6010) > 1) {
      Log.e(TAG, "More than one unique device - reboot may needed");
      Log.e(TAG, CpcUsb.getUsbDeviceListLog(mContext));
      powerDownExpBoard();
    } else {
      powerOffInternal(mCurrentGpio);
      SystemClock.sleep(500);
    }

    // The flag must be cleared first, otherwise powerGpio would queue the retry behind other
    // orders instead of starting it.
    setIsInProgress(false);
    powerGpio(mCurrentGpio, true);
  }

  /**
   * Clears all per-order state and starts the next queued order before the caller notifies, so the
   * notifier sees the result after the next order may already be posted.
   */
  private synchronized void onEnd() {
    unregisterUsbReceiver();
    mIsPoweringExpBoard = false;
    setIsInProgress(false);
    mCurrentGpio = null;
    mNbTry = 0;
    clearWatchdog();
    startNextOrder();
  }

  private void onEndPowerUp(CpcResult.RESULT res, int vid, int pid) {
    if (DEBUG) Log.v(TAG, "onEndPowerUp");
    //Retry
    if ((res == CpcResult.RESULT.NOT_CONNECTED) && (mNbTry < NB_TRY)) {
      mNbTry++;
      if (DEBUG) Log.w(TAG, "Power up : " + res.toString() + ", tries : " + mNbTry);
      retryPowerGpio();

    } else {
      if (mNotifier != null) {
        onEnd();
        if (DEBUG) Log.d(TAG, "Notify power up : " + res.toString());
        mNotifier.onPowerUp(res, vid, pid);
      } else {
        onEnd();
        if (DEBUG)
          Log.w(TAG, "No notifier to notify that power up res is " + res.toString());
      }
    }
  }

  private void onEndPowerDown(CpcResult.RESULT res, int vid, int pid) {
    if (DEBUG) Log.v(TAG, "onEndPowerUp");

    onEnd();
    if (mNotifier != null) {
      if (DEBUG) Log.d(TAG, "Notify power down : " + res.toString());
      mNotifier.onPowerDown(res, vid, pid);
    } else {
      if (DEBUG)
        Log.w(TAG, "No notifier to notify that power down res is " + res.toString());
    }
  }

  private void unregisterUsbReceiver() {
    try {
      mContext.unregisterReceiver(mUsbReceiver);
    } catch (IllegalArgumentException ignore) {
      // Not registered
    }
  }

  /**
   * Takes the oldest queued order (LinkedHashMap keeps insertion order), removes it, then goes
   * through powerGpio again, which starts it because onEnd has just cleared the in-progress flag.
   */
  private synchronized void startNextOrder() {
    if (mPowerFifo.size() != 0) {
      Iterator<Map.Entry<Gpio, Boolean>> it = mPowerFifo.entrySet().iterator();
      Map.Entry<Gpio, Boolean> e = it.next();

      mPowerFifo.remove(e.getKey());
      powerGpio(e.getKey(), e.getValue());
    }
  }

  private synchronized boolean isInProgress() {
    return mIsInProgress;
  }

  private synchronized void setIsInProgress(boolean b) {
    mIsInProgress = b;
  }

  private synchronized Gpio getCurrentGpio() {
    return mCurrentGpio;
  }

  private synchronized int getCurrentPid() {
    return mCurrentPid;
  }

  private synchronized int getCurrentVid() {
    return mCurrentVid;
  }

  private void setWatchdog() {
    if (DEBUG) Log.v(TAG, "setWatchdog");
    // mTimeoutPermission is in milliseconds; the default 10 * 60 * 1000 is 600000 ms, ten minutes.
    mTimeoutTask = new TimeoutTask();
    mTimer.schedule(mTimeoutTask, mTimeoutPermission);
  }

  private void clearWatchdog() {
    if (mTimeoutTask != null) {
      if (DEBUG) Log.v(TAG, "clearWatchdog");
      mTimeoutTask.cancel();
      mTimer.purge();
      mTimeoutTask = null;
    } else {
      if (DEBUG) Log.d(TAG, "No watchdog to clear");
    }
  }

  /**
   * Runs on the handler thread; a timeout after the order has ended only clears the watchdog.
   */
  private void onTimeout() {
    Log.e(TAG, "Timeout !");
    if (isInProgress()) {
      onEndPowerUp(CpcResult.RESULT.TIMEOUT, mCurrentVid, mCurrentPid);
    } else {
      if (DEBUG) Log.w(TAG, "Powering not in progress, abort timeout");
      clearWatchdog();
    }
  }

  private void onReceive(Bundle extra) {
    UsbDevice usbDevice;
    boolean authenticated = extra.getBoolean(UsbManager.EXTRA_PERMISSION_GRANTED, false);
    usbDevice = extra.getParcelable(UsbManager.EXTRA_DEVICE);
    if (usbDevice == null) {
      Log.e(TAG, "Usb device is null");
    } else if ((usbDevice.getProductId() == 0x6010) && (usbDevice.getVendorId() == 0x403)) {
      CpcProf.end(PROF, PERM_EXP);
      if (authenticated) {
        if (getCurrentGpio() != null) {
          if (DEBUG) Log.i(TAG, "mUsbReceiver, mCurrentGpio == " + getCurrentGpio().toString());
          powerOn(getCurrentGpio());
        } else {
          if (DEBUG) Log.w(TAG, "mUsbReceiver, mCurrentGpio == null");
          onEndPowerUp(CpcResult.RESULT.ERROR, getCurrentVid(), getCurrentPid());
        }
      } else {
        onEndPowerUp(CpcResult.RESULT.ERROR, getCurrentVid(), getCurrentPid());
      }
    } else {
      CpcProf.end(PROF, PERM_DEV);
      // Both results end the order, and onEnd unregisters the receiver.
      if (!authenticated) {
        onEndPowerUp(CpcResult.RESULT.USB_NOT_AUTHENTICATED, usbDevice.getVendorId(),
            usbDevice.getProductId());
      } else {
        onEndPowerUp(CpcResult.RESULT.OK, usbDevice.getVendorId(), usbDevice.getProductId());
      }
    }

  }

  /**
   * PIN_STATE defaults to power up when missing; PIN_VAL is reported in the pid slot with vid 0.
   * ASK orders are already ended when their intent is sent, so a response that comes with no ASK
   * order running must not end another order.
   */
  private void onPwrGpio(Bundle extra) {
    if (getCurrentGpio() != Gpio.ASK) return;
    boolean power = extra.getBoolean("PIN_STATE", true);

    if (power) {
      onEndPowerUp(CpcResult.RESULT.OK, 0, extra.getInt("PIN_VAL", 0));
    } else {
      onEndPowerDown(CpcResult.RESULT.OK, 0, extra.getInt("PIN_VAL", 0));
    }
  }

  public enum Gpio {
    FINGER_PRINT, RFID, SAM, SMARTCARD, CR20, CR30, OCR, ASK, ICLASS
  }

  public interface PowerUtilsNotifier {
    void onPowerUp(CpcResult.RESULT res, int vid, int pid);

    void onPowerDown(CpcResult.RESULT res, int vid, int pid);
  }

  public class PowerMgntRequestReceiver extends BroadcastReceiver {
    public static final String PROCESS_RESPONSE = "fr.norvodor.intent.setpowerresult";

    @Override
    public void onReceive(Context context, Intent intent) {
      if (DEBUG) Log.d(TAG, "PowerOn Received");

      Message msg = mHandler.obtainMessage(MyHandler.MSG_PWR_BDCST_RECEIVER);
      msg.setData(intent.getExtras());
      mHandler.sendMessage(msg);
    }
  }

  private static class MyHandler extends Handler {
    public static final int MSG_POWER_GPIO = 1;
    public static final int MSG_TIME_OUT = 2;
    public static final int MSG_USB_BDCST_RECEIVER = 3;
    public static final int MSG_PWR_BDCST_RECEIVER = 4;
    private WeakReference<PowerUtils> mWeakRef = null;

    public MyHandler(Looper looper, PowerUtils p) {
      super(looper);
      mWeakRef = new WeakReference<>(p);
    }

    @Override
    public void handleMessage(Message msg) {
      // If the instance is no longer reachable the message is dropped.
      PowerUtils p = mWeakRef.get();
      if (p == null) {
        super.handleMessage(msg);
        return;
      }

      switch (msg.what) {
        case MSG_POWER_GPIO:
          p.powerGpioInternal((Gpio) msg.obj, msg.arg1 == 1);
          break;

        case MSG_TIME_OUT:
          p.onTimeout();
          break;

        case MSG_USB_BDCST_RECEIVER:
          p.onReceive(msg.getData());
          break;

        case MSG_PWR_BDCST_RECEIVER:
          p.onPwrGpio(msg.getData());
          break;

        default:
          break;
      }
      super.handleMessage(msg);
    }
  }

  private class TimeoutTask extends TimerTask {
    @Override
    public void run() {
      mHandler.sendEmptyMessage(MyHandler.MSG_TIME_OUT);
    }
  }
}
