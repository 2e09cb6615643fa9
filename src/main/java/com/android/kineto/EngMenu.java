/*
 * Drives an engineering settings screen built on the Android preference framework. It loads the
 * widget hierarchy from an XML resource, fills each widget from GanlitePersistence, and writes
 * edits back with setPersistenceData. Text and checkbox edits arrive in onSharedPreferenceChanged,
 * which checks numeric entries; on rejection it refills every widget from the stored values
 * through setPsValue and shows a message. Clicks on keyed entries reach onPreferenceTreeClick,
 * which opens the ping screen or one of three single-choice dialogs for certificate, global log
 * level and alarm timer. Each dialog writes the choice to persistence, the alarm timer only while
 * the alarm-manager flag is set. The last dialog shown is held in a static field that onPause
 * dismisses before the activity finishes itself.
 */
package com.android.kineto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;

/**
 * Acts both as the shared-preference listener for its own screen and as a dialog click listener.
 * The listener registration made in onCreate is removed in onDestroy, so each instance is called
 * for preference changes only between those two callbacks.
 */
public class EngMenu extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, DialogInterface.OnClickListener
{
	/**
	 * A compile-time constant, so when it is false the guarded log calls drop out of the compiled
	 * code. The unguarded Log.i calls in onCreate, onClick and the certificate and log-level
	 * dialog handlers still log either way.
	 */
	private static final boolean DEBUG = true;
	/**
	 * Public log tag used by every Log call in this class.
	 */
	public static final String		TAG	= "Kineto::EngMenu";

	/**
	 * Static, so it refers to the last dialog created by setAlarmTime, CertSelMode, LogLvlMode or
	 * infoMsg across instances. onPause dismisses and clears it.
	 */
	private static AlertDialog mAlert = null;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.i(TAG, "Inside EngMenu Oncreate");
		
		// The hierarchy must be loaded before setPsValue looks widgets up by key, or
		// findPreference returns null. setPsValue runs before the listener is registered, so the
		// initial setText calls that copy persistence into the widgets do not re-enter
		// onSharedPreferenceChanged and re-run its checks.
		addPreferencesFromResource(R.xml.engmenu);
		// The title is set in code, so it does not depend on any label in the XML resource.
		setTitle("Engineering Menu");

		// get preferences.
		setPsValue();
		

		// Listen for preference change events
		this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);



	}

	/**
	 * Dispatches on the changed key with a single if/else chain. Each branch reads the widget's
	 * new value, fills a psDataStr with the stored entry's str and the new val, and writes it
	 * under that key's Index ordinal. Numeric keys are checked first, and a rejected value is
	 * never written to persistence. A key that matches no branch writes nothing.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	{

		if (DEBUG)
		{
			Log.i(TAG, "onSharedPreferenceChanged Enter");
		}

		// Built fresh for each call and filled only by the branch that matches. An unmatched key
		// leaves it unused.
		GanlitePersistence.psDataStr psData = new GanlitePersistence.psDataStr();

		if (DEBUG)
		{
			Log.i(TAG, "onSharedPreferenceChanged server key: " + key);
		}

		// Server addresses are stored exactly as typed, with no format or emptiness check.
		if (key.equals("eUnc"))
		{
			// Copying str from the stored entry keeps that field unchanged, because the whole
			// psDataStr object is handed back to setPersistenceData. The same copy step opens
			// every branch below.
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_UNC_IP_ENG.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText eUnc " + psData.val);
			}
			GanlitePersistence.setPersistenceData(Index.INDEX_UNC_IP_ENG.ordinal(), psData);

		}
		else if (key.equals("eSgw"))
		{
			// Same handling as eUnc, under the SGW address index.
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_SGW_IP_ENG.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText eSgw " + psData.val);
			}
			GanlitePersistence.setPersistenceData(Index.INDEX_SGW_IP_ENG.ordinal(), psData);
		}
		else if (key.equals("eIpsec"))
		{
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_SGW_IPSEC.ordinal()).str;
			CheckBoxPreference mChkBoxPref = (CheckBoxPreference)getPreferenceScreen().findPreference(key);
			// The IPsec flag is stored as the strings ON and OFF, unlike the numeric flags below.
			if (mChkBoxPref.isChecked())
			{
				psData.val = "ON";
				GanlitePersistence.setPersistenceData(Index.INDEX_SGW_IPSEC.ordinal(), psData);

				if (DEBUG)
				{
					Log.i(TAG, "onSharedPreferenceChanged eIpsec checked");
				}

			}
			else
			{
				psData.val = "OFF";
				GanlitePersistence.setPersistenceData(Index.INDEX_SGW_IPSEC.ordinal(), psData);

				if (DEBUG)
				{
					Log.i(TAG, "onSharedPreferenceChanged eIpsec not checked");
				}

			}
		}
		else if (key.equals("eNullencr"))
		{
			// The checkbox has already toggled by the time this runs, so isChecked reports the new
			// state.
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_SGW_NULL_ENCR.ordinal()).str;
			CheckBoxPreference mChkBoxPref = (CheckBoxPreference)getPreferenceScreen().findPreference(key);

			// null encryption is stored as "2" (on) / "1" (off)
			if (mChkBoxPref.isChecked())
			{
				psData.val = "2";
				GanlitePersistence.setPersistenceData(Index.INDEX_SGW_NULL_ENCR.ordinal(), psData);

				if (DEBUG)
				{
					Log.i(TAG, "onSharedPreferenceChanged eNullencr checked");
				}

			}
			else
			{
				psData.val = "1";
				GanlitePersistence.setPersistenceData(Index.INDEX_SGW_NULL_ENCR.ordinal(), psData);

				if (DEBUG)
				{
					Log.i(TAG, "onSharedPreferenceChanged eNullencr not checked");
				}

			}
		}
		else if (key.equals("eEaptype"))
		{
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_SGW_FORCE_EAP_SIM.ordinal()).str;
			// Same checkbox pattern as eNullencr, with different stored codes.
			CheckBoxPreference mChkBoxPref = (CheckBoxPreference)getPreferenceScreen().findPreference(key);

			// forced EAP-SIM is stored as "1" (on) / "0" (off)
			if (mChkBoxPref.isChecked())
			{
				psData.val = "1";
				GanlitePersistence.setPersistenceData(Index.INDEX_SGW_FORCE_EAP_SIM.ordinal(), psData);

				if (DEBUG)
				{
					Log.i(TAG, "onSharedPreferenceChanged eEaptype checked");
				}

			}
			else
			{
				psData.val = "0";
				GanlitePersistence.setPersistenceData(Index.INDEX_SGW_FORCE_EAP_SIM.ordinal(), psData);

				if (DEBUG)
				{
					Log.i(TAG, "onSharedPreferenceChanged eEaptype not checked");
				}

			}
		}
		else if (key.equals("eThreshrovein"))
		{
			String roThres;

			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_RI_THRESH.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			// The widget and its shared preference already hold this text. The check below only
			// decides whether persistence also gets it.
			psData.val = mEdTxtPref.getText().toString();
			// set new rove-in threshold if it's valid, otherwise reset and pop-up msg
			roThres = GanlitePersistence.getPersistenceData(Index.INDEX_RO_THRESH.ordinal()).val;
			// Strict comparison against the stored rove-out value. With rove-out at 10, entering
			// 10 is rejected and 11 is accepted. Empty or non-numeric text is rejected the same way.
			try
			{
				if (Integer.parseInt(psData.val)>Integer.parseInt(roThres))
				{
					// Only the rove-in entry is written here; the stored rove-out value is read
					// just for the comparison. If the stored rove-out itself fails to parse, every
					// entry is rejected.
					GanlitePersistence.setPersistenceData(Index.INDEX_RI_THRESH.ordinal(), psData);
				}
				else
				{
					// Throwing here sends a range failure into the same catch as a parse failure,
					// so both share one reset-and-message path.
					throw new NumberFormatException();
				}
			}
			catch (NumberFormatException e)
			{
				// Restores every widget, not only this one, from persistence. This overwrites the
				// rejected text in the widget and in its shared preference.
				setPsValue();
				infoMsg("Rove-In threshold must be greater than Rove-Out threshold");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText threshrovein " + psData.val);
			}
		}
		else if (key.equals("eThreshroveout"))
		{
			String riThres;

			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_RO_THRESH.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// set new rove-out threshold if it's valid, otherwise reset and pop-up msg
			riThres = GanlitePersistence.getPersistenceData(Index.INDEX_RI_THRESH.ordinal()).val;
			try
			{
				// Mirror of the rove-in check and also strict. With rove-in stored as 20, entering
				// 19 is stored, while 20 or an empty entry is rejected. Together the two checks
				// keep rove-out below rove-in as long as the stored pair already held that order.
				if (Integer.parseInt(psData.val)<Integer.parseInt(riThres))
				{
					GanlitePersistence.setPersistenceData(Index.INDEX_RO_THRESH.ordinal(), psData);
				}
				else
				{
					throw new NumberFormatException();
				}
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Rove-Out threshold must be less than Rove-In threshold");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText threshroveout " + psData.val);
			}
		}
		else if (key.equals("eLogLvlMain"))
		{
			// The main level is also the value LogLvlMode reads to preselect its dialog, so
			// editing it here changes which preset that dialog shows as checked.
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_MAIN_CONF_LVL.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// reset log level if it isn't valid and pop-up msg
			try
			{
				// Accepts integers from 0 to 5 inclusive. "0" and "5" are stored; "-1", "6", "abc"
				// and an empty entry all reach the catch.
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>5)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_MAIN_CONF_LVL.ordinal(), psData);
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Debug level must be 0-5");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText LogLvlMain " + psData.val);
			}
		}
		else if (key.equals("eLogLvlSchan"))
		{
			// Same 0-5 check as the main level. The module blocks that follow differ only in key
			// and Index constant, so a new module needs a block here and a matching widget refresh
			// in setPsValue.
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_SCHAN.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// reset log level if it isn't valid and pop-up msg
			try
			{
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>5)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_LOG_CONF_LVL_SCHAN.ordinal(), psData);
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Debug level must be 0-5");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText LogLvlSchan " + psData.val);
			}
		}
		else if (key.equals("eLogLvlPdchan"))
		{
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_PDCHAN.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// reset log level if it isn't valid and pop-up msg
			try
			{
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>5)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_LOG_CONF_LVL_PDCHAN.ordinal(), psData);
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Debug level must be 0-5");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText LogLvlPdchan " + psData.val);
			}
		}
		else if (key.equals("eLogLvlIpc"))
		{
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_IPC.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// reset log level if it isn't valid and pop-up msg
			try
			{
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>5)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_LOG_CONF_LVL_IPC.ordinal(), psData);
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Debug level must be 0-5");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText LogLvlIpc " + psData.val);
			}
		}
		else if (key.equals("eLogLvlAudio"))
		{
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_AUDIO.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// reset log level if it isn't valid and pop-up msg
			try
			{
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>5)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_LOG_CONF_LVL_AUDIO.ordinal(), psData);
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Debug level must be 0-5");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText LogLvlAudio " + psData.val);
			}
		}
		else if (key.equals("eLogLvlRtp"))
		{
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_RTP.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// reset log level if it isn't valid and pop-up msg
			try
			{
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>5)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_LOG_CONF_LVL_RTP.ordinal(), psData);
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Debug level must be 0-5");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText LogLvlRtp " + psData.val);
			}
		}
		else if (key.equals("eLogLvlIpsec"))
		{
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_IPSEC.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// reset log level if it isn't valid and pop-up msg
			try
			{
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>5)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_LOG_CONF_LVL_IPSEC.ordinal(), psData);
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Debug level must be 0-5");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText LogLvlIpsec " + psData.val);
			}
		}
		else if (key.equals("eLogLvlPs"))
		{
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_PS.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// reset log level if it isn't valid and pop-up msg
			try
			{
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>5)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_LOG_CONF_LVL_PS.ordinal(), psData);
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Debug level must be 0-5");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText LogLvlPs " + psData.val);
			}
		}
		else if (key.equals("eLogLvlIke"))
		{
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_IKE.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// reset log level if it isn't valid and pop-up msg
			try
			{
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>5)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_LOG_CONF_LVL_IKE.ordinal(), psData);
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Debug level must be 0-5");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText LogLvlIke " + psData.val);
			}
		}
		else if (key.equals("eLogLvlWcm"))
		{
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_WCM.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// reset log level if it isn't valid and pop-up msg
			try
			{
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>5)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_LOG_CONF_LVL_WCM.ordinal(), psData);
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Debug level must be 0-5");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText LogLvlWcm " + psData.val);
			}
		}
		else if (key.equals("eLogLvlOsal"))
		{
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_OSAL.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// reset log level if it isn't valid and pop-up msg
			try
			{
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>5)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_LOG_CONF_LVL_OSAL.ordinal(), psData);
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Debug level must be 0-5");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText LogLvlOsal " + psData.val);
			}
		}
		else if (key.equals("eLogLvlZoneAlg"))
		{
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_ZONEALG.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// reset log level if it isn't valid and pop-up msg
			try
			{
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>5)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_LOG_CONF_LVL_ZONEALG.ordinal(), psData);
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Debug level must be 0-5");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText LogLvlZoneAlg " + psData.val);
			}
		}
		else if (key.equals("eLogLvlUkcc"))
		{
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_UKCC.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// reset log level if it isn't valid and pop-up msg
			try
			{
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>5)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_LOG_CONF_LVL_UKCC.ordinal(), psData);
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Debug level must be 0-5");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText LogLvlUkcc " + psData.val);
			}
		}
		else if (key.equals("eLogLvlMmi"))
		{
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_MMI.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// reset log level if it isn't valid and pop-up msg
			try
			{
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>5)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_LOG_CONF_LVL_MMI.ordinal(), psData);
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Debug level must be 0-5");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText LogLvlMmi " + psData.val);
			}
		}
		else if (key.equals("eLogLvlMgr"))
		{
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_MGR.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// reset log level if it isn't valid and pop-up msg
			try
			{
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>5)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_LOG_CONF_LVL_MGR.ordinal(), psData);
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Debug level must be 0-5");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText LogLvlMgr " + psData.val);
			}
		}
		else if (key.equals("eLogLvlAtrx"))
		{
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_ATRX.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// reset log level if it isn't valid and pop-up msg
			try
			{
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>5)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_LOG_CONF_LVL_ATRX.ordinal(), psData);
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Debug level must be 0-5");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText LogLvlAtrx " + psData.val);
			}
		}
		else if (key.equals("eLogLvlGanswitch"))
		{
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_GANSWITCH.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// reset log level if it isn't valid and pop-up msg
			try
			{
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>5)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_LOG_CONF_LVL_GANSWITCH.ordinal(), psData);
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Debug level must be 0-5");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText LogLvlGanswitch " + psData.val);
			}
		}
		else if (key.equals("eLogLvlNas"))
		{
			// INDEX_LOG_CONF_LVL_NAS is the upper bound of the loop in LogLvlMode, so that
			// dialog's bulk write also sets this level.
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_NAS.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// reset log level if it isn't valid and pop-up msg
			try
			{
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>5)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_LOG_CONF_LVL_NAS.ordinal(), psData);
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Debug level must be 0-5");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText LogLvlNas " + psData.val);
			}
		}
		else if (key.equals("eEmPenaltyTimer"))
		{
			psData.str = GanlitePersistence.getPersistenceData(Index.INDEX_EM_PENALTY_TIMER.ordinal()).str;
			EditTextPreference mEdTxtPref = (EditTextPreference)getPreferenceScreen().findPreference(key);
			psData.val = mEdTxtPref.getText().toString();
			// input must be integer from 0-3600, set timer if valid, otherwise reset value and pop-up msg
			try
			{
				// Parsing and re-formatting normalises the text before it is stored: "0090" is
				// stored as "90". Text that does not parse goes straight to the catch.
				psData.val = String.valueOf(Integer.parseInt(psData.val));
				// The range is inclusive, so 0 and 3600 are stored and 3601 is rejected.
				if (Integer.parseInt(psData.val)<0 || Integer.parseInt(psData.val)>3600)
				{
					throw new NumberFormatException();
				}
				GanlitePersistence.setPersistenceData(Index.INDEX_EM_PENALTY_TIMER.ordinal(), psData);				
			}
			catch (NumberFormatException e)
			{
				setPsValue();
				infoMsg("Penalty Timer must be an integer 0-3600");
			}

			if (DEBUG)
			{
				Log.i(TAG, "onSharedPreferenceChanged getText EmPenaltyTimer " + psData.val);
			}
		}

		if (DEBUG)
		{
			Log.i(TAG, "onSharedPreferenceChanged Exit");
		}
	}

	/**
	 * Pop up configuration setting
	 */
	public void infoMsg(String message)
	{
		// Shows a one-button message dialog, kept in mAlert so onPause can dismiss it.
		mAlert = new AlertDialog.Builder(this).setTitle("Threshold").setMessage(message)
				.setPositiveButton("OK", null)
				.show();
	}

	/**
	 * Ends the activity once it is no longer visible. onPause has normally already called finish
	 * by this point.
	 */
	@Override
	public void onStop()
	{
		if (DEBUG)
		{
			Log.i(TAG, "onStop Enter");
		}

		super.onStop();
		finish();

		if (DEBUG)
		{
			Log.i(TAG, "onStop Exit");
		}
	}

	@Override
	public void onPause()
	{
		if (DEBUG)
		{
			Log.i(TAG, "onPause Enter");
		}

		super.onPause();
		
		// isShowing guards against dismissing a dialog that its own click handler already closed;
		// every choice dialog here dismisses itself on selection.
		if (mAlert != null)
		{
			if (mAlert.isShowing())
			{
				mAlert.dismiss();
			}
			mAlert =null;
		}
		// Closes the screen whenever it leaves the foreground. Because of this, each opening of
		// the menu goes through onCreate again and re-reads persistence.
		finish();

		if (DEBUG)
		{
			Log.i(TAG, "onPause Exit");
		}
	}
	
	/**
	 * Runs after the finish calls in onPause and onStop take effect.
	 */
	@Override
	public void onDestroy()
	{
		if (DEBUG)
		{
			Log.i(TAG, "onDestroy Enter");
		}

		super.onDestroy();
		// Pairs with the registration in onCreate, so a destroyed instance is no longer called for
		// later preference changes.
		this.getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

		if (DEBUG)
		{
			Log.i(TAG, "onDestroy Exit");
		}
	}

	/**
	 * None of the dialogs built here passes this activity as its listener. Each uses its own
	 * anonymous listener, or null in infoMsg, so this method only logs.
	 */
	public void onClick(DialogInterface dialog, int which)
	{
		Log.i(TAG, "onClick");
	}

	/**
	 * Handles clicks on keyed entries in two independent steps. The first if/else covers eUnc and
	 * eSgw and only logs their stored entries. The second acts on ping, eCert, eLogLvlAll and
	 * eAmTimer. The method returns true for any keyed preference, whether or not a branch matched,
	 * and false only for a preference with no key.
	 */
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
	{
		if (DEBUG)
		{
			Log.i(TAG, "onPreferenceTreeClick Enter");
		}
		boolean retval;
		String lKey = preference.getKey();
		GanlitePersistence.psDataStr mPsData;
		if (DEBUG)
		{
			Log.i(TAG, "onPreferenceTreeClick server key: " + lKey);
		}

		// Without this early return, a preference with no key would make the equals calls below
		// throw.
		if (lKey == null)
		{
			retval = false;
		}
		else
		{

			// These two branches only read and log the stored entry and change nothing. The edit
			// itself reaches persistence through onSharedPreferenceChanged after the text dialog
			// is confirmed.
			if (lKey.equals("eUnc"))
			{
				mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_UNC_IP_ENG.ordinal());
				if (DEBUG)
				{
					Log.i(TAG, "onPreferenceTreeClick str " + mPsData.str);
				}

				if (DEBUG)
				{
					Log.i(TAG, "onPreferenceTreeClick val " + mPsData.val);
				}

			}
			else if (lKey.equals("eSgw"))
			{
				mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_SGW_IP_ENG.ordinal());
				if (DEBUG)
				{
					Log.i(TAG, "onPreferenceTreeClick str " + mPsData.str);
				}

				if (DEBUG)
				{
					Log.i(TAG, "onPreferenceTreeClick val " + mPsData.val);
				}
			}

			// Not part of the chain above: every keyed click is also tested against these keys,
			// which open the ping screen, the certificate dialog, the log-level dialog or the
			// alarm-timer dialog.
			if (preference.getKey().equals("ping"))
			{
                // Because onPause finishes this activity, starting the ping screen also closes the
                // menu, and going back from it does not return here.
                Intent intent = new Intent (this, KinetoPing.class);
				startActivity(intent);
			}
			else if (preference.getKey().equals("eCert"))
			{
				if(DEBUG)
				{
					Log.i(TAG, "onSharedPreferenceChanged cert");
				}

				// Each of these three calls builds a new dialog and assigns it to mAlert,
				// replacing any earlier reference held there.
				CertSelMode();
			}

			else if (preference.getKey().equals("eLogLvlAll"))
			{
				if (DEBUG)
				{
					Log.i(TAG, "onSharedPreferenceChanged LogLvl");
				}

				LogLvlMode();
			}
			else if (preference.getKey().equals("eAmTimer"))
			{
				setAlarmTime();
			}

			if (DEBUG)
			{
				Log.i(TAG, "onPreferenceTreeClick Exit");
			}

			retval = true;
		}
		return retval;
	}

	/**
	 * Offers five alarm periods and preselects the one matching the stored value from getAmTimePS,
	 * which is in milliseconds. For example, a stored 15000 preselects "15 Sec" at index 2.
	 */
	public void setAlarmTime()
	{
		final CharSequence[] items =
		{ "8 Sec", "10 Sec", "15 Sec", "20 Sec", "30 Sec" };
		// Stays -1 when the stored time is not one of the five listed values, and the dialog then
		// opens with no option checked.
		int itemVal = -1;

		if (DEBUG)
		{
			Log.i(TAG, "setAlarmTime itemVal: " + kineto.getAmTimePS());
		}
		int psTime = kineto.getAmTimePS();
		switch (psTime)
		{
			case 8000:		itemVal = 0;
							break;
			case 10000:		itemVal = 1;
							break;
			case 15000:		itemVal = 2;
							break;
			case 20000:		itemVal = 3;
							break;
			case 30000:		itemVal = 4;
							break;
		}
		 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose Alarm Timer");
		// The handler maps the tapped index back to milliseconds. Picking "20 Sec" at index 3 sets
		// idleAlarmTimer to 20000 and writes it with putAmTimePS.
		builder.setSingleChoiceItems(items, itemVal,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item)
					{
						switch (item)
						{
							case 0:
								// The new period is applied and persisted only while the
								// alarm-manager flag is set. Otherwise the choice is dropped,
								// though the dialog still closes.
								if (kineto.isAlarmMgrEnabled == true)
								{
									kineto.idleAlarmTimer = 8000;		// 8 sec
									if (DEBUG)
									{
										Log.i(TAG, "setAlarmTime: " + kineto.idleAlarmTimer);
									}

									kineto.putAmTimePS(kineto.idleAlarmTimer); // writing the new
																				// alarm value to PS.
								}
								// Dismissing on selection makes one tap both choose and confirm,
								// since the dialog has no OK button.
								dialog.dismiss();

								break;

							case 1:
								if (kineto.isAlarmMgrEnabled == true)
								{
									kineto.idleAlarmTimer = 10000;		// 10 sec
									if (DEBUG)
									{
										Log.i(TAG, "setAlarmTime: " + kineto.idleAlarmTimer);
									}

									kineto.putAmTimePS(kineto.idleAlarmTimer); // writing the new
																				// alarm value to PS.
								}
								dialog.dismiss();

								break;

							case 2:
								if (kineto.isAlarmMgrEnabled == true)
								{
									kineto.idleAlarmTimer = 15000;		// 15 sec
									if (DEBUG)
									{
										Log.i(TAG, "setAlarmTime: " + kineto.idleAlarmTimer);
									}

									kineto.putAmTimePS(kineto.idleAlarmTimer); // writing the new
																				// alarm value to PS.
								}
								dialog.dismiss();

								break;

							case 3:
								if (kineto.isAlarmMgrEnabled == true)
								{
									kineto.idleAlarmTimer = 20000;		// 20 sec
									if (DEBUG)
									{
										Log.i(TAG, "setAlarmTime: " + kineto.idleAlarmTimer);
									}
									kineto.putAmTimePS(kineto.idleAlarmTimer); // writing the new
																				// alarm value to PS.
								}
								dialog.dismiss();

								break;

							case 4:
								if (kineto.isAlarmMgrEnabled == true) 
								{
									kineto.idleAlarmTimer = 30000;		// 30 sec
									if (DEBUG)
									{
										Log.i(TAG, "setAlarmTime: " + kineto.idleAlarmTimer);
									}
									kineto.putAmTimePS(kineto.idleAlarmTimer); // writing the new
																				// alarm value to PS.
								}
								dialog.dismiss();

								break;
						}
					}
				});

		mAlert = builder.create();

		mAlert.show();
	}

	/**
	 * Set the persisted values on the preference objects.
	 */
	public void setPsValue()
	{
		// Copies persisted values into the widgets for UNC, SGW, null encryption, both thresholds,
		// every log level and the penalty timer. eIpsec and eEaptype are not touched here. Called
		// from onCreate, after rejected input and from LogLvlMode. Each EditTextPreference.setText
		// writes to shared preferences, so while the listener is registered a changed value calls
		// it again.
		GanlitePersistence.psDataStr mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_UNC_IP_ENG.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng UNC setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng UNC setPsValue val " + mPsData.val);
		}

		// Each key passed to findPreference must exist in the XML resource. For a missing key the
		// cast of null succeeds and the setText call throws.
		EditTextPreference mEdTxtEng = (EditTextPreference)getPreferenceScreen().findPreference("eUnc");
		mEdTxtEng.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_SGW_IP_ENG.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng SGW setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng SGW setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng1 = (EditTextPreference)getPreferenceScreen().findPreference("eSgw");
		mEdTxtEng1.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_SGW_NULL_ENCR.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng Null Encr setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng Null Encr setPsValue val " + mPsData.val);
		}

		CheckBoxPreference mChkBoxPref = (CheckBoxPreference)getPreferenceScreen().findPreference("eNullencr");
		// Only "2" and "1" move the checkbox. Any other stored value leaves it in the state its
		// own shared preference already held.
		if (mPsData.val.equals("2"))
		{
			mChkBoxPref.setChecked(true);
			if (DEBUG)
			{
				Log.i(TAG, "setPsValue eNullencr checked");
			}
		}
		else if (mPsData.val.equals("1"))
		{
			mChkBoxPref.setChecked(false);
			if (DEBUG)
			{
				Log.i(TAG, "setPsValue eNullencr not checked");
			}
		}

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_RI_THRESH.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng Rove-In setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng Rove-In setPsValue val " + mPsData.val);
		}

		// Both thresholds are written back exactly as stored. After a rejected edit, this is how
		// the widget returns to the last accepted value.
		EditTextPreference mEdTxtEng2 = (EditTextPreference)getPreferenceScreen().findPreference("eThreshrovein");
		mEdTxtEng2.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_RO_THRESH.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng Rove-Out setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng Rove-Out setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng3 = (EditTextPreference)getPreferenceScreen().findPreference("eThreshroveout");
		mEdTxtEng3.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_MAIN_CONF_LVL.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlMain setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlMain setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng4 = (EditTextPreference)getPreferenceScreen().findPreference("eLogLvlMain");
		mEdTxtEng4.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_SCHAN.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlSchan setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlSchan setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng5 = (EditTextPreference)getPreferenceScreen().findPreference("eLogLvlSchan");
		mEdTxtEng5.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_PDCHAN.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlPdchan setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlPdchan setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng6 = (EditTextPreference)getPreferenceScreen().findPreference("eLogLvlPdchan");
		mEdTxtEng6.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_IPC.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlIpc setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlIpc setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng7 = (EditTextPreference)getPreferenceScreen().findPreference("eLogLvlIpc");
		mEdTxtEng7.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_AUDIO.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlAudio setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlAudio setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng8 = (EditTextPreference)getPreferenceScreen().findPreference("eLogLvlAudio");
		mEdTxtEng8.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_RTP.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlRtp setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlRtp setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng9 = (EditTextPreference)getPreferenceScreen().findPreference("eLogLvlRtp");
		mEdTxtEng9.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_IPSEC.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlIpsec setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlIpsec setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng10 = (EditTextPreference)getPreferenceScreen().findPreference("eLogLvlIpsec");
		mEdTxtEng10.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_PS.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlPs setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlPs setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng11 = (EditTextPreference)getPreferenceScreen().findPreference("eLogLvlPs");
		mEdTxtEng11.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_IKE.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlIke setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlIke setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng12 = (EditTextPreference)getPreferenceScreen().findPreference("eLogLvlIke");
		mEdTxtEng12.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_WCM.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlWcm setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlWcm setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng13 = (EditTextPreference)getPreferenceScreen().findPreference("eLogLvlWcm");
		mEdTxtEng13.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_OSAL.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlOsal setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlOsal setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng14 = (EditTextPreference)getPreferenceScreen().findPreference("eLogLvlOsal");
		mEdTxtEng14.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_ZONEALG.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlZoneAlg setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlZoneAlg setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng15 = (EditTextPreference)getPreferenceScreen().findPreference("eLogLvlZoneAlg");
		mEdTxtEng15.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_UKCC.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlUkcc setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlUkcc setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng16 = (EditTextPreference)getPreferenceScreen().findPreference("eLogLvlUkcc");
		mEdTxtEng16.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_MMI.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlMmi setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlMmi setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng17 = (EditTextPreference)getPreferenceScreen().findPreference("eLogLvlMmi");
		mEdTxtEng17.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_MGR.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlMgr setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlMgr setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng18 = (EditTextPreference)getPreferenceScreen().findPreference("eLogLvlMgr");
		mEdTxtEng18.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_ATRX.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlAtrx setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlAtrx setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng19 = (EditTextPreference)getPreferenceScreen().findPreference("eLogLvlAtrx");
		mEdTxtEng19.setText(mPsData.val);

		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_GANSWITCH.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlGanswitch setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlGanswitch setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng20 = (EditTextPreference)getPreferenceScreen().findPreference("eLogLvlGanswitch");
		mEdTxtEng20.setText(mPsData.val);
		
		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_LOG_CONF_LVL_NAS.ordinal());
		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlNas setPsValue str " + mPsData.str);
		}

		if (DEBUG)
		{
			Log.i(TAG, "Eng LogLvlNas setPsValue val " + mPsData.val);
		}

		EditTextPreference mEdTxtEng21 = (EditTextPreference)getPreferenceScreen().findPreference("eLogLvlNas");
		mEdTxtEng21.setText(mPsData.val);

		// The penalty timer is refreshed without the debug logging used for the entries above.
		mPsData = GanlitePersistence.getPersistenceData(Index.INDEX_EM_PENALTY_TIMER.ordinal());
		EditTextPreference mEdTxtEng22 = (EditTextPreference)getPreferenceScreen().findPreference("eEmPenaltyTimer");
		mEdTxtEng22.setText(mPsData.val);
	}

	/**
	 * Select the SGW certificate.
	 */
	public void CertSelMode()
	{
		// Shows four certificate choices and stores the choice under INDEX_SGW_CERT. Stored codes
		// and list positions are offset: stored 0 and 1 both show as position 0, and stored 2, 3
		// and 4 show as positions 1, 2 and 3. For example, a stored "3" preselects position 2,
		// "Other".
		final CharSequence[] items =
		{ "T-Mobile", "Kineto", "Other", "Setcom" };

		// For the three operator values tested here, the first entry is relabelled, and choosing
		// it stores 1 instead of 0. The click handler repeats the same test, so the label and the
		// stored code agree.
		if (Config.operator == Config.Operator.OrangeUK || Config.operator == Config.Operator.OrangeFR_Lab
				|| Config.operator == Config.Operator.OrangeFR_Live)
			items[0] = "Orange";

		// Final so the click handler can reuse this same entry. Its str stays as read, and only
		// val is replaced before the write.
		final GanlitePersistence.psDataStr psData = GanlitePersistence.getPersistenceData(Index.INDEX_SGW_CERT
				.ordinal());
		Log.i(TAG, "Kineto: CertSelMode psData.val " + psData.val);

		// The stored text must parse as an integer. Values of 5 or more, or below 0, skip the
		// remapping below and reach setSingleChoiceItems unchanged.
		int itemVal = Integer.parseInt(psData.val);

		// default case (1) also uses 0, mapping so radio button initializes correctly
		if (itemVal == 1)
			itemVal = 0;
		else if (itemVal > 1 && itemVal < 5)
			itemVal--;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose Certificate");
		// The initial position only sets which radio button starts checked. The handler always
		// receives the position actually tapped.
		builder.setSingleChoiceItems(items, itemVal,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item)
					{
						// Maps the tapped position back to the stored code. Position 1 stores 2,
						// position 2 stores 3, position 3 stores 4, and position 0 stores 1 or 0
						// depending on the operator. Reassigning the parameter item carries the
						// code to the write below.
						switch (item)
						{
							case 0:		Log.i(TAG, "Kineto: CertSelMode case 0");
										if (Config.operator == Config.Operator.OrangeUK
												|| Config.operator == Config.Operator.OrangeFR_Lab
												|| Config.operator == Config.Operator.OrangeFR_Live)
										{
											Log.i(TAG, "Kineto: CertSelMode Orange");
											item = 1;
										}
										else
										{
											Log.i(TAG, "Kineto: CertSelMode TMO");
											item = 0;
										}
										
										break;
											
							case 1:		Log.i(TAG, "Kineto: CertSelMode Kineto");
										item = 2;
										
										break;
							
							case 2:		Log.i(TAG, "Kineto: CertSelMode Other");
										item = 3;
										
										break;
							
							case 3:		Log.i(TAG, "Kineto: CertSelMode Setcom");
										item = 4;
										
										break;
							}
						
						// Tapping position 3, for example, stores the text "4".
						psData.val = String.valueOf(item);

						GanlitePersistence.setPersistenceData(Index.INDEX_SGW_CERT.ordinal(), psData);

						dialog.dismiss();
					}
				});
		mAlert = builder.create();

		mAlert.show();
	}

	/**
	 * Select a default log level for all modules:
	 * Release = 2, User = 3, Engineering = 4.
	 */
	public void LogLvlMode()
	{
		
		// Offers three preset levels and writes the chosen one to every log-level entry at once.
		// The list has three fixed entries, so length only sizes the array.
		int length = 3;
		CharSequence[] level = new CharSequence[length];
		level[0] = "Default Release Debug";
		level[1] = "Default User Debug";
		level[2] = "Default Engineering Debug";
		int currLevel = -1;

		// get current log level from persistence, map to click handler mode
		GanlitePersistence.psDataStr psData = GanlitePersistence.getPersistenceData(Index.INDEX_MAIN_CONF_LVL.ordinal());
		// The preselection is based on the main level alone: 0-2 select Release, 3 selects User,
		// and 4-5 select Engineering. Any other number leaves currLevel at -1, so nothing is
		// checked. The stored text must parse as an integer.
		switch (Integer.parseInt(psData.val))
		{
			case 0:
			case 1:
			case 2:		currLevel = 0;
						break;
			case 3:		currLevel = 1;
						break;
			case 4:
			case 5:		currLevel = 2;
						break;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose Debug Level");
		builder.setSingleChoiceItems(level, currLevel,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item)
					{
						int i = 0;
						GanlitePersistence.psDataStr psData;

						// Converts the position to a level: position 0 becomes 2, 1 becomes 3 and
						// 2 becomes 4, matching the Release, User and Engineering values in the
						// method comment.
						switch (item)
						{
							case 0:		Log.i(TAG, "Kineto: DebugLvlMode Release");
										item = 2;
										break;
							case 1:		Log.i(TAG, "Kineto: DebugLvlMode User");
										item = 3;
										break;
							case 2:		Log.i(TAG, "Kineto: DebugLvlMode Engineering");
										item = 4;
										break;
						}

						// Dismissed before the writes, so the dialog is already closed while the
						// entries below are updated.
						dialog.dismiss();
						
						// After the switch, item is 2, 3 or 4 for each of the three positions the
						// list can produce, so this range test passes for all of them.
						if (item>=0&&item<=5)
						{
							try
							{
								String newLvlStr = Integer.toString(item);
								// Walks every Index ordinal from INDEX_MAIN_CONF_LVL to
								// INDEX_LOG_CONF_LVL_NAS inclusive. The enum must therefore keep
								// the log-level constants together between those two, because any
								// other constant placed in that span would be overwritten with the
								// level too. Each entry keeps its str and gets the new val.
								for (i=Index.INDEX_MAIN_CONF_LVL.ordinal() ; i<=Index.INDEX_LOG_CONF_LVL_NAS.ordinal() ; i++)
								{
									psData = GanlitePersistence.getPersistenceData(i);
									psData.val = newLvlStr;
									GanlitePersistence.setPersistenceData(i,psData);
									// Refreshes all widgets from persistence after each write, so
									// after the last pass every log-level widget shows the chosen
									// level.
									setPsValue();
								}
							}
							catch(NumberFormatException e)
							{
								Log.i(TAG, "Kineto: DebugLvlMode invalid mode");
							}
						}
					}
				});
		// Kept in mAlert, like the other choice dialogs, so that leaving the screen dismisses it.
		mAlert = builder.create();

		mAlert.show();
	}

}
