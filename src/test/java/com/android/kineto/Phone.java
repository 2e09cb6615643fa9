/*
 * Gives the app a phone under Robolectric and drives the app as Android would. newUser readies the
 * SIM and Wi-Fi, launch builds the manifest's launcher activity and keeps its controller for later
 * lifecycle steps, and the Wi-Fi helpers send the state broadcasts. waitFor and settle run the
 * main looper in real time, because the app's engine thread answers on its own and posts back.
 * value, store and engineStatus reach straight into GanlitePersistence and kineto. All members are
 * static and shared, so tests set the SIM and Wi-Fi before launch.
 */
package com.android.kineto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/**
 * The phone the app runs on under Robolectric: its SIM, its Wi-Fi network and signal and its
 * airplane mode, set as Android would report them, and the wait for the app's engine thread.
 */
final class Phone {
	/** The launched activity's lifecycle. */
	static ActivityController<? extends Activity> controller;

	static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	static WifiManager wifi() {
		return (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Sets the SIM state and operator code on the shadow telephony manager that the app's context
	 * returns.
	 */
	static void sim(int state, String operator) {
		TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(state);
		shadowOf(tm).setSimOperator(operator);
	}

	/** A new user's phone: SIM ready with operator 310260, Wi-Fi connected with a good signal. */
	static void newUser() {
		sim(TelephonyManager.SIM_STATE_READY, "310260");
		// -50 sits above the -75 roam-in default that the engineering test reads.
		wifiConnected("HomeNet", -50);
	}

	/** Wi-Fi on and connected to the network. */
	static void wifiConnected(String ssid, int rssi) {
		wifi().setWifiEnabled(true);
		// A new WifiInfo is filled and installed, so any earlier connection values are replaced as
		// a whole.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID("00:11:22:33:44:55");
		shadowOf(info).setMacAddress("00:aa:bb:cc:dd:ee");
		shadowOf(info).setRssi(rssi);
		shadowOf(wifi()).setConnectionInfo(info);
	}

	/**
	 * Launches the manifest's launcher activity as Android would, then hands it the Wi-Fi state
	 * broadcasts that Android keeps sticky and delivers on the main thread after a receiver
	 * registers (Robolectric would hand them inside registerReceiver, before the app is ready).
	 */
	static Activity launch() throws ClassNotFoundException {
		open();
		return show();
	}

	/** Creates the launcher activity, which initialises the app. */
	static Activity open() throws ClassNotFoundException {
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		// The launcher class is loaded by name from the launch intent, hence the declared
		// ClassNotFoundException.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// Only create runs here, so a test can change state between open and show.
		controller = Robolectric.buildActivity(launcher, launch).create();
		return controller.get();
	}

	/** Shows the created activity, then hands it the Wi-Fi state broadcasts. */
	static Activity show() {
		// Runs the remaining steps in the order Android uses for a launched activity, ending with
		// the activity on top.
		controller.start().postCreate(null).resume().visible().topActivityResumed(true);
		announceWifi();
		settle();
		return controller.get();
	}

	/** The Wi-Fi state and, when Wi-Fi is on, the connected network, as Android broadcasts them. */
	static void announceWifi() {
		// When Wi-Fi is off only the disabled state goes out; no network broadcast follows.
		boolean on = wifi().isWifiEnabled();
		context().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
				on ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED));
		if (on) {
			context().sendBroadcast(network(NetworkInfo.State.CONNECTED));
		}
	}

	/** The network is lost: no signal, as Android reports a lost connection. */
	static void wifiLost() {
		// The signal is set before the broadcast, so a receiver that reads the connection info
		// sees it already lost.
		shadowOf(wifi().getConnectionInfo()).setRssi(-127);
		context().sendBroadcast(network(NetworkInfo.State.DISCONNECTED));
	}

	static void wifiOff() {
		// Unlike wifiLost, the connection info keeps its last values; only the enabled flag and
		// the state broadcast change.
		wifi().setWifiEnabled(false);
		context().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
	}

	/** The signal changes and the next alarm tick reaches the app, as AlarmManager fires it. */
	static void signal(int rssi) throws Exception {
		shadowOf(wifi().getConnectionInfo()).setRssi(rssi);
		AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
		// Sends the next scheduled alarm's PendingIntent directly; with no alarm scheduled, the
		// shadow returns none and this throws.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
	}

	static Intent network(NetworkInfo.State state) {
		// CONNECTED maps to the CONNECTED detailed state and anything else to DISCONNECTED. The
		// info is typed as Wi-Fi with subtype 0 and marked available.
		NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, state);
		return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
	}

	static void airplaneMode(boolean on) {
		// The setting is written before the broadcast, so a receiver that reads it sees the new
		// value.
		Settings.System.putInt(context().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
		context().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
	}

	/** Runs the main looper until the condition holds or five seconds pass. */
	static boolean waitFor(BooleanSupplier condition) {
		// Idles the looper, then checks, every 10 ms. A condition already true returns on the
		// first pass. After 5 s it returns false, so callers assert the result.
		long end = System.currentTimeMillis() + 5000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			sleep(10);
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/** Runs the main looper while the engine thread answers. */
	static void settle() {
		// Always waits the full 600 ms, even with nothing pending, giving the engine thread time
		// to post back. The looper is idled every 10 ms.
		long end = System.currentTimeMillis() + 600;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String string(int id) {
		return context().getString(id);
	}

	/** The extras of the last com.android.kineto.GanState broadcast, or null. */
	static Bundle lastGanState() {
		// Scans every broadcast sent so far and keeps the extras of the last matching one.
		Bundle last = null;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.kineto.GanState".equals(intent.getAction())) {
				last = intent.getExtras();
			}
		}
		return last;
	}

	static String value(Index index) {
		return GanlitePersistence.getPersistenceData(index.ordinal()).val;
	}

	/** Stores a value in the persistence file, as the app's screens do. */
	static void store(int index, String val) {
		// Only val is filled in before the entry is handed to GanlitePersistence.
		GanlitePersistence.psDataStr data = new GanlitePersistence.psDataStr();
		data.val = val;
		GanlitePersistence.setPersistenceData(index, data);
	}

	/** Clicks a preference as the framework does; returns the activity it started, or null. */
	static Intent click(PreferenceActivity screen, String key) {
		// Passes the root screen, as the framework does when a row is tapped. A click that only
		// opens a dialog starts nothing, so null comes back.
		screen.onPreferenceTreeClick(screen.getPreferenceScreen(), screen.findPreference(key));
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Plays the engine: calls the app's status callback as the engine thread does. */
	static void engineStatus(int code) throws Exception {
		// Reflection reaches the private callback and the static kinetoObj field. The field must
		// already hold the app instance, so the app has to be launched before this is called.
		Method callback = kineto.class.getDeclaredMethod("WifiAppStatusCallback", int.class);
		Field app = GanlitePersistence.class.getDeclaredField("kinetoObj");
		callback.setAccessible(true);
		app.setAccessible(true);
		callback.invoke(app.get(null), code);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers further up can still see it.
			Thread.currentThread().interrupt();
		}
	}
}
