/*
 * Turns each battery broadcast into stored state: the last level, time and charging flag, a
 * remaining time text for discharging or charging, and power save changes from the automatic level
 * and the schedule. The BATTERY_INFO file carries state between broadcasts, so each call compares
 * with the one before. BatteryReceiverService keeps an instance registered for as long as it runs
 * and, once asked, mirrors the level in an ongoing notification.
 */
package com.melnolia.batterypro.services;

import java.util.*;

import android.app.*;
import android.content.*;
import android.os.*;

import com.melnolia.batterypro.BatariaProMainActivity;
import com.melnolia.batterypro.R;
import com.melnolia.batterypro.power.TogglePowerSaveModeActivity;
import com.melnolia.batterypro.utils.GeneralUtils;
import com.melnolia.batterypro.utils.SharedPreferencesHelper;

/** Keeps the time left estimates, and turns power save mode on or off by level and schedule. */
public class BatteryBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		boolean isCharging = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
				BatteryManager.BATTERY_STATUS_UNKNOWN) == BatteryManager.BATTERY_STATUS_CHARGING;
		long now = System.currentTimeMillis();
		SharedPreferences prefsBatteryInfo = SharedPreferencesHelper.getBatteryInfo(context);
		// -1 marks that nothing was read before, so the first broadcast only stores and makes no
		// estimate.
		int lastLevel = prefsBatteryInfo.getInt("BATTERY_INFO_LAST_LEVEL", -1);
		// With nothing stored the current flag is the default, so the first broadcast never counts
		// as a charging change.
		boolean wasCharging = prefsBatteryInfo.getBoolean("BATTERY_INFO_LAST_CHARGING", isCharging);
		// A broadcast repeating level and charging state changes nothing, so the stored time stays
		// at the moment the level last moved.
		if (level != lastLevel || isCharging != wasCharging) {
			SharedPreferences.Editor editor = prefsBatteryInfo.edit();
			// An estimate needs the same charging state as last time, which also means the level
			// moved, so the divisor below is never zero.
			if (lastLevel >= 0 && isCharging == wasCharging) {
				// The percents still to go, at the time the last percent took.
				long minutes = (isCharging ? 100 - level : level) * (now - prefsBatteryInfo.getLong("BATTERY_INFO_LAST_TIME", now))
						/ Math.abs(level - lastLevel) / 60000;
				// For example, 80% at 10:00 and then 79% at 10:10 while discharging gives 79 *
				// 600000 / 1 / 60000 = 790 minutes, stored as "13h 10m"; charging from 50% to 51%
				// in five minutes gives (100 - 51) * 5 = 245 minutes, "4h 05m". The product is a
				// long because now is, and minutes truncate only at the final division.
				editor.putString(isCharging ? "BATTERY_INFO_CHARGING_TIMES_LAST_REMAIN_TEXT" : "BATTERY_INFO_TIMES_LAST_REMAIN_TEXT",
						minutes / 60 + "h " + GeneralUtils.addLeadingZeros((int) (minutes % 60)) + "m");
			}
			// Level, time and charging flag are stored together on any change, so a switch between
			// charging and discharging restarts the timing.
			editor.putInt("BATTERY_INFO_LAST_LEVEL", level).putLong("BATTERY_INFO_LAST_TIME", now)
					.putBoolean("BATTERY_INFO_LAST_CHARGING", isCharging).commit();
		}

		SharedPreferences prefsGeneral = SharedPreferencesHelper.getGeneralSettings(context);
		// 20 matches the default on the automatic power save screen.
		int autoLevel = prefsGeneral.getInt("GENERAL_SETTINGS_AUTO_POWER_SAVE_BATTERY_LEVEL", 20);
		// Fires only on the broadcast that crosses the level downward while discharging: with 20,
		// going from 21 to 20 turns the mode on, but 20 to 19 or a drop while charging does not.
		// lastLevel still holds the value read before this call's write. This rule never turns the
		// mode off.
		if (prefsGeneral.getBoolean("GENERAL_SETTINGS_AUTO_POWER_SAVE_ON", false) && !isCharging
				&& lastLevel > autoLevel && level <= autoLevel && !SharedPreferencesHelper.isPowerSaveOn(context)) {
			TogglePowerSaveModeActivity.togglePowerSaveMode(context);
		}

		if (prefsGeneral.getBoolean("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_ON", false)) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(now);
			// Times compare as minutes since midnight: 18:30 is 18 * 60 + 30 = 1110.
			int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
			// With the default 09:00 to 18:00 window, start is 540 and end 1080; 9:30 (570) is
			// inside and 18:00 (1080) is not, the end being exclusive.
			int start = prefsGeneral.getInt("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_START_HOUR", 9) * 60
					+ prefsGeneral.getInt("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_START_MINUTE", 0);
			int end = prefsGeneral.getInt("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_END_HOUR", 18) * 60
					+ prefsGeneral.getInt("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_END_MINUTE", 0);
			// An end before the start crosses midnight.
			boolean inSchedule = start <= end ? minute >= start && minute < end : minute >= start || minute < end;
			// Power save mode changes only on entering or leaving the window.
			if (inSchedule != prefsBatteryInfo.getBoolean("BATTERY_INFO_LAST_IN_SCHEDULE", false)) {
				// Stored before toggling; the stored state defaults to outside, so a first
				// broadcast outside the window changes nothing. For a 22:00 to 06:00 window, 23:00
				// (1380) and 05:00 (300) are inside and 06:00 (360) is outside.
				prefsBatteryInfo.edit().putBoolean("BATTERY_INFO_LAST_IN_SCHEDULE", inSchedule).commit();
				// Toggles only when the mode disagrees with the window, so a mode already set by
				// hand or by the level rule is left as it is.
				if (inSchedule != SharedPreferencesHelper.isPowerSaveOn(context)) {
					TogglePowerSaveModeActivity.togglePowerSaveMode(context);
				}
			}
		}
	}

	/** Follows battery changes while it lives; keeps an ongoing notification once asked to. */
	public static class BatteryReceiverService extends Service {

		/**
		 * The action string is the enum constant's name, which onStartCommand compares with the
		 * intent action.
		 */
		public enum Actions {
			ACTION_ADD_NOTIFICATION
		}

		/**
		 * A fixed id makes each notify replace the one notification rather than add another.
		 */
		private static final int NOTIFICATION_ID = 1;
		/**
		 * Stays true for the life of the service once any start command asks for the notification.
		 */
		private boolean notificationAdded = false;
		private int level;

		private final BroadcastReceiver batteryReceiver = new BatteryBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Runs the estimate and power save logic first, so the notification reads the
				// power save flag after any toggle this broadcast caused.
				super.onReceive(context, intent);
				level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				if (notificationAdded) {
					addNotification();
				}
			}
		};

		@Override
		public void onCreate() {
			super.onCreate();
			// The battery broadcast is sticky, so registering also delivers the current battery
			// state to the receiver.
			registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}

		@Override
		public void onDestroy() {
			// Pairs with the registration in onCreate.
			unregisterReceiver(batteryReceiver);
			super.onDestroy();
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			// A START_STICKY restart can deliver a null intent; it is skipped here, and such a
			// restart leaves notificationAdded false.
			if (intent != null && Actions.ACTION_ADD_NOTIFICATION.toString().equals(intent.getAction())) {
				notificationAdded = true;
				addNotification();
			}
			return START_STICKY;
		}

		@Override
		public IBinder onBind(Intent intent) {
			// Not bindable; the service is driven only through start commands.
			return null;
		}

		private void addNotification() {
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across
			// notification updates.
			PendingIntent openMain = PendingIntent.getActivity(this, 0,
					new Intent(this, BatariaProMainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
			// The text reads as the level, "% - ", then the on or off label for the stored flag,
			// such as "57% - " followed by the off label; setOngoing keeps it from being swiped
			// away.
			Notification notification = new Notification.Builder(this)
					.setSmallIcon(R.drawable.icon)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(level + "% - " + getString(SharedPreferencesHelper.isPowerSaveOn(this)
							? R.string.activity_main_button_toggle_power_save_on
							: R.string.activity_main_button_toggle_power_save_off))
					.setContentIntent(openMain)
					.setOngoing(true)
					.getNotification();
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
		}
	}
}
