/*
 * Presents a preference screen for three stored settings and copies each edit back into
 * GanlitePersistence. onCreate loads the layout, then fills the widgets through setPsValue, and
 * only then registers itself as the change listener. onDestroy unregisters it.
 * onSharedPreferenceChanged writes the new value under the matching Index entry. The penalty timer
 * is checked first: bad input restores the stored values and shows a dialog held in the static
 * mAlert. Both onPause and onStop call finish, so leaving the screen ends it, and the next visit
 * reloads everything from persistence.
 */
package com.android.kineto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.util.Log;

public class EngKineto extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
	public static final String TAG = "Kineto::EngKineto";
	private static final boolean DEBUG = true;
	/**
	 * Static, so one dialog reference is shared across instances; infoMsg replaces it and onPause
	 * dismisses and clears it.
	 */
	private static AlertDialog mAlert = null;
		
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		if(DEBUG) Log.i(TAG,"Inside EngMenu Oncreate");
		addPreferencesFromResource(R.xml.engkineto);
		setTitle("Engineering Kineto Menu");
		// Runs before the listener is registered on the next line, so loading stored values into
		// the widgets is not handled as a user edit and written back.
		setPsValue();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		// Only for this operator value is the debug-mode preference enabled here; otherwise it
		// keeps the state the XML gives it.
		if(Config.operator == Config.Operator.OrangeUK) findPreference("eDebugMode").setEnabled(true);					
	} 
	
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged Enter");
		// Each change builds a fresh record; every branch copies str from the stored entry, and
		// only val comes from the widget.
		GanlitePersistence.psDataStr psData = new GanlitePersistence.psDataStr();
		if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged server key: "+ key);

        if(key.equals("eEaptype")){
        	psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_SGW_FORCE_EAP_SIM.ordinal()).str;
        	CheckBoxPreference mChkBoxPref = (CheckBoxPreference) getPreferenceScreen().findPreference(key);
            // The flag is stored as "1" or "0", the only two values setPsValue recognises when
            // reloading the checkbox.
            if(mChkBoxPref.isChecked()) {
            	psData.val = "1";
                GanlitePersistence.setPersistenceData(Index.INDEX_SGW_FORCE_EAP_SIM.ordinal(),psData);
                if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged eEaptype checked");
            } else {
        	    psData.val = "0";
                GanlitePersistence.setPersistenceData(Index.INDEX_SGW_FORCE_EAP_SIM.ordinal(),psData);
                if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged eEaptype not checked");
            }
        } else if(key.equals("eEmPenaltyTimer")) {
        	psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_EM_PENALTY_TIMER.ordinal()).str;
        	EditTextPreference mEdTxtPref = (EditTextPreference) getPreferenceScreen().findPreference(key);
   			psData.val = mEdTxtPref.getText().toString();
   			try { 
   				// Reparsing normalises the text, so "007" is stored as "7"; empty or non-numeric
   				// text such as "abc" throws here.
   				psData.val = String.valueOf(Integer.parseInt(psData.val));
   				// Out-of-range values reuse the same catch path: "4000" parses but exceeds 3600,
   				// so it is rejected like "abc".
   				if(Integer.parseInt(psData.val) < 0 || Integer.parseInt(psData.val) > 3600) throw new NumberFormatException();
   				GanlitePersistence.setPersistenceData(Index.INDEX_EM_PENALTY_TIMER.ordinal(),psData);               	                    	
   			} catch (NumberFormatException ex) {
   				// Rewrites the widgets from stored data, so the box shows the last accepted value
   				// instead of the rejected input.
   				setPsValue();
   				infoMsg("Penalty Timer must be an integer 0-3600");

   			}
   			if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged getText EmPenaltyTimer "+ psData.val);
        } else if(key.equals("eDebugMode")) {
        	psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_DEBUG_MODE.ordinal()).str;
        	CheckBoxPreference mChkBoxPref = (CheckBoxPreference) getPreferenceScreen().findPreference(key);
            // Unlike the EAP flag, debug mode is stored as "ON" or "OFF" and written once after
            // either branch.
            if(mChkBoxPref.isChecked()) {
            	psData.val = "ON";
                if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged eDebugMode checked");
            } else {
        	    psData.val = "OFF";
                if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged eDebugMode not checked");
            }
            GanlitePersistence.setPersistenceData(Index.INDEX_DEBUG_MODE.ordinal(),psData);
        }
    	if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged Exit");
    }
	
	public void infoMsg(String str) {
		mAlert = new AlertDialog.Builder(this)
    	   .setTitle("Threshold")
    	   .setMessage(str)
    	   .setPositiveButton("OK",null)
    	   .show();
	
    }
									
    public void onStop() {
    	if(DEBUG) Log.i(TAG,"onStop Enter");
		super.onStop();
		finish();
    	if(DEBUG) Log.i(TAG,"onStop Exit");		  	    	  
    } 
    
	public void onPause() {
    	if(DEBUG) Log.i(TAG,"onPause Enter");
		super.onPause();
		// Clearing the static reference after dismissing keeps it from holding this activity once
		// it finishes.
		if(mAlert != null) {
			if(mAlert.isShowing()) {
				mAlert.dismiss();
			}
			mAlert = null;
		}
		finish();
		if(DEBUG) Log.i(TAG,"onPause Exit");		  	    		  	 
    }
		
	
	public void onDestroy() {
    	if(DEBUG) Log.i(TAG,"onDestroy Enter");
		super.onDestroy();
		// Matches the registration in onCreate, so edits after this point are no longer written to
		// persistence.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);	    	
    	if(DEBUG) Log.i(TAG,"onDestroy Exit");					  	  	
    } 
	
	public void onClick(DialogInterface dialog,int which) {		
		if(DEBUG) Log.i(TAG,"onClick");
								
	}

   	
    public void setPsValue() {
       	GanlitePersistence.psDataStr mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_SGW_FORCE_EAP_SIM.ordinal());
     	if(DEBUG) Log.i(TAG,"Eng Eap Type setPsValue str "+ mPsData.str);
     	if(DEBUG) Log.i(TAG,"Eng Eap Type setPsValue val "+ mPsData.val);
    	CheckBoxPreference mChkBoxPref = (CheckBoxPreference) getPreferenceScreen().findPreference("eEaptype");
     	// Any value other than "1" or "0" leaves the checkbox in whatever state shared preferences
     	// gave it.
     	if(mPsData.val.equals("1")) {        		
       		mChkBoxPref.setChecked(true);
       		if(DEBUG) Log.i(TAG,"setPsValue eEaptype checked");	            	
       	} else if(mPsData.val.equals("0")) {
       		mChkBoxPref.setChecked(false);
       		if(DEBUG) Log.i(TAG,"setPsValue eEaptype not checked");	            		            		
       	} 
    	
    	mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_EM_PENALTY_TIMER.ordinal());
		if(DEBUG) Log.i(TAG,"Eng EmPenaltyTimer setPsValue str "+ mPsData.str);
    	if(DEBUG) Log.i(TAG,"Eng EmPenaltyTimer setPsValue val "+ mPsData.val);
       	EditTextPreference mEdTxtEng = (EditTextPreference) getPreferenceScreen().findPreference("eEmPenaltyTimer");
       	// eDebugMode is not loaded here, so its checkbox shows what shared preferences hold, not
       	// the persisted ON/OFF value.
       	mEdTxtEng.setText(mPsData.val);
    }    
}
