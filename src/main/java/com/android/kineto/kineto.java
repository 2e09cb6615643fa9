package com.android.kineto;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.android.kineto.Config.DeviceName;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Calendar;

/**
 * One instance serves as the activity, the click listener for its buttons, the item listener for
 * the IsOrangeApp list and a ViewSwitcher factory. Nearly all state is static so that the static
 * helpers, callable without an instance, see the same values as the instance methods. Views held
 * in static fields stay null for layouts that do not contain them, so every view access must be
 * guarded by the same IsKinetoApp, IsJordanApp and IsOrangeApp tests that onCreate uses when it
 * finds them.
 */
public class kineto extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, ViewSwitcher.ViewFactory{
	
	public static final String TAG = "Kineto::main";
	
	
	static {
		// Loads the native library once when the class is initialised; every native method
		// declared in this class is resolved against it.
		try {
			System.loadLibrary("kineto");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

	/**
	 * Last operator code read from the SIM. Once it holds "310260", ValidateSIM and ReadSimState
	 * accept the SIM without asking TelephonyManager again; any other value is overwritten on the
	 * next check.
	 */
	private static String SIMOp = "";
	//Toggle flag the log when ever is required
	private static boolean LOG_TOSDCARD 			  = false;
	/**
	 * Set by ReadSimState or ShowSimAbsent when they run before appInitialize has set IsStarted;
	 * appInitialize replays the call after its own SIM check, and the replayed call clears the
	 * flag.
	 */
	private static boolean ReadSimStateWaiting        = false;
	private static boolean ShowSimAbsentWaiting       = false;
	/**
	 * Only read while DeviceSimInValid is true: InitNotify then shows the reading-SIM text when
	 * this is set and the invalid-SIM text otherwise.
	 */
	public static boolean IsSimReading                = false;
	private static TextView appSts 			= null;
	private static TextView appStsSucc 		= null;
	/**
	 * Current headline and detail texts. InitNotify, ganSelModeNotify and RegisterNotify overwrite
	 * them only when they picked a non-zero resource id, so a zero id keeps the previous text;
	 * updateScreenFields reloads them from the stored ids on resume.
	 */
	public static String  mAppSts 			= " ";
	public static String  mAppSts2 			= " ";	
	private static TextView nwWifi 			= null;
	private static TextView nwWifi2 		= null;
	private static TextView wfcLblTxt 		= null;
	private static TextView wfcLblTxt1		= null;
	private static TextView wfcLblTxt2 		= null;
	private static TextView appSts2			= null;
	/**
	 * Holds one of the WIFI_* values at the end of the class.
	 */
	protected static int	WifiStatus		= kineto.WIFI_NOT_REG;
	/**
	 * Wi-Fi calling mode values 0 to 3, where 3 means off. CurrGanPref mirrors the persisted
	 * INDEX_RAT_PREF string, mGanPref holds the mode saved under the "ganpref" preference so
	 * setWFCOn can restore it, and PrevGanPref is the earlier mode that ganSelModeNotify consults
	 * for mode 1; -1 means not yet known.
	 */
	public static int PrevGanPref 			= -1;
	public static int CurrGanPref 			= -1;
	public static int mGanPref           = -1;

	private static ToneGenerator mToneGen                   = null;
	private static NotificationManager mNotificationManager	= null;
	/**
	 * Notification ids: SMARTAPPREGISTERED is the ongoing notice from RegisterNotify, the other
	 * two are the icons posted by ChangeAppLevel. WIFI_SETTINGS_INTENT_ID is the request code that
	 * the lifecycle methods pass to finishActivity.
	 */
	private static int SMARTAPPREGISTERED					= 1;
	private static int SMARTAPP_WIFI_NOT_CON				= 2;
	private static int SMARTAPP_READY						= 3;
	private static int WIFI_SETTINGS_INTENT_ID				= 100;
	/**
	 * String resource ids chosen by ErrorNotify in the engine callbacks and read later on the UI
	 * side by ErrorPromptSetPS, CallDropSetPS and InitNotify; 0 means no text was found.
	 */
	private static int errCodeStrID							= 0;
	private static int callDropStrID						= 0;
	/**
	 * Application context once onCreate has run, or the context given to kin_OnBootup; every
	 * static helper that reaches system services, preferences or toasts depends on appInitialize
	 * having set it.
	 */
	private static Context mContext                         = null;
	public static TelephonyManager mTeleManager             = null;

	private static AlertDialog mAlert                       = null;
	private static wifi KinetoWifi                          = null;
	
	private static File FileDesc                            = null;
	private static PrintWriter writer                       = null;
	/**
	 * KinetoHandler lives on the looper of kThreadObj and is published to this field under the
	 * activity's lock; appInitialize waits until it is non-null because the SIM checks that follow
	 * post through it.
	 */
	private static KinetoThread kThreadObj                  = null;
	private static KinetoHandler mHandler                   = null;
	private static GanlitePersistence persistenceObj        = null;
	
	public static boolean IsWFCEnabled;
	public static boolean IsStarted                 = false;
	public static boolean ActivityInitFlag	        = false;
	public static boolean IsCallConnected           = false;
	public static boolean IsAppRegistered	        = false;
	public static boolean IsAppPreRegistered        = false;
	public static boolean IsAppInService	        = false;
	public static boolean IsGsmInService	        = false;
	public static boolean IsToneGenerated           = false;
	public static boolean RatChangeAckPending       = false;
	public static boolean IsAppDeregister			= false;
	/**
	 * Gates every alarm call in this class. mAlarmSender is created only when this is true, and
	 * each call to setAlarmTimer or stopAlarmTimer here sits behind this flag.
	 */
	public static boolean isAlarmMgrEnabled         = true;
	public static boolean IsLandscape               = false;
	public static int mode                          = -1;
	/**
	 * Marks a SIM that is absent, not ready, of another operator, or unchecked because airplane
	 * mode was on at start. While set, alarms are refused, the toggle only shows a toast, and
	 * InitNotify and ganSelModeNotify force the SIM text.
	 */
	public static boolean DeviceSimInValid          = false;
	public static int AttemptsForReadingOprName     = 0;
	/**
	 * True only after kinetoInit returned non-zero; StartKineto requests are skipped while it is
	 * set. ForceExit and UI_KIPC_KILL clear it.
	 */
	private static boolean KinetoInitialized        = false;
	/**
	 * setRegDialogPop asks onResume to show notRegDlg; UI_FORCE_KILL or an error prompt raises it,
	 * and Wi-Fi, airplane, SIM and registration events clear it. usrForcedExit is set by that
	 * dialog's button and makes the next WCMGetLinkMetricsCbk end the process.
	 */
	public static boolean setRegDialogPop           = false;
	public static boolean usrForcedExit             = false;
	private static boolean emulator                 = false;
	/**
	 * Layout variant flags. IsOrangeApp replaces the status views with a three-row list;
	 * IsKinetoApp has help and settings buttons but no arrows, second SSID text or wfcIconDesk;
	 * IsJordanApp swaps wfcIconDesk, wfcLblTxt and the right arrow for two label texts.
	 */
	public static boolean IsKinetoApp 	            = false;
	public static boolean IsJordanApp     	        = false;
	public static boolean IsOrangeApp   	        = false;
	/**
	 * Level last posted by ChangeAppLevel; starting at 0 means no icon notification appears until
	 * a different level arrives.
	 */
	private static int  mLevel                      = 0;
	private static ImageView wfcIconDesk			= null;
	private static ImageView wfcReadyIcon			= null;
	private static ImageView wfcDesk 				= null;
	private static ImageView wifiDesk 				= null;
	private static ImageView leftArrowIcon 			= null;
	private static ImageView rightArrowIcon 		= null;
	private static Button setWiFiBtn				= null;
	private static Button helpButton				= null;
	private static Button settingButton 			= null;
	private static ToggleButton tglBtn				= null;
	public static WifiManager wifiService			= null;
	/**
	 * Copies of the "welcome" and "note" preferences; 1 means the welcome dialog or the note
	 * screen has already been shown.
	 */
	private static int mAppWelcome 					= 0;
	public static int mAppNote                      = 0;
	/**
	 * mAmTimer caches the "amtimer" preference, -1 when unset. idleAlarmTimer is the idle alarm
	 * period in milliseconds, taken from it or from ALARM_TIMER_GAN_IDLE when the stored value is
	 * zero or negative.
	 */
	public static int mAmTimer                      = -1;
	public static int idleAlarmTimer                = 0;
	CustomAdapter  mAdapter;
	
	public String Imsi;
	
	android.provider.Settings.System SetSys;	
	
	public String sysVersion = "1.0";
	public String mSsid = null;

	public static final String PREFS_NAME = "KinetoPrefsFile";
	private static SharedPreferences mSharedPref;
	private static SharedPreferences.Editor noteEditor;


	/**
	 * mWkLk is a partial wake lock taken while the engine reports active states and released on
	 * idle, signalling loss or GSM idle. mWifiLock is made non-reference-counted in appInitialize,
	 * so one release undoes any number of acquires.
	 */
	private static PowerManager.WakeLock mWkLk;
	public static WifiManager.WifiLock mWifiLock;
	private static PowerManager mPwrMgr;
	private static PendingIntent mAlarmSender;
	private static Resources mRes;
	/**
	 * Passed to JAPBPOpen; appInitialize replaces it according to Build.PRODUCT and keeps 19 for
	 * products it does not list.
	 */
	public int sleep_val=19;// Sleep value depends on the device

	/**
	 * Last state sent by BroadcastGanState, which skips repeats. It starts null, so the first
	 * broadcast always goes out; the status callbacks also compare against it to decide whether to
	 * fall back to idle.
	 */
	public static GanState mGanState = null;
	
	/**
	 * Requires appInitialize to have created mWifiLock. Because the lock is not reference counted,
	 * repeated acquires need only one release.
	 */
	public static void acquireWifiLock() {
		Log.i(TAG,"acquireWifiLock");
    	mWifiLock.acquire();
	}
	
	public static void releaseWifiLock(){
		Log.i(TAG,"releaseWifiLock");
	    mWifiLock.release();
	}
	
	/**
	 * Lets the SIM checks acquire or release the Wi-Fi lock only when its state actually changes.
	 */
	public static boolean isWifiLockHeld(){
		Log.i(TAG,"isWifiLockHeld");
		return mWifiLock.isHeld();
	}

	/**
	 * Runs at most once per process because IsStarted is static and set first. Order matters:
	 * context, preferences and services come before persistence is read, the handler thread must
	 * exist before the SIM checks because they post through mHandler, and the deferred SIM calls
	 * are replayed last. Blocks the calling thread until KinetoThread has built its handler.
	 */
	private void appInitialize(Context context){
		if (IsStarted) {
			Log.i(TAG,"Kineto: appInitialize() Already initialized - Return");
			return;
		}
		IsStarted = true;
		mContext = context;
		//Configure the device specific resources
		Config.ConfDeviceRes();
		Log.i(TAG,"Kineto: appInitialize()"+Config.deviceName);

		// Without a mounted card, file logging is turned off even if the flag was set, so myLogV
		// goes to logcat.
		if(!isSdCardPresent()) {
			Log.i(TAG,"Kineto: SDCARD not mounted");
			LOG_TOSDCARD = false;
		}
		if(LOG_TOSDCARD) {
			FileDesc = new File("/sdcard/KinetoJava.log");
			try {
				// Auto-flush is on so each println reaches the file at once; if the file cannot be
				// opened, writer stays null.
				writer = new PrintWriter(new FileOutputStream(FileDesc),true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Registered on the given context; the same receiver object also handles the mute actions.
		registerForAirplaneMode(context);
		myLogV(TAG,"Smart Wi-Fi Calling Version: " + Config.version);

		myLogV(TAG, "appInitialize Called");
		myLogV(TAG, "appInitialize MODEL:"+Build.MODEL);
		myLogV(TAG, "appInitialize PRODUCT:"+Build.PRODUCT);
		// Chooses the value for JAPBPOpen from the product name: the first product keeps 19, the
		// second, fourth and fifth get 15, and the third gets 16.
		if(Build.PRODUCT.compareTo("opal")==0)
		{
			myLogV(TAG, "appInitialize It is T-Mobile myTouch 3G");
			sleep_val=19;
		}else if(Build.PRODUCT.compareTo("htc_hero")==0)
		{
			myLogV(TAG, "appInitialize It is htc_hero");
			sleep_val=15;
		}
		else if(Build.PRODUCT.compareTo("GT-I7500")==0)
		{
			myLogV(TAG, "appInitialize It is Samsung Galaxy");
			sleep_val=16;

		}
		else if(Build.PRODUCT.compareTo("GT-I5700")==0)
		{
			myLogV(TAG, "appInitialize It is Samsung Galaxy SPICA");
			sleep_val=15;

		}
		else if(Build.PRODUCT.compareTo("X10")==0)
		{
			myLogV(TAG, "appInitialize It is Sony Ericson Xperia");
			sleep_val=15;

		} 

		mRes = mContext.getResources();
		mNotificationManager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
		
		// Obtain a reference to Shared Preferences
		mSharedPref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Clears the notification left under the id Config.appRes.notify_name; the IsOrangeApp
		// variant keeps its own ChangeAppLevel ids instead.
		if (!IsOrangeApp) {
		mNotificationManager.cancel(Config.appRes.notify_name);
		}
		// TelephonyManager for the operator info
		mTeleManager = (TelephonyManager)mContext.getSystemService(TELEPHONY_SERVICE);        

		wifiService = (WifiManager) mContext.getSystemService(WIFI_SERVICE);
		mPwrMgr = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
		mWkLk = mPwrMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
		// WIFI_MODE_FULL keeps the Wi-Fi radio fully active while the lock is held.
		mWifiLock = wifiService.createWifiLock(WifiManager.WIFI_MODE_FULL, "KINETO");
		mWifiLock.setReferenceCounted(false);
  if(isAlarmMgrEnabled)
		{
   	// One broadcast PendingIntent to Receiver serves every alarm; setAlarmTimer and stopAlarmTimer
   	// cancel by this same intent, so at most one repeating alarm exists at a time.
   	mAlarmSender = PendingIntent.getBroadcast(mContext, 0, new Intent(mContext, Receiver.class), 0);
    Log.i(TAG, "WIFI_AP_CONNECTED :AlarmEvent Initialized ");
			// Example: with no "amtimer" preference getAmTimePS returns -1, so the idle period
			// becomes 15000 ms; a stored 30000 is used as is.
			idleAlarmTimer = getAmTimePS();
			if(idleAlarmTimer<=0)	{
				idleAlarmTimer = ALARM_TIMER_GAN_IDLE;
			}
		}

		mToneGen = new ToneGenerator(AudioManager.STREAM_MUSIC,ToneGenerator.MAX_VOLUME);
		persistenceObj = new GanlitePersistence(mContext,this);
		if(persistenceObj == null) {
			myLogV(TAG,"Cannot instantiate GanlitePersistence");
		}
		// The persisted value is a string; Integer.parseInt throws NumberFormatException if it is
		// not numeric.
		CurrGanPref = Integer.parseInt(GanlitePersistence.getPersistenceData(Index.INDEX_RAT_PREF.ordinal()).val);
		// The first alarm waits for the stored mode, so a disabled mode (3) sets none.
		if(isAlarmMgrEnabled && IsWiFiConnected()){
			setAlarmTimer(ALARM_TIMER_GAN_INIT);
		}
        
        mGanPref = mSharedPref.getInt("ganpref", mGanPref);

        // Example: "ganpref" stored as 2 gives PrevGanPref 2; with no preference mGanPref stays
        // -1, so PrevGanPref copies CurrGanPref.
        if((mGanPref>=0) && (mGanPref<=3)) {
			PrevGanPref = mGanPref;
		}
			else {
			PrevGanPref = CurrGanPref;
		}

		Log.i(TAG,"Kineto: appInitialize PrevGanPref " + PrevGanPref + " CurrGanPref " + CurrGanPref);
		KinetoWifi = new wifi(mContext,this);
		KinetoWifi.ChangeWifiNotification(true);
		// Opens the native side with the device-specific value; the return value is not checked.
		JAPBPOpen(sleep_val);
		// Initialize the C and register the event using kineto thread communication
		kThreadObj = new KinetoThread();
		// The handler thread creates mHandler and calls notify under the same lock; the loop
		// re-checks the field, so a spurious wake-up or an interrupt keeps waiting instead of
		// going on with a null handler.
		kThreadObj.start();
		synchronized (this) {
			while (mHandler == null) {
				try {
					this.wait();
				} catch (InterruptedException e) {
					Log.e(TAG, "Interrupted while waiting on handler.");
				}
			}
		}

		// Only logged; Build.VERSION.SDK is the SDK level as a string.
		sysVersion = Build.VERSION.SDK;
		
		myLogV(TAG, "OnCreate: SDK Version "+sysVersion);
		   

			// With airplane mode on the SIM is not checked; the device is treated as SIM-invalid
			// so alarms and the toggle stay blocked, and the airplane-off broadcast later marks
			// the SIM as being read.
			if(!isAirplaneModeOn()){
				ValidateSIM();	
			}else {
				mHandler.ShowAirplaneModeOn();
				DeviceSimInValid = true;
			}

			// Replays SIM events that arrived before IsStarted was set; they can now post to
			// mHandler.
			if (ReadSimStateWaiting) {
				Log.i(TAG,"appinitiallize: ReadSimStateWaiting = true, Calling ReadSIMState()");
				ReadSimState();
			}
			if (ShowSimAbsentWaiting) {
				Log.i(TAG,"appinitiallize: ShowSimAbsentWaiting = true, Calling ShowSimAbsent()");
				ShowSimAbsent();
			}

		// Mute broadcasts are listened for only on these three device values.
		if (Config.deviceName == DeviceName.LG_THUNDER
				|| Config.deviceName == DeviceName.HTC_BRAVO
				|| Config.deviceName == DeviceName.HTC_ESPRESSO) {
			registerForMicMute();
		}

		// The first broadcast is never skipped because mGanState is still null; it also enables
		// the toggle through mHandler.
		BroadcastGanState(GanState.GAN_DEREGISTERED);
	}
	
	/**
	 * Shared by the airplane-mode and mute registrations, so it tells events apart by action.
	 * onReceive runs on the main thread of the registering context.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "onReceive Enter");
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
				// Airplane mode just turned off. If the SIM was marked invalid, IsSimReading makes
				// InitNotify show the reading-SIM text; otherwise, when wifi.connected is 1,
				// WCMLinkStatusFake(false) is called on the wifi helper. DeviceSimInValid itself
				// is not cleared here.
				if(!isAirplaneModeOn()) {
					Log.i(TAG,"Kineto: ACTION_AIRPLANE_MODE_CHANGED AirplaneMode off");
					mHandler.ShowAirplaneModeOff();
					if(DeviceSimInValid) {
						IsSimReading = true;
						Log.i(TAG,"onReceive: airplane mode ON->OFF, DeviceSimInValid=true, setting IsSimReading =true");
					} else {
						if(wifi.connected == 1) {
							KinetoWifi.WCMLinkStatusFake(false);
						}
					}
				}else {
					Log.i(TAG,"Kineto: ACTION_AIRPLANE_MODE_CHANGED AirplaneMode on");
					mHandler.ShowAirplaneModeOn();
				}

			} else if ((action.equals("android.intent.action.LGE_KENETO_MIC_MUTE") && Config.deviceName == DeviceName.LG_THUNDER)
					|| action.equals("android.intent.action.ACTION_MUTE_STATE_CHANGED") && (Config.deviceName == DeviceName.HTC_BRAVO || Config.deviceName == DeviceName.HTC_ESPRESSO)) {
				Log.i(TAG,"Kineto: Received KINETO_MIC_MUTE");
				// Each mute action counts only on the device values it is paired with in the test
				// above, and the extra read differs by device. A missing extra reads as false, so
				// JAPBPSetMute gets 0; true gives 1.
				Boolean muteVal = false;
				if (Config.deviceName == DeviceName.HTC_BRAVO || Config.deviceName == DeviceName.HTC_ESPRESSO) {
					muteVal = intent.getBooleanExtra("mute", false);
				} else if (Config.deviceName == DeviceName.LG_THUNDER) {
					muteVal = intent.getBooleanExtra("lge_keneto_mic", false);
				}
				if(muteVal) {
					JAPBPSetMute(1);
				} else {
					JAPBPSetMute(0);
				}
				Log.i(TAG,"JAPBPSetMute Called " + muteVal);
			}
			Log.i(TAG, "onReceive Exit");
		}
	};
	
	private void registerForMicMute() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.LGE_KENETO_MIC_MUTE");
		intentFilter.addAction("android.intent.action.ACTION_MUTE_STATE_CHANGED");
		mContext.registerReceiver(mReceiver, intentFilter);
	}


	/**
	 * Cancels first, so even a call that returns early leaves no alarm running. It then refuses
	 * when the SIM is invalid, the mode is 3, airplane mode is on or Wi-Fi is not connected;
	 * otherwise it sets a repeating RTC_WAKEUP alarm that fires now and then every interval ms.
	 * Example: UI_GAN_DEDICATED passes 2000, so Receiver gets a broadcast every 2 s.
	 */
	public static void setAlarmTimer(int interval){
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService (ALARM_SERVICE);
		alarmManager.cancel(mAlarmSender);

		if(DeviceSimInValid || CurrGanPref ==3 || isAirplaneModeOn() || !IsWiFiConnected())
		{
			return;
		}
		Log.i(TAG,"setAlarmTimer AlarmEvent interval: " + interval);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),interval, mAlarmSender);
	}

	public static void stopAlarmTimer(){
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService (ALARM_SERVICE);
		Log.i(TAG,"stopAlarmTimer AlarmEvent");
		alarmManager.cancel(mAlarmSender);
	}

	
	/**
	 * Synchronized on the class, like ReadSimState, so the two SIM checks do not interleave. An
	 * absent SIM only sets the flags. With stored INDEX_SGW_CERT 0 the SIM must be ready and
	 * report operator 310260 before StartKineto is posted; any other certificate index starts the
	 * engine without an operator check. StartKineto is posted only while KinetoInitialized is
	 * false.
	 */
	public static synchronized void ValidateSIM() {
		Log.i(TAG,"ValidateSIM: Enter");
		if (mTeleManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			Log.i(TAG,"ValidateSIM: SIM Absent");
			IsSimReading = false;
			DeviceSimInValid = true;
		} else {
			
			int certindex = Integer.parseInt((GanlitePersistence.getPersistenceData(Index.INDEX_SGW_CERT.ordinal())).val);
			if (certindex == 0) {
				Log.i(TAG,"ValidateSIM: Its TMo + "+Config.deviceName);
				if (mTeleManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
					if (!SIMOp.equals("310260")) {
						// The operator is stored before being compared, so a mismatching code is
						// read again next time while a match short-cuts later checks.
						SIMOp = mTeleManager.getSimOperator();
						if (mTeleManager.getSimOperator().equals("310260")) {
							Log.i(TAG,"ValidateSIM: Operator matched! startKineto()");
							DeviceSimInValid = false;
							IsSimReading = false;
							// Only these devices hold the Wi-Fi lock, and only while the SIM is
							// accepted.
							if (Config.deviceName == DeviceName.HTC_BRAVO || Config.deviceName == DeviceName.HTC_ESPRESSO) {
								if (!isWifiLockHeld()) {
									acquireWifiLock();
								}
							}
							if (!KinetoInitialized) mHandler.StartKineto();
						}else {
							// INVALID_SIM sets DeviceSimInValid on the UI thread, so for a wrong
							// operator the flag is not yet set when this method returns.
							mHandler.ShowInvalidSIM();
							Log.i(TAG,"ValidateSIM: Operator not matched! setting IsSimReading =true");
							if (Config.deviceName == DeviceName.HTC_BRAVO || Config.deviceName == DeviceName.HTC_ESPRESSO) {
								if (isWifiLockHeld()) {
									releaseWifiLock();
									Log.i(TAG,"ValidateSIM: Operator not matched! Releasing WifiLock.");
								}
							}
						}
					} else {
						Log.i(TAG,"ValidateSIM: SIMOp is 310260, skip requesting framework.");
						DeviceSimInValid = false;
						if (Config.deviceName == DeviceName.HTC_BRAVO || Config.deviceName == DeviceName.HTC_ESPRESSO) {
							if (!isWifiLockHeld()) {
								acquireWifiLock();
							}
						}
						if (!KinetoInitialized) mHandler.StartKineto();
					}
				} else {
					// A SIM that is not ready is shown as being read rather than rejected; the
					// posted INVALID_SIM still blocks the toggle and alarms.
					IsSimReading = true;
					mHandler.ShowInvalidSIM();
					Log.i(TAG,"ValidateSIM: SIM is not ready setting IsSimReading =true");
				}	
			} else {
				// Non-zero certificate index: no operator check is done.
				Log.i(TAG,"ValidateSIM: Its other than Basil+TMo, calling StartKineto");
				DeviceSimInValid = false;
				if (!KinetoInitialized) mHandler.StartKineto();
			}
		}
		Log.i(TAG,"ValidateSIM: Leaving");
	}
	
	/**
	 * Same decision as ValidateSIM with three differences: it defers itself through
	 * ReadSimStateWaiting before appInitialize has run, it clears IsSimReading first so a SIM that
	 * is still not ready shows the invalid text, and when the engine is already initialized it
	 * calls WCMLinkStatusFake(false) if wifi.connected is 1 and the app is not in service.
	 */
	public static synchronized void ReadSimState() {
		Log.i(TAG,"ReadSimState: Entering");
		if (IsStarted) {
			Log.i(TAG,"ReadSimState: IsStarted = true");
			ReadSimStateWaiting   = false;
			IsSimReading          = false;
			int certindex = Integer.parseInt((GanlitePersistence.getPersistenceData(Index.INDEX_SGW_CERT.ordinal())).val);
			if (certindex == 0) {
				if (mTeleManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
					if (!SIMOp.equals("310260")) {
						SIMOp = mTeleManager.getSimOperator();
						Log.i(TAG,"getSimOperator " + mTeleManager.getSimOperator() + "-Length: "+mTeleManager.getSimOperator().length());
						if (mTeleManager.getSimOperator().equals("310260")) {
							DeviceSimInValid      = false;
							if (Config.deviceName == DeviceName.HTC_BRAVO || Config.deviceName == DeviceName.HTC_ESPRESSO) {
								if (!isWifiLockHeld()) {
									acquireWifiLock();
								}
							}
							if (!KinetoInitialized)	mHandler.StartKineto();
							else {
								if (wifi.connected == 1 && !IsAppInService) {
									KinetoWifi.WCMLinkStatusFake(false);
								}
							}
						}else {
							mHandler.ShowInvalidSIM();
							if (Config.deviceName == DeviceName.HTC_BRAVO || Config.deviceName == DeviceName.HTC_ESPRESSO) {
								if (isWifiLockHeld()) {
									releaseWifiLock();
									Log.i(TAG,"ReadSimState: Operator not matched! Releasing WifiLock.");
								}
							}
 						}		
					} else {
						Log.i(TAG,"ReadSimState: SIMOp is 310260, skip requesting framework.");
						DeviceSimInValid      = false;
						if (Config.deviceName == DeviceName.HTC_BRAVO || Config.deviceName == DeviceName.HTC_ESPRESSO) {
							if (!isWifiLockHeld()) {
								acquireWifiLock();
							}
						}
						if (!KinetoInitialized )	{
							mHandler.StartKineto();
						} else {
							if (wifi.connected == 1 && !IsAppInService) {
								KinetoWifi.WCMLinkStatusFake(false);
							}
						}
					}
				} else {
					mHandler.ShowInvalidSIM();
				}
				
			} else {
				Log.i(TAG,"ReadSimState: Its other than Basil+TMo, calling StartKineto");
				DeviceSimInValid = false;
				if (!KinetoInitialized ) mHandler.StartKineto();
				else {
					if (wifi.connected == 1 && !IsAppInService) {
						KinetoWifi.WCMLinkStatusFake(false);
					}
				}
			}
		} else {
			Log.i(TAG,"ReadSimState: IsStarted = false");
			ReadSimStateWaiting   = true;
		}
		Log.i(TAG,"ReadSimState: leaving");
	}
	

	
	/**
	 * Deferred like ReadSimState until IsStarted is set; afterwards it clears the reading flag so
	 * INVALID_SIM shows the invalid text.
	 */
	public static void ShowSimAbsent() {
		if (IsStarted) {
			Log.i(TAG,"ShowSimAbsent: IsStarted = true");
			ShowSimAbsentWaiting   = false;
			IsSimReading	       = false;
			mHandler.ShowInvalidSIM();
		} else {
			Log.i(TAG,"ShowSimAbsent: IsStarted = false");
			ShowSimAbsentWaiting   = true;
		}
	}
	
	/**
	 * Initialization without the activity screen; views are touched only once onCreate has set
	 * ActivityInitFlag, so until then status work stays in preferences, notifications and the
	 * engine.
	 */
	public void kin_OnBootup(Context context) {
		Log.i(TAG,"kin_onBootup called: ");
		appInitialize(context);
	}

	/**
	 * Handles the three rows of the IsOrangeApp list in the order of CustomAdapter.DATA.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Log.i(TAG,"onListItemClick enter");
		switch (position) {
		case 0:
			// Row 0 is refused, with a toast shown twice, in airplane mode, during a call or with
			// an invalid SIM, checked in that order. Otherwise the adapter's IsEnabled decides the
			// direction; turning on without Wi-Fi also offers the Wi-Fi settings dialog.
			if (isAirplaneModeOn()) {
				toastNotification(R.string.toastairplane, 2);
			} else if (mTeleManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
				toastNotification(R.string.toastincall, 2);
			} else if (DeviceSimInValid) {
				toastNotification(R.string.toastsiminvalid, 2);
			} else if (mAdapter.IsEnabled) {
				mAdapter.wfcToggle(false);
				setWFCOff();
			} else {
				mAdapter.wfcToggle(true);
				setWFCOn();
				if (!IsWiFiConnected()) {
					WiFiNotConnectedDlg();
				}
			}
			break;
		case 1:
			WifiSettingsIntent();
			break;
		case 2:
			ShowAbout();
			break;
		default:
			break;
		}
	}

	/**
	 * Kept in mAlert so onPause can dismiss it; OK opens Wi-Fi settings and Cancel closes the
	 * dialog, which cannot be dismissed with back.
	 */
	public void WiFiNotConnectedDlg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(Config.appRes.ic_dialog_alert);
		CharSequence btnOne = "OK";
		CharSequence btnTwo = "Cancel";
		builder.setTitle(mRes.getString(Config.appRes.notify_name));
		builder.setMessage("A Wi-Fi connection is required. Go to 'Wi-Fi Settings' to connect to your Wi-Fi network.");
		builder.setCancelable(false).setPositiveButton(btnOne, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Log.i(TAG,"Kineto: WiFiNotConnectedDlg on OK");
				WifiSettingsIntent();
			}
		}).setNegativeButton(btnTwo, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		mAlert = builder.create();
		mAlert.show();
	}

	/**
	 * Stops the native engine, clears KinetoInitialized so a later StartKineto calls kinetoInit
	 * again, and writes persistence through onDestroy.
	 */
	protected void ForceExit() {
		kinetoExit();
		KinetoInitialized = false;
		onDestroy();
	}
	
	@Override
	 protected void onResume() 
	 {
		Log.i(TAG,"Kineto: onResume Enter");
	 	super.onResume(); 	
	 	// Closes a Wi-Fi settings screen opened with WIFI_SETTINGS_INTENT_ID when this activity
	 	// comes back to front; onStart, onRestart and onCreate do the same.
	 	finishActivity(WIFI_SETTINGS_INTENT_ID);
	 	if (IsJordanApp) {
	 		// Orientation is taken from the display size; updateArrowColors picks the landscape
	 		// arrow image from it.
	 		Display myDisplay = getWindowManager().getDefaultDisplay();	 	
	 		if (myDisplay.getWidth() > myDisplay.getHeight()) IsLandscape = true;
	 		else IsLandscape = false;
	 	}
	 	// Rebuilds the screen from the stored status ids and the current Wi-Fi, airplane and mode
	 	// state.
	 	updateScreenFields();
	 	Log.i(TAG,"Kineto: onResume Called usrForcedExit: "+usrForcedExit + "CurrGanPref: "+ CurrGanPref);	 
	 	// The register dialog is offered only if UI_FORCE_KILL or an error prompt set the flag and
	 	// WFC is on, Wi-Fi connected and airplane mode off. Otherwise the flag is cleared.
	 	if(setRegDialogPop && !IsOrangeApp){
	 	if ((CurrGanPref !=3) && (IsWiFiConnected()) && (!isAirplaneModeOn())) {
	 				notRegDlg();
	 			} 
	 		else
	 			setRegDialogPop = false;		 		
	 	}
	 	Log.i(TAG,"Kineto: onResume Exit");
	 }
	 
	@Override
	 protected void onStart() 
	 {
		 Log.i(TAG,"Kineto: onStart Enetr");
	 	super.onStart();
	 	finishActivity(WIFI_SETTINGS_INTENT_ID);
	 	Log.i(TAG,"Kineto: onStart Exit ");
	 }
	 
	 @Override
	 protected void onPause(){
		 Log.i(TAG,"Kineto: onPause Enter");
		 super.onPause();
		 // A dialog left open when the activity pauses is dismissed and forgotten, so onResume can
		 // show a fresh one.
		 if (mAlert != null) {
			 if (mAlert.isShowing()) {
      Log.i(TAG,"Kineto: onPause Called alertdialog dismiss called ");
				 mAlert.dismiss();
			 }else {
				 Log.i(TAG,"Kineto: onPause Called alertdialog not showing() ");
			 }
			 mAlert = null;
		 } else {
			 Log.i(TAG,"Kineto: onPause Called alertdialog is null ");
		 }
		 Log.i(TAG,"Kineto: onPause Called usrForcedExit: "+usrForcedExit );
		 Log.i(TAG,"Kineto: onPause Exit");
	 }

	 @Override
	 protected void onStop(){
		 Log.i(TAG,"Kineto: onStop Enter");
		 super.onStop();
		 Log.i(TAG,"Kineto: onStop Exit");
	 }

	 @Override
	 protected void onRestart() {
		 Log.i(TAG,"Kineto: onRestart Enter");
	 	super.onRestart();
	 	finishActivity(WIFI_SETTINGS_INTENT_ID);
 	 	Log.i(TAG,"Kineto: onRestart Exit");
	 }

	 @Override
	 protected void onDestroy()
	 {
		 Log.i(TAG,"Kineto: OnDestroy Enetr");
		 super.onDestroy();
		 // Writes the persisted settings each time the activity is destroyed.
		 GanlitePersistence.WritePersistence();
		 Log.i(TAG,"Kineto: OnDestroy Exit");
	 }
	 
	 @Override
	 public void onCreate(Bundle icicle) {
		 Log.i(TAG,"Kineto: onCreate Enter");
		 // appInitialize must run before setContentView because the views read mRes, mSharedPref
		 // and the flags it sets, and onCreate blocks there until KinetoThread is ready.
		 // ActivityInitFlag is set before the views are found, but the handler code that tests it
		 // runs on this thread only after onCreate returns.
		 super.onCreate(icicle);
		 finishActivity(WIFI_SETTINGS_INTENT_ID);
		 mContext = this.getApplicationContext();

		 appInitialize(mContext);
		 ActivityInitFlag = true;
		 
		 setContentView(Config.appRes.app_main);
		 // The IsOrangeApp variant shows only the three-row list; the other variants find the
		 // status views, and which of them exist depends on IsKinetoApp and IsJordanApp.
		 if (IsOrangeApp) {
			 setTitle(mRes.getString(Config.appRes.notify_name));
			 mAdapter = new CustomAdapter(this);
			 ListView list = (ListView)findViewById(R.id.list);
			 list.setAdapter(mAdapter);
			 list.setOnItemClickListener(this);
		 }else {
		 appSts    = (TextView) findViewById(Config.appRes.appSts);
		 appStsSucc = (TextView) findViewById(Config.appRes.appStsSucc);
		 appSts2    = (TextView) findViewById(Config.appRes.appSts2);
		 tglBtn     = (ToggleButton)findViewById(Config.appRes.wfcCallBtn);
		 nwWifi     = (TextView) findViewById(Config.appRes.ssid1);
		 wfcReadyIcon = (ImageView) findViewById(Config.appRes.wfcReadyIcon);
		 wfcDesk      = (ImageView) findViewById(Config.appRes.wfcDesk);
		 setWiFiBtn = (Button)findViewById(Config.appRes.setWiFiBtn);
		 wifiDesk   = (ImageView) findViewById(Config.appRes.wifiDesk);
		 tglBtn.setOnClickListener(this);
		 setWiFiBtn.setOnClickListener(this);
		 if (!IsJordanApp) {
		 wfcLblTxt  = (TextView)findViewById(Config.appRes.wfcLblTxt);
		 }

		 if (IsKinetoApp) {
			 helpButton = (Button)findViewById(Config.appRes.helpButton);
			 settingButton = (Button)findViewById(Config.appRes.settingButton);
			 helpButton.setOnClickListener(this);
			 settingButton.setOnClickListener(this);
		 } else {
			 leftArrowIcon = (ImageView) findViewById(Config.appRes.leftArrowIcon);
			 nwWifi2 = (TextView) findViewById(Config.appRes.ssid2);
			 if (!IsJordanApp) {
			 wfcIconDesk  = (ImageView) findViewById(Config.appRes.wfcIconDesk);
			 rightArrowIcon = (ImageView) findViewById(Config.appRes.rightArrowIcon);
			 } else {
				 wfcLblTxt1  = (TextView)findViewById(Config.appRes.wfcLblTxt1);
				 wfcLblTxt2  = (TextView)findViewById(Config.appRes.wfcLblTxt2);
			 }
		 }
		 // First run: "note" is marked shown without showing anything here, and "welcome" shows
		 // dialog 1, with tutorial and Wi-Fi choices, when Wi-Fi is not connected, or dialog 2,
		 // tutorial only, when it is. Both flags are committed before the dialog so it appears
		 // once.
		 mAppWelcome = mSharedPref.getInt("welcome", 0);
		 mAppNote = mSharedPref.getInt("note", 0);
	     if (mAppNote != 1) {
		 noteEditor = mSharedPref.edit();
	     noteEditor.putInt("note", 1);
	     noteEditor.commit();
	     }
		 if (mAppWelcome != 1) {
		 SharedPreferences.Editor editor = mSharedPref.edit();
		 editor.putInt("welcome", 1);
		 editor.commit();
			 if (!IsWiFiConnected()) {
				 showDialog(1);
			 } else {
				 showDialog(2);
			 }
		 }
		 }
	     Log.i(TAG,"Kineto: onCreate exit");
	 }
	 @Override
	 public void onClick(View view) {
		 Log.i(TAG,"Kineto: onClick Enter");
		 switch (view.getId()) {
		 case R.id.wfcCallBtn:
			 Log.i(TAG,"Kineto: onClick wfcCallBtn");
			 // The ToggleButton has already flipped itself when this runs, so each refusal branch
			 // flips it back before showing its toast twice. Otherwise the new checked state picks
			 // setWFCOn or setWFCOff.
			 if (isAirplaneModeOn()) {
				if(tglBtn.isChecked()) 
					tglBtn.setChecked(false);
				else 
					tglBtn.setChecked(true);
				toastNotification(R.string.toastairplane, 2);
			 }else if (mTeleManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
				if(tglBtn.isChecked()) 
					tglBtn.setChecked(false);
				else 
					tglBtn.setChecked(true);

				toastNotification(R.string.toastincall, 2);
			} else if (DeviceSimInValid) {
				if(tglBtn.isChecked()) 
					tglBtn.setChecked(false);
				else 
					tglBtn.setChecked(true);
				toastNotification(R.string.toastsiminvalid, 2);
			} else if (tglBtn.isChecked()) {
			setWFCOn();
			} else {
			setWFCOff();	
			}
		 
			 break;
		 case R.id.setWiFiBtn:
			 Log.i(TAG,"Kineto: onClick setWiFiBtn");
			 WifiSettingsIntent();
			 break;
		 case R.id.helpButton:
			 Log.i(TAG,"Kineto: onClick helpButton");
			 HelpIntent();
			 break;
		 case R.id.settingButton:
			 // A missing settings activity is ignored and nothing happens.
			 try
	            {
	            Intent intent = new Intent(kineto.this, SettingsScreen.class);
	            startActivity(intent);
	            }
	            catch (ActivityNotFoundException e)
	            {
	            	
	            }
			 break;
		 }
	 }
	 
	
	
	 /**
	  * Redraws the non-list layout from saved state: SSID from WifiManager, texts from the stored
	  * "status" and "status2" ids, the ready layout when the headline contains the ready text,
	  * then Wi-Fi and airplane visibility, and finally the toggle from CurrGanPref, where 3 is
	  * off. For IsOrangeApp only the list toggle is updated.
	  */
	 private void updateScreenFields() {
		 Log.i(TAG,"Kineto: updateScreenFields Enter");
		 String ssidStr = "";
		 if (!IsOrangeApp) {
		 ssidStr = wifiService.getConnectionInfo().getSSID();
		 if(ssidStr==null) {
			 ssidStr = "";
		 } else {
			 Log.i(TAG,"Kineto: updateScreenFields: getSSID():"+ssidStr+"##");
		 }
		 int iAppSts = mSharedPref.getInt("status", 0);
		 int iAppSts2 = mSharedPref.getInt("status2", 0);
		 // A stored id of 0 keeps the text already in memory.
		 if (iAppSts != 0) {
		    mAppSts = mRes.getString(iAppSts);
		 }
		 if (iAppSts2 != 0) {
		 	mAppSts2 = mRes.getString(iAppSts2);
		 }
		 Log.i(TAG,"Kineto: updateScreenFields mAppSts: "+mAppSts+" mAppSts2: " + mAppSts2);
		 appSts2.setText("");
		 Log.i(TAG,"Kineto: updateScreenFields b4 invisible/visible");
		 // A substring test, so any headline containing the ready text counts as registered.
		 if(mAppSts.contains(mRes.getString(Config.appRes.tkr_ready))) {
			 wfcDesk.setVisibility(View.INVISIBLE);
			 appSts.setVisibility(View.INVISIBLE);
			 if (IsKinetoApp) {
				wifiDesk.setVisibility(View.VISIBLE);
				nwWifi.setVisibility(View.VISIBLE);
				setSsid(ssidStr);
			 } else {
				if (!IsJordanApp) {
					rightArrowIcon.setVisibility(View.INVISIBLE);
					wfcLblTxt.setVisibility(View.VISIBLE);
					appSts2.setVisibility(View.INVISIBLE);
				} else {
					updateTextColors();
					wfcLblTxt1.setVisibility(View.INVISIBLE);
					wfcLblTxt2.setVisibility(View.INVISIBLE);
					appSts2.setText(mAppSts2);
				}
				nwWifi2.setVisibility(View.VISIBLE);
				nwWifi2.setText("Network: "+ssidStr);
				wifiDesk.setVisibility(View.INVISIBLE);
				nwWifi.setVisibility(View.INVISIBLE);
				leftArrowIcon.setVisibility(View.INVISIBLE);
				setSsid("");
			 }
			
			wfcReadyIcon.setVisibility(View.VISIBLE);
			appSts.setText("");
			appStsSucc.setText(mAppSts);
			Log.i(TAG,"Kineto: updateScreenFields inside invisible/visible end of Ready");
		 } else{
			wfcReadyIcon.setVisibility(View.INVISIBLE);
			if (IsKinetoApp) {
				nwWifi.setVisibility(View.VISIBLE);
				setSsid(ssidStr);				
			} else {
				if (!IsJordanApp) {
				rightArrowIcon.setVisibility(View.VISIBLE);
				} else {
					updateTextColors();
					wfcLblTxt1.setVisibility(View.VISIBLE);
					wfcLblTxt2.setVisibility(View.VISIBLE);
				}
				nwWifi2.setVisibility(View.INVISIBLE);
				nwWifi2.setText("");
				leftArrowIcon.setVisibility(View.VISIBLE);
				nwWifi.setVisibility(View.VISIBLE);
				setSsid(ssidStr);
			}
			wfcDesk.setVisibility(View.VISIBLE);
			wifiDesk.setVisibility(View.VISIBLE);
			appSts.setVisibility(View.VISIBLE);
			appSts2.setVisibility(View.VISIBLE);	
			appStsSucc.setText("");
			appSts.setText(mAppSts);
			appSts2.setText(mAppSts2);
		 }
		 Log.i(TAG,"Kineto: updateScreenFields after invisible/visible");

		 Log.i(TAG,"Kineto: updateScreenFields b4 isWifiEnabled");
			// Without Wi-Fi the toggle is hidden and the Wi-Fi settings button shown in its place.
			if(!IsWiFiConnected())
			{
				//Wi-Fi is not connected. So no ssid..
				tglBtn.setVisibility(View.INVISIBLE);
				if (IsKinetoApp) {
					wfcLblTxt.setVisibility(View.VISIBLE);
				} else if (!IsJordanApp) {
					wfcIconDesk.setVisibility(View.INVISIBLE);
					wfcLblTxt.setVisibility(View.INVISIBLE);
				}
				wifiDesk.setBackgroundResource(Config.appRes.wfc_wifi_off);
				setWiFiBtn.setVisibility(View.VISIBLE);
				setSsid("");
			}
			else
			{
				setWiFiBtn.setVisibility(View.INVISIBLE);
				tglBtn.setVisibility(View.VISIBLE);
				wifiDesk.setBackgroundResource(Config.appRes.wfc_wifi_full);
				if (!IsKinetoApp && !IsJordanApp) {
					wfcLblTxt.setVisibility(View.VISIBLE);
					wfcIconDesk.setVisibility(View.VISIBLE);
				}
			}


			// Airplane mode re-shows the toggle even without Wi-Fi, so a tap gives the airplane
			// toast instead of offering the settings button.
			if (isAirplaneModeOn()) {
				setWiFiBtn.setVisibility(View.INVISIBLE);
				tglBtn.setVisibility(View.VISIBLE);
				if (!IsKinetoApp && !IsJordanApp) {
					wfcLblTxt.setVisibility(View.VISIBLE);
					wfcIconDesk.setVisibility(View.VISIBLE);
				}
			}
		 }
		 Log.i(TAG,"Kineto: updateScreenFields after isWifiEnabled");
		if(CurrGanPref == 3)//Disabled
		{
			if (!IsOrangeApp) {
			tglBtn.setChecked(false);
			if (!IsKinetoApp && !IsJordanApp) 
				wfcIconDesk.setBackgroundResource(Config.appRes.wfc_icon_red);
			} else mAdapter.wfcToggle(false);
		}
		else//Enabled
		{
			if (!IsOrangeApp) {
			tglBtn.setChecked(true);
			if (!IsKinetoApp && !IsJordanApp)
				wfcIconDesk.setBackgroundResource(Config.appRes.wfc_icon_blue);
			} else mAdapter.wfcToggle(true);
		}
		Log.i(TAG,"Kineto: updateScreenFields exit");
	 }

  	/**
  	 * Connected means Wi-Fi is enabled and an SSID is reported. Any exception, including a null
  	 * wifiService before appInitialize, gives false instead of propagating.
  	 */
  	private static boolean IsWiFiConnected() {
		boolean isWiFiConnected = false;
		try{
			if(wifiService.isWifiEnabled() && wifiService.getConnectionInfo().getSSID()!=null)	{
				isWiFiConnected = true;
			}
			else {
				isWiFiConnected = false;
			}
		}catch(Exception ex){
			isWiFiConnected = false;
			Log.i(TAG,"IsWiFiConnected: Exception occured "+ex.toString()+" returning false!");
		}
		return isWiFiConnected;
	}
	 
	 
	 /**
	  * Pads to at least two digits: 7 gives "07", 42 stays "42", and 123 keeps all three digits.
	  */
	 private static String pad(int c) {
		 if (c >= 10)
			 return String.valueOf(c);
		 else
			 return "0" + String.valueOf(c);
	 }
	 
	  /**
	   * Builds a timestamp of year, month, day, hour, minute, second and millisecond separated by
	   * colons. Calendar months start at 0, hence the +1; milliseconds are padded to two digits
	   * only, so 5 ms gives "05".
	   */
	  private static StringBuilder getCurrentTime() {
		  Calendar   c       = Calendar.getInstance();
		  int        mYear  	= c.get(Calendar.YEAR);
		  int        mMonth 	= c.get(Calendar.MONTH) + 1;
		  int        mDate	= c.get(Calendar.DAY_OF_MONTH);
		  int        mHour      = c.get(Calendar.HOUR_OF_DAY);
		  int        mMinute 	= c.get(Calendar.MINUTE);
		  int        mSec 		= c.get(Calendar.SECOND);
		  int 		 mMillis 	= c.get(Calendar.MILLISECOND);
		  StringBuilder  sg = new StringBuilder()
		  .append(pad(mYear)).append(":")
		  .append(pad(mMonth)).append(":")
		  .append(pad(mDate)).append(":")
		  .append(pad(mHour)).append(":")
		  .append(pad(mMinute)).append(":")
		  .append(pad(mSec)).append(":")
		  .append(pad(mMillis));
		  return sg;
	  }

	public static native int JAPBPOpen(int val);

	/**
	 * Returns the current RSSI in dBm from WifiManager. If the register dialog set usrForcedExit,
	 * the flag is cleared and the process ends here with status 1, so no value is returned.
	 */
	private int WCMGetLinkMetricsCbk(){
		if(usrForcedExit)
		{
			Log.i(TAG,"Kineto: WCMGetLinkMetricsCbk Called usrForcedExit: "+usrForcedExit );
			usrForcedExit = false;
			System.gc();
        	System.exit(1);
		}

		WifiInfo linkMetrics = wifiService.getConnectionInfo();
		int iRSSI = linkMetrics.getRssi();
		
		Log.i(TAG,"WCMGetLinkMetricsCbk iRSSI:"+iRSSI);
		return iRSSI;
	}
	
	public static boolean isSdCardPresent() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Only for the variants that are neither IsKinetoApp nor IsOrangeApp. The tone plays once per
	 * call when RSSI falls more than one below the rove-out threshold: with a stored -85, -87
	 * triggers and -86 does not. IsToneGenerated is reset on registration, call connect and call
	 * end, and the RSSI_TONE_GEN message adds five warning toasts.
	 */
	public static void isToneGen(int rssi) {
		if (!IsKinetoApp && !IsOrangeApp) {
		GanlitePersistence.psDataStr psData = GanlitePersistence.getPersistenceData(Index.INDEX_RO_THRESH.ordinal());
		int roveOutThreshold = Integer.parseInt(psData.val);
		if( (rssi < roveOutThreshold-1) && (IsCallConnected==true) && (IsToneGenerated==false)) {
			mToneGen.startTone(ToneGenerator.TONE_PROP_PROMPT);
			IsToneGenerated = true;
			mHandler.StartToneGen();
			}
		}
		}

	/**
	 * Turns Wi-Fi calling on: restores the mode saved by setWFCOff, persists it, marks the
	 * previous mode as 3 for ganSelModeNotify, takes the Wi-Fi lock on the listed devices, redraws
	 * the status, tells the engine, which disables the toggle until RATChangeNotificationCallback,
	 * and restarts the start-up alarm when Wi-Fi is connected. Returns true in every case.
	 */
	public boolean setWFCOn() {
		Log.i(TAG,"setWFCOn Enter");
		if (!IsOrangeApp && !IsKinetoApp && !IsJordanApp) {
			wfcIconDesk.setBackgroundResource(Config.appRes.wfc_icon_blue);
		}
		GanlitePersistence.psDataStr psData = GanlitePersistence.getPersistenceData(Index.INDEX_RAT_PREF.ordinal());
		mGanPref = mSharedPref.getInt("ganpref", mGanPref);
		// Example: "ganpref" saved as 2 gives mode 2.
		CurrGanPref = mGanPref;
		// No stored preference or disabled: fall back to mode 0
		if (CurrGanPref == -1 || CurrGanPref == 3) {
			CurrGanPref = 0;
		}
		psData.val = String.valueOf(CurrGanPref);
		Log.i(TAG,"setWFCOn CurrGanPref: "+CurrGanPref);
		GanlitePersistence.setPersistenceData(Index.INDEX_RAT_PREF.ordinal(), psData);
		PrevGanPref = 3;
		if (Config.deviceName == DeviceName.HTC_BRAVO || Config.deviceName == DeviceName.HTC_ESPRESSO
				|| Config.deviceName == DeviceName.SAMSUNG_SUPERSONIC
				|| Config.deviceName == DeviceName.SAMSUNG_APOLLO) {
			acquireWifiLock();
		}
		ganSelModeNotify(CurrGanPref);
		SendRATChangeNotification(CurrGanPref);
		if (isAlarmMgrEnabled && IsWiFiConnected()) {
			setAlarmTimer(ALARM_TIMER_GAN_INIT);
		}
		return true;
	}

	/**
	 * Turns Wi-Fi calling off: saves the current persisted mode under "ganpref", mapping 3 to 0,
	 * so setWFCOn can restore it, then persists 3, clears the pending dialog flags, redraws, tells
	 * the engine, stops alarms and releases the Wi-Fi lock on the listed devices. Example: mode 2
	 * stored gives "ganpref" 2 and INDEX_RAT_PREF "3".
	 */
	public boolean setWFCOff() {
		Log.i(TAG,"Kineto: setWFCOff Enter");
		if (!IsOrangeApp && !IsKinetoApp && !IsJordanApp) {
			wfcIconDesk.setBackgroundResource(Config.appRes.wfc_icon_red);
		}
		GanlitePersistence.psDataStr psData = GanlitePersistence.getPersistenceData(Index.INDEX_RAT_PREF.ordinal());
		PrevGanPref = Integer.parseInt(psData.val);
		Log.i(TAG,"setWFCOff PrevGanPref: "+PrevGanPref);
		if (PrevGanPref == 3) {
			PrevGanPref = 0;
		}
		SharedPreferences.Editor editor = mSharedPref.edit();
		editor.putInt("ganpref", PrevGanPref);
		editor.commit();
		CurrGanPref = 3;
		psData.val = "3";
		setRegDialogPop = false;
		usrForcedExit = false;
		GanlitePersistence.setPersistenceData(Index.INDEX_RAT_PREF.ordinal(), psData);
		ganSelModeNotify(CurrGanPref);
		SendRATChangeNotification(CurrGanPref);
		if (isAlarmMgrEnabled) {
			stopAlarmTimer();
		}
		if (Config.deviceName == DeviceName.HTC_BRAVO || Config.deviceName == DeviceName.HTC_ESPRESSO
				|| Config.deviceName == DeviceName.SAMSUNG_SUPERSONIC
				|| Config.deviceName == DeviceName.SAMSUNG_APOLLO) {
			releaseWifiLock();
		}
		return true;
	}

	/**
	 * Enables Wi-Fi if it is off; the result of setWifiEnabled is only logged and true is returned
	 * either way.
	 */
	public static boolean setWiFiOn() {
		if (!wifiService.isWifiEnabled()) {
			Log.i(TAG,"Kineto: setWiFiOn");
			if (wifiService.setWifiEnabled(true)) {
				Log.i(TAG,"Kineto: setWiFiOn Enable");
			} else {
				Log.i(TAG,"Kineto: setWiFiOn Enable failed");
			}
		}
		return true;
	}

	/**
	 * An empty SSID shows no network: blank text, or grey "Disabled" for IsJordanApp, and the
	 * Wi-Fi-off image; any other value is shown with the full image. The argument must not be null
	 * because of ssid.equals. IsOrangeApp has no such views, so nothing happens there.
	 */
	public static void setSsid(String ssid) {
		Log.i(TAG,"Kineto: setWiFi "+ssid);
		if (!IsOrangeApp) {
			if (ssid.equals("")) {
				if (IsJordanApp) {
					nwWifi.setTextColor(mRes.getColor(R.color.tmo_grey));
					nwWifi.setText("Disabled");
				} else {
					nwWifi.setText("");
				}
				wifiDesk.setBackgroundResource(Config.appRes.wfc_wifi_off);
			} else {
				if (IsJordanApp) {
					nwWifi.setTextColor(mRes.getColor(R.color.tmo_blue));
				}
				nwWifi.setText(ssid);
				wifiDesk.setBackgroundResource(Config.appRes.wfc_wifi_full);
			}
		}
	}
	
	public native static int JAPBPBTHeadsetState(int val);
	
	public native static void WCMManualConnectInd(String iTrac,int ifd);
	
	public native static void IMSINotification(String iIMSI);
	
	public native static int JAPBPSetMute(int iVal);
	public native static void kinetoExit();
	
	
	
	/**
	 * Maps the engine's code string to a resource id and hands the work to the UI side:
	 * KINETO_CALL_DROP goes through KinetoHandler to myViewUpdateHandler, which runs
	 * CallDropSetPS.
	 */
	private void WifiAppCallDropCbk(String cStr) {
		Log.i(TAG,"Kineto: WifiAppCallDropCbk Enter errCodeStr: " + cStr );

		callDropStrID = ErrorNotify.GetErrorStrResID(cStr);
		mHandler.KinetoCallDrop();
	}

	
	/**
	 * Same path for an error prompt: the UI side runs InitNotify with the error text, raises the
	 * register dialog flag except for IsOrangeApp, and logs it through ErrorPromptSetPS.
	 */
	private void WifiAppErrorPromptCallback(String eStr) {
		Log.i(TAG,"Kineto: WifiAppErrorPromptCallback Enter errCodeStr: " + eStr );
		errCodeStrID = ErrorNotify.GetErrorStrResID(eStr);
		mHandler.KinetoErrorPrompt();
	}

	/**
	 * Writes "<error text> <timestamp>" into the persistence slot named by getErrorCallLogIndex;
	 * with no id the stored text starts with the space.
	 */
	public void ErrorPromptSetPS() {
		Log.i(TAG,"ErrorPromptSetPS Enter");
		int eIndex = GanlitePersistence.getErrorCallLogIndex();
		GanlitePersistence.psDataStr psData = GanlitePersistence.getPersistenceData(eIndex);
		String errCodeStr = "";
		if(errCodeStrID != 0) {
			errCodeStr = mRes.getString(errCodeStrID);
		}			
		psData.val = errCodeStr+" "+getCurrentTime();
		Log.i(TAG,"ErrorPromptSetPS eIndex: " + eIndex + " errCodeStr: " + psData.val);
		GanlitePersistence.setPersistenceData(eIndex, psData);
	}
	
	/**
	 * Stores the call-drop text and time in the slot from getFailedCallLogIndex. Toasts, five in a
	 * row, are shown only when an id was found: always for IsOrangeApp, and for other variants
	 * only when not IsKinetoApp and the text starts with "CD-11".
	 */
	public void CallDropSetPS() {
		Log.i(TAG,"Kineto: CallDropSetPS Enter");
		int eIndex = GanlitePersistence.getFailedCallLogIndex();
		GanlitePersistence.psDataStr psData = GanlitePersistence.getPersistenceData(eIndex);
		String callDropStr = "";
		if(callDropStrID != 0) {
			callDropStr = mRes.getString(callDropStrID);
			if (IsOrangeApp) {
				toastNotification(R.string.org_toast_calldropped, 5);
			} else {
			if(!IsKinetoApp && callDropStr.startsWith("CD-11")) {
				toastNotification(R.string.toast_calldropped, 5);
			}
			}
		}
		psData.val = callDropStr+" "+getCurrentTime();
		Log.i(TAG,"CallDropSetPS eIndex: " + eIndex + " callDropStr: " + psData.val);
		GanlitePersistence.setPersistenceData(eIndex, psData);
	}
	
	
	/**
	 * Engine acknowledgement of a mode change: clears the pending flag set by
	 * SendRATChangeNotification and re-enables the toggle.
	 */
	private void RATChangeNotificationCallback(int status) {
		RatChangeAckPending = false;
		mHandler.ToggleEnable();
	    Log.i(TAG,"Kineto: RATChangeNotificationCallback status: " +  status + " RatChangeAckPending " + RatChangeAckPending + "\n Enabling toggle button");
	}
	public native static void RatChangeNotification(int status);
	/**
	 * The toggle is disabled before the engine call so the mode cannot be changed again until the
	 * acknowledgement; it needs mHandler, so it can only run after appInitialize.
	 */
	public static void SendRATChangeNotification(int rat) {
		Log.i(TAG,"Kineto: SendRATChangeNotification Enter mode: "+rat+"\n Disabling toggle button");
		mHandler.ToggleDisable();
		RatChangeNotification(rat);
		RatChangeAckPending = true;
	}
	
	public native static int JAPBPConnect(int mVal);
	public native static int JAPBPClose();
	
	/**
	 * Status codes are handled here, and the method always returns 1; unknown codes are ignored.
	 * Alarm intervals are ALARM_TIMER_GAN_DEDICATED or ALARM_TIMER_WKLK_ACQUIRE in active states
	 * and idleAlarmTimer in idle ones.
	 */
	private int WifiAppStatusCallback(int ganMode) {
		Log.i(TAG,"Kineto: WifiAppStatusCallback Enter ganMode: "+ganMode);
		// Each engine status maps to handler messages, alarm periods, wake lock changes and
		// GanState broadcasts. Handler calls only queue messages, so view updates happen later on
		// the UI side, while flag and alarm changes here take effect at once.
		switch(ganMode) {
		// A new registration attempt clears the pending dialog flags.
		case GanModes.UI_REGISTRATION_ONGOING:
			mHandler.PreRegisterOngoing();
			setRegDialogPop = false;
			usrForcedExit   = false;
			BroadcastGanState(GanState.GAN_DEREGISTERED);
			break;
		case GanModes.UI_REGISTRATION_SUCCESS:
			mHandler.PreKinetoRegistered();
			break;
		case GanModes.UI_REGISTRATION_FAILED:
			mHandler.PreRegistrationFailed();
			break;
		// Registration counts as done only on location update success; the earlier success case
		// just marks pre-registration.
		case GanModes.UI_LOCATION_UPDATE_SUCCESS:
			mHandler.KinetoRegistered();
			BroadcastGanState(GanState.GAN_IDLE);
			break;
		case GanModes.UI_LOCATION_UPDATE_FAILED:
			mHandler.RegistrationFailed();
			break;
		case GanModes.UI_CALL_CONNECTED:
			mHandler.CallConnected();
			break;
		case GanModes.UI_CALL_DISCONNECTED:
			mHandler.HandleInCallEnd();
			break;
		case GanModes.UI_DEREGISTERED:
			// Remembered so that a later UI_FORCE_KILL offers the register dialog.
			// UI_SCHAN_START_REQ clears it.
			IsAppDeregister = true;
			mHandler.KinetoDeRegistered();
			if(isAlarmMgrEnabled){
				if((CurrGanPref !=3) && IsWiFiConnected()){
					setAlarmTimer(idleAlarmTimer);
				} else {
					stopAlarmTimer();
				}
			}
			BroadcastGanState(GanState.GAN_DEREGISTERED);
			break;
		// Signalling lost: shown as a registration failure, the call flag is cleared and the wake
		// lock let go.
		case GanModes.UI_SCHANLOSS:
			mHandler.RegistrationFailed();
			IsCallConnected = false;
			if(mWkLk.isHeld()){
				mWkLk.release();
			}
			BroadcastGanState(GanState.GAN_DEREGISTERED);
			break;
		// The dialog flag is raised only when the app is out of service after a deregistration,
		// and never for IsOrangeApp.
		case GanModes.UI_FORCE_KILL:
			if (!IsAppInService && IsAppDeregister) {
				Log.i(TAG,"Kineto: WifiAppStatusCallback. APP NOT in Service. usrForcedExit set");
				if (!IsOrangeApp) {
				setRegDialogPop = true;
				}
			} else {
				Log.i(TAG,"Kineto: WifiAppStatusCallback. IsAppInService: "+IsAppInService+"; IsAppDeregister: "+IsAppDeregister+". usrForcedExit NOT set");
			}
			break;
		// Back on GSM: if the last broadcast state is still idle, the screen is told registration
		// failed.
		case GanModes.UI_GSM_IDLE:
			IsGsmInService  = true;
			IsCallConnected = false;
			if(mGanState==GanState.GAN_IDLE){
				Log.i(TAG,"Kineto: WifiAppStatusCallback in gsmIdle but still AppInService: sending Registration Failed.");
				mHandler.RegistrationFailed();
			}
			if(mWkLk.isHeld()){
				mWkLk.release();
			}
			break;

		// The idle broadcast and wake lock release happen only when coming from dedicated or voice
		// call, so repeated idle reports do not re-broadcast.
		case GanModes.UI_GAN_IDLE:
			if(isAlarmMgrEnabled){
				setAlarmTimer(idleAlarmTimer);
			}
			IsCallConnected = false;
			if(mGanState == GanState.GAN_DEDICATED || mGanState == GanState.GAN_VOICE_CALL) {
				BroadcastGanState(GanState.GAN_IDLE);
				if(mWkLk.isHeld()){
					mWkLk.release();
				}
			}
			break;
		case GanModes.UI_GAN_DEDICATED:
			if(isAlarmMgrEnabled){
				setAlarmTimer(ALARM_TIMER_GAN_DEDICATED);
			}
			BroadcastGanState(GanState.GAN_DEDICATED);
			// During the dedicated state only the listed devices take the wake lock.
			// UI_ACQUIRE_WAKELOCK takes it on every device.
			if(!mWkLk.isHeld()){
				if (Config.deviceName == DeviceName.HTC_BRAVO || Config.deviceName == DeviceName.HTC_ESPRESSO) {
					mWkLk.acquire();
				}
			}
			Log.i(TAG,"Kineto: WifiAppStatusCallback UI_GanDedicated");
			break;
		// Ends the process with status 1.
		case GanModes.UI_KIPC_KILL:
			Log.i(TAG,"Kineto: WifiAppStatusCallback UI_KIPC_KILL");
			KinetoInitialized = false;
			System.gc();
        	System.exit(1);
			BroadcastGanState(GanState.GAN_DEREGISTERED);
			break;
		case GanModes.UI_ACQUIRE_WAKELOCK:
			if(isAlarmMgrEnabled){
				setAlarmTimer(ALARM_TIMER_WKLK_ACQUIRE);
			}
			if(!mWkLk.isHeld()){
				mWkLk.acquire();
			}
			break;
		case GanModes.UI_RELEASE_WAKELOCK:
			if(isAlarmMgrEnabled){
				setAlarmTimer(idleAlarmTimer);
			}
			if(mWkLk.isHeld()){
				mWkLk.release();
			}
			break;
		// Voice call start is broadcast on every device value but one.
		case GanModes.UI_VCHAN_START_IND:
			if(Config.deviceName!=DeviceName.SAMSUNG_SUPERSONIC) {
				BroadcastGanState(GanState.GAN_VOICE_CALL);
			}
			break;
		case GanModes.UI_VCHAN_STOP_IND:
			if(mGanState == GanState.GAN_DEDICATED || mGanState == GanState.GAN_VOICE_CALL) {
				BroadcastGanState(GanState.GAN_IDLE);
				if(mWkLk.isHeld()){
					mWkLk.release();
				}
			}
			break;

		// A data attach request uses the short dedicated period; an accept or reject returns to
		// the idle period.
		case GanModes.UI_GPRS_ATTACH_REQ:
			if(isAlarmMgrEnabled){
				setAlarmTimer(ALARM_TIMER_GAN_DEDICATED);
			}
			break;

		case GanModes.UI_GPRS_ATTACH_IND:
			if(isAlarmMgrEnabled){
				setAlarmTimer(idleAlarmTimer);
			}
			break;

		case GanModes.UI_GPRS_ATTACH_REJ:
			if(isAlarmMgrEnabled){
				setAlarmTimer(idleAlarmTimer);
			}
			break;

		// A new signalling start forgets the earlier deregistration, so UI_FORCE_KILL no longer
		// raises the dialog.
		case GanModes.UI_SCHAN_START_REQ:
			IsAppDeregister = false;
			break;

		case GanModes.UI_SCHAN_ABORT_IND:
			mHandler.RegistrationFailed();
			break;

		default:
			break;
		}
		return 1;
	}
	
	/**
	 * Maps 1 to AP connected, 2 to Wi-Fi not available and 3 to Wi-Fi available; other values are
	 * ignored.
	 */
	public void HandleWifiChangeStatus(int val){
		Log.i(TAG,"Kineto: HandleWifiChangeStatus val: " +val);
		if(val == 1) {
			Log.i(TAG,"Kineto: WifiAPConnected");
            mHandler.WifiAPConnected();     
		}
		else if(val == 2) {
			Log.i(TAG,"Kineto: WifiNotAvailable");
			mHandler.WifiNotAvailable();
		}
		else if(val == 3) {
			Log.i(TAG,"Kineto: WifiAvailable");
			mHandler.WifiAvailable();
		}
	}
	/**
	 * Extra arguments are not used. With file logging on, messages go to the file and not to
	 * logcat.
	 */
	public void myLogV(String lTAG, String message,Object ...args) {
		if(LOG_TOSDCARD){
			this.writer.println(message);
		}else {
			Log.v(lTAG,message);
		}
	}
	
	
	
	
	
	/**
	 * Three-row list for IsOrangeApp: the Wi-Fi calling toggle with its on or off text, Wi-Fi
	 * settings and About. onItemClick handles the rows by position.
	 */
	class CustomAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int toggleIcon;
		private CharSequence statusStr = "";
		public boolean IsEnabled = false;
	    public CustomAdapter(Context context) {
	    	mInflater = LayoutInflater.from(context);
	    	toggleIcon = Config.appRes.disabledImage;
	    	statusStr = mRes.getString(R.string.org_offStr);
	    }
	    
	    /**
	     * Filled when the adapter is built, which happens in onCreate after appInitialize has set
	     * mRes.
	     */
	    final String[] DATA =
        {mRes.getString(R.string.org_app_name),
		 mRes.getString(R.string.org_wfSettingStr), 
		 mRes.getString(R.string.org_aboutStr)
		};

	    public int getCount() {
	        return DATA.length;
	    }
	 
	    public Object getItem(int position) {
	        return position;
	    }
	 
	    public long getItemId(int position) {
	        return position;
	    }
	    
	    /**
	     * Changes the row 0 icon, text and IsEnabled together and redraws the list.
	     */
	    public void wfcToggle(boolean state) {
	    	if (state) {
	    		toggleIcon = Config.appRes.enabledImage;
	    		statusStr = mRes.getString(R.string.org_onStr);
	    		IsEnabled = true;
	    	} else {
	    		toggleIcon = Config.appRes.disabledImage;
	    		statusStr = mRes.getString(R.string.org_offStr);
	    		IsEnabled = false;
	    	}
	    	notifyDataSetChanged();
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {
	        // A new row is inflated on each call. Row 0 shows the status text and toggle icon;
	        // rows 1 and 2 hide the sub text and show the list icon.
	        ViewHolder holder = new ViewHolder();
	        convertView = mInflater.inflate(R.layout.listitem, null);
	        holder.text = (TextView) convertView.findViewById(R.id.text);
	        holder.subText = (TextView) convertView.findViewById(R.id.subText);
	        holder.icon = (ImageView) convertView.findViewById(R.id.icon);
	        convertView.setTag(holder);
	        holder.subText.setVisibility(View.VISIBLE);
	        holder.text.setText(DATA[position]);
	        switch (position) {
	        case 0:
	        {
	        	holder.subText.setText(statusStr);
	        	holder.icon.setBackgroundResource(toggleIcon);
	        	break;
	        }
	        case 1:
	        {
	        	holder.subText.setText("");
	        	holder.subText.setVisibility(View.GONE);
	        	holder.icon.setBackgroundResource(Config.appRes.listIcon);
	        	break;
	        }
	        case 2:
	        {
	        	holder.subText.setText("");
	        	holder.subText.setVisibility(View.GONE);
	        	holder.icon.setBackgroundResource(Config.appRes.listIcon);
	        	break;
	        }
	        default:
	        	break;
	        }
	        return convertView;
	    }
	    class ViewHolder {
	        TextView text;
	        TextView subText;
	        ImageView icon;
	    }
	}
	
	
	/** Native initialization of the Kineto engine; returns 0 on failure */
    public native static int kinetoInit();
    
	 /**
	  * Stores the headline resource id; 0 means no id, which updateScreenFields treats as keep the
	  * current text. commit writes synchronously.
	  */
	 public static void StoreAppStatus(int status) {
		 SharedPreferences.Editor editor = mSharedPref.edit();
		 editor.putInt("status", status);
		 editor.commit();	
	 }
	 
	 public static void StoreAppStatus2(int status) {
		 SharedPreferences.Editor editor = mSharedPref.edit();
		 editor.putInt("status2", status);
		 editor.commit();	
	 }
	
	 /**
	  * Reads the saved alarm period; with nothing saved the cached value is returned, -1 at start.
	  */
	 public static int getAmTimePS() {
		 	mAmTimer = mSharedPref.getInt("amtimer", mAmTimer);
			 Log.i(TAG,"Kineto: getAmTimePS: "+mAmTimer);
			 return mAmTimer;
		 }
		
	 public static void putAmTimePS(int time) {
	     Log.i(TAG,"Kineto: putAmTimePS: "+time);
		 SharedPreferences.Editor editor = mSharedPref.edit();
		 editor.putInt("amtimer", time);
		 editor.commit();
	 }
		 
    
	/**
	 * Rebuilds the status after an event. It starts from the stored ids, so a reason that picks
	 * nothing keeps the old text; the reason then chooses texts, mostly by comparing RSSI with the
	 * rove-in threshold, and three overrides follow in order: mode 3 with Wi-Fi connected, invalid
	 * SIM, then airplane mode, the last one winning. The result is drawn if the activity exists,
	 * stored, and the registered notification is cancelled.
	 */
	public void InitNotify(int reason) {
		int iTicker  = 0;
		int iStatus  = 0;
		int currAppLevel = 0;
		// Resets the ready layout to the normal one before new text arrives.
		if(ActivityInitFlag && !IsOrangeApp){
			wfcReadyIcon.setVisibility(View.INVISIBLE);
			if (IsKinetoApp) {
				nwWifi.setVisibility(View.VISIBLE);
			} else {
				if (!IsJordanApp) {
				rightArrowIcon.setVisibility(View.VISIBLE);
				} else {
					wfcLblTxt1.setVisibility(View.VISIBLE);
					wfcLblTxt2.setVisibility(View.VISIBLE);
				}
				nwWifi2.setVisibility(View.INVISIBLE);
				nwWifi2.setText("");
				leftArrowIcon.setVisibility(View.VISIBLE);
				nwWifi.setVisibility(View.VISIBLE);
			}
			wfcDesk.setVisibility(View.VISIBLE);
			wifiDesk.setVisibility(View.VISIBLE);
			appSts.setVisibility(View.VISIBLE);
			appSts2.setVisibility(View.VISIBLE);	
		}
		iTicker = mSharedPref.getInt("status", 0);
		iStatus = mSharedPref.getInt("status2", 0);
		// Re-read so the decision uses the persisted mode even if the static copy changed.
		CurrGanPref = Integer.parseInt((GanlitePersistence.getPersistenceData(Index.INDEX_RAT_PREF.ordinal())).val);
		Log.i(TAG,"Kineto: InitNotify Enter reason: "+reason + " CurrGanPref: "+ CurrGanPref);
		switch (reason) {
			case KinetoHandler.GUIUPDATEIDENTIFIER:
		case KinetoHandler.REGISTRATION_FAIL:
		case KinetoHandler.PRE_REGISTER_FAILED:
		{
			// With Wi-Fi up a failure is shown as in-range or poor Wi-Fi; without it the stored
			// text stays.
			if(wifi.connected == 1)
			{
				WifiStatus = WIFI_NOT_REG;
				// A connection error headline is kept, so a later failure report does not hide it.
				if (!mAppSts.equals(mRes.getString(Config.appRes.tkr_conErr))){
					// Mode 1 shows the cellular-preferred text instead; the break leaves the whole
					// switch.
					if(CurrGanPref==1)//For hybrid feaure 
					{
					iTicker = Config.appRes.tkr_cellularPref;
					iStatus = Config.appRes.sts_cellularPref; 
					break;
					} else {
						int roveInThreshold = Integer.parseInt((GanlitePersistence.getPersistenceData(Index.INDEX_RI_THRESH.ordinal())).val);
								// The comparison is strict. With a stored threshold of -80, an
								// RSSI of -79 gives "enabling" with WIFI_IN_RANGE. An RSSI of -80
								// gives "poor Wi-Fi" with WIFI_OUT_OF_RANGE.
								if( wifiService.getConnectionInfo().getRssi() > roveInThreshold){
									iTicker = Config.appRes.tkr_enabling;
									iStatus = Config.appRes.sts_enabling; 
						if (IsOrangeApp) {
							currAppLevel = 1;
						}
									WifiStatus = WIFI_IN_RANGE;
								}
								else {
									iTicker = Config.appRes.tkr_poorWifi;
									iStatus = Config.appRes.sts_poorWifi; 
						if (IsOrangeApp) {
							currAppLevel = 0;
						}

				WifiStatus = WIFI_OUT_OF_RANGE;
								}
				}
			}
			} else {
				Log.i(TAG,"Kineto: InitNotify: reg failed wifi not connected");
				if (IsOrangeApp) {
					currAppLevel = 0;
				}
			}
			break;
		}
		// Unlike the failure cases, wifi.connected is not checked here.
		case KinetoHandler.DEREGISTERED:
		{
			WifiStatus = WIFI_NOT_REG;
			if(CurrGanPref==1)//For hybrid feaure 
			{
					iTicker = Config.appRes.tkr_cellularPref;
					iStatus = Config.appRes.sts_cellularPref; 
			}
			else
			{
								int roveInThreshold = Integer.parseInt((GanlitePersistence.getPersistenceData(Index.INDEX_RI_THRESH.ordinal())).val);
								if( wifiService.getConnectionInfo().getRssi() > roveInThreshold){

									iTicker = Config.appRes.tkr_enabling;
									iStatus = Config.appRes.sts_enabling; 
						if (IsOrangeApp) {
							currAppLevel = 1;
						}
									WifiStatus = WIFI_IN_RANGE;
								}
								else {
									iTicker = Config.appRes.tkr_poorWifi;
									iStatus = Config.appRes.sts_poorWifi; 
						if (IsOrangeApp) {
							currAppLevel = 0;
						}
				WifiStatus = WIFI_OUT_OF_RANGE;
								}
			}
			break;
		}
		// Wi-Fi off: the toggle is swapped for the Wi-Fi settings button.
		case KinetoHandler.WIFI_NOT_AVAILABLE:
		{
			WifiStatus = WIFI_OFF;			
			iTicker = Config.appRes.tkr_wifiOff;
			iStatus = Config.appRes.sts_wifiOff;
			if(ActivityInitFlag && !IsOrangeApp){
				tglBtn.setVisibility(View.INVISIBLE);
				setWiFiBtn.setVisibility(View.VISIBLE);
				wifiDesk.setBackgroundResource(Config.appRes.wfc_wifi_off);
				if (IsKinetoApp) {
					wfcLblTxt.setVisibility(View.VISIBLE);
				} else if (!IsJordanApp) {
					wfcIconDesk.setVisibility(View.INVISIBLE);
					wfcLblTxt.setVisibility(View.INVISIBLE);
				}
			}
			if (IsOrangeApp) {
				currAppLevel = 0;
			}
			break;
		}
		case KinetoHandler.WIFI_AP_CONNECTED:
		{
			if(ActivityInitFlag && !IsOrangeApp){
				setWiFiBtn.setVisibility(View.INVISIBLE);
				tglBtn.setVisibility(View.VISIBLE);
				wifiDesk.setBackgroundResource(Config.appRes.wfc_wifi_full);
				if (!IsKinetoApp && !IsJordanApp) {
					wfcIconDesk.setVisibility(View.VISIBLE);
					wfcLblTxt.setVisibility(View.VISIBLE);
				}
			}
			int roveInThreshold = Integer.parseInt((GanlitePersistence.getPersistenceData(Index.INDEX_RI_THRESH.ordinal())).val);
			if( wifiService.getConnectionInfo().getRssi() > roveInThreshold){
				iTicker = Config.appRes.tkr_enabling;
				iStatus = Config.appRes.sts_enabling;
			if (IsOrangeApp) {
				currAppLevel = 1;
			}
				WifiStatus = WIFI_IN_RANGE;
			}
			else {
				iTicker = Config.appRes.tkr_poorWifi;
				iStatus = Config.appRes.sts_poorWifi;
			if (IsOrangeApp) {
				currAppLevel = 0;
			}
				WifiStatus = WIFI_OUT_OF_RANGE;
			}
			// Mode 1 overrides the RSSI result with the cellular-preferred text.
			if(CurrGanPref==1)//For hybrid feaure 
			{
					iTicker = Config.appRes.tkr_cellularPref;
					iStatus = Config.appRes.sts_cellularPref; 
			if (IsOrangeApp) {
				currAppLevel = 0;
			}
			}
			break;
		}
		case KinetoHandler.WIFI_AVAILABLE:
		{
			WifiStatus = WIFI_ON;
			iTicker = Config.appRes.tkr_wifiNotConnected;
			iStatus = Config.appRes.sts_wifiNotConnected;
			if (IsOrangeApp) {
				currAppLevel = 0;
			}
			if(ActivityInitFlag && !IsOrangeApp){
				tglBtn.setVisibility(View.INVISIBLE);
				setWiFiBtn.setVisibility(View.VISIBLE);
				wifiDesk.setBackgroundResource(Config.appRes.wfc_wifi_off);
				if (IsKinetoApp) {
					wfcLblTxt.setVisibility(View.VISIBLE);
				} else if (!IsJordanApp) {
					wfcIconDesk.setVisibility(View.INVISIBLE);
					wfcLblTxt.setVisibility(View.INVISIBLE);
				}
				
			}
			if(CurrGanPref==1)//For hybrid feaure 
			{
					iTicker = Config.appRes.tkr_cellularPref;
					iStatus = Config.appRes.sts_cellularPref;
			if (IsOrangeApp) {
				currAppLevel = 0;
			}
			}
			break;
		}
		// Only the headline is set here; the INVALID_SIM handler sets DeviceSimInValid first, so
		// the override below replaces both texts.
		case KinetoHandler.INVALID_SIM:
		{
			iTicker = Config.appRes.tkr_invalidSim;
			if (IsOrangeApp) {
				currAppLevel = 0;
			}
			break;
		}
		case KinetoHandler.REGISTER_ONGOING:
		case KinetoHandler.PRE_REGISTER_ONGOING:
		{
			iTicker = Config.appRes.tkr_enabling;
			iStatus = Config.appRes.sts_enabling;
			if (IsOrangeApp) {
				currAppLevel = 1;
			}
			break;
		}
		// The detail is the error text itself; with errCodeStrID 0 the detail keeps its old text
		// and 0 is stored.
		case KinetoHandler.KINETO_ERROR_PROMPT:
		{
			iTicker = Config.appRes.tkr_conErr;
			iStatus = errCodeStrID;
			if (IsOrangeApp) {
				currAppLevel = 1;
			}
			break;
		}
		case KinetoHandler.AIRPLANE_MODE_ON:
		{
			iTicker = Config.appRes.tkr_airplaneMode;
			iStatus = Config.appRes.sts_airplaneMode; 
			if (IsOrangeApp) {
				currAppLevel = 0;
			}
			break;
		}
		// Airplane off: Wi-Fi off, enabled but not connected, or connected and rated by RSSI, with
		// mode 1 again showing cellular-preferred.
		case KinetoHandler.AIRPLANE_MODE_OFF:
		{
			if(wifiService.isWifiEnabled()) {
				if (wifi.connected == 1) {
					int roveInThreshold = Integer.parseInt((GanlitePersistence.getPersistenceData(Index.INDEX_RI_THRESH.ordinal())).val);
					if( wifiService.getConnectionInfo().getRssi() > roveInThreshold){
						iTicker = Config.appRes.tkr_enabling;
						iStatus = Config.appRes.sts_enabling;
			if (IsOrangeApp) {
				currAppLevel = 1;
			}
						WifiStatus = WIFI_IN_RANGE;
					}
					else {
						iTicker = Config.appRes.tkr_poorWifi;
						iStatus = Config.appRes.sts_poorWifi;
			if (IsOrangeApp) {
				currAppLevel = 0;
			}
					}
				} else {
					iTicker = Config.appRes.tkr_wifiNotConnected;
					iStatus = Config.appRes.sts_wifiNotConnected;
			if (IsOrangeApp) {
				currAppLevel = 0;
			}
					WifiStatus = WIFI_ON;
				}

				if(CurrGanPref==1)//For hybrid feaure 
				{
					  iTicker = Config.appRes.tkr_cellularPref;
					  iStatus = Config.appRes.sts_cellularPref;
			if (IsOrangeApp) {
				currAppLevel = 0;
			}
					  WifiStatus = WIFI_ON; 
				}
			}else
			{
				iTicker = Config.appRes.tkr_wifiOff;
				iStatus = Config.appRes.sts_wifiOff;
			if (IsOrangeApp) {
				currAppLevel = 0;
			}
				WifiStatus = WIFI_OFF; 
			} 
			break;
		}
		default:
			break;
		}

		if ((CurrGanPref ==3) && IsWiFiConnected()) {
			Log.i(TAG,"InitNotify: After Switch case and CurrGanPref == 3");
			iTicker = Config.appRes.tkr_wfcDisable;
			iStatus = Config.appRes.sts_wfcDisable;
			if (IsOrangeApp) {
				currAppLevel = 0;
			}
		}
		// The invalid SIM status always takes priority.
	       if(DeviceSimInValid)  {     
			if(IsSimReading){
				iTicker = Config.appRes.tkr_readingSim;
				iStatus = Config.appRes.sts_readingSim;
			} else {
				iTicker = Config.appRes.tkr_invalidSim;
				iStatus = Config.appRes.sts_invalidSim;
			}
			if (IsOrangeApp) {
				currAppLevel = 0;
			}
	       }
	       
		// Airplane mode wins over every earlier choice and re-shows the toggle so a tap explains
		// why it is refused.
		if (isAirplaneModeOn()) {
			Log.i(TAG,"KinetoNotify: isAirplaneModeOn");
			iTicker = Config.appRes.tkr_airplaneMode;
			iStatus = Config.appRes.sts_airplaneMode; 
			if(ActivityInitFlag && !IsOrangeApp){
				setWiFiBtn.setVisibility(View.INVISIBLE);
				tglBtn.setVisibility(View.VISIBLE);
				if (!IsKinetoApp && !IsJordanApp) {
					wfcLblTxt.setVisibility(View.VISIBLE);
					wfcIconDesk.setVisibility(View.VISIBLE);
				}
			}
			if (IsOrangeApp) {
				currAppLevel = 0;
			}
		}
		
		// Zero ids leave the current strings.
		if(iTicker != 0){
			mAppSts = mRes.getString(iTicker);
		}
		
		if (iStatus != 0) {
		mAppSts2 = mRes.getString(iStatus);
		}
		Log.i(TAG,"KinetoNotify:  CurrGanPref: "+CurrGanPref+ " mAppSts: "+mAppSts + " mAppSts2: " + mAppSts2);

		if(ActivityInitFlag && !IsOrangeApp){ 
			updateArrowColors();
			if (IsJordanApp) {
				updateTextColors();
			}
			appStsSucc.setText("");
			appSts.setText(mAppSts);
			appSts2.setText(mAppSts2);
		}
		// Ids are stored even when 0, so updateScreenFields then keeps the in-memory text.
		StoreAppStatus(iTicker);
		StoreAppStatus2(iStatus);
		if (IsOrangeApp) {
			ChangeAppLevel(currAppLevel);
			Log.i(TAG,"InitNotify: ChangeAppLevel: " + currAppLevel);

		}
		// Any non-ready state removes the ongoing registered notification.
		mNotificationManager.cancel(SMARTAPPREGISTERED);
	}
	
	
	
	/**
	 * Arrows turn green only when the headline contains the enabling text; IsJordanApp has just
	 * the left arrow, with a landscape image when IsLandscape.
	 */
	private static void updateArrowColors() {
		if (!IsKinetoApp)  {
			if(mAppSts.contains(mRes.getString(Config.appRes.tkr_enabling))) {
				if (IsJordanApp && IsLandscape) {
					leftArrowIcon.setBackgroundResource(R.drawable.arrow_green_land);
				} else {
					leftArrowIcon.setBackgroundResource(Config.appRes.wfc_green_arrow_left);
				}
				if (!IsJordanApp) {
				rightArrowIcon.setBackgroundResource(Config.appRes.wfc_green_arrow_right);
				}
			} else {
				if (IsJordanApp && IsLandscape) {
					leftArrowIcon.setBackgroundResource(R.drawable.arrow_land);
				} else {
				leftArrowIcon.setBackgroundResource(Config.appRes.wfc_gray_arrow_left);
				}
				if (!IsJordanApp) {
				rightArrowIcon.setBackgroundResource(Config.appRes.wfc_gray_arrow_right);
				}
			}
		}
	}
	
	/**
	 * Exact match on the enabling or ready text gives a green headline and grey detail; any other
	 * state makes the headline grey and the detail blue.
	 */
	private static void updateTextColors() {
		if ((mAppSts.equals(mRes.getString(Config.appRes.tkr_enabling))) || (mAppSts.equals(mRes.getString(Config.appRes.tkr_ready)))) {
			appSts.setTextColor(mRes.getColor(R.color.tmo_green));
			appSts2.setTextColor(mRes.getColor(R.color.tmo_grey));
		} else {
			appSts.setTextColor(mRes.getColor(R.color.tmo_grey));
			appSts2.setTextColor(mRes.getColor(R.color.tmo_blue));
		}
		
	}
	
	/**
	 * Shows the ready state and posts ongoing notification id 1, which InitNotify and
	 * ganSelModeNotify cancel. SINGLE_TOP reuses the activity if it is on top.
	 * WIFI_IN_SERVICE is the value ganSelModeNotify checks.
	 */
	public void RegisterNotify() {
		Log.i(TAG,"Kineto: RegisterNotify Enter");
		// Non-list variants switch the screen to the ready layout and post the ongoing
		// notification; IsOrangeApp instead calls ChangeAppLevel(2).
		if (!IsOrangeApp) {
		String ssidStr = wifiService.getConnectionInfo().getSSID();
		if(ssidStr==null) {
			ssidStr = "";
		}
		if(ActivityInitFlag){
			wfcDesk.setVisibility(View.INVISIBLE);
			appSts.setVisibility(View.INVISIBLE);
			if (!IsJordanApp) {
			appSts2.setVisibility(View.INVISIBLE);
			}
			if (IsKinetoApp) {
				nwWifi.setVisibility(View.VISIBLE);
				setSsid(ssidStr);
			} else {
				if (!IsJordanApp) {
				rightArrowIcon.setVisibility(View.INVISIBLE);
				} else {
					wfcLblTxt1.setVisibility(View.INVISIBLE);
					wfcLblTxt2.setVisibility(View.INVISIBLE);
				}
				nwWifi2.setVisibility(View.VISIBLE);
				nwWifi2.setText("Network: "+ssidStr);
				wifiDesk.setVisibility(View.INVISIBLE);
				nwWifi.setVisibility(View.INVISIBLE);
				leftArrowIcon.setVisibility(View.INVISIBLE);
				setSsid("");					
			}
			wfcReadyIcon.setVisibility(View.VISIBLE);
			appStsSucc.setVisibility(View.VISIBLE);
		}
		int icon 		= Config.appRes.notify_icon;
		CharSequence contentTitle = mRes.getString(Config.appRes.notify_name);
		CharSequence contentText  = mRes.getString(Config.appRes.notify_text);
		mAppSts  = mRes.getString(Config.appRes.tkr_ready);
		Log.i(TAG,"KinetoNotify:  CurrGanPref: "+CurrGanPref+ " mAppSts: "+mAppSts);

		if(ActivityInitFlag){
				Log.i(TAG,"Kineto: RegisterNotify mAppSts "+mAppSts);
				appSts.setText("");
				if (!IsJordanApp){
				appSts2.setText("");
				} else {
					appSts2.setText(mRes.getString(Config.appRes.sts_ready));
				}
				appStsSucc.setText(mAppSts);
			}

		// The content intent opens this activity, and the ongoing flag stops the user from
		// clearing the notification.
		Notification notification = new Notification(icon, contentText, System.currentTimeMillis());
		Intent notificationIntent = new Intent(mContext, kineto.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
		notification.setLatestEventInfo(mContext, contentTitle, contentText, contentIntent);
		notification.flags |= Notification.FLAG_ONGOING_EVENT; 
		mNotificationManager.notify(SMARTAPPREGISTERED, notification);
		} else {
			Log.i(TAG,"RegisterNotify: ChangeAppLevel(2)");
			ChangeAppLevel(2);//Enabled
		}
		WifiStatus = WIFI_IN_SERVICE;
		// The ready id is stored so updateScreenFields shows the ready layout after resume; the
		// detail id is stored only for IsJordanApp, others keep the last stored one.
		StoreAppStatus(Config.appRes.tkr_ready);
		if (IsJordanApp) {
			StoreAppStatus2(Config.appRes.sts_ready);
		}
	}
	
	/**
	 * Redraws the status after a mode change. Mode 3 with Wi-Fi enabled shows not connected or
	 * disabled by SSID; modes 0 and 2 rate Wi-Fi like InitNotify but return early, storing
	 * nothing, while in service; mode 1 shows Wi-Fi off or cellular-preferred. Mode 3 with Wi-Fi
	 * off picks nothing and keeps the stored texts. An invalid SIM overrides all.
	 */
	public static void ganSelModeNotify(int selMode) {
		String ssidStr = wifiService.getConnectionInfo().getSSID();
		int iTicker  = 0;
		int iStatus  = 0;
		int currAppLevel = 0;
		if(ActivityInitFlag && !IsOrangeApp){
			wfcReadyIcon.setVisibility(View.INVISIBLE);
			wfcDesk.setVisibility(View.VISIBLE);
			wifiDesk.setVisibility(View.VISIBLE);
			appSts.setVisibility(View.VISIBLE);
			appSts2.setVisibility(View.VISIBLE);
			if (IsKinetoApp) {
				nwWifi.setVisibility(View.VISIBLE);
			} else {			
				if (!IsJordanApp) {
				rightArrowIcon.setVisibility(View.VISIBLE);
				} else {
					wfcLblTxt1.setVisibility(View.VISIBLE);
					wfcLblTxt2.setVisibility(View.VISIBLE);
				}
				nwWifi2.setVisibility(View.INVISIBLE);		
				nwWifi2.setText("");		
				leftArrowIcon.setVisibility(View.VISIBLE);
				nwWifi.setVisibility(View.VISIBLE);
			}
		}
		iTicker = mSharedPref.getInt("status", 0);
		iStatus = mSharedPref.getInt("status2", 0);
		Log.i(TAG,"Kineto: ganSelModeNotify Enter selMode " + selMode );
		if((selMode == 3) && (wifiService.isWifiEnabled())){//When Gan disabled.. only wifi on state will imply MANUAL-OFF state..
			if(ssidStr==null) {
				iTicker = Config.appRes.tkr_wifiNotConnected;
				iStatus = Config.appRes.sts_wifiNotConnected;
				if (IsOrangeApp) {
					currAppLevel = 0;
				}
			} else {
				iTicker = Config.appRes.tkr_wfcDisable;
				iStatus = Config.appRes.sts_wfcDisable;
				if (IsOrangeApp) {
					currAppLevel = 0;
				}
				setSsid(ssidStr);
			}
		}
		if(selMode == 0 || selMode == 2){  
			if(wifiService.isWifiEnabled()) {

				// Returning here keeps the ready text and the registered notification.
				if(IsAppInService) return;
				
			
				if (wifi.connected == 1) {
					int roveInThreshold = Integer.parseInt((GanlitePersistence.getPersistenceData(Index.INDEX_RI_THRESH.ordinal())).val);
					if( wifiService.getConnectionInfo().getRssi() > roveInThreshold){
						iTicker = Config.appRes.tkr_enabling;
						iStatus = Config.appRes.sts_enabling;
						if (IsOrangeApp) {
							currAppLevel = 1;
						}
						WifiStatus = WIFI_IN_RANGE;
					}
					else {
						iTicker = Config.appRes.tkr_poorWifi;
						iStatus = Config.appRes.sts_poorWifi;
						if (IsOrangeApp) {
							currAppLevel = 0;
						}
					}
				} else {
					iTicker = Config.appRes.tkr_wifiNotConnected;
					iStatus = Config.appRes.sts_wifiNotConnected;
					if (IsOrangeApp) {
						currAppLevel = 0;
					}
					WifiStatus = WIFI_ON;
				}
			} else {
				iTicker = Config.appRes.tkr_wifiOff;
				iStatus = Config.appRes.sts_wifiOff;
				if (IsOrangeApp) {
					currAppLevel = 0;
				}
				WifiStatus = WIFI_OFF;
			}
		} 
		if(selMode == 1){ 
			if(!wifiService.isWifiEnabled()) {
				iTicker = Config.appRes.tkr_wifiOff;
				iStatus = Config.appRes.sts_wifiOff;
				if (IsOrangeApp) {
					currAppLevel = 0;
				}
			} else {
				// For any other PrevGanPref, such as 1 or -1, nothing is chosen and the stored
				// texts stay.
				switch (PrevGanPref) {
					case 0:	
					case 2:
					{		
						// RegisterNotify writes WIFI_IN_SERVICE. In that state the method returns
						// without changing the status or cancelling the registered notification.
						if(WifiStatus == WIFI_IN_SERVICE){
							return;
						} else {
							iTicker = Config.appRes.tkr_cellularPref;
							iStatus = Config.appRes.sts_cellularPref;
							if (IsOrangeApp) {
								currAppLevel = 0;
							}
						}
						break;	
					}
				
					case 3:
					{	
						iTicker = Config.appRes.tkr_cellularPref;
						iStatus = Config.appRes.sts_cellularPref;
						if (IsOrangeApp) {
							currAppLevel = 0;
						}
						break;	
					}
				
					default:
					break;
				}	
		}
		}

		// The invalid SIM text overrides whatever the mode chose.
		if (DeviceSimInValid) {
			iTicker = Config.appRes.tkr_invalidSim;
			iStatus = Config.appRes.sts_invalidSim;
			if (IsOrangeApp) {
				currAppLevel = 0;
			}
		}
	
		if(iTicker != 0){
			mAppSts = mRes.getString(iTicker);	
		}

		if (iStatus != 0) {
			mAppSts2 = mRes.getString(iStatus);
		}

		mNotificationManager.cancel(SMARTAPPREGISTERED);
		Log.i(TAG,"KinetoNotify:  CurrGanPref: "+CurrGanPref+ " mAppSts: "+mAppSts + " mAppSts2: " + mAppSts2);

		if(ActivityInitFlag && !IsOrangeApp){
			updateArrowColors();
			if (IsJordanApp) {
				updateTextColors();
			}
			appStsSucc.setText("");
			appSts.setText(mAppSts);
			appSts2.setText(mAppSts2);
		}
		StoreAppStatus(iTicker);
		StoreAppStatus2(iStatus);
		if (IsOrangeApp) {
			Log.i(TAG,"ganSelModeNotify: ChangeAppLevel" + currAppLevel);
			ChangeAppLevel(currAppLevel);
		}

	}
	
	/**
	 * timeout is a count, not a duration: that many short toasts are queued one after another, so
	 * 5 keeps the message up for about five short periods. Needs mContext.
	 */
	public static void toastNotification(int resID, int timeout) {
		int duration = Toast.LENGTH_SHORT;
		for(int i=0; i< timeout; i++){
			Toast toast = Toast.makeText(mContext, resID, duration);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	public static void toastNotification(CharSequence text, int timeout) {
		int duration = Toast.LENGTH_SHORT;
		for(int i=0; i< timeout; i++){
			Toast toast = Toast.makeText(mContext, text, duration);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	
	
	 /**
	  * The filter is kept in a field; the receiver is the shared mReceiver.
	  */
	 private void registerForAirplaneMode(Context context) {
			mIntentFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			context.registerReceiver(mReceiver, mIntentFilter);
	}
	
	 /**
	  * Reads the global airplane setting, 1 meaning on, and copies the result into
	  * Receiver.AirplaneModeIsOn as a side effect.
	  */
	 public static final boolean isAirplaneModeOn() {
			boolean enabled = Settings.System.getInt(mContext.getContentResolver(),
			Settings.System.AIRPLANE_MODE_ON, 0) == 1;
			if(enabled){
				Receiver.AirplaneModeIsOn=true;
			}
			else{
				Receiver.AirplaneModeIsOn=false;
			}
			return enabled;
		}
	 
	 private IntentFilter mIntentFilter;
	 /**
	  * UI-side handler, bound to the looper of the thread that built this instance; it receives
	  * every code KinetoHandler forwards and applies the flag and view changes for it.
	  */
	 Handler myViewUpdateHandler = new Handler() {
	     public void handleMessage(Message msg) {
	    	 Log.i(TAG,"handleMessage (Handler): "+msg.what);
	          switch (msg.what) {
               // Also sent when kinetoInit fails, so the screen still shows a status.
               case KinetoHandler.GUIUPDATEIDENTIFIER: {
            	   InitNotify(KinetoHandler.GUIUPDATEIDENTIFIER);
		           break;
	          }
               // The engine is up; the emulator flag, false here, is passed to WCMLinkStatusFake.
               case KinetoHandler.KINETO_START: {
            	   KinetoWifi.WCMLinkStatusFake(emulator);
                	break;
               }
                 // Registration done: the service flags are set, pending dialogs cleared and the
                 // ready state shown.
                 case KinetoHandler.REGISTERED: {
            	     IsAppRegistered   = true;
					 IsGsmInService    = false;
					 IsAppInService    = true;
                                         setRegDialogPop   = false;
				     				 usrForcedExit     = false;
					 IsCallConnected   = false;
					 IsToneGenerated   = false;
            	     RegisterNotify();
            	     break;
                 }

	           case KinetoHandler.TEST_WIFI: {
	        	   KinetoWifi.TestWifiCrash(emulator);
	        	   break;
	           }
	           case KinetoHandler.DEREGISTERED: {
            	     IsAppRegistered = false;
            	     IsAppInService  = false;
            	     InitNotify(KinetoHandler.DEREGISTERED);
                       break;
                 }
	           case KinetoHandler.KINETO_CALL_DROP: {
	        	   CallDropSetPS();
	                 break;
                 }
	           // Texts first, then the dialog flag for the next onResume, then the log entry.
	           case KinetoHandler.KINETO_ERROR_PROMPT: {
            	   InitNotify(KinetoHandler.KINETO_ERROR_PROMPT);
				   if (!IsOrangeApp) {
            		setRegDialogPop = true;
				   }
            	   ErrorPromptSetPS();
                   break;
                 }
                 case KinetoHandler.REGISTRATION_FAIL: {
            	     IsAppRegistered = false;
            	     IsAppInService  = false;
            	     InitNotify(KinetoHandler.REGISTRATION_FAIL);
                       break;
                 }
                 
                 // JAPBPConnect gets 1 on call connect and 0 on call end.
                 case KinetoHandler.CALL_CONNECTED: {
            	     JAPBPConnect(1);
            	     IsCallConnected = true;
            	     IsToneGenerated = false;
            	     break;
                 }
                 // Pre-registration counts as registered but not in service, so ganSelModeNotify
                 // does not return early during it.
                 case KinetoHandler.PRE_REGISTER_ONGOING: {
		    IsAppRegistered = true; 
		    IsAppInService  = false;
     					 InitNotify(KinetoHandler.PRE_REGISTER_ONGOING);
                                         break;
                 }

                 case KinetoHandler.PRE_REGISTER_SUCCESS: {
                                 IsAppPreRegistered   = true;
                                 break;

		 }
		 case KinetoHandler.PRE_REGISTER_FAILED: {
                             IsAppRegistered = false;
                             IsAppPreRegistered = false;
                             InitNotify(KinetoHandler.PRE_REGISTER_FAILED);
                            break;
		 }


                 // Waits 500 ms on this thread, then resets the call flags only if the phone is
                 // neither off-hook nor ringing.
                 case KinetoHandler.END_IN_CALL: {
                     Log.i(TAG,"Kineto:END_IN_CALL " + mTeleManager.getCallState());
                     SystemClock.sleep(500);
                     if(mTeleManager.getCallState()!=TelephonyManager.CALL_STATE_OFFHOOK && mTeleManager.getCallState()!=TelephonyManager.CALL_STATE_RINGING) {
                    	 Log.i(TAG,"Kineto:END_IN_CALL reset the flag");
                         JAPBPConnect(0);
                         IsCallConnected = false;
                         IsToneGenerated = false;
                     }
           		break;
                 }           
                                  
                 // Wi-Fi gone: every registration flag drops, the SSID is cleared and alarms stop.
                 case KinetoHandler.WIFI_NOT_AVAILABLE: {
            	     IsAppRegistered   = false;
            	     IsAppPreRegistered = false;
            	     IsAppInService    = false;
            	     setRegDialogPop   = false;
            	     usrForcedExit     = false;
            	     if(ActivityInitFlag && !IsOrangeApp){
            	    	 setSsid("");
            	    	 if (!IsKinetoApp) {
						 	nwWifi2.setText("");
						 }
            	    	
            	    }
            	     InitNotify(KinetoHandler.WIFI_NOT_AVAILABLE);
            	    if(isAlarmMgrEnabled){
                       stopAlarmTimer();
                      }
            	    
            	    break;
                 } 
                 case KinetoHandler.WIFI_AP_CONNECTED: {
						Log.i(TAG,"WIFI_AP_CONNECTED");

            	     // setAlarmTimer re-checks these conditions and Wi-Fi itself; the guard here
            	     // just avoids the call.
            	     if(isAlarmMgrEnabled && !DeviceSimInValid && CurrGanPref !=3 && !isAirplaneModeOn()){
            	    	 setAlarmTimer(ALARM_TIMER_GAN_INIT);
            	     }
            	     if(ActivityInitFlag && !IsOrangeApp){
            	    	 String ssidStr = wifiService.getConnectionInfo().getSSID();
						 if(ssidStr==null) {
							 ssidStr = "";
						 }
						 setSsid(ssidStr);
            	     }
					
						// With an invalid SIM the SIM text already shown is left alone.
						if (!DeviceSimInValid) {
            	     InitNotify(KinetoHandler.WIFI_AP_CONNECTED);
            	}
                       break;
                 }

                 case KinetoHandler.WIFI_AVAILABLE: {
					Log.i(TAG,"Kineto: WIFI_AVAILABLE ");
					setRegDialogPop = false;
					usrForcedExit     = false;

					// The first such event for a non-list variant marks "note" as shown and opens
					// the note screen.
					if (!IsOrangeApp) {
				   	 	mAppNote = mSharedPref.getInt("note", 0); 
						 if (mAppNote != 1) {
						 Log.i(TAG,"Kineto: !mAppNote.init ");
						 noteEditor = mSharedPref.edit();
					     noteEditor.putInt("note", 1);
					     noteEditor.commit();
					     wifiDisplayIntent();
					     }

					     if(ActivityInitFlag) 
					     {
						  setSsid("");
						   if (!IsKinetoApp) {
						     nwWifi2.setText("");
						   }
					     }
					}
            	     InitNotify(KinetoHandler.WIFI_AVAILABLE);
            	     if(isAlarmMgrEnabled){
                 	   stopAlarmTimer();
                 	  }
                       break;
                 }
                 // The flag is set before InitNotify so its invalid-SIM override applies.
                 case KinetoHandler.INVALID_SIM: {
            	     DeviceSimInValid  = true;
								 setRegDialogPop = false;
				   				 usrForcedExit   = false;
            	     InitNotify(KinetoHandler.INVALID_SIM);
                       break;
                 }   
                 case KinetoHandler.RSSI_TONE_GEN: {
                	 toastNotification(R.string.toast_calldrop_warning, 5);
                    break;
            }
            case KinetoHandler.AIRPLANE_MODE_ON: {
				   				  setRegDialogPop = false;
								  usrForcedExit   = false;
                	     InitNotify(KinetoHandler.AIRPLANE_MODE_ON);
                    break;
            }
            case KinetoHandler.AIRPLANE_MODE_OFF: {
						  if(isAlarmMgrEnabled && CurrGanPref!=3 && IsWiFiConnected()){
               	     setAlarmTimer(ALARM_TIMER_GAN_INIT);
			     }
                	     InitNotify(KinetoHandler.AIRPLANE_MODE_OFF);
                    break;
        	   }
		// Enable and disable apply only when the activity views exist; the inner test repeats the
		// outer one.
		case KinetoHandler.TOGGLE_ENABLE: {
					if(ActivityInitFlag && !IsOrangeApp){ 
					Log.i(TAG,"Kineto:TOGGLE_ENABLE");
					if(ActivityInitFlag && !IsOrangeApp) tglBtn.setEnabled(true);
					}
                    break;
            	}

		case KinetoHandler.TOGGLE_DISABLE: {
					if(ActivityInitFlag && !IsOrangeApp){ 
					Log.i(TAG,"Kineto:TOGGLE_DISABLE");
					if(ActivityInitFlag && !IsOrangeApp) tglBtn.setEnabled(false);
					}
                	break;
        	}
		
	     }
	         super.handleMessage(msg);
	         }
	 };
	 
 	 
	 /**
	  * Handler of incoming messages from clients.
	  */
	 private class KinetoHandler extends Handler {
	     /**
	      * Message codes used by both handlers; the constants near the end of the outer class use
	      * the same numbers.
	      */
	     static final int GUIUPDATEIDENTIFIER	= 0;
	     static final int KINETO_START          = 1;
	     static final int REGISTERED            = 2;
	     static final int REGISTRATION_FAIL     = 3;
	     static final int DEREGISTERED	  	    = 4;
	     static final int CALL_CONNECTED        = 5;
	     static final int WIFI_NOT_AVAILABLE    = 6;
	     static final int WIFI_AP_CONNECTED     = 7;
	     static final int WIFI_AVAILABLE        = 8;
	     static final int END_IN_CALL           = 9;
	     static final int TEST_WIFI             = 10;
	     static final int INVALID_SIM           = 11;
	     static final int REGISTER_ONGOING      = 12;
	     static final int PRE_REGISTER_ONGOING  = 13;
             static final int PRE_REGISTER_SUCCESS  = 14;
             static final int PRE_REGISTER_FAILED   = 15;
	     static final int KINETO_ERROR_PROMPT   = 16;
	     static final int RSSI_TONE_GEN         = 17;
         static final int KINETO_CALL_DROP      = 18;
	     static final int AIRPLANE_MODE_ON      = 19;
		 static final int AIRPLANE_MODE_OFF     = 20;
		 protected static final int TOGGLE_ENABLE      = 21;
		 protected static final int TOGGLE_DISABLE      = 22;
	     
	             
		 /**
		  * These helpers may be called from any thread; each queues its code on the KinetoThread
		  * looper.
		  */
		 void StartKineto() {
	    	 Log.i(TAG,"Kineto: StartKineto"); 
	    	 sendMessage(obtainMessage(KINETO_START));
		 }
		 void KinetoErrorPrompt()
		 {
			 sendMessage(obtainMessage(KINETO_ERROR_PROMPT));
		 }
	     void KinetoCallDrop() {	
	    	 sendMessage(obtainMessage(KINETO_CALL_DROP));
	     }
	     void StartToneGen() {
	    	 sendMessage(obtainMessage(RSSI_TONE_GEN));
	     }

	     void PreRegisterOngoing() {	 
	    	 sendMessage(obtainMessage(PRE_REGISTER_ONGOING));
	     }

	     void PreKinetoRegistered() {	 
	    	 sendMessage(obtainMessage(PRE_REGISTER_SUCCESS));
	     }

	     void PreRegistrationFailed() {
	    	 sendMessage(obtainMessage(PRE_REGISTER_FAILED));
	     }
		 	
	     void KinetoRegistered() {	 
	    	 sendMessage(obtainMessage(REGISTERED));
	     }
	     void KinetoDeRegistered() {	 
	    	 sendMessage(obtainMessage(DEREGISTERED));
	     }
	     
	     void RegistrationFailed() {
	    	 sendMessage(obtainMessage(REGISTRATION_FAIL));
	     }
		    	 
	     void CallConnected() {
	    	 sendMessage(obtainMessage(CALL_CONNECTED));
	     }

	     void WifiAPConnected() {
  	    	 sendMessage(obtainMessage(WIFI_AP_CONNECTED));
	     }

	     void WifiNotAvailable() {
	    	 sendMessage(obtainMessage(WIFI_NOT_AVAILABLE));
	     }
		    	 
	     void WifiAvailable() {
	    	 sendMessage(obtainMessage(WIFI_AVAILABLE));
	     }

		 void ShowInvalidSIM() {
	    	 sendMessage(obtainMessage(INVALID_SIM));	    	 
	     }
		 
		 void ShowAirplaneModeOn() {
	    	 sendMessage(obtainMessage(AIRPLANE_MODE_ON));	    	 
	     }

		 void ShowAirplaneModeOff() {
	    	 sendMessage(obtainMessage(AIRPLANE_MODE_OFF));	    	 
	     }

		 void ToggleEnable() {
	    	 sendMessage(obtainMessage(TOGGLE_ENABLE));	    	 
	     }

		void ToggleDisable() {
	    	 sendMessage(obtainMessage(TOGGLE_DISABLE));	    	 
	     }

	     void HandleInCallEnd() {
	    	 sendMessage(obtainMessage(END_IN_CALL));	    	 
	     }	    
	     	    
	     void TestWifiOnEmulator() {
	    	 sendMessage(obtainMessage(TEST_WIFI));	    	 
	     }
	     
	     
	     @Override
	     public void handleMessage(Message msg)
	     {
	    	 Log.i(TAG,"handleMessage: "+msg.what);
	         switch (msg.what)
	         {
	     	 // kinetoInit runs here, on KinetoThread, so it does not block the UI thread. On
	     	 // failure or when already initialized the UI only redraws; on success the stored mode
	     	 // is sent to the engine and KINETO_START goes to the UI to start the Wi-Fi link.
	     	 case KINETO_START: {
	     		 if (!KinetoInitialized) {
	     		 int retVal = kinetoInit();
					if(retVal==0){
						myViewUpdateHandler.sendMessage(obtainMessage(KinetoHandler.GUIUPDATEIDENTIFIER));
					}
		     	     else {
		     	    	KinetoInitialized = true;
		     	    	GanlitePersistence.psDataStr psData = GanlitePersistence.getPersistenceData(Index.INDEX_RAT_PREF.ordinal());
		     	    	Log.i(TAG,"Kineto: kinetoinit psData.val " + psData.val);
						SendRATChangeNotification(Integer.parseInt(psData.val));
		     	    	myViewUpdateHandler.sendMessage(obtainMessage(KINETO_START));
		     	     }
	     		 } else {
	     			myViewUpdateHandler.sendMessage(obtainMessage(KinetoHandler.GUIUPDATEIDENTIFIER));
	     		 }
	     		 break;
	     	 }
	     	 // The remaining cases forward the code unchanged to myViewUpdateHandler; a code not
	     	 // listed here is dropped.
	     	 case KINETO_CALL_DROP: {
	     		myViewUpdateHandler.sendMessage(obtainMessage(KINETO_CALL_DROP));
	     		break;
	     	 }
			 case KINETO_ERROR_PROMPT: {
		 		myViewUpdateHandler.sendMessage(obtainMessage(KINETO_ERROR_PROMPT));
		 		break;
		 	 }
	     	 case RSSI_TONE_GEN: {
	     			myViewUpdateHandler.sendMessage(obtainMessage(RSSI_TONE_GEN));
	     			break;
	   	     }
 	     	case REGISTERED: {
	     		myViewUpdateHandler.sendMessage(obtainMessage(REGISTERED));
	     		break;
	     	}
	     	case REGISTER_ONGOING: {
	     		myViewUpdateHandler.sendMessage(obtainMessage(REGISTER_ONGOING));
	     		break;
	     	}
		case PRE_REGISTER_ONGOING: {
	     		myViewUpdateHandler.sendMessage(obtainMessage(PRE_REGISTER_ONGOING));
	     		break;
	     	}
		case PRE_REGISTER_SUCCESS: {
	     		myViewUpdateHandler.sendMessage(obtainMessage(PRE_REGISTER_SUCCESS));
	     		break;
	     	}
		case PRE_REGISTER_FAILED: {
	     		myViewUpdateHandler.sendMessage(obtainMessage(PRE_REGISTER_FAILED));
	     		break;
	     	}
	        case REGISTRATION_FAIL: {
		     		myViewUpdateHandler.sendMessage(obtainMessage(REGISTRATION_FAIL));
		     		break;
		     	}
		    case DEREGISTERED: {
		     		myViewUpdateHandler.sendMessage(obtainMessage(DEREGISTERED));
		     		break;
		     	}
		    case CALL_CONNECTED: {
		     		myViewUpdateHandler.sendMessage(obtainMessage(CALL_CONNECTED));
		     		break;
		     	}
		    case WIFI_NOT_AVAILABLE: {
		     		myViewUpdateHandler.sendMessage(obtainMessage(WIFI_NOT_AVAILABLE));
		     		break;
		     	}
		    case WIFI_AP_CONNECTED:
			{
		     		myViewUpdateHandler.sendMessage(obtainMessage(WIFI_AP_CONNECTED));
		     		break;
		     }
		    case WIFI_AVAILABLE: {
		     		myViewUpdateHandler.sendMessage(obtainMessage(WIFI_AVAILABLE));
		     		break;
		     	}
		    case END_IN_CALL: {
		     		myViewUpdateHandler.sendMessage(obtainMessage(END_IN_CALL));
		     		break;
		     	}
		    case TEST_WIFI: {
		     		myViewUpdateHandler.sendMessage(obtainMessage(TEST_WIFI));
		     		break;
		     	}
		    case INVALID_SIM: {
	     		myViewUpdateHandler.sendMessage(obtainMessage(INVALID_SIM));
	     		break;
	     	}
		    case AIRPLANE_MODE_ON: {
	     		myViewUpdateHandler.sendMessage(obtainMessage(AIRPLANE_MODE_ON));
	     		break;
	     	}
		    
		    case AIRPLANE_MODE_OFF: {
	     		myViewUpdateHandler.sendMessage(obtainMessage(AIRPLANE_MODE_OFF));
	     		break;
	     	}
		    case TOGGLE_ENABLE: {
	     		myViewUpdateHandler.sendMessage(obtainMessage(TOGGLE_ENABLE));
	     		break;
	     	}
		    case TOGGLE_DISABLE: {
	     		myViewUpdateHandler.sendMessage(obtainMessage(TOGGLE_DISABLE));
	     		break;
	     	}
		    default:
		    	break;
	     }
	     	}
	 }

	/**
	 * Owns the looper for KinetoHandler. It notifies on the same activity instance that
	 * appInitialize waits on, which is the instance that created the thread.
	 */
	public class KinetoThread extends Thread {
		KinetoThread() {
		super("KinetoThread");
		}
		@Override
		public void run() {
		//Creating Looper
		Looper.prepare();
		synchronized (kineto.this) {
		mHandler = new KinetoHandler();
		//Wake up the thread waiting for the handler
		kineto.this.notify();
		}
		// Loops for the life of the process; nothing in this class quits it.
		Looper.loop();
		}
	 }
	
	public void ShowAbout() {
		Intent intent;
		intent = new Intent(this,  About.class);
		startActivity(intent);
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context, not
	 * an activity.
	 */
	public void wifiDisplayIntent() {
		Intent localIntent = new Intent("com.android.kineto.DISPLAY_NOTE");
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(localIntent);
	}

	@Override
	public View makeView() {
		return null;
	}
	
	public static native void postRssiChangeEvent();
	public static native void postTimerEvent();
	
	private static final boolean TurnOn_Trace = false;
	private static final boolean DEBUG = true;

	/**
	 * Forwards an alarm tick to the engine.
	 */
	public static void SendAlarmEvent() {
		Log.i(TAG,"Kineto: SendAlarmEvent Enter");

		postTimerEvent();

	}
	
	public static void postRssiEvent(){
		postRssiChangeEvent();
	}
	
	enum GanState {GAN_DEREGISTERED, GAN_IDLE, GAN_DEDICATED, GAN_VOICE_CALL};
	/**
	 * Records and broadcasts a state change, skipping repeats. Idle and deregistered re-enable the
	 * toggle, dedicated and voice call disable it. The intent action is
	 * "com.android.kineto.GanState" with the state text under "GanState" and a QoS of 0; a failing
	 * broadcast is only logged, with mGanState already updated.
	 */
	private void BroadcastGanState(GanState ganState) {
		
		if(mGanState == ganState) {
			Log.i(TAG,"BroadcastGanState: Redundant GanState broadcasting skipped for: "+ganState);
			return;
		} else {
			mGanState = ganState;
		}
		Intent intent = new Intent("com.android.kineto.GanState");
		String ganStateStr = "";
		int qosVal = 0;
		switch(ganState) {
		case GAN_DEREGISTERED: {
			ganStateStr = "DEREGISTERED";
			qosVal = 0;
			mHandler.ToggleEnable();
			break;
		}
		case GAN_IDLE: {
			ganStateStr = "REGISTERED";
			qosVal = 0;
			mHandler.ToggleEnable();
			break;
		}
		case    GAN_DEDICATED: {
			ganStateStr = "GAN_CS_CALL";
			qosVal = 0;
			mHandler.ToggleDisable();
			break;
		}
		case    GAN_VOICE_CALL: {
			ganStateStr = "GAN_VOICE_CALL";
			qosVal = 0;
			mHandler.ToggleDisable();
			break;
		}
		default: {
			break;
		}
		}
		intent.putExtra("GanState", ganStateStr);
		intent.putExtra("QoS",qosVal);
		try {
			mContext.sendBroadcast(intent);
		} catch (Exception ex) {
			Log.i(TAG,"BroadcastGanState: " + ganState + " Failing");
			ex.printStackTrace();
		}
		Log.i(TAG,"BroadcastGanState: called with GanState= " + ganStateStr);
	}

    /**
     * Posts one of two ongoing icons for IsOrangeApp and does nothing when the level is unchanged.
     * Level 0 removes both, 1 shows the red off icon under id 2, and any other value the green on
     * icon under id 3. Example: RegisterNotify passes 2, so the green icon appears, and a later
     * InitNotify with level 0 removes it.
     */
    public static void ChangeAppLevel(int level) {
		CharSequence contentTitle = mRes.getString(Config.appRes.notify_name);
		
		if (mLevel != level) {
			mNotificationManager.cancel(SMARTAPP_WIFI_NOT_CON);
			mNotificationManager.cancel(SMARTAPP_READY);
			switch (level) {
			case 0: break;
			case 1: {
				int icon 		= R.drawable.no_wifi_home_red;
					Notification notification = new Notification(icon, "", System.currentTimeMillis());
					Intent notificationIntent = new Intent(mContext, kineto.class);
					PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
					notification.setLatestEventInfo(mContext, contentTitle, mRes.getString(R.string.org_offStr), contentIntent);
					notification.flags |= Notification.FLAG_ONGOING_EVENT;
					mNotificationManager.notify(SMARTAPP_WIFI_NOT_CON, notification);
				break;
			}
			default: {
				int icon 		= R.drawable.wifi_home_green;
					Notification notification = new Notification(icon, "", System.currentTimeMillis());
					Intent notificationIntent = new Intent(mContext, kineto.class);
					PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
					notification.setLatestEventInfo(mContext, contentTitle, mRes.getString(R.string.org_onStr), contentIntent);
					notification.flags |= Notification.FLAG_ONGOING_EVENT;
					mNotificationManager.notify(SMARTAPP_READY, notification);
				break;
			}
			}
			mLevel = level;
		}
	}
    
  void TutorialIntent() {
	  Intent intent;
	  intent = new Intent(this,  Tutorial.class);
	  startActivity(intent);
  }
	public void HelpIntent() {
		 Intent intent;
		 intent = new Intent(this,HelpMenu.class);
		 startActivity(intent);
	 }
	
	/**
	 * Started for a result so the lifecycle methods can close it with finishActivity.
	 */
	public void WifiSettingsIntent() {
		Intent intent;
		intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivityForResult(intent,WIFI_SETTINGS_INTENT_ID);
	}
	
	/**
	 * Non-cancelable; its one button sets usrForcedExit, so the next WCMGetLinkMetricsCbk ends the
	 * process. The wording depends on IsKinetoApp.
	 */
	public void notRegDlg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setIcon(Config.appRes.ic_dialog_alert);
		CharSequence btnOne;
		if (IsKinetoApp) {
        btnOne = "Connect Now";
		builder.setTitle("Unable to Connect");
        builder.setMessage("You are currently not connected to the Wi-Fi Calling network. Would you like to connect now to use Wi-Fi Calling?");
		} else {
		btnOne = "Register";
		builder.setTitle("Not Registered");
        builder.setMessage("You are currently not registered with the T-Mobile network.\nWould you like to register to enable Wi-Fi Calling?");
		}
        builder.setCancelable(false).setPositiveButton(btnOne, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	usrForcedExit = true; 
            	Log.i(TAG,"Kineto: onCreate Regdlg usrForceExit: "+usrForcedExit );
    		dialog.dismiss();	
    		}
        });
        
        mAlert = builder.create();
        mAlert.show();
    }
	
	
	/**
	 * Builds the welcome dialogs requested in onCreate: 1 offers tutorial or Wi-Fi settings, 2
	 * tutorial only; each is kept in mAlert for onPause.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
		Log.i(TAG,"onCreateDialog " + id);
        switch(id) {
        	case 1: {
        		 Log.i(TAG,"onCreateDialog " + id);
        	    final CharSequence[] items = {"View Tutorial", "Connect to Wi-Fi"};
        	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	    builder.setTitle("Welcome");
        	    builder.setItems(items, new DialogInterface.OnClickListener() {
        	        public void onClick(DialogInterface dialog, int item) {
        	            switch (item)
        	            {
        	            case 0:
        	            TutorialIntent();
        	            break;
        	            case 1:
        	            WifiSettingsIntent();
        	            break;
        	            default:
        	            break;
        	            }
        	        }
        	    });
        	    mAlert = builder.create();
        	    return mAlert;
        	}
        	
        	case 2: {
       	    final CharSequence[] items = {"View Tutorial"};
        	    AlertDialog.Builder builder1 = new AlertDialog.Builder(this);        	    
        	    builder1.setTitle("Welcome");
        	    builder1.setItems(items, new DialogInterface.OnClickListener() {
        	        public void onClick(DialogInterface dialog, int item) {
        	            switch (item)
        	            {
        	            case 0:
        	        	TutorialIntent();
        	            break;
        	            default:
        	            break;
        	            }
        	        }
        	    });
        	    mAlert = builder1.create();
        	    return mAlert;
        	}
        	
        default:
        	return null;
        }
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 // The list variant has only an About entry, which reuses the MENU_HELP id so
		 // onOptionsItemSelected opens About for it.
		 if (!IsOrangeApp) {
		 MenuItem item = menu.add(0, MENU_SETTINGS, 0, "Settings");
		 item.setIcon(Config.appRes.ic_menu_preferences);
		 item = menu.add(0, MENU_HELP, 0, "Help");
		 item.setIcon(Config.appRes.ic_menu_help);
		 } else {
			 MenuItem item = menu.add(0, MENU_HELP, 0, "About");
			 item.setIcon(Config.appRes.ic_menu_help);
		 }
		 return true;
	}
	
	protected static final int MENU_SETTINGS = 0;
	protected static final int MENU_HELP = 1;
	 
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	 	 /* Handle item selection */
	 	 switch (item.getItemId()) 
	 	 {
	 		case MENU_SETTINGS:
	 		{
	 			try
	            {
	            Intent intent = new Intent(kineto.this, SettingsScreen.class);
	            startActivity(intent);
	            }
	            catch (ActivityNotFoundException e)
	            {
	            	
	            }
	            return true;
	 		}
	 		case MENU_HELP:
	 		{
	 			if (!IsOrangeApp) {
	 			HelpIntent();
	 			} else {
	 				ShowAbout();
	 			}
	            return true;
	 		}
	 		default:
	 			return false;
	    } 
	 }
	 
	/**
	 * Intervals in ms passed to setAlarmTimer.
	 */
	protected static final int ALARM_TIMER_GAN_INIT     = 5000;
	/**
	 * Dedicated and wake-lock periods are both 2 s and the start-up period 5 s; the idle period of
	 * 15 s is only the fallback for a missing "amtimer".
	 */
	protected static final int ALARM_TIMER_GAN_DEDICATED= 2000;
	protected static final int ALARM_TIMER_WKLK_ACQUIRE = 2000;
	protected static final int ALARM_TIMER_GAN_IDLE     = 15000;

	static final int TIME_DIALOG_ID = 0;

	// Message codes
	protected static final int INIT_FAILED = 0;
	/**
	 * Same numbers as the KinetoHandler codes; the handlers in this class switch on the
	 * KinetoHandler names.
	 */
	protected static final int KINETO_STARTED = 1;
	protected static final int REGISTERED = 2;
	protected static final int REGISTRATION_FAIL = 3;
	protected static final int DEREGISTERED = 4;
	protected static final int CALL_CONNECTED = 5;
	protected static final int END_IN_CALL = 9;
	protected static final int TEST_WIFI = 10;
	protected static final int INVALID_SIM = 11;
	protected static final int REGISTER_ONGOING = 12;
	protected static final int PRE_REGISTER_ONGOING = 13;
	protected static final int PRE_REGISTER_SUCCESS = 14;
	protected static final int PRE_REGISTER_FAILED = 15;
	protected static final int KINETO_ERROR_PROMPT = 16;
	protected static final int RSSI_TONE_GEN = 17;
	protected static final int KINETO_CALL_DROP = 18;
	protected static final int AIRPLANE_MODE_ON = 19;
	protected static final int AIRPLANE_MODE_OFF = 20;
	protected static final int TOGGLE_ENABLE = 21;
	protected static final int TOGGLE_DISABLE = 22;
	
	// WifiStatus values
	protected static final int WIFI_OFF = 0;
	/**
	 * Values WifiStatus takes: InitNotify and ganSelModeNotify write the on, off and range values,
	 * and RegisterNotify writes WIFI_IN_SERVICE.
	 */
	protected static final int WIFI_ON = 1;
	protected static final int WIFI_CONNECTED = 2;
	protected static final int WIFI_OUT_OF_RANGE = 3;
	protected static final int WIFI_IN_RANGE = 4;
	protected static final int WIFI_NOT_REG = 5;
	protected static final int WIFI_IN_SERVICE = 6;
	protected static final int WIFI_NOT_AVAILABLE = 6;
	protected static final int WIFI_AP_CONNECTED = 7;
	protected static final int WIFI_AVAILABLE = 8;
	
}
