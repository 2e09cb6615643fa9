/*
 * Holds the integer codes for UI events and states that classes in this package compare against.
 * All values are distinct, so a received code matches at most one name.
 */
package com.android.kineto;

public class GanModes {	
    /**
     * The values are not sequential. They fall into three groups: 0–9, multiples of 16 from 16 to
     * 128, and 144–156.
     */
    protected static final int UI_DEREGISTERED = 9;
    protected static final int UI_CALL_CONFIRMED = 6;
    protected static final int UI_CALL_DISCONNECTED = 8;
    protected static final int UI_SCHANLOSS = 16;
    protected static final int UI_REGISTRATION_SUCCESS = 1;
    protected static final int UI_REGISTRATION_FAILED = 2;
    protected static final int UI_LOCATION_UPDATE_SUCCESS = 4;
    protected static final int UI_LOCATION_UPDATE_FAILED = 5;
    protected static final int UI_LOCATION_UPDATE_ONGOING = 3;
    protected static final int UI_REGISTRATION_ONGOING =  0;
    protected static final int UI_GAN_IDLE = 96;
    protected static final int UI_GSM_IDLE = 80;
    protected static final int UI_GSM_DEDICATED = 64;
    protected static final int UI_GAN_DEDICATED = 112;
    protected static final int UI_CALL_CONNECTING = 32;
    protected static final int UI_CALL_CONNECTED = 7;
    protected static final int UI_FORCE_KILL = 48;
    protected static final int UI_KIPC_KILL = 128;
    /**
     * From this entry on the codes run from 144 to 156 with no gaps, although they are not listed
     * in numeric order.
     */
    protected static final int UI_URR_REQ_LOC_UPDATE = 144;
    protected static final int UI_RR_ABORTED   = 146;
    protected static final int UI_GSM_NO_SERVICE = 145;
    protected static final int UI_ACQUIRE_WAKELOCK = 147;
    protected static final int UI_RELEASE_WAKELOCK = 148;
    protected static final int UI_VCHAN_START_IND = 149;
    protected static final int UI_VCHAN_STOP_IND = 150;
    protected static final int UI_GPRS_ATTACH_REQ = 151;
    protected static final int UI_GPRS_ATTACH_IND = 152;
    protected static final int UI_GPRS_ATTACH_REJ = 153;
    protected static final int UI_SCHAN_START_REQ = 154;
    protected static final int UI_SCHAN_STOP_REQ = 155;
    protected static final int UI_SCHAN_ABORT_IND = 156;

}
