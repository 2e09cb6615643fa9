/*
 * Shows the Wi-Fi Calling preference screen from XML and routes taps on its entries. One entry
 * opens the system Wi-Fi settings, one opens a connection-preference chooser, and one starts the
 * advanced settings activity; the last two work only while kineto.IsStarted is true. The chooser
 * reads the stored mode from GanlitePersistence and keeps the highlighted choice in the static
 * mode field. On Ok it writes the choice back, updates kineto's current and previous preference,
 * and notifies kineto. onCreateDialog builds dialogs 1 and 2 and keeps the last one built in
 * mAlert so that onPause can dismiss it.
 */
package com.android.kineto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.util.Log;

/* 
* Displays the Wi-Fi Calling preferences screen and handles user selection
 */

public class SettingsScreen extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener,
		DialogInterface.OnClickListener {
	/**
	 * Compile-time true, so every Log.i call guarded by it stays in and runs.
	 */
	private static final boolean DEBUG = true;

	public static final String TAG = "Kineto::SettingsScreen";
	/**
	 * Request code passed with the Wi-Fi settings launch in WifiSettingsIntent.
	 */
	private static int WIFI_SETTINGS_INTENT_ID = 200;

	/**
	 * Static, so it is shared by every instance and kept across recreation of the activity. -1
	 * means no choice, and the Ok handler ignores it; 0 to 2 index the chooser items.
	 */
	public static int mode = -1;
	/**
	 * Holds whichever dialog was created last, from either id, so that onPause can reach it.
	 */
	private static AlertDialog mAlert = null;

	/**
	 * The RAT preference record. ganSelMode loads it, and the Ok handler reuses it, or reloads it
	 * if it is null, before writing.
	 */
	private GanlitePersistence.psDataStr psData;

	/*
	 * Load the settings preferences from XML
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DEBUG)
			Log.i(TAG, "Oncreate Enter");

		super.onCreate(savedInstanceState);

		// The preference screen must exist before its SharedPreferences are fetched two lines
		// below.
		addPreferencesFromResource(R.xml.settingsscreen);
		setTitle("Wi-Fi Calling Settings");
		// Paired with the unregister call in onDestroy; the registered listener only logs.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		if (DEBUG)
			Log.i(TAG, "Oncreate Exit");
	}

	
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (DEBUG)
			Log.i(TAG, "onSharedPreferenceChanged");
	}

	/*
	 * Unregister the preference change listener
	 */
	@Override
	public void onDestroy() {
		if (DEBUG)
			Log.i(TAG, "onDestroy Enter");

		super.onDestroy();
		// Undoes the registration made in onCreate, so change callbacks stop reaching this
		// destroyed activity.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);

		if (DEBUG)
			Log.i(TAG, "onDestroy Exit");
	}

	@Override
	public void onStop() {
		if (DEBUG)
			Log.i(TAG, "onStop");

		super.onStop();
	}

	/*
	 * Dismiss the alert on UI ON Pause
	 */
	@Override
	public void onPause() {
		if (DEBUG)
			Log.i(TAG, "onPause Enter");
		super.onPause();
		// Closes any visible dialog and drops the static reference; ganSelMode calls
		// removeDialog(1) before each showDialog(1), so the chooser is built fresh the next time.
		if (mAlert != null) {
			if (mAlert.isShowing()) {
				mAlert.dismiss();
			}
			mAlert = null;
		}

		if (DEBUG)
			Log.i(TAG, "onPause Exit");
	}

	
	/**
	 * Required by the implemented interface and only logs; the chooser uses its own anonymous
	 * listeners.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (DEBUG)
			Log.i(TAG, "onClick");
	}

	/*
	 * checking for the invoking of specific Preference screen such as Wi-Fi
	 * Settings, GAN Select Mode and Advanced Settings
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

		if (DEBUG)
			Log.i(TAG, "onPreferenceTreeClick Enter");
		String lKey = preference.getKey();
		if (DEBUG)
			Log.i(TAG, "onPreferenceTreeClick server key: " + lKey);

		// Entries without a key return false so the default handling runs; every keyed entry
		// returns true below, even an unrecognised key.
		if (lKey == null) {
			return false;
		}

		/* Load wifi settings activity */
		if (preference.getKey().equals("wifiset")) {
			WifiSettingsIntent();
		} else if (preference.getKey().equals("connpref")) {
			if (DEBUG)
				Log.i(TAG, "onPreferenceTreeClick connpref");
			// The connpref and advset entries only log until kineto.IsStarted is true, while
			// wifiset always opens.
			if (kineto.IsStarted == false) {
				if (DEBUG)
					Log.i(TAG,
							"ganSelMode: IsStarted false-- Not invoking");
			} else {
				ganSelMode();
			}
		} else if (preference.getKey().equals("advset")) {
			if (DEBUG)
				Log.i(TAG, "onPreferenceTreeClick advset ");
			if (kineto.IsStarted == false) {
				if (DEBUG)
					Log.i(TAG,
							"advSettings: IsStarted false-- Not invoking");
			} else {
				advSettings();
			}
		}

		if (DEBUG)
			Log.i(TAG, "onPreferenceTreeClick Exit");
		return true;
	}
	/*
	 * invoking Android Wi-Fi settings activity
	 */
	public void WifiSettingsIntent() {

		Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
		startActivityForResult(intent, WIFI_SETTINGS_INTENT_ID); 

	}

	/*
	 * updates the new mode to stored preference, also identifies wheter in call 
	 * check for airplane mode is made and /or displays error message or dialog pop up 
	 * based on the state
	 */
	@SuppressWarnings("deprecation")
	public void ganSelMode() {

		// Checks run in order and the first one that fails shows its toast. A call state other
		// than idle means ringing or off-hook.
		if (kineto.isAirplaneModeOn()) {
			kineto.toastNotification(R.string.toastairplane, 2);
		} else if (kineto.mTeleManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
			kineto.toastNotification(R.string.toastincall, 2);
		} else if (kineto.DeviceSimInValid) {
			kineto.toastNotification(R.string.toastsiminvalid, 2);
		} else {

			/*
			 * Retreive previous selection value from database and initiate
			 */
			psData = GanlitePersistence
					.getPersistenceData(Index.INDEX_RAT_PREF.ordinal());

			if (DEBUG)
				Log.i(TAG, "Kineto: ganSelMode psData.val " + psData.val);

			// The stored value must be a decimal integer string; otherwise parseInt throws
			// NumberFormatException, which is not caught here.
			int tmpmode = Integer.parseInt(psData.val);

			// Example: a stored "1" sets mode to 1 and opens the chooser with Cellular Preferred
			// checked, while a stored "3" shows message dialog 2 and leaves mode unchanged.
			if (tmpmode == 3) {
				showDialog(2);
			} else {
				mode = tmpmode;
				// The chooser is rebuilt so its checked item is the stored mode.
				removeDialog(1);
				showDialog(1);
			}
		}
	}

	/*
	 * Create the connection preference dialogs
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		// The order fixes the stored values: index 0 is Wi-Fi Preferred, 1 is Cellular Preferred
		// and 2 is Wi-Fi Only.
		CharSequence[] items = {"Wi-Fi Preferred",
				"Cellular Preferred",
				"Wi-Fi Only" };

		switch (id) {
		case 1:

			// The result is set when the chooser is built, not when a choice is confirmed.
			setResult(RESULT_OK);
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);

			mBuilder.setTitle("Set Connection Preference");
			// mode picks the checked row, and -1 leaves no row checked.
			mBuilder.setSingleChoiceItems(items, mode,
					new DialogInterface.OnClickListener() {

						
						public void onClick(DialogInterface dialog, int item) {
							if (DEBUG)
								Log.i(TAG, "Kineto: ganSelMode Wi-Fi Preferred mode "+mode);
							// Tapping a row only updates mode and shows a toast; nothing is stored
							// until Ok is pressed.
							switch (item) {
							case 0:
								if (DEBUG)
									Log.i(TAG,"Kineto: ganSelMode Wi-Fi Preferred item " + item);
								mode = item;
								if (DEBUG)
									Log.i(TAG,"Kineto: ganSelMode Wi-Fi Preferred mode "+ mode);
								kineto.toastNotification(R.string.toast_wifi_pref,2);
								break;

							case 1:
								if (DEBUG)
									Log.i(TAG,"Kineto: ganSelMode Cellular Preferred item " + item);
								mode = item;
								if (DEBUG)
									Log.i(TAG,"Kineto: ganSelMode Cellular Preferred "+ mode);
								kineto.toastNotification(R.string.toast_cellular_pref,2);
								break;

							case 2:
								if (DEBUG)
									Log.i(TAG,"Kineto: ganSelMode Wi-Fi Only item " + item);
								mode = item;
								if (DEBUG)
									Log.i(TAG,"Kineto: ganSelMode Wi-Fi Only mode "+ mode);
								kineto.toastNotification(R.string.toast_wifi_only,2);
								break;
							}
						}
					});

			mBuilder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int id) {
							if (DEBUG)
								Log.i(TAG,"Kineto: ganSelMode new mode " + mode+ " mode CurrGanPref "+ kineto.CurrGanPref);

							// Example: with CurrGanPref 0 and item 2 picked, "2" is stored,
							// PrevGanPref becomes 0 and CurrGanPref becomes 2. Picking the current
							// value, or no value, changes nothing.
							if (mode != -1 && mode != kineto.CurrGanPref) {

								/*
								 * Store user's selection to application
								 * database
								 */
								if (psData == null) {
									// psData may be null here if this dialog outlived the
									// ganSelMode call that loaded it, so it is reloaded before
									// use.
									psData = GanlitePersistence
											.getPersistenceData(Index.INDEX_RAT_PREF.ordinal());
								}
								psData.val = String.valueOf(mode);

								// The old value must be copied before CurrGanPref is overwritten
								// on the next line.
								kineto.PrevGanPref = kineto.CurrGanPref;
								kineto.CurrGanPref = mode;
								if (DEBUG)
									Log.i(TAG, "Kineto: ganSelMode PrevGanPref "
													+ kineto.PrevGanPref
													+ " CurrGanPref: "
													+ kineto.CurrGanPref);

								// The store is written before kineto is notified in the steps
								// below.
								GanlitePersistence.setPersistenceData(
										Index.INDEX_RAT_PREF.ordinal(), psData);
								// Choosing Cellular Preferred also clears kineto's setRegDialogPop
								// and usrForcedExit flags.
								if (mode == 1) {
									kineto.setRegDialogPop = false;
									kineto.usrForcedExit = false;
								}
								kineto.ganSelModeNotify(mode);
								kineto.SendRATChangeNotification(mode);

								dialog.dismiss();
							}
						}
					});
			mAlert = mBuilder.create();
			dialog = mAlert;
			break;

		case 2:
			// Message dialog with a null OK listener, so the button just closes it.
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle("Wi-Fi Calling")
					.setMessage(
							"You can change your Connection Preference by enabling Wi-Fi Calling.")
					.setPositiveButton(
							"OK", null);
			mAlert = builder.create();
			dialog = mAlert;
			break;

		default:
			// Unknown ids give the framework no dialog.
			dialog = null;
		}
		return dialog;
	}
	/*
	 * Launch the advanced settings activity
	 */
	public void advSettings() {
		// If no activity matches the intent, the exception is caught and the tap does nothing.
		try {
			Intent intent = new Intent(this, Settings.class);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no matching activity found.
		}
	}
}
