/*
 * Shows the advanced Wi-Fi calling preferences, copies edits into GanlitePersistence and turns
 * preference clicks into read-only dialogs. Edits arrive through onSharedPreferenceChanged, which
 * is registered in onCreate and unregistered in onDestroy; each handled key overwrites the value
 * of one persisted entry and keeps that entry's label. Clicks go through onPreferenceTreeClick,
 * which, once kineto.IsStarted is set, launches a ping activity, opens the certificate chooser or
 * rebuilds one of four numbered dialogs via onCreateDialog. The dialog builders share the static
 * mAlert field: each stores its dialog there, onCreateDialog returns it, and onPause dismisses and
 * clears it.
 */
package com.android.kineto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;

public class Settings extends  PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, 
															 DialogInterface.OnClickListener
{
	
	public static final String TAG= "Kineto::Settings";
	private static final boolean DEBUG=true;
	private static final boolean TESTING=false;
    /**
     * Holds the dialog built most recently by any builder method; being static, it is shared by
     * every instance of this activity.
     */
    private static AlertDialog mAlert=null;
     
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
    	if(DEBUG) Log.i(TAG,"onCreate Enter");
		super.onCreate(savedInstanceState);
	    
		addPreferencesFromResource(R.xml.settings);
	
		setTitle("Wi-Fi Calling Advance Settings");
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		if(DEBUG) Log.i(TAG,"onCreate Exit");
	}
	
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	{
	
		if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged Enter");

		// One scratch record is filled per call, with val taken from the preference and str copied
		// from the entry being replaced, so the stored label is kept.
		GanlitePersistence.psDataStr psData = new GanlitePersistence.psDataStr();
    	
        	if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged server key: "+key);
        	
              // Keys with no branch below change only the preference and write nothing to
              // persistence.
              if(key.equals("unc")) 
              {
        	  	  psData.val =  sharedPreferences.getString(key,"255.255.255.255");
        	  	  psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_UNC_IP_ENG.ordinal()).str;
        	  	  GanlitePersistence.setPersistenceData(Index.INDEX_UNC_IP_ENG.ordinal(), psData);
        	  	  
        	  	  if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged getText unc "+psData.val);
              }
              else if(key.equals("sgw")) 
              {
            	  psData.val =  sharedPreferences.getString(key,"255.255.255.255");
            	  psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_SGW_IP_ENG.ordinal()).str;
            	  GanlitePersistence.setPersistenceData(Index.INDEX_SGW_IP_ENG.ordinal(), psData);
        	  	  
        	  	  if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged getText sgw "+psData.val);
              }
              else if(key.equals("ipsec")) 
    	      {
            	  psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_SGW_IPSEC.ordinal()).str;
    	    	  
    	    	  // The checkbox state is stored as the text ON or OFF.
    	    	  if( sharedPreferences.getBoolean(key, false)) 
    	    	  {
    	    		  psData.val = "ON";
    	    		  GanlitePersistence.setPersistenceData(Index.INDEX_SGW_IPSEC.ordinal(), psData);
    	    		  if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged ipsec checked");
              	}
    	    	else 
    	    	{
    	    		psData.val = "OFF";
    	    		GanlitePersistence.setPersistenceData(Index.INDEX_SGW_IPSEC.ordinal(), psData);
    	    		if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged ipsec not checked");
              	}
    	      } 
              else if(key.equals("nullencr")) 
              {
    	    	  psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_SGW_NULL_ENCR.ordinal()).str;
              	
    	    	  // Checked stores the text 2 and unchecked stores 1.
    	    	  if( sharedPreferences.getBoolean(key, false)) 
    	    	  {
              		psData.val = "2";
              		GanlitePersistence.setPersistenceData(Index.INDEX_SGW_NULL_ENCR.ordinal(), psData);
              		if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged nullencr checked");
              	}
              	else {
              		psData.val = "1";
              		GanlitePersistence.setPersistenceData(Index.INDEX_SGW_NULL_ENCR.ordinal(), psData);
              		if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged nullencr not checked");
              	}
              }
              else if(key.equals("threshrovein")) 
              {
	        	  psData.val =  sharedPreferences.getString(key,"-75");
	        	  psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_RI_THRESH.ordinal()).str;
	        	  // The app reads the thresholds as numbers: empty or non-numeric text is not stored,
	        	  // and the field gets the stored value back.
	        	  try {
	        		  Integer.parseInt(psData.val);
	        		  GanlitePersistence.setPersistenceData(Index.INDEX_RI_THRESH.ordinal(), psData);
	        	  } catch (NumberFormatException e) {
	        		  ((EditTextPreference) findPreference(key)).setText(GanlitePersistence.getPersistenceData(Index.INDEX_RI_THRESH.ordinal()).val);
	        	  }
	        	  if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged getText threshrovein "+psData.val);
              }
              else if(key.equals("threshroveout")) 
	          {
	        	  // Uses the same parse check as the rove-in threshold, with -85 used only when
	        	  // the key is missing.
	        	  psData.val =  sharedPreferences.getString(key,"-85" );
	        	  psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_RO_THRESH.ordinal()).str;
	        	  try {
	        		  Integer.parseInt(psData.val);
	        		  GanlitePersistence.setPersistenceData(Index.INDEX_RO_THRESH.ordinal(), psData);
	        	  } catch (NumberFormatException e) {
	        		  ((EditTextPreference) findPreference(key)).setText(GanlitePersistence.getPersistenceData(Index.INDEX_RO_THRESH.ordinal()).val);
	        	  }
           	      if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged getText threshroveout "+psData.val);
              }
              
        if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged Exit");
		 
	}
	
	 @Override
		public void onDestroy() 
		{
		 if(DEBUG) Log.i(TAG,"onDestroy Enter");
			super.onDestroy();
			// Pairs with the registration in onCreate, so edits stop reaching persistence once the
			// activity is gone.
			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
			if(DEBUG) Log.i(TAG,"onDestroy Exit");
		}
	
	 @Override
	 public void onStop()
	 {
		super.onStop();
		if(DEBUG) Log.i(TAG, "onStop");
	 }
	 
	 @Override
	 public void onPause()
	 {
		 if(DEBUG) Log.i(TAG,"onPause Enter");
		super.onPause();
		//when the activity pauses, dismiss and drop any open alert dialog
		if(mAlert != null)
		{
			if(mAlert.isShowing())
			{
				mAlert.dismiss();	
			}
			mAlert = null;
		}
		if(DEBUG) Log.i(TAG,"onPause Exit");
	 }
	 
	 public void onClick(DialogInterface dialog,int which)
	 {
		 if(DEBUG) Log.i(TAG,"onClick");
	 }
	 
	@Override
	 public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, 		
 		 Preference preference) {
		if(DEBUG) Log.i(TAG,"onPreferenceTreeClick Enter");
		 
		 String lKey = preference.getKey();
		 boolean result = true;
	  	  
	  	 if(DEBUG) Log.i(TAG,"onPreferenceTreeClick server key: "+lKey);
	  	   
	  	 // Before the app has started, every click returns false, leaving it to default handling,
	  	 // and no dialog or activity opens.
	  	 if(kineto.IsStarted==false)
	  	 {
	  		if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged IsStarted false-- Returning");
	  		result = false;
	  	 }
	  	 else
	  	 if(lKey == null)
	     {
	  		result = false;
	  	 }
	  	 else
	  	 {
	  	  
	    	if(preference.getKey().equals("ping"))
	    	{
	    		Intent intent = new Intent(this, KinetoPing.class);//KinetoPing.class is activity which will be launched
	    		startActivity(intent);
	    	}
	    	else if(preference.getKey().equals("errcode"))
	    	{
	    		if(DEBUG) Log.i(TAG,"onPreferenceTreeClick errcode");
	    		// Dialog ids 1 to 4 must match the cases in onCreateDialog. Each is rebuilt so it
	    		// shows the current log or address.
	    		removeDialog(1);
	    		showDialog(1);
	    	}
	    	else if(preference.getKey().equals("calldrop"))
	    	{
				if(DEBUG) Log.i(TAG,"onPreferenceTreeClick calldrop ");	
				removeDialog(2);
				showDialog(2); 
	    	}
	    	else if(preference.getKey().equals("cert"))
	    	{
				if(DEBUG) Log.i(TAG,"onSharedPreferenceChanged cert");
				// The certificate chooser is shown directly rather than through showDialog, so
				// onCreateDialog never rebuilds it; onPause still dismisses it through mAlert.
				CertSelMode();
	    	}
	    	else if(preference.getKey().equals("unc"))
	      {
	    	if(DEBUG) Log.i(TAG,"onPreferenceTreeClick unc");
	    	removeDialog(3);
	    	showDialog(3);
	      }
	    	else if(preference.getKey().equals("sgw"))
	      {
	    	if(DEBUG) Log.i(TAG,"onPreferenceTreeClick sgw");
	    	removeDialog(4);
	    	showDialog(4);
	      }

	    	if(DEBUG) Log.i(TAG,"onPreferenceTreeClick Exit");
	    	// Any non-null key returns true, including keys with no branch.
	    	result = true;
	    }
	    	return result;
	}

	 public void ErrCodeCallDropTest(int val)
	 {
	 }
	 
	 public void ErrCodeDlg()
	 {
		 // A null result, which comes from a log count of zero, shows the empty-log message
		 // instead.
		 String errCode = readErrStr();
		 
		 if(DEBUG) Log.i(TAG,"ErrCodeDlg errCode: "+errCode);
			 
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setTitle("Error code logs");

		 if(errCode!=null)
		 {	
			 builder.setMessage(errCode); 
		 }
		 else
		 {
    		 builder.setMessage("No Errors. Log file empty.");
		 }

		 // The icon depends on kineto.IsKinetoApp; the same choice is made in CallDropDlg.
		 if(kineto.IsKinetoApp)
		 {
			 builder.setIcon(R.drawable.icon_v1);
		 }
		 else
		 {
			 builder.setIcon(R.drawable.wfc_icon_blue);
		 }

		mAlert = builder.create();
		 
	 }
	 /**
	  * Walks eCount slots backward from eIndex, wrapping from the INDEX_FAILED_ERROR_LOG_0 slot to
	  * the _9 slot, and joins their values with newlines in read order. Each step moves before it
	  * reads, so the slot at eIndex itself is not read. For example, eCount 3 with eIndex two past
	  * LOG_0 reads LOG_0+1, then LOG_0, then LOG_9. With eCount 0 the loop never runs and null is
	  * returned.
	  */
	 public String readErrStr()
	 {
		 GanlitePersistence.psDataStr ePsData;
		 
		 int eCount = GanlitePersistence.getErrorCallLogCount();	//eIndex - index to the last write into storage
		 int eIndex = GanlitePersistence.getErrorCallLogIndex();
		 String eStr = null;
		 String delimit = "\n"; 
		 
		 if(DEBUG) Log.i(TAG,"readErrStr eCount: " + eCount + " eIndex: " +eIndex);

		 for(int count =0; count < eCount; count++)
		 {
			 if(eIndex == Index.INDEX_FAILED_ERROR_LOG_0.ordinal())	//Move the read index to the end(9) if it reaches start(0)
			 {
				eIndex = Index.INDEX_FAILED_ERROR_LOG_9.ordinal();
			 }
			 else
		 	 {
				 eIndex -= 1;
			 }
			 ePsData = GanlitePersistence.getPersistenceData(eIndex);
			 if(DEBUG) Log.i(TAG,"readErrStr getPersistenceData eIndex: "+ eIndex +" ePsData.val: "+ePsData.val);
			 // The first value starts the string, so there is no leading newline.
			 if(count == 0)
			 {
				 eStr = ePsData.val;
			 }
			 else
			 {
				 eStr = eStr + delimit + ePsData.val;
			 }
		 }
		 return eStr;
	 }
	 
	 public void CallDropDlg()
	 {
	 	 String callDrop = readCallDropStr();
	 	 
	 	 if(DEBUG) Log.i(TAG,"CallDropDlg Logs: "+callDrop);
			 
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setTitle("Call drop logs");

		 if(callDrop!= null)
		 {
			 builder.setMessage(callDrop);
		 }
		 else
		 {
			 builder.setMessage("No call drops. Log file empty.");
		 }

		 if(kineto.IsKinetoApp)
		 {
			 builder.setIcon(R.drawable.icon_v1);
		 }
		 else
		 {
			 builder.setIcon(R.drawable.wfc_icon_blue);
		 }

		 
		 mAlert = builder.create();
		 
	 }
	 
	 /**
	  * Makes the same backward, wrapping walk as readErrStr, over the INDEX_FAILED_CALL_LOG_0 to
	  * _9 slots and sized by the failed-call count; it returns null when the count is zero.
	  */
	 public String readCallDropStr()
	 {
		 GanlitePersistence.psDataStr ePsData;
		 int eCount = GanlitePersistence.getFailedCallLogCount();	//eIndex - index to the last write into storage
		 int eIndex = GanlitePersistence.getFailedCallLogIndex();
		 String eStr=null;
		 String delimit = "\n"; 
		 
		 if(DEBUG) Log.i(TAG,"readCallDropStr eCount: "+eCount+" eIndex: "+eIndex);

		 for(int count =0; count < eCount; count++)
		 {
			 if(eIndex == Index.INDEX_FAILED_CALL_LOG_0.ordinal())	//Move the read index to the end(9) if it reaches start(0)
			 {
				eIndex = Index.INDEX_FAILED_CALL_LOG_9.ordinal();
			 }
			 else
			 {
				 eIndex -= 1;
			 }
			 ePsData = GanlitePersistence.getPersistenceData(eIndex);
			 if(DEBUG) Log.i(TAG,"readCallDropStr getPersistenceData eIndex: "+ eIndex +" ePsData.val: "+ePsData.val);
			if(count == 0)	 
			 {
				 eStr = ePsData.val;
			 }
			 else
			 {
				 eStr = eStr + delimit + ePsData.val;
			 }
		 }
		 
		 return eStr;
	 }
	 
	 /**
	  * Builds a message-only dialog showing the stored value at index. For the UNC and SGW server
	  * entries, the value shown is replaced by a newly constructed record when the app is not
	  * pre-registered, and by the matching default entry when the stored value is null or the text
	  * NULL. Threshold entries show the stored value unchanged, and any other index gets no title.
	  */
	 public void NetAddDlg(int index)
	 {
	 	 GanlitePersistence.psDataStr psData =  GanlitePersistence.getPersistenceData(index);
	 	 
		 if(psData != null)
		 {
			 if(DEBUG) Log.i(TAG,"NetAddDlg "+ psData.val);
		 }
			 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 
		// An icon is set only when kineto.IsKinetoApp is true; otherwise the dialog has none.
		if(kineto.IsKinetoApp)
		 {
			 builder.setIcon(R.drawable.icon_v1);
		 }

		if(index == Index.INDEX_UNC_IP_SERV.ordinal()) 
		{
			builder.setTitle("UNC Address");
			if(!kineto.IsAppPreRegistered)
			{
				psData = new GanlitePersistence.psDataStr();
				if(DEBUG) Log.i(TAG,"NetAddDlg UNC IsAppPreRegistered: false" + psData.val);
			}
			else if(psData.val != null) {
				if(psData.val.equals("NULL")) {
					psData =  GanlitePersistence.getPersistenceData(Index.INDEX_UNC_IP_DFLT.ordinal());
				}
			} else {
				psData =  GanlitePersistence.getPersistenceData(Index.INDEX_UNC_IP_DFLT.ordinal());
			}
		} else if(index == Index.INDEX_SGW_IP_SERV.ordinal()) { 
			builder.setTitle("SGW Address");
			if(!kineto.IsAppPreRegistered)
			{
				psData = new GanlitePersistence.psDataStr();
				if(DEBUG) Log.i(TAG,"NetAddDlg SGW IsAppPreRegistered: false" + psData.val);
			}
			else if(psData.val != null) {
				if(psData.val.equals("NULL")) {
					psData =  GanlitePersistence.getPersistenceData(Index.INDEX_SGW_IP_DFLT.ordinal());
				}
			} else {
				psData =  GanlitePersistence.getPersistenceData(Index.INDEX_SGW_IP_DFLT.ordinal());
			}
		} else if(index == Index.INDEX_RI_THRESH.ordinal()) { 
			builder.setTitle("Rove-In Threshold");
		}
		else if(index == Index.INDEX_RO_THRESH.ordinal()) { 
			builder.setTitle("Rove-Out Threshold");
		}
			
		builder.setMessage(psData.val); 
		 
		mAlert = builder.create();
		
	 }
	 
	 @Override
	 protected Dialog onCreateDialog(int id) {
		 
		 if(DEBUG) Log.i(TAG,"onCreateDialog with " +id);
		 
		 // Before the app has started, no dialog is created for any id.
		 if(kineto.IsStarted==false)
		 {
			 if(DEBUG) Log.i(TAG,"onCreateDialog IsStarted false-- Returning");
			 return null;
		 }
		 switch (id) {
		     
		    case 1: ErrCodeDlg(); break;
		    case 2: CallDropDlg(); break;
		    case 3: NetAddDlg(Index.INDEX_UNC_IP_SERV.ordinal()); break;
		    case 4: NetAddDlg(Index.INDEX_SGW_IP_SERV.ordinal()); break;
		 }
		 // Returns whatever the builder left in mAlert; for an id outside 1 to 4 the field is
		 // returned unchanged.
		 return mAlert;
	 }
	
	 /**
	  * Shows a single-choice list whose checked row is the number stored in the certificate entry;
	  * picking row n stores n as text and closes the dialog. For example, a stored 2 checks the
	  * third row, and picking the first row writes 0. The stored value must parse as an int.
	  */
	 public void CertSelMode() 
	 {
		final CharSequence[] items = {"TMO", "Setcom", "Kineto", "Other"};
				
		final GanlitePersistence.psDataStr psData = GanlitePersistence.getPersistenceData(Index.INDEX_SGW_CERT.ordinal());
	 	Log.i(TAG, "Kineto: CertSelMode psData.val " + psData.val);
	 	final int itemVal = Integer.parseInt(psData.val);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle("Choose Certificate");
		// The listener writes into the same psData record read above, so the entry's label is
		// kept.
		builder.setSingleChoiceItems(items, itemVal, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
			
				// The four cases differ only in their log text; each stores the row position, in
				// the range 0 to 3.
				switch (item) { 
	    			case 0: Log.i(TAG, "Kineto: CertSelMode T-Mobile");
	    					psData.val = String.valueOf(item);
	    	 			 	GanlitePersistence.setPersistenceData(Index.INDEX_SGW_CERT.ordinal(), psData);
	    					dialog.dismiss();
	    					break; 
	    			case 1: Log.i(TAG, "Kineto: CertSelMode Setcom");
	    					psData.val = String.valueOf(item);
	    	 			 	GanlitePersistence.setPersistenceData(Index.INDEX_SGW_CERT.ordinal(), psData);
	    					dialog.dismiss();
	    					break; 
	    			case 2: Log.i(TAG, "Kineto: CertSelMode Kineto");
	    					psData.val = String.valueOf(item);
	    	 			 	GanlitePersistence.setPersistenceData(Index.INDEX_SGW_CERT.ordinal(), psData);
	    					dialog.dismiss();
	    					break; 
	    			case 3: Log.i(TAG, "Kineto: CertSelMode Other");
	    					psData.val = String.valueOf(item);
	    	 			 	GanlitePersistence.setPersistenceData(Index.INDEX_SGW_CERT.ordinal(), psData);
	    					dialog.dismiss();
	    					break; 
	 	 		}
	 		 }		
		});
	 		
		mAlert = builder.create();
	 	mAlert.show();
   }
}
