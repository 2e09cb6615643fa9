/*
 * Maps an error string to a string resource ID by matching known code prefixes in a fixed order.
 * Each match yields a pair of IDs, and the kineto.IsKinetoApp flag picks which member of the pair
 * is returned.
 */
package com.android.kineto;

public class ErrorNotify {
	
	/**
	 * Only the start of eStr is tested, so trailing text is allowed: "CD-11: timeout" matches the
	 * CD-11 branch. If no prefix matches, both IDs are UnknownErr, so the flag has no effect on
	 * the result.
	 */
	public static int GetErrorStrResID(String eStr) {
    	
		int kErrStrID;
		int tmoErrStrID;
		
    	if(eStr.startsWith("W005.1")) {
    		kErrStrID = R.string.K_W005_1;
    		tmoErrStrID = R.string.W005_1;
    	} else if(eStr.startsWith("W005.2")) {
    		kErrStrID = R.string.K_W005_2;
    		tmoErrStrID = R.string.W005_2;
    	} else if(eStr.startsWith("W005.4")) {
    		kErrStrID = R.string.K_W005_4;
    		tmoErrStrID = R.string.W005_4;
    	} else if(eStr.startsWith("W005.5")) {
    		kErrStrID = R.string.K_W005_5;
    		tmoErrStrID = R.string.W005_5;
    	} else if(eStr.startsWith("W006.15")) {
    		kErrStrID = R.string.K_W006_15;
    		tmoErrStrID = R.string.W006_15;
    	} else if(eStr.startsWith("W006.25")) {
    		kErrStrID = R.string.K_W006_25;
    		tmoErrStrID = R.string.W006_25;
    	} else if(eStr.startsWith("W006.1")) {
    		kErrStrID = R.string.K_W006_1;
    		tmoErrStrID = R.string.W006_1;
    	} else if(eStr.startsWith("W006.2")) {
    		kErrStrID = R.string.K_W006_2;
    		tmoErrStrID = R.string.W006_2;
    	} else if(eStr.startsWith("W006.4")) {
    		kErrStrID = R.string.K_W006_4;
    		tmoErrStrID = R.string.W006_4;
    	} else if(eStr.startsWith("W006.5")) {
    		kErrStrID = R.string.K_W006_5;
    		tmoErrStrID = R.string.W006_5;
    	} else if(eStr.startsWith("W006.7")) {
    		kErrStrID = R.string.K_W006_7;
    		tmoErrStrID = R.string.W006_7;
    	} else if(eStr.startsWith("W006.8")) {
    		kErrStrID = R.string.K_W006_8;
    		tmoErrStrID = R.string.W006_8;
    	} else if(eStr.startsWith("J008.0")) {
    		kErrStrID = R.string.K_J008_0;
    		tmoErrStrID = R.string.J008_0;
      	} else if(eStr.startsWith("J008.1")) {
      		kErrStrID = R.string.K_J008_1;
      		tmoErrStrID = R.string.J008_1;
      	} else if(eStr.startsWith("J008.2")) {
    		kErrStrID = R.string.K_J008_2;
    		tmoErrStrID = R.string.J008_2;
    	} else if(eStr.startsWith("J0012.0")) {
    		kErrStrID = R.string.K_J0012_0;
    		tmoErrStrID = R.string.J0012_0;
    	} else if(eStr.startsWith("J0012.10")) {
    		kErrStrID = R.string.K_J0012_10;
    		tmoErrStrID = R.string.J0012_10;
    	} else if(eStr.startsWith("J0012.11")) {
    		kErrStrID = R.string.K_J0012_11;
    		tmoErrStrID = R.string.J0012_11;
    	} else if(eStr.startsWith("J0012.1")) {
    		kErrStrID = R.string.K_J0012_1;
    		tmoErrStrID = R.string.J0012_1;
    	} else if(eStr.startsWith("J0012.2")) {
    		kErrStrID = R.string.K_J0012_2;
    		tmoErrStrID = R.string.J0012_2;
    	} else if(eStr.startsWith("J0012.3")) {
    		kErrStrID = R.string.K_J0012_3;
    		tmoErrStrID = R.string.J0012_3;
    	} else if(eStr.startsWith("J0012.4")) {
    		kErrStrID = R.string.K_J0012_4;
    		tmoErrStrID = R.string.J0012_4;
    	} else if(eStr.startsWith("J0012.5")) {
    		kErrStrID = R.string.K_J0012_5;
    		tmoErrStrID = R.string.J0012_5;
    	} else if(eStr.startsWith("J0012.6")) {
    		kErrStrID = R.string.K_J0012_6;
    		tmoErrStrID = R.string.J0012_6;
    	} else if(eStr.startsWith("J0012.7")) {
    		kErrStrID = R.string.K_J0012_7;
    		tmoErrStrID = R.string.J0012_7;
    	} else if(eStr.startsWith("J0012.8")) {
    		kErrStrID = R.string.K_J0012_8;
    		tmoErrStrID = R.string.J0012_8;
    	} else if(eStr.startsWith("J0012.9")) {
    		kErrStrID = R.string.K_J0012_9;
    		tmoErrStrID = R.string.J0012_9;
    	} else if(eStr.startsWith("W009.1")) {
    		kErrStrID = R.string.K_W009_1;
    		tmoErrStrID = R.string.W009_1;
    	} else if(eStr.startsWith("W009.2")) {
    		kErrStrID = R.string.K_W009_2;
    		tmoErrStrID = R.string.W009_2;
    	} else if(eStr.startsWith("W009.3")) {
    		kErrStrID = R.string.K_W009_3;
    		tmoErrStrID = R.string.W009_3;
    	}else if(eStr.startsWith("CD-11")) {
    		kErrStrID = R.string.K_CD_11;
    		tmoErrStrID = R.string.CD_11;
    	} else if(eStr.startsWith("CD-12")) {
    		kErrStrID = R.string.K_CD_12;
    		tmoErrStrID = R.string.CD_12;
    	} else {
    		kErrStrID = R.string.UnknownErr;
    		tmoErrStrID = R.string.UnknownErr;
    	}
    	
    	// When the flag is false the second ID of the pair is returned, otherwise the K_ ID.
    	if(kineto.IsKinetoApp == false) {
    		return tmoErrStrID;
    	}
    	else {
    		return kErrStrID;
    	}
	}
}
