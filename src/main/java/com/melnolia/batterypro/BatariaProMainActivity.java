/*
 * Runs the app's main screen, which shows the live battery level, a charging animation, a stored
 * time-left estimate and battery details, all taken from ACTION_BATTERY_CHANGED broadcasts.
 * onCreate builds the view, wires HardwareManager to the quick-action buttons, fills the
 * power-save and schedule indicators from shared preferences, starts the background service and
 * queues the tutorial and rate checks. onResume registers the battery receiver and starts
 * HardwareManager's watchers, and onPause undoes both, so updates arrive only while the screen is
 * in front. Each broadcast goes through handleBatteryChanged and then setBatteryInfo, which share
 * the cached frameAnimation and the pnlMainBatteryInfo lookup.
 */
package com.melnolia.batterypro;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melnolia.batterypro.power.HardwareManager;
import com.melnolia.batterypro.power.TogglePowerSaveModeActivity;
import com.melnolia.batterypro.services.BatteryBroadcastReceiver;
import com.melnolia.batterypro.taskmanager.TasksManagerMain;
import com.melnolia.batterypro.utils.BatteryInfoDetails;
import com.melnolia.batterypro.utils.GeneralUtils;
import com.melnolia.batterypro.utils.IntentHelper;
import com.melnolia.batterypro.utils.SharedPreferencesHelper;

public class BatariaProMainActivity extends SherlockActivity {

	/**
	 * Created in onCreate from the quickActionsButtons container and then used by onResume,
	 * onPause, the quick-action click handlers and the background toggle tasks; if onCreate throws
	 * before it is assigned, those calls fail inside their own try blocks.
	 */
	HardwareManager hardwareManager;
	/**
	 * Animation drawable used to animate the battery if the phone is charging
	 */
	AnimationDrawable frameAnimation;
	/**
	 * Becomes true the first time setChargingAnimation runs; no code in this class sets it back to
	 * false.
	 */
	boolean alreadyCharging = false;

	/**
	 *  This receiver receives battery change events.
	 *  We use this to update the battery level and battery info on the main screen.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any exception from the view lookups or the details parsing is dropped here, so a
			// failed update does not stop later broadcasts from being handled.
			try {
				if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
					// A missing level extra reads as 0, which getBatteryLevelImage maps to the
					// emptiest image.
					int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
					// Only the exact CHARGING status counts as charging, so a FULL or unknown
					// status shows the static level image instead of the animation.
					boolean isCharging = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
							BatteryManager.BATTERY_STATUS_UNKNOWN) == BatteryManager.BATTERY_STATUS_CHARGING;
					// The level text and animation are updated before the detail labels, so a
					// failure in the details does not hold back the level.
					handleBatteryChanged(level, isCharging);
					setBatteryInfo(intent);
				}
			} catch (Exception ex) {
				// Stay alive please
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android refuses them.
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.main);
		try {
			int orientation = GeneralUtils.getDefaultOrientation(this);
			setRequestedOrientation(orientation);
			// Reuses the orientation just requested, so the rail animation runs only in the two
			// portrait modes.
			animateQuickActions(orientation);

			// The progress spinner starts hidden; it is shown only while
			// TogglePowerSaveModeActivity is open.
			setSupportProgressBarIndeterminateVisibility(false);
			hardwareManager = new HardwareManager(getApplicationContext(), findViewById(R.id.quickActionsButtons));
			// Fills the quick-action buttons once here; onResume fills them again every time the
			// screen returns.
			hardwareManager.populateHardwareState(); // initial population of the action buttons.
			// The listener is a field, so it is already built by the time this line runs.
			hardwareManager.setLongPressListener(longPressListener);
			setPowerSaveModeIndicator();
			populateIndicators();
			// Calls the no-argument method of this class, not the Context one.
			startService(); // will start the service if not started.
			showTutorial();
			checkForRatePopup();
			// Assigned last, so if any earlier step throws it stays null and setBatteryInfo leaves
			// the detail labels unfilled.
			pnlMainBatteryInfo = findViewById(R.id.pnlMainBatteryInfo);
		} catch (Exception ex) {
			
		}
	}

	public void animateQuickActions(int orientation) {
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
		{
			try 
			{
				ViewGroup quickActionsButtons  = (ViewGroup)findViewById(R.id.quickActionsButtons);
				Animation railAnimation = AnimationUtils.loadAnimation(this, R.anim.rail);
				// Replaces the animation's loaded interpolator with a parabola that overshoots and
				// settles back.
				railAnimation.setInterpolator(new Interpolator() {

					@Override
					public float getInterpolation(float t) {
						// Example: t=0 gives x=-1.1 and 1.2-1.21=-0.01; the peak of 1.2 comes near
						// t=0.71 (x=0); t=1 gives x=0.45 and 1.2-0.2025=0.9975, so the buttons end
						// close to their resting place.
						float x = (1.55f * t) - 1.1f;
						return  1.2f - (x*x);
					}
				});
				
				quickActionsButtons.startAnimation(railAnimation);
					
			} catch (Exception ex) {
				// Stay alive please!!! :-)
			}
		}
	}
	/**
	 * This function populates the indicators beside the main title. (Auto power save, schedule)
	 */
	public void populateIndicators() {
		try {
			SharedPreferences prefsGeneral = SharedPreferencesHelper.getGeneralSettings(getApplicationContext());

			// With no saved values the indicator reads "20%" in the off colour.
			boolean autoOn = prefsGeneral.getBoolean("GENERAL_SETTINGS_AUTO_POWER_SAVE_ON", false);
			int batteryLevel = prefsGeneral.getInt("GENERAL_SETTINGS_AUTO_POWER_SAVE_BATTERY_LEVEL", 20);

			TextView txtMainAutoPowerSave = (TextView) findViewById(R.id.txtMainAutoPowerSave);
			txtMainAutoPowerSave.setText(Integer.toString(batteryLevel) + "%");
			if (autoOn) {
				txtMainAutoPowerSave.setTextColor(getResources().getColor(R.color.mainIndictorOn));
			} else {
				txtMainAutoPowerSave.setTextColor(getResources().getColor(R.color.mainIndictorOff));
			}
			// Passes the same preferences object on so the schedule indicator reads the same
			// settings store.
			setScheduleIndicator(prefsGeneral);
		} catch (Exception ex) {
			
		}

	}

	/**
	 * Sets the scheduled time next to the clock icon
	 * @param prefsGeneral
	 */
	public void setScheduleIndicator(SharedPreferences prefsGeneral) {
		// Without saved values the label reads 9, 0, 18 and 0, each passed through
		// GeneralUtils.addLeadingZeros and joined as start hour:minute-end hour:minute.
		boolean scheduleOn = prefsGeneral.getBoolean("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_ON", false);
		int startHour = prefsGeneral.getInt("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_START_HOUR", 9);
		int startMinute = prefsGeneral.getInt("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_START_MINUTE", 0);

		int endHour = prefsGeneral.getInt("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_END_HOUR", 18);
		int endMinute = prefsGeneral.getInt("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_END_MINUTE", 0);
		TextView txtMainScheduleValues = (TextView) findViewById(R.id.txtMainScheduleValues);
		txtMainScheduleValues.setText(GeneralUtils.addLeadingZeros(startHour) + ":" + GeneralUtils.addLeadingZeros(startMinute) + "-"
				+ GeneralUtils.addLeadingZeros(endHour) + ":" + GeneralUtils.addLeadingZeros(endMinute));
		ImageView imgMainScheduleClock = (ImageView) findViewById(R.id.imgMainScheduleClock);
		// The clock icon and the text colour both follow the schedule switch, and the times are
		// shown either way.
		if (scheduleOn) {
			imgMainScheduleClock.setImageResource(R.drawable.clock_on);
			txtMainScheduleValues.setTextColor(getResources().getColor(R.color.mainIndictorOn));
		} else {
			imgMainScheduleClock.setImageResource(R.drawable.clock_off);
			txtMainScheduleValues.setTextColor(getResources().getColor(R.color.mainIndictorOff));
		}
	}

	public void setRemainTime() {
 
	}

	/**
	 * Starts the background battery service and asks it to add its notification
	 */
	public void startService() {
		// The action string tells the service to add its notification; calling startService on a
		// running service delivers the intent to it again instead of starting a second one.
		Intent serviceIntent = new Intent(getApplicationContext(), BatteryBroadcastReceiver.BatteryReceiverService.class);
		serviceIntent.setAction(BatteryBroadcastReceiver.BatteryReceiverService.Actions.ACTION_ADD_NOTIFICATION
				.toString());
		// Resolves to Context.startService(Intent), not to this method, because of the argument.
		startService(serviceIntent);
	}

	/**
	 * Toggle the text of the main button between power save mode on and off
	 */
	public void setPowerSaveModeIndicator() {
		// The main button has two looks: a blue gradient with white text when power save is on, or
		// a transparent pattern with the light selector and the off colour when it is off.
		boolean isPowerSaveOn = SharedPreferencesHelper.isPowerSaveOn(getApplicationContext());
		TextView txtMainPowerSaveModeONOFF = (TextView) findViewById(R.id.txtMainPowerSaveModeONOFF);
		LinearLayout btnMainPowerSaveModeToggle = (LinearLayout) findViewById(R.id.btnMainPowerSaveModeToggle);
		LinearLayout btnMainPowerSaveModeWhitePattern = (LinearLayout) findViewById(R.id.btnMainPowerSaveModeWhitePattern);

		if (isPowerSaveOn) {
			btnMainPowerSaveModeWhitePattern.setBackgroundResource(R.drawable.background_blue_gradiant);
			btnMainPowerSaveModeToggle.setBackgroundResource(R.drawable.selector_main_buttons_white_pattern);

			txtMainPowerSaveModeONOFF.setText(getResources().getString(R.string.activity_main_button_toggle_power_save_on));
			txtMainPowerSaveModeONOFF.setTextColor(getResources().getColor(R.color.white));
		} else {
			btnMainPowerSaveModeWhitePattern.setBackgroundResource(android.R.color.transparent);
			btnMainPowerSaveModeToggle.setBackgroundResource(R.drawable.selector_main_buttons_light);
			txtMainPowerSaveModeONOFF.setText(getResources().getString(R.string.activity_main_button_toggle_power_save_off));
			txtMainPowerSaveModeONOFF.setTextColor(getResources().getColor(R.color.mainIndictorOff));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.mainmenu, menu);
		// The schedule button exists in some layouts and may be hidden; only when it is found and
		// GONE does the menu gain a schedule entry in its place.
		View scheduleButton = findViewById(R.id.btnMainScheduleSettings);
		if (scheduleButton != null) {
			try { 
				if (scheduleButton.getVisibility() == View.GONE)
				{
					// The added item has no id of its own and carries an intent to open
					// SchedulePowerSaveSettings.
					menu.add("Schedule Power Saving").setIcon(R.drawable.clock_off).setIntent(new Intent(this, SchedulePowerSaveSettings.class));
				}
			} catch (Exception ex) {
				
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each id is tested with its own if, and super always runs afterwards, so its return value
		// is what this method reports.
		if (item.getItemId() == R.id.menu_tips) {
			Intent batterySavingTips = new Intent(this, BatterySavingTips.class);
			startActivity(batterySavingTips);
		}
		if (item.getItemId() == R.id.menu_schedule_power_saving) {
			Intent itnt = new Intent(this, SchedulePowerSaveSettings.class);
			startActivity(itnt);
		}
		if (item.getItemId() == R.id.menu_about) {
			Intent itnt = new Intent(this, AboutBataria.class);
			startActivity(itnt);
		}
		if (item.getItemId() == R.id.menu_general_settings) {
			showGeneralSettings();
		}
		return super.onOptionsItemSelected(item);
	}

	public void showGeneralSettings() {
		Intent itnt = new Intent(this, GeneralSettings.class);
		startActivity(itnt);
	}

	public void btnTogglePowerSaveModeClick(View v) {
		// Shows the title-bar spinner until onActivityResult hides it again.
		setSupportProgressBarIndeterminateVisibility(true);
		Intent toggle = new Intent(this, TogglePowerSaveModeActivity.class);
		// Request code 0 is not checked; any result hides the spinner.
		startActivityForResult(toggle, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		setSupportProgressBarIndeterminateVisibility(false);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Re-reading the indicators each time focus returns shows changes made on the settings
		// screens opened from here.
		if (hasFocus) {
			populateIndicators();
		}
	}

	public void btnSettingsClick(View v) {

	}

	public void btnTaskManagerClick(View v) {
		Intent itnt = new Intent(this, TasksManagerMain.class);
		startActivity(itnt);
	}

	public void btnTipsClick(View v) {
		Intent batterySavingTips = new Intent(this, BatterySavingTips.class);
		startActivity(batterySavingTips);
	}

	public void btnBatteryStatsClick(View v) {
		Intent batteryUserIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
		// The system power-usage screen is opened as a new task.
		batteryUserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(batteryUserIntent);
	}

	public void btnGeneralSettingsClick(View v) {
		showGeneralSettings();
	}

	public void btnBatteryInfoClick(View v) {
		Intent itnt = new Intent(this, BatteryInfo.class);
		startActivity(itnt);
	}


	public void btnPowerSavingProfileSettingsClick(View v) {
		Intent itnt = new Intent(this, PowerSavingProfileSettings.class);
		startActivity(itnt);
	}

	public void btnAutoPowerSavingSettingsClick(View v) {
		Intent itnt = new Intent(this, AutoPowerSavingSettings.class);
		startActivity(itnt);
	}

	public void btnSchedulePowerSavingSettingsClick(View v) {
		Intent itnt = new Intent(this, SchedulePowerSaveSettings.class);
		startActivity(itnt);
	}


	public void setChargingAnimation() {
		try {
			ImageView imgMainBatteryLevel = (ImageView) findViewById(R.id.imgMainBatteryLevel);
			// Charging swaps the static level image for the animated one; stopChargingAnimation
			// swaps them back.
			imgMainBatteryLevel.setVisibility(View.GONE);

			ImageView imgMainBatteryLevelAnimation = (ImageView) findViewById(
					R.id.imgMainBatteryLevelAnimation);
			imgMainBatteryLevelAnimation.setVisibility(View.VISIBLE);
			imgMainBatteryLevelAnimation.refreshDrawableState();
			// The drawable is taken from the view's background once and reused on every later
			// charging broadcast.
			if (frameAnimation == null) {
				frameAnimation = (AnimationDrawable) imgMainBatteryLevelAnimation.getBackground();
			}
			frameAnimation.setVisible(true, true);

			// Starting is posted to the view's message queue so it runs after the view has just
			// been made visible and refreshed.
			imgMainBatteryLevelAnimation.post(new Runnable() {

				@Override
				public void run() {
					frameAnimation.start();
				}
			});
			if (!alreadyCharging) {
				alreadyCharging = true;
			}
		}
		catch (Exception ex) { } 
	}

	public void stopChargingAnimation(int batteryLevel) {
		try 
		{
			ImageView imgMainBatteryLevel = (ImageView) findViewById(R.id.imgMainBatteryLevel);
			imgMainBatteryLevel.setVisibility(View.VISIBLE);
			// The static image is chosen from the current level each time charging stops.
			imgMainBatteryLevel.setImageResource(getBatteryLevelImage(batteryLevel));
			ImageView imgMainBatteryLevelAnimation = (ImageView) findViewById(R.id.imgMainBatteryLevelAnimation);
			imgMainBatteryLevelAnimation.setVisibility(View.GONE);
			// Stops only a running animation, so a non-charging broadcast with no animation
			// started changes nothing here.
			if (frameAnimation != null && frameAnimation.isRunning()) {
				frameAnimation.stop();
				frameAnimation.setVisible(false, true);
			}
		}
		catch(Exception ex) { }
	}

	/**
	 * Maps percent to one of seven images, upper bounds inclusive: 1-5, 6-30, 31-45, 46-60, 61-75,
	 * 76-90 and 91-100. For example 47 falls in 46-60 and gives battery_power_3; 0, negatives and
	 * values above 100 all give battery_power_0.
	 */
	public int getBatteryLevelImage(int batteryLevel) {
		int imgResource;
		if (batteryLevel > 0 && batteryLevel <= 5) {
			imgResource = R.drawable.battery_power_0;
		} else if (batteryLevel > 5 && batteryLevel <= 30) {
			imgResource = R.drawable.battery_power_1;
		} else if (batteryLevel > 30 && batteryLevel <= 45) {
			imgResource = R.drawable.battery_power_2;
		} else if (batteryLevel > 45 && batteryLevel <= 60) {
			imgResource = R.drawable.battery_power_3;
		} else if (batteryLevel > 60 && batteryLevel <= 75) {
			imgResource = R.drawable.battery_power_4;
		} else if (batteryLevel > 75 && batteryLevel <= 90) {
			imgResource = R.drawable.battery_power_5;
		} else if (batteryLevel > 90 && batteryLevel <= 100) {
			imgResource = R.drawable.battery_power_6;
		} else {
			imgResource = R.drawable.battery_power_0;
		}
		return imgResource;
	}

	public void handleBatteryChanged(int batteryLevel, boolean isCharging) {
		setBatteryLevelText(batteryLevel, isCharging);

		// The charging icon's visibility follows the same flag as the animation.
		View llmainCharging = findViewById(R.id.llmainChargingIcon);

		if (isCharging) {
			setChargingAnimation();
			llmainCharging.setVisibility(View.VISIBLE);
		} else {
			stopChargingAnimation(batteryLevel);
			llmainCharging.setVisibility(View.GONE);
		}
	}

	public void setBatteryLevelText(int batteryLevel, boolean isCharging) {
		TextView txtMainBatteryLevel = (TextView) findViewById(R.id.txtMainBatteryLevel);
		txtMainBatteryLevel.setText(Integer.toString(batteryLevel) + "%");

		TextView txtMainTimeLeft = (TextView) findViewById(R.id.txtMainTimeLeft);
		// The time-left text is read from battery-info preferences, not worked out here, with
		// separate keys for charging and discharging.
		SharedPreferences prefsBatteryInfo = SharedPreferencesHelper.getBatteryInfo(getApplicationContext());
		String timesLastRemainTime;
		String labelValue;
		if (!isCharging) {
			timesLastRemainTime = prefsBatteryInfo.getString(
					"BATTERY_INFO_TIMES_LAST_REMAIN_TEXT",
					"");
			labelValue = getResources()
					.getString(R.string.activity_main_label_remain_time)
					+ timesLastRemainTime;
		} else {
			timesLastRemainTime = prefsBatteryInfo.getString(
					"BATTERY_INFO_CHARGING_TIMES_LAST_REMAIN_TEXT",
					"");
			labelValue = getResources()
					.getString(R.string.activity_main_label_remain_time_charging)
					+ timesLastRemainTime;
		}

		// An empty stored text hides the label entirely, so with no saved estimate for the current
		// state, nothing about time left is shown.
		if (timesLastRemainTime.equals("")) {
			txtMainTimeLeft.setVisibility(View.GONE);
		} else {
			txtMainTimeLeft.setVisibility(View.VISIBLE);
			txtMainTimeLeft.setText(labelValue);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Matches the registration in onResume; all four calls share one try block, so an
			// exception from one skips the ones after it.
			unregisterReceiver(broadcastReceiver);
			hardwareManager.stopWatchingWifi();
			hardwareManager.stopWatchingBluetooth();
			hardwareManager.stopWatchingRingerMode();
		}
		catch (Exception ex) { }
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Reloads the button states before watching starts, so changes made while paused are
			// shown.
			hardwareManager.populateHardwareState();
			setPowerSaveModeIndicator();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_BATTERY_CHANGED);
			// ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state at
			// once and the screen fills without waiting for a change.
			registerReceiver(broadcastReceiver, filter);

			hardwareManager.startWatchingWifi();
			hardwareManager.startWatchingBluetooth();
			hardwareManager.startWatchingRingerMode();
		} catch (Exception ex) { }
	}

	public void btnEnableWifiClick(View v) {
		// The Wi-Fi and Bluetooth switches run on a background thread and handle no result here;
		// the other quick actions run directly on the UI thread.
		AsyncTask<Void, Void, Void> enableWifiTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				hardwareManager.enableWifi();
				return null;
			}
		};
		enableWifiTask.execute();
	}

	public void btnDisableWifiClick(View v) {
		AsyncTask<Void, Void, Void> disableWifiTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				hardwareManager.disableWifi();
				return null;
			}
		};
		disableWifiTask.execute();
	}

	public void btnEnableBTClick(View v) {
		AsyncTask<Void, Void, Void> enableBTTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				hardwareManager.enableBluetooth();
				return null;
			}
		};
		enableBTTask.execute();
	}

	public void btnDisableBTClick(View v) {
		AsyncTask<Void, Void, Void> disableBTTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				hardwareManager.disableBluetooth();
				return null;
			}
		};
		disableBTTask.execute();
	}

	public void btnDisableAutoSyncClick(View v) {
		try { 
			hardwareManager.disableAutoSync();
		} catch (Exception ex) { 
			
		}
	}

	public void btnEnableAutoSyncClick(View v) {
		try {
			hardwareManager.enableAutoSync();
		} catch (Exception ex) {
			
		}
	}

	public void btnToggleScreenTimeoutClick(View v) {
		try {
			hardwareManager.toggleScreenTimeout();
		} catch (Exception ex) {
			
		}
	}

	public void btnToggleScreenBrightnessClick(View v) {
		try {
			// This toggle alone is handed the activity itself rather than working only from the
			// application context given to HardwareManager.
			hardwareManager.toggleScreenBrightness(this);
		} catch (Exception ex) {
			
		}
	}

	public void btnToggleRingModeClick(View v) {
		try {
			hardwareManager.toggleRingMode();
		} catch (Exception ex) {
			
		}
	}

	public void btnEnableAutoRotateClick(View v) {
		try {
			hardwareManager.enableAutoRotate();
		} catch (Exception ex) {
			
		}
	}

	public void btnDisableAutoRotateClick(View v) {
		try {
			hardwareManager.disableAutoRotate();
		} catch (Exception ex) {
			
		}
	}

	public void btnEnableHapticFeedbackClick(View v) {
		try {
			hardwareManager.enableHapticFeedback();
		} catch (Exception ex) {
			
		}
	}

	public void btnDisableHapticFeedbackClick(View v) {
		try {
			hardwareManager.disableHapticFeedback();
		} catch (Exception ex) {
			
		}
	}

	public void btnGPSSettingsClick(View v) {
		try {

			Intent intent = IntentHelper.getGPSSettingsIntent(getApplicationContext());
			startActivity(intent);
		}
		catch (Exception ex) {
			
		}
	}

	public void btnMobileDataSettingsClick(View v) {
		try {

			Intent intent = IntentHelper.getMobileDataSettingsIntent(getApplicationContext());
			// The helper may return null, and then nothing opens.
			if (intent != null)
			{
				startActivity(intent);
			}
		}
		catch (Exception ex) {
			
		}
	}

	/**
	 * Attached to the quick-action buttons in onCreate; a long press opens the system settings
	 * screen that matches the button's feature: display, sync, Bluetooth, sound or Wi-Fi.
	 */
	View.OnLongClickListener longPressListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.quickActionsAutoRotateOn:
					startActivity(IntentHelper.getDisplaySettingIntent(getApplicationContext()));
					break;
				case R.id.quickActionsAutoRotateOff:
					startActivity(IntentHelper.getDisplaySettingIntent(getApplicationContext()));
					break;
				case R.id.quickActionsAutoSyncOn:
					startActivity(IntentHelper.getSyncSettingIntent(getApplicationContext()));
					break;
				case R.id.quickActionsAutoSyncOff:
					startActivity(IntentHelper.getSyncSettingIntent(getApplicationContext()));
					break;
				case R.id.quickActionsBTEnabled:
					startActivity(IntentHelper.getBluetoothSettingsIntent(getApplicationContext()));
					break;
				case R.id.quickActionsBTOff:
					startActivity(IntentHelper.getBluetoothSettingsIntent(getApplicationContext()));
					break;
				case R.id.quickActionsScreenBrightnessMin:
					startActivity(IntentHelper.getDisplaySettingIntent(getApplicationContext()));
					break;
				case R.id.quickActionsScreenBrightnessMid:
					startActivity(IntentHelper.getDisplaySettingIntent(getApplicationContext()));
					break;
				case R.id.quickActionsScreenBrightnessFull:
					startActivity(IntentHelper.getDisplaySettingIntent(getApplicationContext()));
					break;
				case R.id.quickActionsScreenBrightnessAuto:
					startActivity(IntentHelper.getDisplaySettingIntent(getApplicationContext()));
					break;
				case R.id.quickActionsHapticFeedbackOn:
					startActivity(IntentHelper.getSoundSettingIntent(getApplicationContext()));
					break;
				case R.id.quickActionsHapticFeedbackOff:
					startActivity(IntentHelper.getSoundSettingIntent(getApplicationContext()));
					break;
				case R.id.quickActionsRingModeNormal:
					startActivity(IntentHelper.getSoundSettingIntent(getApplicationContext()));
					break;
				case R.id.quickActionsRingModeVibrate:
					startActivity(IntentHelper.getSoundSettingIntent(getApplicationContext()));
					break;
				case R.id.quickActionsRingModeSilent:
					startActivity(IntentHelper.getSoundSettingIntent(getApplicationContext()));
					break;
				case R.id.quickActionsScreenTimeout:
					startActivity(IntentHelper.getDisplaySettingIntent(getApplicationContext()));
					break;
				case R.id.quickActionsWifiEnabled:
					startActivity(IntentHelper.getWifiSettingsIntent(getApplicationContext()));
					break;
				case R.id.quickActionsWifiOff:
					startActivity(IntentHelper.getWifiSettingsIntent(getApplicationContext()));
					break;
				}
			}
			catch(Exception ex) {
				
			}
			// Returning false reports the long press as not consumed.
			return false;
		}
	};

	/**
	 * Check if the tutorial was already shown to the user and display if needed.
	 */
	public void showTutorial() {

		// The flag is read and written on a background thread, and the field carries the result to
		// onPostExecute on the UI thread.
		AsyncTask<Void, Void, Void> showTutorialTask = new AsyncTask<Void, Void, Void>() {

			boolean tutorialDisplayed = false;

			@Override
			protected Void doInBackground(Void... params) {
				SharedPreferences prefs = SharedPreferencesHelper.getGeneral(getApplicationContext());  
				tutorialDisplayed = prefs.getBoolean("GENERAL_TUTORIAL_DISPLAYED", false);
				if (!tutorialDisplayed) {
					// The flag is stored before the tutorial opens, so it appears once even if the
					// user leaves it early.
					prefs.edit().putBoolean("GENERAL_TUTORIAL_DISPLAYED", true).commit();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (!tutorialDisplayed) {
					Intent itnt = new Intent(getApplicationContext(), Tutorial.class);
					startActivity(itnt);
				}
			} 
		};
		showTutorialTask.execute();
	}

	public void checkForRatePopup() 
	{
		AsyncTask<Void, Void, Boolean> checkRateTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				// The check runs off the UI thread; the dialog is built only in onPostExecute, on
				// the UI thread.
				return GeneralUtils.needToShowRatePopup(getApplicationContext());
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) 
				{
					showRateDialog();
				}
				super.onPostExecute(result);
			}
		};
		checkRateTask.execute();
	}

	public void showRateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String rateTitle = getResources().getString(R.string.popup_rate_title);
		final String rateMessage = getResources().getString(R.string.popup_rate_message);
		final String rateOK = getResources().getString(R.string.popup_rate_button_ok);
		final String rateLater = getResources().getString(R.string.popup_rate_button_later);
		final String rateNever = getResources().getString(R.string.popup_rate_button_never);
		final SharedPreferences settings = SharedPreferencesHelper.getGeneral(getApplicationContext());

		builder.setMessage(rateMessage).setTitle(rateTitle).setIcon(R.drawable.icon);

		// Every handler set here stores the don't-show-again flag: rating, choosing never, and
		// cancelling the dialog.
		builder.setPositiveButton(rateOK, new OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) {
				// The flag is written before the store is opened, so it stays set even if opening
				// fails.
				settings.edit().putBoolean("RATE_APP_POPUP_DONT_SHOW_AGAIN", true).commit();
				try 
				{
					Intent downloadintent = new Intent(Intent.ACTION_VIEW);
					// The market scheme opens the app's store listing; if no app handles it, the
					// exception is dropped and the dialog closes.
					downloadintent.setData(Uri.parse("market://details?id=com.melnolia.batterypro"));
					downloadintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(downloadintent);
					
				} catch (Exception ex) {
					
				}
			}
		});

		builder.setNegativeButton(rateNever, new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				settings.edit().putBoolean("RATE_APP_POPUP_DONT_SHOW_AGAIN", true).commit();
			}
		});

		builder.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				settings.edit().putBoolean("RATE_APP_POPUP_DONT_SHOW_AGAIN", true).commit(); 

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// battery info labels
	View pnlMainBatteryInfo;
	public void setBatteryInfo(Intent batteryInfoIntent) {
		// Does nothing in layouts without the info panel, since onCreate leaves the field null
		// when the view is absent.
		if (pnlMainBatteryInfo != null)
		{
			// GeneralUtils turns the raw broadcast extras into the display strings used below.
			BatteryInfoDetails details = GeneralUtils.getBatteryInfo(getApplicationContext(), batteryInfoIntent);
			setBatteryInfoText(details);
		}
	}
	
	public void setBatteryInfoText(BatteryInfoDetails details)
	{
		TextView txtBatteryInfoTechnology =  (TextView)findViewById(R.id.txtBatteryInfoTechnology);
		TextView txtBatteryInfoHealth =  (TextView)findViewById(R.id.txtBatteryInfoHealth);
		TextView txtBatteryInfoTemperature =  (TextView)findViewById(R.id.txtBatteryInfoTemperature);
		TextView txtBatteryInfoVoltage =  (TextView)findViewById(R.id.txtBatteryInfoVoltage);
		
		// Each label takes a prepared string from the details as is; no formatting happens here.
		txtBatteryInfoTechnology.setText(details.TECHNOLOGY);
		txtBatteryInfoHealth.setText(details.HEALTH_TEXT);
		txtBatteryInfoTemperature.setText(details.TEMPERATURE_TEXT);
		txtBatteryInfoVoltage.setText(details.VOLTAGE_TEXT);
	}
}
