/*
 * Routes each incoming broadcast by its action string, either to starting ReceiverService or to
 * static calls on kineto. Boot completion starts the service. Bluetooth headset connection and
 * audio changes are forwarded only when Config.deviceName is LG_THUNDER. A test action flips a
 * mute flag, and SIM state changes are forwarded unless AirplaneModeIsOn is set. The static fields
 * are shared by every receiver instance, so values such as iMute carry over from one broadcast to
 * the next within the process.
 */
package com.android.kineto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Receiver extends BroadcastReceiver {
    private static final boolean DEBUG = true;
    public static final String TAG = "Kineto::Receiver";
    public static kineto mKineto;
    /**
     * Holds only 0 or 1 and is flipped by each GAN_TEST broadcast.
     */
    public static int iMute = 0;
    /**
     * While true, SIM LOADED, ABSENT and LOCKED broadcasts are received but not forwarded.
     */
    public static boolean AirplaneModeIsOn = false;

    String intentAction;

    /**
     * Replaces mKineto with a new instance on every call, dropping the one made before.
     */
    public static kineto KinetoObj() {
        mKineto = new kineto();
        return mKineto;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive Enter");
        intentAction = intent.getAction();

        if (intentAction != null) {
            Log.i(TAG, "Received " + intentAction);
            if (intentAction.equals(Intent.ACTION_BOOT_COMPLETED)) {
                System.out.println("onReceive: " + intentAction);
                context.startService(new Intent(
                        context,
                        ReceiverService.class
                ));
            }
            else if (intentAction.equals("android.bluetooth.headset.action.STATE_CHANGED") && (Config.deviceName == Config.DeviceName.LG_THUNDER)) {
                // A missing extra defaults to 0 and so counts as disconnected; values other than 2
                // and 0 are ignored.
                int iBTHeadsetState = intent.getIntExtra("android.bluetooth.headset.extra.STATE",
                        0);
                Log.i(TAG, "receive android.bluetooth.headset.action.STATE_CHANGED " + iBTHeadsetState);
                // 2 = connected, 0 = disconnected
                if (iBTHeadsetState == 2) {
                    kineto.JAPBPBTHeadsetState(
                        iBTHeadsetState
                    );
                } else if (iBTHeadsetState == 0) {
                    kineto.JAPBPBTHeadsetState(
                        iBTHeadsetState
                    );
                }
            }
            else if (intentAction.equals("android.bluetooth.headset.action.AUDIO_STATE_CHANGED") && (Config.deviceName == Config.DeviceName.LG_THUNDER)){
                int iBTHeadsetAudioState = intent.getIntExtra("android.bluetooth.headset.extra.AUDIO_STATE", 0);
                Log.i(TAG, "android.bluetooth.headset.action.AUDIO_STATE_CHANGED " + iBTHeadsetAudioState);
                // Audio state is mapped onto the headset connection state
                if (iBTHeadsetAudioState == 1) {
                    kineto.JAPBPBTHeadsetState(
                        2
                    );
                }
                else if (iBTHeadsetAudioState == 0) {
                    kineto.JAPBPBTHeadsetState(
                        0
                    );
                }
            }
            else if (intentAction.equals("android.intent.action.GAN_TEST")) {
                Log.i(TAG, "receive GAN_TEST " + iMute);
                // The XOR flips iMute before the call and passes the new value, so the first
                // broadcast sends 1, the second 0, and so on.
                kineto.JAPBPSetMute(iMute ^= 1);
                Log.i(TAG, "kineto.JAPBPSetMute Called GAN_TEST " + iMute);
            }
            else if (intentAction.equals("android.intent.action.SIM_STATE_CHANGED")) {
                String simState =  intent.getStringExtra("ss");
                Log.i(TAG, "onReceive: intent.getStringExtra('ss')= " + simState);
                // Any SIM state other than LOADED, ABSENT or LOCKED falls through with no action.
                if (simState.equals("LOADED")) {
                    Log.i(TAG, "onReceive: intent.getStringExtra('ss').equals to LOADED");
                    if (!AirplaneModeIsOn)
                        kineto.ReadSimState();
                } else if (simState.equals("ABSENT") || simState.equals("LOCKED")) {
                    Log.i(TAG, "onReceive: SIM ABSENT or LOCKED");
                    if (!AirplaneModeIsOn)
                        kineto.ShowSimAbsent();
                }
            }
        } else {
            // An intent without an action is treated as an alarm manager event
            if (kineto.isAlarmMgrEnabled) {
                // When kineto.isAlarmMgrEnabled is false, an actionless intent is only logged.
                kineto.SendAlarmEvent();
            }
        }
        Log.i(TAG, "onReceive Exit");
    }
}
