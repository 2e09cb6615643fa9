/*
 * Keeps the app's background work running as a started, unbound service. Each start command runs
 * the boot routine and takes the Wi-Fi lock, and destruction gives the Wi-Fi lock back if it is
 * held. On SDK level 4, creation also takes a partial wake lock, boots and takes the Wi-Fi lock.
 * onDestroy releases that same wake lock.
 */
package com.android.kineto;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

public class ReceiverService extends Service {

	public static final String TAG= "Kineto::ReceiverService";
	private static final boolean DEBUG=true;
    private Context mContext; 
    
    /**
     * Static, so the lock taken in onCreate on SDK 4 is the one released in onDestroy; on other
     * levels it is never assigned, and onDestroy skips it.
     */
    private static PowerManager.WakeLock wakeLock;
    
    
    @Override
    public void onDestroy() 
	{
		if(DEBUG) Log.i(TAG,"OnDestroy Enter");
		super.onDestroy();
			
		if(kineto.isWifiLockHeld()) 
        {
			kineto.releaseWifiLock();	
        }
		
		if(Integer.parseInt(android.os.Build.VERSION.SDK) == 4)
		 {
			if(DEBUG) Log.i(TAG,"onDestroy(): release WakeLock - wl.release()for 1.6");
			wakeLock.release();
		 }
		if(DEBUG) Log.i(TAG,"OnDestroy Exit");
			
	}
    
    
    public void onStop()
	{
		if(DEBUG) Log.i(TAG,"onStop Enter");
	}

    public void onPause()
	{
		if(DEBUG) Log.i(TAG,"onPause Enter");
	}
    
    
	@Override
	public IBinder onBind(Intent intent) 
	{
		if(DEBUG) Log.i(TAG,"onBind Enter");
		return null;
	}
	
	@Override
	public void onCreate() 
	{
		if(DEBUG) Log.i(TAG,"onCreate Enter");
		super.onCreate();

		mContext = getBaseContext();
		if(Integer.parseInt(android.os.Build.VERSION.SDK) == 4)
		{
			if(DEBUG) Log.i(TAG,"ReceiverService onCreate Wifilock");
			PowerManager pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
			wakeLock.acquire();
			if(DEBUG) Log.i(TAG,"Start Kineto Activity for 1.6");
			Receiver.KinetoObj().kin_OnBootup(this.getBaseContext());
			kineto.acquireWifiLock();
		}
				
		if(DEBUG) Log.i(TAG,"onCreate Exit");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int id)
	{
		if(DEBUG) Log.i(TAG,"onStartCommand Enter");
		Receiver.KinetoObj().kin_OnBootup(mContext);
				
		// On these two device names no Wi-Fi lock is taken here, so onDestroy only releases one
		// that onCreate took.
		if (Config.deviceName != Config.DeviceName.HTC_BRAVO && Config.deviceName != Config.DeviceName.HTC_ESPRESSO) 
  		{
  			kineto.acquireWifiLock();
  		}
  		
		
		super.onStartCommand(intent, flags, id);
			
		if(DEBUG) Log.i(TAG,"onStartCommand Exit");
		
		// START_STICKY asks the system to recreate the service after it has been killed.
		return START_STICKY;
	}
}
