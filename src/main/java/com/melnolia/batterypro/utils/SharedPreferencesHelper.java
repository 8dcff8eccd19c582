/*
 * Names the app's three private preference files: GENERAL for state such as the power save flag
 * and rate popup counters, GENERAL_SETTINGS for the user's choices, and BATTERY_INFO for the
 * receiver's readings and estimates.
 */
package com.melnolia.batterypro.utils;

import android.content.*;

public class SharedPreferencesHelper {

	public static SharedPreferences getGeneral(Context context) {
		return context.getSharedPreferences("GENERAL", Context.MODE_PRIVATE);
	}

	public static SharedPreferences getGeneralSettings(Context context) {
		return context.getSharedPreferences("GENERAL_SETTINGS", Context.MODE_PRIVATE);
	}

	public static SharedPreferences getBatteryInfo(Context context) {
		return context.getSharedPreferences("BATTERY_INFO", Context.MODE_PRIVATE);
	}

	public static boolean isPowerSaveOn(Context context) {
		// Off until TogglePowerSaveModeActivity first writes the flag.
		return getGeneral(context).getBoolean("GENERAL_POWER_SAVE_ON", false);
	}
}
