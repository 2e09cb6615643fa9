/*
 * Keeps the kineto settings and two ten-slot logs as an in-memory list of name/value string pairs,
 * mirrored to a private app file as alternating name and value lines. The constructor must run
 * first: it stores the context, checks whether the file exists and is non-empty, creates it if
 * absent, then loads it through readPersistence. readPersistence falls back to built-in defaults
 * and rewrites the file whenever the stored pair count is not exactly INDEX_LAST. After loading,
 * static getters read by list position, and setPersistenceData replaces an entry, advances the log
 * counters and rewrites the whole file. All state is static, so every instance shares one list and
 * one set of streams.
 */
package com.android.kineto;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class GanlitePersistence {
	/*
	 * persistent storage interface for kineto - IO files	
	 */
	//==========================================================================
	private static Context mContext = null;
	private static final String TAG      = "GanlitePersistence";
	private static final String GANLITE_FILE = "GanLite.txt";
	/**
	 * Used both to write and to split the file, so names and values must not contain a newline;
	 * one would shift every later pair.
	 */
	private static final String delimit="\n";
	private static final boolean DEBUG = false;
	
	/**
	 * Only one output pair and one input pair are held at a time; each open overwrites these
	 * fields and the matching close releases them.
	 */
	private static FileOutputStream 	fout=null;
	private static FileInputStream 	fin =null;
	private static OutputStreamWriter osw = null;
	private static InputStreamReader 	isr = null;
	private static kineto   kinetoObj 	= null;
	
	/**
	 * False when the file is missing or has zero length; readPersistence then builds defaults
	 * instead of scanning.
	 */
	private static boolean 				fileExist 	= true;
	/**
	 * WritePersistence writes only while this is true; this class sets it right before each write
	 * call.
	 */
	private static boolean 				listDirty 	= false;
	
	/**
	 * One setting: str is the name written to the file and val its value; its position in PSList
	 * is its Index ordinal.
	 */
	public static class psDataStr {
		String str;
		String val;
	}
	
	public static class psDataInt {
		String str;
		Integer val;
	}

	/**
	 * Null until the constructor runs, which the static accessors check for; each new instance
	 * replaces it with an empty list, so all callers see the last instance's data.
	 */
	private static List <psDataStr> PSList = null;
	
	public GanlitePersistence(Context ctx, kineto obj) {
		mContext = ctx;
		kinetoObj = obj;
		PSList = new LinkedList <psDataStr>();
		fileExist = openFileInStreamReader();
		int len = 0;
		if (fileExist)
			try {
				// For a freshly opened local file, available() reports the bytes left, i.e. the
				// file size, so zero marks an empty file. On IOException the constructor returns
				// here, before readPersistence, leaving PSList empty.
				len = fin.available();
			} catch (IOException e1) {
				e1.printStackTrace();
				return;
			}
		closeFileInStreamReader();
		// Opening for output and closing at once creates an empty file, so later opens for input
		// find it.
		if (!fileExist) {
			openFileOutStreamWriter();
			closeFileOutStreamWriter();
		}
		// An empty file, new or old, is treated like a missing one, so defaults get built and
		// written.
		if (len == 0) {
			fileExist = false;
		}
		readPersistence();
	}
	

	/**
	 * getPersistenceData returns null when PSList is null, so reading val here then throws
	 * NullPointerException.
	 */
	private static String getPersistenceValue_Cbk(int index) {
		psDataStr obj = getPersistenceData(index);
		return obj.val;
	}

	/**
	 * Changes the list entry in place before calling setPersistenceData, so a null value stays in
	 * memory even though setPersistenceData ignores it and writes nothing.
	 */
	private static void setPersistenceValue_Cbk(int index, String value) {
		psDataStr obj = PSList.get(index);
		obj.val = value;
		setPersistenceData(index, obj);
	}

	/**
	 * Returns the shared entry object itself, so a caller changing its fields changes PSList
	 * directly; an index outside the list makes LinkedList.get throw IndexOutOfBoundsException.
	 */
	public synchronized static psDataStr getPersistenceData(int index) {
		psDataStr str = null;
		if (PSList == null) {
			Log.i(TAG, "getPersistenceData: PSList = null");
		} else
			str = PSList.get(index);
		return str;
	}

	/**
	 * Does nothing when str.val is null; a null str.str keeps the name of the entry being
	 * replaced. Every accepted change rewrites the whole file.
	 */
	public synchronized static void setPersistenceData(int index,
			psDataStr str) {
		if (PSList == null) {
			Log.i(TAG, "getPersistenceData: PSList = null");
		} else if (str.val != null) {
			if (str.str == null) {
				psDataStr newStr = PSList.get(index);
				str.str = newStr.str;
			}
			PSList.set(index, str);
			// need to handle cases the failed call log string is set
			if (index >= Index.INDEX_FAILED_CALL_LOG_0.ordinal() && index <= Index.INDEX_FAILED_CALL_LOG_9.ordinal()) { // increment the index and the count
				psDataStr newStr = PSList.get(Index.INDEX_FAILED_CALL_CNT.ordinal());
				// Integer.parseInt throws NumberFormatException if the stored counter is not a
				// decimal number.
				int val = Integer.parseInt(newStr.val);
				val++;
				if (val <= 10) {
					newStr.val = String.valueOf(val);
					PSList.set(Index.INDEX_FAILED_CALL_CNT.ordinal(), newStr);
				}
				newStr = PSList.get(Index.INDEX_FAILED_CALL_IDX.ordinal());
				val = Integer.parseInt(newStr.val);
				if (++val == 10) 
					val = 0;
				newStr.val = String.valueOf(val);
				PSList.set(Index.INDEX_FAILED_CALL_IDX.ordinal(), newStr);
			}
			// need to handle cases the error log string is set
			if (index >= Index.INDEX_FAILED_ERROR_LOG_0.ordinal() && index <= Index.INDEX_FAILED_ERROR_LOG_9.ordinal()) { // increment the index and the count
				psDataStr newStr = PSList.get(Index.INDEX_FAILED_ERROR_CNT.ordinal());
				int val = Integer.parseInt(newStr.val);
				val++;
				if (val <= 10) {
					newStr.val = String.valueOf(val);
					PSList.set(Index.INDEX_FAILED_ERROR_CNT.ordinal(), newStr);
				}
				newStr = PSList.get(Index.INDEX_FAILED_ERROR_IDX.ordinal());
				val = Integer.parseInt(newStr.val);
				if (++val == 10) 
					val = 0;
				newStr.val = String.valueOf(val);
				PSList.set(Index.INDEX_FAILED_ERROR_IDX.ordinal(), newStr);
			}
			listDirty = true;
			WritePersistence();
		} 
	}

	/**
	 * Returns 0 when the list is not loaded; otherwise the stored Failed-Count, which
	 * setPersistenceData keeps between 0 and 10.
	 */
	public synchronized static int getFailedCallLogCount() {
		int val = 0;
		if (PSList == null) {
			Log.i(TAG, "getPersistenceData: PSList = null");
		} else {
			psDataStr str = PSList.get(Index.INDEX_FAILED_CALL_CNT.ordinal());
			val = Integer.parseInt(str.val);
		} 
		return val;
	}
	
	
	/**
	 * Turns the stored ring position 0 to 9 into a PSList position by adding the ordinal of
	 * INDEX_FAILED_CALL_LOG_0, so a stored 3 gives that ordinal plus 3 and the result can go
	 * straight to the get and set methods. Without a list it returns plain 0, not an offset from
	 * the first log slot.
	 */
	public synchronized static int getFailedCallLogIndex() {
		int val = 0;
		if (PSList == null) {
			Log.i(TAG, "getPersistenceData: PSList = null");
		} else {
			psDataStr str = PSList.get(Index.INDEX_FAILED_CALL_IDX.ordinal());
			val = Integer.parseInt(str.val);
			val += Index.INDEX_FAILED_CALL_LOG_0.ordinal();
		} 
		return val;
	}
	
	public synchronized static int getErrorCallLogCount() {
		int val = 0;
		if (PSList == null) {
			Log.i(TAG, "getPersistenceData: PSList = null");
		} else {
			psDataStr str = PSList.get(Index.INDEX_FAILED_ERROR_CNT.ordinal());
			val = Integer.parseInt(str.val);
		} 
		return val;
	}
	
	
	/**
	 * Same mapping for the error ring, offset by the ordinal of INDEX_FAILED_ERROR_LOG_0.
	 */
	public synchronized static int getErrorCallLogIndex() {
		int val = 0;
		if (PSList == null) {
			Log.i(TAG, "getPersistenceData: PSList = null");
		} else {
			psDataStr str = PSList.get(Index.INDEX_FAILED_ERROR_IDX.ordinal());
			val = Integer.parseInt(str.val);
			val += Index.INDEX_FAILED_ERROR_LOG_0.ordinal();
		} 
		return val;
	}
	
	/**
	 * LinkedList.add inserts at the position and shifts later entries; an index beyond the current
	 * size throws IndexOutOfBoundsException.
	 */
	private static void addListStr(List<psDataStr> src, int index,
			String newStr, String newVal) {
		psDataStr str = new psDataStr();
		str.str = newStr;
		str.val = newVal;
		src.add(index, str);
	}

	/**
	 * Builds the full default list by inserting at each Index ordinal, so it expects PSList to
	 * start empty and the calls to run in an order where no index exceeds the list size at that
	 * point. Values that differ per operator come from Config.operator; the default case keeps the
	 * generic values set just below.
	 */
	private static void setDefaultList() {
		CharSequence UNC_IP = "";
		CharSequence SGW_IP = "";
		CharSequence SGW_Cert = "";
		CharSequence DPD_Tout = "";
		CharSequence SGW_Force_EAP_SIM = "0";
		CharSequence EM_Penalty_Timer = "180";
		CharSequence GEA3_Support = "False";
		CharSequence GanPref = "0";

		switch (Config.operator) {
		case OrangeUK:
			UNC_IP  = "controller2.example"; 
			SGW_IP = "secgw2.example";
			SGW_Cert = "1";
			DPD_Tout = "30";
			EM_Penalty_Timer = "30";
			GEA3_Support = "True";
			GanPref = "3";
			break;
		case OrangeFR_Lab:
			UNC_IP  = "controller3.example";
			SGW_IP = "secgw3.example";
			SGW_Cert = "1";
			DPD_Tout = "30";
			EM_Penalty_Timer = "30";
			GanPref = "3";
			break;
			
		case OrangeFR_Live:
			UNC_IP  = "controller4.example";
			SGW_IP = "secgw4.example";
			SGW_Cert = "1";
			DPD_Tout = "30";
			EM_Penalty_Timer = "30";
			GanPref = "3";
			break;
			
		case Kineto:
			UNC_IP  = "10.10.50.51";
			SGW_IP = "203.0.113.131";
			SGW_Cert = "2";
			DPD_Tout = "7200"; // DPD timeout, 120 min
			GanPref = "0";
			break;
		case TMobile:
			UNC_IP = "controller1.example";
			SGW_IP = "secgw1.example";
			SGW_Cert = "0";							
			DPD_Tout = "7200"; // DPD timeout, 120 min
			SGW_Force_EAP_SIM = "1"; // force EAP-SIM
			GanPref = "3";
			break;
		default:
			break;
		}
		// Each name is written ahead of its value; on reload entries are placed by position only,
		// not matched by these names.
		addListStr(PSList, Index.INDEX_RAT_PREF.ordinal(), "RAT-Preference",
				GanPref.toString());
		addListStr(PSList, Index.INDEX_UNC_IP_ENG.ordinal(), "UNC-IP-Engineer",
				"");
		addListStr(PSList, Index.INDEX_UNC_IP_SERV.ordinal(), "UNC-IP-Serving",
				"");
		addListStr(PSList, Index.INDEX_UNC_IP_DFLT.ordinal(), "UNC-IP-Default",
				"");
		addListStr(PSList, Index.INDEX_UNC_IP_PROV.ordinal(),
				"UNC-IP-Provision", UNC_IP.toString());

		addListStr(PSList, Index.INDEX_SGW_IP_ENG.ordinal(), "SGW-IP-Engineer",
				"");
		addListStr(PSList, Index.INDEX_SGW_IP_SERV.ordinal(), "SGW-IP-Serving",
				"");
		addListStr(PSList, Index.INDEX_SGW_IP_DFLT.ordinal(), "SGW-IP-Default",
				"");
		addListStr(PSList, Index.INDEX_SGW_IP_PROV.ordinal(),
				"SGW-IP-Provision", SGW_IP.toString());

		addListStr(PSList, Index.INDEX_SGW_IPSEC.ordinal(), "SGW-IPSec", "ON");
		addListStr(PSList, Index.INDEX_SGW_NULL_ENCR.ordinal(),
				"SGW-Null-Encr", "1");
		addListStr(PSList, Index.INDEX_SGW_CERT.ordinal(), "SGW-Certificate",
				SGW_Cert.toString());
		addListStr(PSList, Index.INDEX_SGW_FORCE_EAP_SIM.ordinal(),
				"SGW-Force-EAP-SIM", SGW_Force_EAP_SIM.toString());
		addListStr(PSList, Index.INDEX_RI_THRESH.ordinal(),
				"Rove-In-Threshold", "-75");
		addListStr(PSList, Index.INDEX_RO_THRESH.ordinal(),
				"Rove-Out-Threshold", "-85");
		addListStr(PSList, Index.INDEX_DPD_VOICE_TIMER.ordinal(),
				"DPD-Voice-Timer", DPD_Tout.toString());
		addListStr(PSList, Index.INDEX_POLLING_INTERVAL.ordinal(),
				"Polling-Interval", "2000");
		addListStr(PSList, Index.INDEX_QOS_PARAMS.ordinal(), "QOS-Params",
				"params");
		
		addListStr(PSList, Index.INDEX_REG_INFO.ordinal(), "Registration-Info", "3901570000509545");

		addListStr(PSList, Index.INDEX_MAIN_CONF_LVL.ordinal(), "Main-LogCnfigLevel",
				"4");
		addListStr(PSList, Index.INDEX_LOG_CONF_LVL_SCHAN.ordinal(), "SCHAN-LogCnfigLevel",
				"4");
		addListStr(PSList, Index.INDEX_LOG_CONF_LVL_PDCHAN.ordinal(), "PDCHAN-LogCnfigLevel",
				"4");
		addListStr(PSList, Index.INDEX_LOG_CONF_LVL_IPC.ordinal(), "IPC-LogCnfigLevel",
				"4");
		addListStr(PSList, Index.INDEX_LOG_CONF_LVL_AUDIO.ordinal(), "AUDIO-LogCnfigLevel",
				"4");
		
		addListStr(PSList, Index.INDEX_LOG_CONF_LVL_RTP.ordinal(), "RTP-LogCnfigLevel",
				"4");
		addListStr(PSList, Index.INDEX_LOG_CONF_LVL_IPSEC.ordinal(), "IPSEC-LogCnfigLevel",
				"4");
		addListStr(PSList, Index.INDEX_LOG_CONF_LVL_PS.ordinal(), "PS-LogCnfigLevel",
				"4");
		addListStr(PSList, Index.INDEX_LOG_CONF_LVL_IKE.ordinal(), "IKE-LogCnfigLevel",
				"4");
		addListStr(PSList, Index.INDEX_LOG_CONF_LVL_WCM.ordinal(), "WCM-LogCnfigLevel",
				"4");
		addListStr(PSList, Index.INDEX_LOG_CONF_LVL_OSAL.ordinal(), "OSAL-LogCnfigLevel",
				"4");
		addListStr(PSList, Index.INDEX_LOG_CONF_LVL_ZONEALG.ordinal(), "ZONEALG-LogCnfigLevel",
				"4");
		addListStr(PSList, Index.INDEX_LOG_CONF_LVL_UKCC.ordinal(), "UKCC-LogCnfigLevel",
				"4");
		addListStr(PSList, Index.INDEX_LOG_CONF_LVL_MMI.ordinal(), "MMI-LogCnfigLevel",
				"4");
		addListStr(PSList, Index.INDEX_LOG_CONF_LVL_MGR.ordinal(), "MGR-LogCnfigLevel",
				"4");
		addListStr(PSList, Index.INDEX_LOG_CONF_LVL_ATRX.ordinal(), "ATRX-LogCnfigLevel",
				"4");
		addListStr(PSList, Index.INDEX_LOG_CONF_LVL_GANSWITCH.ordinal(), "GANSWITCH-LogCnfigLevel",
		"4");
		addListStr(PSList, Index.INDEX_LOG_CONF_LVL_NAS.ordinal(), "NAS-LogCnfigLevel",
		"4");
		addListStr(PSList, Index.INDEX_EM_PENALTY_TIMER.ordinal(), "EM-Penalty-Timer",
				EM_Penalty_Timer.toString());
		addListStr(PSList, Index.INDEX_DEBUG_MODE.ordinal(), "Debug-Mode", "OFF");
		addListStr(PSList, Index.INDEX_GEA3_SUPPORT.ordinal(), "GEA3-Support", GEA3_Support.toString());
	
	
		// failed call log
		addListStr(PSList, Index.INDEX_FAILED_CALL_CNT.ordinal(), "Failed-Count", "0");
		addListStr(PSList, Index.INDEX_FAILED_CALL_LOG_0.ordinal(), "FailedCallLog-0", "reason");
		addListStr(PSList, Index.INDEX_FAILED_CALL_LOG_1.ordinal(), "FailedCallLog-1", "reason");
		addListStr(PSList, Index.INDEX_FAILED_CALL_LOG_2.ordinal(), "FailedCallLog-2", "reason");
		addListStr(PSList, Index.INDEX_FAILED_CALL_LOG_3.ordinal(), "FailedCallLog-3", "reason");
		addListStr(PSList, Index.INDEX_FAILED_CALL_LOG_4.ordinal(), "FailedCallLog-4", "reason");
		addListStr(PSList, Index.INDEX_FAILED_CALL_LOG_5.ordinal(), "FailedCallLog-5", "reason");
		addListStr(PSList, Index.INDEX_FAILED_CALL_LOG_6.ordinal(), "FailedCallLog-6", "reason");
		addListStr(PSList, Index.INDEX_FAILED_CALL_LOG_7.ordinal(), "FailedCallLog-7", "reason");
		addListStr(PSList, Index.INDEX_FAILED_CALL_LOG_8.ordinal(), "FailedCallLog-8", "reason");
		addListStr(PSList, Index.INDEX_FAILED_CALL_LOG_9.ordinal(), "FailedCallLog-9", "reason");
		
		// error log
		addListStr(PSList, Index.INDEX_FAILED_ERROR_CNT.ordinal(), "Error-Count", "0");
		addListStr(PSList, Index.INDEX_FAILED_ERROR_LOG_0.ordinal(), "ErrorCallLog-0", "ErrorCallLog-0");
		addListStr(PSList, Index.INDEX_FAILED_ERROR_LOG_1.ordinal(), "ErrorCallLog-1", "ErrorCallLog-1");
		addListStr(PSList, Index.INDEX_FAILED_ERROR_LOG_2.ordinal(), "ErrorCallLog-2", "ErrorCallLog-2");
		addListStr(PSList, Index.INDEX_FAILED_ERROR_LOG_3.ordinal(), "ErrorCallLog-3", "ErrorCallLog-3");
		addListStr(PSList, Index.INDEX_FAILED_ERROR_LOG_4.ordinal(), "ErrorCallLog-4", "ErrorCallLog-4");
		addListStr(PSList, Index.INDEX_FAILED_ERROR_LOG_5.ordinal(), "ErrorCallLog-5", "ErrorCallLog-5");
		addListStr(PSList, Index.INDEX_FAILED_ERROR_LOG_6.ordinal(), "ErrorCallLog-6", "ErrorCallLog-6");
		addListStr(PSList, Index.INDEX_FAILED_ERROR_LOG_7.ordinal(), "ErrorCallLog-7", "ErrorCallLog-7");
		addListStr(PSList, Index.INDEX_FAILED_ERROR_LOG_8.ordinal(), "ErrorCallLog-8", "ErrorCallLog-8");
		addListStr(PSList, Index.INDEX_FAILED_ERROR_LOG_9.ordinal(), "ErrorCallLog-9", "ErrorCallLog-9");
		
		// Both counters and both ring indexes start at 0, so the first log write lands in slot 0
		// when callers use the index getters.
		addListStr(PSList, Index.INDEX_FAILED_CALL_IDX.ordinal(), "Failed-Index", "0");  //  0 - 9 [0]
		addListStr(PSList, Index.INDEX_FAILED_ERROR_IDX.ordinal(), "Error-Index", "0");
	}

	private static void openFileOutStreamWriter() {
		// write into file
		try {
			// MODE_PRIVATE replaces any existing content, so every write must emit all entries.
			fout = mContext.openFileOutput(GANLITE_FILE, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e1) {
			Log.e(TAG, "openFileOutput not found", e1);
			return;
		}
		osw = new OutputStreamWriter(fout);
		if (osw == null) {
			Log.e(TAG, "OutputStreamWriter failed ");
		}
	}

	/**
	 * Closing osw also closes the stream under it; an IOException from either close is printed and
	 * ends the method.
	 */
	private static void closeFileOutStreamWriter() {
		if (osw != null) {
			try {
				osw.close();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		if (fout != null) {
			try {
				fout.close();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Used by the constructor to test for the file and by readPersistence to open it; returns
	 * false when openFileInput throws FileNotFoundException.
	 */
	private static boolean openFileInStreamReader() {
		// read from file
		try {
			fin = mContext.openFileInput(GANLITE_FILE);
		} catch (FileNotFoundException e1) {
			Log.w(TAG, "openFileInput not found", e1);
			return false;
		}
		isr = new InputStreamReader(fin);
		if (isr == null) {
			Log.e(TAG, "InputStreamReader failed ");
			return false;
		}
		return true;
	}

	private static void closeFileInStreamReader() {

		if (isr != null) {
			try {
				isr.close();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		if (fin != null) {
			try {
				fin.close();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}

	}
	
	/**
	 * Skips a pair with a null part, keeping name and value lines paired; flushes after each pair.
	 */
	private static void writeData(String str, String val) {
		if ((str == null) || (val == null))
			return;
		if (osw != null) {
			try {
				osw.write(str);
				osw.write(delimit);
				osw.write(val);
				osw.write(delimit);
				osw.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Not synchronized itself, but it reads each entry through the synchronized
	 * getPersistenceData.
	 */
	public static void WritePersistence() {

		if (listDirty) {

			openFileOutStreamWriter();

			// Walks positions 0 to INDEX_LAST minus 1, so PSList must hold at least that many
			// entries or get throws.
			for (int i = 0; i < Index.INDEX_LAST.ordinal(); i++) {
				psDataStr str = getPersistenceData(i);
				if ((str.str != null) && (str.val != null)) {
					// Empty names or values are written as INVALID so no line in the file is
					// empty; this also replaces them in the shared entry, so a default such as
					// UNC-IP-Engineer holds INVALID in memory after the first write.
					if (str.str.length() == 0) {
						str.str = "INVALID";
						Log.e(TAG, "Invalid data in Persistence");
					}
					if (str.val.length() == 0) {
						str.val = "INVALID";
						Log.e(TAG, "Invalid data in Persistence");
					}
					writeData(str.str, str.val);
				}

			}
			closeFileOutStreamWriter();
		}
	}

	/**
	 * Fills PSList from the file, or from defaults when the constructor found no usable file, and
	 * rewrites the file whenever the defaults are used.
	 */
	private static void readPersistence() {

		int i = 0;
		// The return value is ignored; fileExist from the constructor picks the path. The Scanner
		// below reads fin directly, not through isr.
		openFileInStreamReader();
		if (fileExist == false) {
			setDefaultList();
			listDirty = true;
			WritePersistence();
		} else {
			Scanner scan = new Scanner(fin);
			scan.useDelimiter(delimit);
			try {
				// entries are stored as name/value line pairs
				while (scan.hasNext() && i < Index.INDEX_LAST.ordinal()) {
					// Reads two tokens per pass; an odd line count makes the second next() throw
					// NoSuchElementException, handled below. Pairs past INDEX_LAST are never read.
					String newStr = scan.next();
					String newVal = scan.next();
					addListStr(PSList, i, newStr, newVal);
					i++;
				}
			} catch (NoSuchElementException e) {
				// After this fallback, i is still below INDEX_LAST, so the count check below runs
				// as well.
				Log.e(TAG, "Persistence storage sanity test failed " + i);
				setDefaultList();
				listDirty = true;
				WritePersistence();
			}
			//scan count value plays important role
			if (i != Index.INDEX_LAST.ordinal()) {
				// Exactly INDEX_LAST pairs is the only accepted file; a file holding fewer pairs
				// leaves i below INDEX_LAST and falls back to defaults.
				Log.e(TAG, "Persistence storage sanity test failed " + i);
				setDefaultList();
				listDirty = true;
				WritePersistence();
			} else {
				Log.i(TAG, "Persistence storage sanity OK " + i);
			}
		}
		// Closes the input opened at the start of this method on both paths.
		closeFileInStreamReader();
	}

}
