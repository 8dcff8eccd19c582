/*
 * Static helpers: zero padding for time text, an orientation choice by screen size, the rate popup
 * launch counter, and turning a battery broadcast into display text.
 */
package com.melnolia.batterypro.utils;

import java.util.*;

import android.content.*;
import android.content.pm.*;
import android.os.*;

import com.melnolia.batterypro.R;

public class GeneralUtils {

	public static String addLeadingZeros(int value) {
		// Pads to two digits for minutes: 5 gives "05", 42 stays "42".
		return (value < 10 ? "0" : "") + value;
	}

	public static int getDefaultOrientation(Context context) {
		// Screens whose smallest width is at least 600dp get landscape; smaller ones get portrait.
		if (context.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/** Counts this launch; true from the 5th on until the rate popup was left once. */
	public static boolean needToShowRatePopup(Context context) {
		SharedPreferences prefs = SharedPreferencesHelper.getGeneral(context);
		int launches = prefs.getInt("RATE_APP_LAUNCH_COUNT", 0) + 1;
		// The count is saved on every call, even when no popup follows, so two calls in one launch
		// count twice.
		prefs.edit().putInt("RATE_APP_LAUNCH_COUNT", launches).commit();
		return launches >= 5 && !prefs.getBoolean("RATE_APP_POPUP_DONT_SHOW_AGAIN", false);
	}

	public static BatteryInfoDetails getBatteryInfo(Context context, Intent batteryIntent) {
		BatteryInfoDetails details = new BatteryInfoDetails();
		details.TECHNOLOGY = batteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
		String[] healthTexts = context.getResources().getStringArray(R.array.battery_health);
		int health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
		// Health constants index the battery_health array directly; any value outside it, such as
		// 42, falls back to the entry at BATTERY_HEALTH_UNKNOWN.
		if (health < 0 || health >= healthTexts.length) {
			health = BatteryManager.BATTERY_HEALTH_UNKNOWN;
		}
		details.HEALTH_TEXT = healthTexts[health];
		// The extra is in tenths of a degree Celsius, 315 giving "31.5 °C"; Locale.US keeps the
		// decimal mark a dot.
		details.TEMPERATURE_TEXT = String.format(Locale.US, "%.1f \u00b0C",
				batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f);
		// Voltage is passed through as millivolts, 4012 giving "4012 mV"; a missing extra shows 0.
		details.VOLTAGE_TEXT = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) + " mV";
		return details;
	}
}
