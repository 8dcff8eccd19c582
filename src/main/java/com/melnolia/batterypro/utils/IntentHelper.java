/*
 * Builds intents that open the system settings screens for location, display, sync, Bluetooth,
 * sound, Wi-Fi and data roaming.
 */
package com.melnolia.batterypro.utils;

import android.content.*;
import android.provider.*;

public class IntentHelper {

	public static Intent getGPSSettingsIntent(Context context) {
		return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	public static Intent getDisplaySettingIntent(Context context) {
		return new Intent(Settings.ACTION_DISPLAY_SETTINGS);
	}

	public static Intent getSyncSettingIntent(Context context) {
		return new Intent(Settings.ACTION_SYNC_SETTINGS);
	}

	public static Intent getBluetoothSettingsIntent(Context context) {
		return new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
	}

	public static Intent getSoundSettingIntent(Context context) {
		return new Intent(Settings.ACTION_SOUND_SETTINGS);
	}

	public static Intent getWifiSettingsIntent(Context context) {
		return new Intent(Settings.ACTION_WIFI_SETTINGS);
	}

	public static Intent getMobileDataSettingsIntent(Context context) {
		Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
		// Only this intent is checked against the package manager: with no activity to handle data
		// roaming settings the method returns null, and callers must test for that before starting
		// it.
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			return null;
		}
		return intent;
	}
}
