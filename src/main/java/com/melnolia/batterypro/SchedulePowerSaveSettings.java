/*
 * Edits the scheduled power save window: an on switch plus start and end times, each stored as
 * separate hour and minute integers in the general settings file. The widgets load in onCreate and
 * are written back in onPause; BatteryBroadcastReceiver reads the saved values on its next battery
 * broadcast.
 */
package com.melnolia.batterypro;

import android.content.*;
import android.os.*;
import android.widget.*;

import com.actionbarsherlock.app.SherlockActivity;
import com.melnolia.batterypro.utils.SharedPreferencesHelper;

public class SchedulePowerSaveSettings extends SherlockActivity {

	CheckBox chkSchedule;
	TimePicker timeScheduleStart;
	TimePicker timeScheduleEnd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_power_save_settings);
		SharedPreferences prefs = SharedPreferencesHelper.getGeneralSettings(getApplicationContext());
		chkSchedule = (CheckBox) findViewById(R.id.chkSchedule);
		// The defaults, off and 09:00 to 18:00, match the ones BatteryBroadcastReceiver uses, so
		// an unsaved schedule shows the same window the receiver applies.
		chkSchedule.setChecked(prefs.getBoolean("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_ON", false));
		timeScheduleStart = (TimePicker) findViewById(R.id.timeScheduleStart);
		// 24-hour pickers hand back hours 0 to 23, the form the receiver multiplies into minutes
		// of the day.
		timeScheduleStart.setIs24HourView(true);
		timeScheduleStart.setCurrentHour(prefs.getInt("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_START_HOUR", 9));
		timeScheduleStart.setCurrentMinute(prefs.getInt("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_START_MINUTE", 0));
		timeScheduleEnd = (TimePicker) findViewById(R.id.timeScheduleEnd);
		timeScheduleEnd.setIs24HourView(true);
		timeScheduleEnd.setCurrentHour(prefs.getInt("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_END_HOUR", 18));
		timeScheduleEnd.setCurrentMinute(prefs.getInt("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_END_MINUTE", 0));
	}

	@Override
	public void onPause() {
		super.onPause();
		// The end may be earlier than the start; the receiver reads that as a window crossing
		// midnight, such as 22:00 to 06:00.
		SharedPreferencesHelper.getGeneralSettings(getApplicationContext()).edit()
				.putBoolean("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_ON", chkSchedule.isChecked())
				.putInt("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_START_HOUR", timeScheduleStart.getCurrentHour())
				.putInt("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_START_MINUTE", timeScheduleStart.getCurrentMinute())
				.putInt("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_END_HOUR", timeScheduleEnd.getCurrentHour())
				.putInt("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_END_MINUTE", timeScheduleEnd.getCurrentMinute())
				.commit();
	}
}
