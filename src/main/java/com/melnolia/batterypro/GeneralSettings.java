/*
 * Works as a menu screen whose three buttons each open one settings screen: the power save
 * profile, the automatic level and the schedule.
 */
package com.melnolia.batterypro;

import android.content.*;
import android.os.*;
import android.view.*;

import com.actionbarsherlock.app.SherlockActivity;

public class GeneralSettings extends SherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_settings);
	}

	/**
	 * The View parameter is the clicked button; each handler ignores it and only starts its
	 * screen.
	 */
	public void btnPowerSavingProfileSettingsClick(View v) {
		startActivity(new Intent(this, PowerSavingProfileSettings.class));
	}

	public void btnAutoPowerSavingSettingsClick(View v) {
		startActivity(new Intent(this, AutoPowerSavingSettings.class));
	}

	public void btnSchedulePowerSavingSettingsClick(View v) {
		startActivity(new Intent(this, SchedulePowerSaveSettings.class));
	}
}
