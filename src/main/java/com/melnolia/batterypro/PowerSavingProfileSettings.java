/*
 * Lets the user choose which of five items power save mode switches. Each item's boolean key in
 * the general settings file is shown as a check box, loaded in onCreate and saved in onPause.
 */
package com.melnolia.batterypro;

import android.content.*;
import android.os.*;
import android.widget.*;

import com.actionbarsherlock.app.SherlockActivity;
import com.melnolia.batterypro.utils.SharedPreferencesHelper;

public class PowerSavingProfileSettings extends SherlockActivity {

	/**
	 * Paired by index with PROFILE_CHECK_BOXES; both arrays must keep the same length and order,
	 * or a box will load and save another item's key.
	 */
	private static final String[] PROFILE_KEYS = { "GENERAL_SETTINGS_PROFILE_WIFI",
			"GENERAL_SETTINGS_PROFILE_BLUETOOTH", "GENERAL_SETTINGS_PROFILE_AUTO_SYNC",
			"GENERAL_SETTINGS_PROFILE_AUTO_ROTATE", "GENERAL_SETTINGS_PROFILE_HAPTIC_FEEDBACK" };
	private static final int[] PROFILE_CHECK_BOXES = { R.id.chkProfileWifi, R.id.chkProfileBluetooth,
			R.id.chkProfileAutoSync, R.id.chkProfileAutoRotate, R.id.chkProfileHapticFeedback };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_saving_profile_settings);
		SharedPreferences prefs = SharedPreferencesHelper.getGeneralSettings(getApplicationContext());
		// Unsaved items default to checked, the same default TogglePowerSaveModeActivity uses, so
		// every item is switched until the user unchecks it.
		for (int i = 0; i < PROFILE_KEYS.length; i++) {
			((CheckBox) findViewById(PROFILE_CHECK_BOXES[i])).setChecked(prefs.getBoolean(PROFILE_KEYS[i], true));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		SharedPreferences.Editor editor = SharedPreferencesHelper.getGeneralSettings(getApplicationContext()).edit();
		for (int i = 0; i < PROFILE_KEYS.length; i++) {
			editor.putBoolean(PROFILE_KEYS[i], ((CheckBox) findViewById(PROFILE_CHECK_BOXES[i])).isChecked());
		}
		// All five values go out in one commit, written before this method returns.
		editor.commit();
	}
}
