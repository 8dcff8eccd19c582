/*
 * Edits the two automatic power save settings, an on switch and a battery percent, in the general
 * settings file. onCreate fills the widgets from the file and onPause writes them back, so the
 * values are saved each time the screen leaves the foreground.
 */
package com.melnolia.batterypro;

import android.content.*;
import android.os.*;
import android.widget.*;

import com.actionbarsherlock.app.SherlockActivity;
import com.melnolia.batterypro.utils.SharedPreferencesHelper;

public class AutoPowerSavingSettings extends SherlockActivity {

	CheckBox chkAutoPowerSave;
	NumberPicker pickAutoPowerSaveLevel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_power_saving_settings);
		SharedPreferences prefs = SharedPreferencesHelper.getGeneralSettings(getApplicationContext());
		chkAutoPowerSave = (CheckBox) findViewById(R.id.chkAutoPowerSave);
		// The defaults here, off and 20, match the ones BatteryBroadcastReceiver reads, so an
		// unsaved setting means the same on this screen and in the receiver.
		chkAutoPowerSave.setChecked(prefs.getBoolean("GENERAL_SETTINGS_AUTO_POWER_SAVE_ON", false));
		pickAutoPowerSaveLevel = (NumberPicker) findViewById(R.id.pickAutoPowerSaveLevel);
		// The picker keeps its default minimum of 0, so the stored level ranges from 0 to 100.
		pickAutoPowerSaveLevel.setMaxValue(100);
		pickAutoPowerSaveLevel.setValue(prefs.getInt("GENERAL_SETTINGS_AUTO_POWER_SAVE_BATTERY_LEVEL", 20));
	}

	@Override
	public void onPause() {
		super.onPause();
		SharedPreferencesHelper.getGeneralSettings(getApplicationContext()).edit()
				.putBoolean("GENERAL_SETTINGS_AUTO_POWER_SAVE_ON", chkAutoPowerSave.isChecked())
				.putInt("GENERAL_SETTINGS_AUTO_POWER_SAVE_BATTERY_LEVEL", pickAutoPowerSaveLevel.getValue())
				.commit();
	}
}
