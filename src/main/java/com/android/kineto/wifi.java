/*
 * Tracks Wi-Fi state through system broadcasts and reports each link change both to native code
 * through WCMLinkStatus and to the kineto object through HandleWifiChangeStatus.
 * ChangeWifiNotification registers the receiver, whose handlers send connect and disconnect events
 * into onConnected and onDisconnected. Those methods update the static connected flag and the
 * cached SSID, BSSID, MAC and IP fields, and wifiStatusEvent then passes these to native code.
 * RSSI changes go on to kineto's alarm and tone handling, and the Emulator-flag methods replay or
 * build status events from the cached fields instead of real broadcasts.
 */
package com.android.kineto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.util.Log;

/*
 * class "wifi" provides all function to handle Wifi related Actions.
 */
public final class wifi {

    public static final String TAG = "Kineto::wifi";
    private final static boolean DEBUG = true;
    /* *********************
     * KINETO REFERENCE
     * *********************
     * This is internal reference to kineto class
     * Wifi class make all calls to its parent kineto class thru this
     * This reference saved through constructor initialization
     */
    private static kineto KinetoObj;

    private Context mContext;
    private WifiManager mWifiManager;
    /**
     * Native sink for link reports; in this class Status is 1 for connected and 0 for
     * disconnected.
     */
    private native void WCMLinkStatus(String SSID, String BSSID, String MacAddr, String IpAddr, int Status);
    /**
     * Static, so it is shared by every instance; only 0 and 1 are ever assigned here, and it is
     * read to decide whether a connect is new.
     */
    public static int connected = 0;
    /**
     * Makes the enabled notification fire once per off-to-on transition; it is cleared only by a
     * WIFI_STATE_DISABLED broadcast.
     */
    public static boolean IsWifiEnabled = false;

    /**
     * Cached link identity sent with every native report; the constructor seeds it so reports made
     * before the first real connect carry non-null strings.
     */
    private String mSSID = null;
    private String mBSSID = null;
    private String mIpAddr = null;
    private String mMAC = null;
    /*
     * Constructor
     */
    public wifi(Context context, kineto Obj) {
        mContext = context;
        KinetoObj = Obj;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mSSID = "CarrierOne";
        mBSSID = "00:00:00:00:00:00";
        mMAC = "00:00:00:00:00:00";
        mIpAddr = "000.000.000.000";
        if (DEBUG) Log.i(TAG, "--wifi: SSID: " + mSSID + ", BSSID: " + mBSSID + ", MAC: " + mMAC);
    }

    /************************************************************************/
    /*
     * Broadcast Receiver for wifi related broadcasts and events
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG,"onReceive Enter");
            String action = intent.getAction();
            // Exactly one handler runs per broadcast, chosen by action; unknown actions only log.
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                handleNetworkStateChanged((NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO));
            } else if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                handleSupplicantConnectionChanged(intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false));
            } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                handleWifiStateChanged(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
            } else if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
                // -200 is the fallback used when the broadcast carries no RSSI extra, and it is
                // still logged and may be forwarded.
                int newRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -200);
                KinetoObj.myLogV(TAG, "RSSI_CHANGED_ACTION newRssi: " + newRssi);
                // RSSI is forwarded only while kineto.isAlarmMgrEnabled is set and CurrGanPref is
                // not 3; otherwise the value is only logged.
                if((kineto.isAlarmMgrEnabled) && (kineto.CurrGanPref != 3))
                    updateWifi(newRssi);
            }
            Log.i(TAG,"onReceive Exit");
        }

        private void handleNetworkStateChanged(NetworkInfo info) {
            KinetoObj.myLogV(TAG, "Receiver.handleNetworkStateChanged: NetworkInfo: " + info);
            switch (info.getState()) {
            case CONNECTED:
				/* Start: LG THunder specific */
                int iReTrySSID = 1;
                // One attempt by default, three for this device type, with a 10 ms sleep after
                // each failed read.
                if (Config.deviceName == Config.DeviceName.LG_THUNDER)
                    iReTrySSID = 3;
                int i=0;
                WifiInfo wifiInfo = null;
                //the connected event may arrive before the connection info
                //(SSID etc.) is available, so retry reading it here

                for(i=0; i<iReTrySSID; i++) {
                    wifiInfo = mWifiManager.getConnectionInfo();

                    // An attempt fails if SSID, BSSID or MAC is null; the IP is logged but not
                    // checked.
                    if (wifiInfo.getSSID() == null || wifiInfo.getBSSID() == null || wifiInfo.getMacAddress() == null) {
                        KinetoObj.myLogV(TAG, "ReTry = " + (i+1) + "handleNetworkStateChanged: Got connected event but " +
                                                "SSID / BSSID / MAC / IPAddress is/are null. " +
                                                "SSID: " + wifiInfo.getSSID() + ", " +
                                                "BSSID: " + wifiInfo.getBSSID() + ", " +
                                                "IPAddress: " + Formatter.formatIpAddress(wifiInfo.getIpAddress()) + ", " +
                                                "MAC: " + wifiInfo.getMacAddress() + ", " +
                                                "ignoring event");
                    }else{
                        break;
                    }
                    SystemClock.sleep(10);
                }
                // i reaches iReTrySSID only when no attempt broke out early, for example 3 failed
                // reads give i == 3; this break leaves the switch, so onConnected is skipped and
                // the cached fields stay unchanged.
                if((i == iReTrySSID)){
                    KinetoObj.myLogV(TAG, "FAILE: iReTrySSID = " + iReTrySSID);
                    break;
                }
                /* End */
                mMAC = wifiInfo.getMacAddress();
                // The int address from WifiInfo becomes dotted-quad text before it is cached for
                // native reports.
                mIpAddr = Formatter.formatIpAddress(wifiInfo.getIpAddress());
                KinetoObj.myLogV(TAG, "MAC: " + mMAC + "IP: " + mIpAddr);
                // MAC and IP are stored first, so the report sent by onConnected carries the new
                // values.
                onConnected(wifiInfo.getSSID(), wifiInfo.getBSSID());
                break;
            case DISCONNECTED:
                onDisconnected();
                break;
            default:
                break;
            }
        }
        
        // Only a supplicant disconnect acts; a supplicant connect waits for the network-state
        // CONNECTED broadcast.
        private void handleSupplicantConnectionChanged(boolean connected) {
            if (!connected) {
                onDisconnected();
            }
        }
        
        private void handleWifiStateChanged(int wifiState) {
            // Disabling sends two notifications in order: onDisconnected first sends status 3 and
            // a native report with status 0, and then status 2 follows here.
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                onDisconnected();
                /* WifiNotification */
                Log.i(TAG,"handleWifiStateChanged: WIFI_STATE_DISABLED");
                IsWifiEnabled = false;
                connected = 0;
                KinetoObj.HandleWifiChangeStatus(2);
            } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                Log.i(TAG,"handleWifiStateChanged: WIFI_STATE_ENABLED");
                // Repeated ENABLED broadcasts send status 3 only once, until a DISABLED resets the
                // flag.
                if (!IsWifiEnabled) {
		/* WifiNotification */
                    KinetoObj.HandleWifiChangeStatus(3);
		    IsWifiEnabled = true;
                }
            }
        }
    };


    /**********************************************************************
    /*
     * Public APIs to control wifi
     *
    */
    // API to enable/disable wifi notifications
    public void ChangeWifiNotification(boolean Enable){
        // Enable before disable: Android's unregisterReceiver throws IllegalArgumentException for
        // a receiver that is not registered.
        if (Enable) {
            registerForWifiBroadcasts();
        } else {
            unregisterForWifiBroadcasts();
        }
    }

    /**
     * With Emulator set, this blocks the calling thread for about 10 seconds (3+3+2+2) while it
     * sends connected, disconnected and connected; an interrupt is only printed and the sequence
     * goes on. Without it, the current state is resent once.
     */
    public void TestWifiCrash(boolean Emulator)
    {
	if(Emulator)
	{
		KinetoObj.myLogV(TAG, "Sleeping for 3 sec");
		try { Thread.sleep(3000); } catch (InterruptedException e) { e.printStackTrace(); }
		KinetoObj.myLogV(TAG, "Sending connected again");
    		wifiStatusEvent(mSSID, mBSSID, mMAC, mIpAddr, 1);

		try { Thread.sleep(3000); } catch (InterruptedException e) { e.printStackTrace(); }

		KinetoObj.myLogV(TAG, "Sending dis-connected now");
    		wifiStatusEvent(mSSID, mBSSID, mMAC, mIpAddr, 0);

		try { Thread.sleep(2000); } catch (InterruptedException e) { e.printStackTrace(); }

		KinetoObj.myLogV(TAG, "Sending CarrierTwo  connected now");
    		wifiStatusEvent(mSSID, mBSSID, mMAC, mIpAddr, 1);

		KinetoObj.myLogV(TAG, "Sleeping for 2 sec");
		try { Thread.sleep(2000); } catch (InterruptedException e) { e.printStackTrace(); }
		KinetoObj.myLogV(TAG, "Sleeping successful -");
	}
	else
    		wifiStatusEvent(mSSID, mBSSID, mMAC, mIpAddr, connected);
    }

    /* *********************
     * APIs to fake kineto/CM in case of wifi-only device
     */
    //API which acts like Wifi Connect/Disconnect Event CB
    public void WCMLinkStatusFake(boolean Emulator){
        if (DEBUG) Log.i(TAG, "--WCMLinkStatusFake: SSID: " + mSSID + ", BSSID: " + mBSSID + ", MAC: " + mMAC);
	// The emulator path always reports connected; the other path mirrors the static connected
	// flag, sending status 1 when it is 1 and 2 otherwise.
	if(Emulator)
	{
		KinetoObj.HandleWifiChangeStatus(1);
    		wifiStatusEvent(mSSID, mBSSID, mMAC, mIpAddr, 1);
	}
	else
	{
		if(connected == 1)
			KinetoObj.HandleWifiChangeStatus(1);
		else
			KinetoObj.HandleWifiChangeStatus(2);
    		wifiStatusEvent(mSSID, mBSSID, mMAC, mIpAddr, connected);
        }
    }

    public boolean GetWifiStatus(boolean Emulator)
    {
	    // True for any emulator call, or when the last real event left connected at 1.
	    return Emulator || connected == 1; // If emulator and un patched, wifi is always connected 
    }
    /* *********************
    /* Kineto class API to notify Alarm Mgr Service class
    /* RSSI change events to check thresholds and take program action
    */
    public void updateWifi(int rssi) {
	/* Notify AlarmMgr*/
        kineto.postRssiEvent();
	/* generate Wifi Tones */
        kineto.isToneGen(rssi);
    }

    /************************************************************************/
    // Associated internal supporting APIs
    private void registerForWifiBroadcasts() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        // All four actions share the single mReceiver instance that ChangeWifiNotification(false)
        // later unregisters.
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterForWifiBroadcasts() {
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * Called only after the connection-info retry loop has found a non-null SSID, so ssid.equals
     * cannot get a null receiver here.
     */
    private void onConnected(String ssid, String bssid) {
        KinetoObj.myLogV(TAG, "--onConnected: SSID: " + ssid + ", BSSID: " + bssid);
	// Status 1 goes to kineto only if the link was down, the SSID differs from the cached one, or
	// kineto.IsAppInService is false, so a repeated connect to the same network while in service
	// is silent.
	if(connected == 0 || !ssid.equals(mSSID) || !kineto.IsAppInService)
	{
		/* Wifi Notification */
		KinetoObj.HandleWifiChangeStatus(1);
        }
	if(kineto.ActivityInitFlag)
		kineto.setSsid(ssid);
        mSSID = ssid;
        mBSSID = bssid;
	connected = 1;
	// The state is updated even in airplane mode; only the native report is skipped.
	if(!kineto.isAirplaneModeOn())
        	wifiStatusEvent(mSSID, mBSSID, mMAC, mIpAddr, connected);
    }
    
    /**
     * Runs on every disconnect-type broadcast with no check of the previous state, so one loss of
     * Wi-Fi can produce several status 3 notifications and several native reports.
     */
    private void onDisconnected() {
        Log.i(TAG, "--onDisconnected: SSID: " + mSSID + ", BSSID: " + mBSSID + ", MAC: " + mMAC );
		/* Wifi Notification */
	KinetoObj.HandleWifiChangeStatus(3);
	connected = 0;
        wifiStatusEvent(mSSID, mBSSID, mMAC, mIpAddr, connected);
    }

    private void wifiStatusEvent(String SSID, String BSSID, String MacAddr, String IpAddr, int Status) {
        // Null identity fields get placeholder values only on a disconnect report, so native code
        // always gets non-null strings for status 0.
        if(Status == 0) {
            if(mSSID == null)
                mSSID = "fake";
            if(mBSSID == null)
                mBSSID = "00:00:00:00:00:00";
            
            if(mIpAddr == null)
                mIpAddr = "000.000.000.000";
            
            if(mMAC == null)
                mMAC = "00:00:00:00:00:00";
        }
        // Sends the instance fields together with Status, so the native side sees the cached
        // identity, including any placeholders just filled in.
        WCMLinkStatus(mSSID, mBSSID, mMAC, mIpAddr, Status);
    }
}
