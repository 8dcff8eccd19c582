/*
 * Flips power save mode, either as a screen without its own layout that toggles, reports RESULT_OK
 * and finishes in onCreate, or through the static togglePowerSaveMode that
 * BatteryBroadcastReceiver calls directly.
 */
package com.melnolia.batterypro.power;

import android.content.*;
import android.os.*;

import com.actionbarsherlock.app.SherlockActivity;
import com.melnolia.batterypro.utils.SharedPreferencesHelper;

public class TogglePowerSaveModeActivity extends SherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		togglePowerSaveMode(this);
		setResult(RESULT_OK);
		finish();
	}

	/** On, it switches off the profile's items; off, it switches them back on. */
	public static void togglePowerSaveMode(Context context) {
		// The new state is the inverse of the stored flag, which defaults to off, so the first
		// call turns the mode on.
		boolean powerSaveOn = !SharedPreferencesHelper.isPowerSaveOn(context);
		SharedPreferences profile = SharedPreferencesHelper.getGeneralSettings(context);
		// A null button view lets the manager change settings without refreshing any buttons.
		HardwareManager hardwareManager = new HardwareManager(context, null);
		// Unchecked profile items are left as they are in both directions; missing keys count as
		// included, as on the profile screen.
		if (profile.getBoolean("GENERAL_SETTINGS_PROFILE_WIFI", true)) {
			if (powerSaveOn) hardwareManager.disableWifi(); else hardwareManager.enableWifi();
		}
		if (profile.getBoolean("GENERAL_SETTINGS_PROFILE_BLUETOOTH", true)) {
			if (powerSaveOn) hardwareManager.disableBluetooth(); else hardwareManager.enableBluetooth();
		}
		if (profile.getBoolean("GENERAL_SETTINGS_PROFILE_AUTO_SYNC", true)) {
			if (powerSaveOn) hardwareManager.disableAutoSync(); else hardwareManager.enableAutoSync();
		}
		if (profile.getBoolean("GENERAL_SETTINGS_PROFILE_AUTO_ROTATE", true)) {
			if (powerSaveOn) hardwareManager.disableAutoRotate(); else hardwareManager.enableAutoRotate();
		}
		if (profile.getBoolean("GENERAL_SETTINGS_PROFILE_HAPTIC_FEEDBACK", true)) {
			if (powerSaveOn) hardwareManager.disableHapticFeedback(); else hardwareManager.enableHapticFeedback();
		}
		// The flag is written last, after the switching calls, and committed synchronously; it
		// lives in the general file, not the settings file read above.
		SharedPreferencesHelper.getGeneral(context).edit().putBoolean("GENERAL_POWER_SAVE_ON", powerSaveOn).commit();
	}
}
