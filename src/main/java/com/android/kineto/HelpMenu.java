/*
 * Shows the help preference screen taken from Config.appRes and turns clicks on its entries into
 * actions. onCreate makes sure a resource set exists, loads the screen and title, and registers
 * the activity as a shared-preference listener, which onDestroy removes. onPreferenceTreeClick
 * routes by key: topqn, tutorial and legal start the TopQns, Tutorial and Licence activities, and
 * about calls showDialog(1). The about dialog is built into the static mAlert through
 * onCreateDialog and getAppVersion, and both onPause and onStop dismiss it and reset the field.
 */
package com.android.kineto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;

/***************************************************************************************************************
** FUNCTION:
** HELP MENU construction.
****************************************************************************************************************/
public class HelpMenu extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {    
	public static final String TAG = "Kineto::HelpMenu";
    private static final boolean DEBUG = true;
    /**
     * Static, so one about-dialog reference is shared by every HelpMenu instance; getAppVersion
     * sets it, and onPause and onStop dismiss it and set it back to null.
     */
    private static AlertDialog mAlert = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DEBUG) Log.i(TAG, "Oncreate Enter");
		super.onCreate(savedInstanceState);  
    	// Config.ConfDeviceRes runs only when no resource set has been chosen yet, ahead of the
    	// reads of appRes.help_screen and help_screen_title below.
    	if (Config.appRes == null) {
    		Config.ConfDeviceRes();
    	}		
		addPreferencesFromResource(Config.appRes.help_screen);
		setTitle(Config.appRes.help_screen_title);
		// Registered here and removed in onDestroy; the callback below only logs, so preference
		// edits on this screen cause no other action.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		if (DEBUG) Log.i(TAG, "Oncreate Exit");
	}	
	
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (DEBUG) Log.i(TAG, "onSharedPreferenceChanged");
	}

	@Override
	public void onDestroy() {
		if (DEBUG) Log.i(TAG, "onDestroy Enter");
		super.onDestroy();
    	getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    	if (DEBUG) Log.i(TAG, "onDestroy Exit");
    }	
	
    public void onStop() {
		super.onStop();
		if (DEBUG) Log.i(TAG, "onStop: Enter");
    	// A showing dialog is dismissed first, and the reference is cleared whether or not it was
    	// showing; onPause does the same.
    	if (mAlert != null) {
			if (mAlert.isShowing()) {
				mAlert.dismiss();
			}
			mAlert = null;
	    }
		if (DEBUG) Log.i(TAG, "onStop: Exit");
    }

    @Override
    public void onStart() {
		super.onStart();
		if (DEBUG) Log.i(TAG, "onStart");
    }
    
	@Override
    public void onResume() {
		super.onResume();
		if (DEBUG) Log.i(TAG, "onResume:");
	}    
	
	@Override
	public void onRestart() {
		super.onRestart();
		if (DEBUG) Log.i(TAG, "onRestart");
	}

	public void onPause() {
		if (DEBUG) Log.i(TAG, "onPause Enter");
		super.onPause();	
    	if (mAlert != null) {
			if (mAlert.isShowing()) {
				mAlert.dismiss();
			}
		    mAlert = null;
    	}
    	if (DEBUG) Log.i(TAG, "onPause Exit");
    }	

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		if (DEBUG) Log.i(TAG, "onPreferenceTreeClick Enter");
		boolean handled = false;
		String lKey = preference.getKey();
		if (DEBUG) Log.i(TAG, "onPreferenceTreeClick server key: " + lKey);
		// A preference without a key is reported as unhandled; any non-null key returns true,
		// including keys that match none of the four branches below.
		if (lKey == null) {
			return handled;
		} else {
			if ((preference.getKey()).equals("topqn")) {         
				topQnsIntent();
			} else if ((preference.getKey()).equals("tutorial")) {
				if (DEBUG) Log.i(TAG, "onPreferenceTreeClick tutorial");
				Intent intent = new Intent(HelpMenu.this, Tutorial.class);
    			startActivity(intent);
			} else if ((preference.getKey()).equals("about")) {
				if (DEBUG) Log.i(TAG, "onPreferenceTreeClick about");
				// Id 1 reaches onCreateDialog, which builds the version dialog through
				// getAppVersion.
				showDialog(1);
			} else if ((preference.getKey()).equals("legal")) {
				if (DEBUG) Log.i(TAG, "onPreferenceTreeClick Legal");
				ShowLicence();
			}
		}
		handled =  true;
		if (DEBUG) Log.i(TAG, "onPreferenceTreeClick Exit");
		return handled;
	}

	public void ShowLicence()  {
  		Intent i = new Intent(HelpMenu.this, Licence.class);
		startActivity(i);
    }

	// This method will generate the Top Question intent
	public void topQnsIntent()  {  		
		Intent intent = new Intent(HelpMenu.this, TopQns.class);
		startActivity(intent);
	}
	
    /**
     * Builds, but does not show, the about dialog into mAlert: the icon depends on
     * kineto.IsKinetoApp and the message is Config.version; onCreateDialog returns it for
     * showDialog to display.
     */
    public void getAppVersion() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);		
		if(kineto.IsKinetoApp) {
			builder.setIcon(R.drawable.icon_v1);
		} else {
			builder.setIcon(R.drawable.wfc_icon_blue);				
		}	
		builder.setTitle("Wi-Fi Calling");
		builder.setMessage(Config.version); 		
		mAlert = builder.create();		
	}
    
    @Override
   	protected Dialog onCreateDialog(int id) {
   		if (DEBUG) Log.i(TAG, "onCreateDialog with " + id);
   		switch (id) {
   		case 1:
   			if (DEBUG) Log.i(TAG, "onCreateDialog case 1: Enter");
   			getAppVersion();
   			break;
   		}
   		return mAlert;
   	}
}
