/*
 * Reads and switches device settings, namely Wi-Fi, Bluetooth, master sync, auto rotate, haptic
 * feedback, ringer mode, brightness and screen timeout, and mirrors each in a group of quick
 * action buttons. Every setter ends in populateHardwareState, which shows only the button of each
 * group matching the current value. Wi-Fi, Bluetooth and ringer changes reach it through Watcher
 * receivers that the caller registers and unregisters in pairs. A null button view makes the
 * manager headless, changing settings without touching any view.
 */
package com.melnolia.batterypro.power;

import android.app.*;
import android.bluetooth.*;
import android.content.*;
import android.media.*;
import android.net.wifi.*;
import android.provider.*;
import android.view.*;
import android.widget.*;

import com.melnolia.batterypro.R;

/** Changes the settings behind the quick actions and shows the ones that match the device. */
public class HardwareManager {

	/**
	 * Timeouts in milliseconds, in ascending order; toggleScreenTimeout relies on that order to
	 * find the next larger one.
	 */
	private static final int[] SCREEN_TIMEOUTS = { 15000, 30000, 60000, 120000, 300000, 600000 };
	/**
	 * Manual brightness values on the 0 to 255 scale for the min, mid and full steps, ascending as
	 * getBrightnessStep needs.
	 */
	private static final int[] BRIGHTNESS_LEVELS = { 20, 128, 255 };

	private final Context context;
	private final View quickActionsButtons;
	private final ContentResolver contentResolver;
	private final WifiManager wifiManager;
	private final AudioManager audioManager;
	/**
	 * One receiver per watched broadcast, so each start and stop pair registers and unregisters
	 * its own instance.
	 */
	private final BroadcastReceiver wifiWatcher = new Watcher(), bluetoothWatcher = new Watcher(), ringerModeWatcher = new Watcher();

	/**
	 * Ignores the intent and rereads every setting, so one receiver class serves all three
	 * broadcasts.
	 */
	private class Watcher extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			populateHardwareState();
		}
	}

	public HardwareManager(Context context, View quickActionsButtons) {
		this.context = context;
		this.quickActionsButtons = quickActionsButtons;
		contentResolver = context.getContentResolver();
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public void populateHardwareState() {
		// Headless instances, such as the one TogglePowerSaveModeActivity creates, stop here, so
		// their setters change settings without refreshing anything.
		if (quickActionsButtons == null) {
			return;
		}
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Each group's array is ordered by value: index 0 is off and 1 is on, so a true check
		// shows the second button.
		showOne(new int[] { R.id.quickActionsWifiOff, R.id.quickActionsWifiEnabled }, wifiManager.isWifiEnabled() ? 1 : 0);
		// A device without Bluetooth has no default adapter, and then shows as off.
		showOne(new int[] { R.id.quickActionsBTOff, R.id.quickActionsBTEnabled },
				bluetoothAdapter != null && bluetoothAdapter.isEnabled() ? 1 : 0);
		showOne(new int[] { R.id.quickActionsAutoSyncOff, R.id.quickActionsAutoSyncOn },
				ContentResolver.getMasterSyncAutomatically() ? 1 : 0);
		// The stored 0 or 1 is used directly as the index; a missing setting reads as 0, off.
		showOne(new int[] { R.id.quickActionsAutoRotateOff, R.id.quickActionsAutoRotateOn },
				getSystemSetting(Settings.System.ACCELEROMETER_ROTATION, 0));
		showOne(new int[] { R.id.quickActionsHapticFeedbackOff, R.id.quickActionsHapticFeedbackOn },
				getSystemSetting(Settings.System.HAPTIC_FEEDBACK_ENABLED, 0));
		// Indexed by AudioManager.RINGER_MODE_SILENT, _VIBRATE and _NORMAL.
		showOne(new int[] { R.id.quickActionsRingModeSilent, R.id.quickActionsRingModeVibrate, R.id.quickActionsRingModeNormal },
				audioManager.getRingerMode());
		// getBrightnessStep's 0 to 3 selects auto, min, mid or full in that order; the stored
		// timeout below is shown in seconds, so 30000 ms, also the default when unset, gives
		// "30s".
		showOne(new int[] { R.id.quickActionsScreenBrightnessAuto, R.id.quickActionsScreenBrightnessMin,
				R.id.quickActionsScreenBrightnessMid, R.id.quickActionsScreenBrightnessFull }, getBrightnessStep());
		((TextView) quickActionsButtons.findViewById(R.id.quickActionsScreenTimeout))
				.setText(getSystemSetting(Settings.System.SCREEN_OFF_TIMEOUT, 30000) / 1000 + "s");
	}

	/**
	 * Makes exactly the button at index shown visible and removes the others from layout; an index
	 * outside the array hides them all.
	 */
	private void showOne(int[] buttons, int shown) {
		for (int i = 0; i < buttons.length; i++) {
			quickActionsButtons.findViewById(buttons[i]).setVisibility(i == shown ? View.VISIBLE : View.GONE);
		}
	}

	// 0 for automatic brightness, else 1, 2 or 3 for min, mid or full.
	private int getBrightnessStep() {
		// Automatic mode wins whatever brightness is stored; an unset mode reads as 0, the manual
		// constant.
		if (getSystemSetting(Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			return 0;
		}
		int brightness = getSystemSetting(Settings.System.SCREEN_BRIGHTNESS, 255);
		int step = 1;
		// Counts the levels the brightness exceeds: 20 stays at step 1, 100 passes 20 but not 128
		// for step 2, and 255 passes 20 and 128 for step 3, where the length bound stops the loop.
		// Unset brightness reads as 255, full.
		while (step < BRIGHTNESS_LEVELS.length && brightness > BRIGHTNESS_LEVELS[step - 1]) {
			step++;
		}
		return step;
	}

	private int getSystemSetting(String name, int defaultValue) {
		return Settings.System.getInt(contentResolver, name, defaultValue);
	}

	/**
	 * Writes and then refreshes, so every setting changed through here shows on the buttons at
	 * once.
	 */
	private void setSystemSetting(String name, int value) {
		Settings.System.putInt(contentResolver, name, value);
		populateHardwareState();
	}

	/**
	 * Gives the same listener to every direct child of the button view, which must be a ViewGroup;
	 * views nested deeper are not reached.
	 */
	public void setLongPressListener(View.OnLongClickListener listener) {
		ViewGroup buttons = (ViewGroup) quickActionsButtons;
		for (int i = 0; i < buttons.getChildCount(); i++) {
			buttons.getChildAt(i).setOnLongClickListener(listener);
		}
	}

	/**
	 * Each start must be followed by its stop, and stop only after start: unregistering a receiver
	 * that is not registered throws IllegalArgumentException.
	 */
	public void startWatchingWifi() {
		context.registerReceiver(wifiWatcher, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
	}

	public void stopWatchingWifi() {
		context.unregisterReceiver(wifiWatcher);
	}

	public void startWatchingBluetooth() {
		context.registerReceiver(bluetoothWatcher, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
	}

	public void stopWatchingBluetooth() {
		context.unregisterReceiver(bluetoothWatcher);
	}

	public void startWatchingRingerMode() {
		context.registerReceiver(ringerModeWatcher, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
	}

	public void stopWatchingRingerMode() {
		context.unregisterReceiver(ringerModeWatcher);
	}

	// Wi-Fi and Bluetooth are switched off the UI thread; their watchers update the buttons.
	public void enableWifi() {
		wifiManager.setWifiEnabled(true);
	}

	public void disableWifi() {
		wifiManager.setWifiEnabled(false);
	}

	public void enableBluetooth() {
		BluetoothAdapter.getDefaultAdapter().enable();
	}

	public void disableBluetooth() {
		BluetoothAdapter.getDefaultAdapter().disable();
	}

	public void enableAutoSync() {
		// Sync has no watcher, so unlike Wi-Fi and Bluetooth the buttons are refreshed here
		// directly.
		ContentResolver.setMasterSyncAutomatically(true);
		populateHardwareState();
	}

	public void disableAutoSync() {
		ContentResolver.setMasterSyncAutomatically(false);
		populateHardwareState();
	}

	public void enableAutoRotate() {
		setSystemSetting(Settings.System.ACCELEROMETER_ROTATION, 1);
	}

	public void disableAutoRotate() {
		setSystemSetting(Settings.System.ACCELEROMETER_ROTATION, 0);
	}

	public void enableHapticFeedback() {
		setSystemSetting(Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
	}

	public void disableHapticFeedback() {
		setSystemSetting(Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
	}

	public void toggleRingMode() {
		// Steps the ringer down with wraparound over the constants 0 silent, 1 vibrate and 2
		// normal: normal gives (2 + 2) % 3 = 1, vibrate, vibrate gives 0, silent, and silent gives
		// 2 % 3 = 2, normal.
		audioManager.setRingerMode((audioManager.getRingerMode() + 2) % 3);
		populateHardwareState();
	}

	public void toggleScreenTimeout() {
		int timeout = getSystemSetting(Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		int next = SCREEN_TIMEOUTS[0];
		// Walks down from the largest entry while entries exceed the current timeout, leaving the
		// smallest larger one: 300000 gives 600000 and 45000 gives 60000. When none is larger, as
		// for 600000, next keeps the first entry and the cycle wraps to 15000.
		for (int i = SCREEN_TIMEOUTS.length - 1; i >= 0 && SCREEN_TIMEOUTS[i] > timeout; i--) {
			next = SCREEN_TIMEOUTS[i];
		}
		setSystemSetting(Settings.System.SCREEN_OFF_TIMEOUT, next);
	}

	public void toggleScreenBrightness(Activity activity) {
		// Cycles auto, min, mid, full and back to auto: full (3) gives 4 % 4 = 0.
		int step = (getBrightnessStep() + 1) % 4;
		WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
		// Reset to no override first, so the auto step leaves the window following the system
		// brightness; the manual steps overwrite it below.
		layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, step == 0
				? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		if (step > 0) {
			Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, BRIGHTNESS_LEVELS[step - 1]);
			// The window gets the same level on the 0 to 1 scale, 20 giving 20 / 255, so the given
			// activity's window uses the new level too.
			layoutParams.screenBrightness = BRIGHTNESS_LEVELS[step - 1] / 255f;
		}
		// The edited attributes take effect only when set back on the window.
		activity.getWindow().setAttributes(layoutParams);
		populateHardwareState();
	}
}
