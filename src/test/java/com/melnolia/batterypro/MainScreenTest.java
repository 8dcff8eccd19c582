/*
 * Runs the app's screens, receiver and service under Robolectric and checks what each shows and
 * changes on the simulated device: settings, radios, preferences, notifications and started
 * intents. Each test begins with the main screen launched in start(). Helpers send battery
 * broadcasts, read shown text and report which screen or action the last started intent named.
 * Idling the main looper after broadcasts and clicks lets posted work finish before assertions.
 */
package com.melnolia.batterypro;

import static android.os.BatteryManager.*;
import static android.provider.Settings.System.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.*;

import android.app.*;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.*;
import android.content.pm.*;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import com.melnolia.batterypro.power.TogglePowerSaveModeActivity;
import com.melnolia.batterypro.services.BatteryBroadcastReceiver.BatteryReceiverService;
import com.melnolia.batterypro.taskmanager.TasksManagerMain;
import com.melnolia.batterypro.utils.SharedPreferencesHelper;

/** The main screen and what it starts, each started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.melnolia.batterypro.services") // the service reads Robolectric's clock
public class MainScreenTest {

	/**
	 * JUnit builds a new instance for each test, so these fields are fresh every time while
	 * sharing Robolectric's application.
	 */
	Context app = RuntimeEnvironment.getApplication();
	ContentResolver resolver = app.getContentResolver();
	WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	/**
	 * controller drives the main screen and screen the last one built by screen(); main points at
	 * whichever was built last, so view() reads from it.
	 */
	ActivityController<BatariaProMainActivity> controller;
	ActivityController<?> screen;
	Activity main;

	@Before
	public void start() {
		// Runs async tasks inline so their results exist before the assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup() takes the activity through create, start and resume as a launch would; calling
		// start() again builds a fresh main screen like a new launch.
		controller = Robolectric.buildActivity(BatariaProMainActivity.class).setup();
		main = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static final int CHARGING = BATTERY_STATUS_CHARGING, DISCHARGING = BATTERY_STATUS_DISCHARGING;

	/**
	 * A minimal battery intent; any extra left out reads as the receiver's default.
	 */
	static Intent battery(int level, int status) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, level).putExtra(EXTRA_STATUS, status);
	}

	void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	View view(int id) {
		return main.findViewById(id);
	}

	/**
	 * Joins the texts with a space after each, which the expected strings include.
	 */
	String text(int... ids) {
		String texts = "";
		for (int id : ids) {
			texts += ((TextView) view(id)).getText() + " ";
		}
		return texts;
	}

	/**
	 * Consumes the next started intent, so each call sees a new one; gives the short class name
	 * for explicit intents, the action for implicit ones, or null when nothing was started.
	 */
	String opened() {
		Intent intent = shadowOf(main).getNextStartedActivity();
		return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName();
	}

	/**
	 * Joins the labels of the shown buttons among children from to 17: the first ten are the
	 * Wi-Fi, Bluetooth, sync, rotate and haptic pairs, followed by three ringer, four brightness
	 * and one timeout child, so quickActions(10) starts at the ringer group.
	 */
	String quickActions(int from) {
		String shown = "";
		ViewGroup buttons = (ViewGroup) view(R.id.quickActionsButtons);
		for (int i = from; i < 18; i++) {
			shown += buttons.getChildAt(i).isShown() ? ((TextView) buttons.getChildAt(i)).getText() + "," : "";
		}
		return shown;
	}

	<T extends Activity> T screen(Class<T> type) {
		// Replaces main with the new screen, so view() and opened() act on it.
		screen = Robolectric.buildActivity(type).setup();
		main = screen.get();
		return type.cast(main);
	}

	View content() {
		// The first child of the content frame is the root given to setContentView.
		return ((ViewGroup) view(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void batteryBroadcastShowsLevelChargingInfoAndIndicators() {
		// The charging estimate is stored beforehand, so the later charging broadcast has one to
		// show.
		SharedPreferencesHelper.getBatteryInfo(app).edit().putString("BATTERY_INFO_CHARGING_TIMES_LAST_REMAIN_TEXT", "1h 05m").commit();
		broadcast(battery(57, DISCHARGING).putExtra(EXTRA_TECHNOLOGY, "Li-ion"));
		assertEquals("57% Li-ion 20% 09:00-18:00 ", text(R.id.txtMainBatteryLevel, R.id.txtBatteryInfoTechnology, R.id.txtMainAutoPowerSave, R.id.txtMainScheduleValues));
		// 57% picks the third level drawable.
		assertEquals(R.drawable.battery_power_3, shadowOf(((ImageView) view(R.id.imgMainBatteryLevel)).getDrawable()).getCreatedFromResId());
		assertFalse(view(R.id.llmainChargingIcon).isShown() || view(R.id.txtMainTimeLeft).isShown());
		// Charging shows the charging icon and animation and the stored charging estimate.
		broadcast(battery(80, CHARGING));
		assertTrue(view(R.id.llmainChargingIcon).isShown() && view(R.id.imgMainBatteryLevelAnimation).isShown());
		assertEquals("80% Full in: 1h 05m ", text(R.id.txtMainBatteryLevel, R.id.txtMainTimeLeft));
	}

	@Test
	public void tutorialOnFirstStartOnlyAndRateDialogFromFifthUntilLeft() {
		// The first launch, done in start() before the test, opens the tutorial.
		assertEquals(".Tutorial", opened());
		// Launches 2 to 4 open nothing and show no rate dialog.
		for (int i = 2; i < 5; i++) {
			start();
			assertNull(opened());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		// Negative, positive and cancel (0) are each tried after clearing the don't-show flag; in
		// every case the next launch shows no dialog, so each way of leaving the dialog sets it
		// again.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE, 0 }) {
			SharedPreferencesHelper.getGeneral(app).edit().remove("RATE_APP_POPUP_DONT_SHOW_AGAIN").commit();
			start();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (button == 0) {
				dialog.cancel();
			} else {
				dialog.getButton(button).performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
			// Clears the recorded dialog so the check below sees only the next launch.
			ShadowAlertDialog.reset();
			start();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
	}

	@Test
	public void buttonsMenuAndLongPressOpenTheirScreens() {
		// Drains the tutorial intent from the first launch.
		opened();
		List<String> screens = new ArrayList<String>();
		View schedule = view(R.id.btnMainScheduleSettings);
		ViewGroup buttons = (ViewGroup) schedule.getParent();
		// Clicks the seven buttons before the schedule button and every child from there to the
		// end, in layout order.
		for (int i = buttons.indexOfChild(schedule) - 7; i < buttons.getChildCount(); i++) {
			buttons.getChildAt(i).performClick();
			screens.add(opened());
		}
		for (int item : new int[] { R.id.menu_schedule_power_saving, R.id.menu_general_settings, R.id.menu_tips, R.id.menu_about }) {
			shadowOf(main).clickMenuItem(item);
			screens.add(opened());
		}
		// The power usage entry is an implicit intent, so opened() gives its action.
		assertEquals(Arrays.asList(".taskmanager.TasksManagerMain", ".BatterySavingTips", Intent.ACTION_POWER_USAGE_SUMMARY,
				".BatteryInfo", ".GeneralSettings", ".PowerSavingProfileSettings", ".AutoPowerSavingSettings",
				".SchedulePowerSaveSettings", ".SchedulePowerSaveSettings", ".GeneralSettings", ".BatterySavingTips",
				".AboutBataria"), screens);

		ViewGroup quickActions = (ViewGroup) view(R.id.quickActionsButtons);
		// Child 18, right after the eighteen status buttons, opens location settings.
		quickActions.getChildAt(18).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, opened());
		// Child 19 starts nothing until an activity resolves the data roaming intent, and opens it
		// afterwards.
		quickActions.getChildAt(19).performClick();
		assertNull(opened());
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.android.phone";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS), info);
		quickActions.getChildAt(19).performClick();
		assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, opened());
		// A long press on a quick action opens the matching settings screen.
		view(R.id.quickActionsBTOff).performLongClick();
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, opened());
	}

	@Test
	public void quickActionsShowTheDeviceChangeItOnTapAndStopWatchingOnLeave() {
		// The device state is set first; pause and resume then make the main screen show it.
		wifi.setWifiEnabled(false);
		bluetooth.enable();
		ContentResolver.setMasterSyncAutomatically(true);
		putInt(resolver, ACCELEROMETER_ROTATION, 1);
		putInt(resolver, SCREEN_BRIGHTNESS, 100);
		controller.pause().resume();
		// Haptic feedback is unset, so it reads as off; brightness 100 is the mid step and the
		// unset timeout shows 30s.
		assertEquals("Wi-Fi off,Bluetooth on,Sync on,Rotate on,Haptic off,Ring,Bright mid,30s,", quickActions(0));
		// Taps the shown button of each group once, switching its setting.
		for (int id : new int[] { R.id.quickActionsWifiOff, R.id.quickActionsBTEnabled, R.id.quickActionsAutoSyncOn, R.id.quickActionsAutoRotateOn,
				R.id.quickActionsHapticFeedbackOff, R.id.quickActionsRingModeNormal, R.id.quickActionsScreenBrightnessMid }) {
			view(id).performClick();
			if (id == R.id.quickActionsBTEnabled) {
				// Wi-Fi is already on, but its button waits for the state broadcasts sent on the
				// next two lines.
				assertTrue(wifi.isWifiEnabled() && quickActions(0).startsWith("Wi-Fi off,Bluetooth on,"));
				broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
				broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
			}
		}
		// The ringer steps from normal to vibrate and brightness from mid to full.
		assertEquals("Wi-Fi on,Bluetooth off,Sync off,Rotate off,Haptic on,Vibrate,Bright full,30s,", quickActions(0));
		// After pause no receiver is left for any of the three watched actions.
		controller.pause();
		for (String action : new String[] { WifiManager.WIFI_STATE_CHANGED_ACTION, BluetoothAdapter.ACTION_STATE_CHANGED, AudioManager.RINGER_MODE_CHANGED_ACTION }) {
			assertFalse(action, shadowOf((Application) app).hasReceiverForIntent(new Intent(action)));
		}
	}

	@Test
	public void brightnessTimeoutAndRingerStepInTurnAndWrap() {
		// Starts from automatic brightness and a 300000 ms timeout.
		putInt(resolver, SCREEN_BRIGHTNESS_MODE, SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		putInt(resolver, SCREEN_OFF_TIMEOUT, 300000);
		List<Object> steps = new ArrayList<Object>();
		// Each round taps brightness, timeout and ringer once, then records the window brightness
		// and the labels of the last eight buttons.
		for (int i = 0; i < 4; i++) {
			for (int id : new int[] { R.id.quickActionsScreenBrightnessAuto, R.id.quickActionsScreenTimeout, R.id.quickActionsRingModeNormal }) {
				view(id).performClick();
			}
			steps.add(main.getWindow().getAttributes().screenBrightness + quickActions(10));
		}
		// Brightness cycles min, mid, full, auto, with the window at 20/255, 128/255, 1 and then
		// -1 for no override; the timeout goes 600s, wraps to 15s, then 30s and 60s; the ringer
		// steps vibrate, silent, normal, vibrate.
		assertEquals(Arrays.asList(20 / 255f + "Vibrate,Bright min,600s,", 128 / 255f + "Silent,Bright mid,15s,",
				1f + "Ring,Bright full,30s,", -1f + "Vibrate,Bright auto,60s,"), steps);
	}

	@Test
	public void profileScreenSavesWhatThePowerSaveButtonSwitchesOffAndBackOn() {
		// Unchecks Bluetooth, rotate and haptic, which start checked, and pausing saves them.
		screen(PowerSavingProfileSettings.class);
		for (int box : new int[] { R.id.chkProfileBluetooth, R.id.chkProfileAutoRotate, R.id.chkProfileHapticFeedback }) {
			CheckBox check = (CheckBox) view(box);
			assertTrue(check.isChecked());
			check.setChecked(false);
		}
		screen.pause();
		wifi.setWifiEnabled(true);
		ContentResolver.setMasterSyncAutomatically(true);
		bluetooth.enable();
		start();
		// The framework's progress spinner in the decor view must be hidden once the toggle result
		// arrives.
		View spinner = main.getWindow().getDecorView().findViewById(main.getResources().getIdentifier("progress_circular", "id", "android"));
		// The first pass turns power save on, the second turns it off.
		for (boolean on : new boolean[] { true, false }) {
			view(R.id.btnMainPowerSaveModeToggle).performClick();
			// The toggle runs as its own activity started by the main screen, built here from the
			// same intent.
			Intent toggle = shadowOf(main).getNextStartedActivity();
			controller.pause();
			Activity activity = Robolectric.buildActivity(TogglePowerSaveModeActivity.class, toggle).setup().get();
			assertTrue(activity.isFinishing());
			// Delivers the toggle's result to the main screen as Android would after it finishes.
			shadowOf(main).receiveResult(toggle, Activity.RESULT_OK, null);
			controller.resume();
			assertFalse(spinner.isShown());
			// Wi-Fi and sync follow the mode while Bluetooth, unchecked in the profile, stays on.
			assertEquals(Arrays.asList(!on, !on, true), Arrays.asList(wifi.isWifiEnabled(), ContentResolver.getMasterSyncAutomatically(), bluetooth.isEnabled()));
			assertEquals(main.getString(on ? R.string.activity_main_button_toggle_power_save_on : R.string.activity_main_button_toggle_power_save_off) + " ",
					text(R.id.txtMainPowerSaveModeONOFF));
		}
		// The saved unchecked state survives into a new profile screen.
		assertFalse(((CheckBox) screen(PowerSavingProfileSettings.class).findViewById(R.id.chkProfileBluetooth)).isChecked());
	}

	@Test
	public void settingsScreensOpenAndSaveWhatTheMainScreenShows() {
		screen(GeneralSettings.class);
		List<Object> shown = new ArrayList<Object>();
		// The general settings screen's first three children are the buttons to the three settings
		// screens.
		for (int i = 0; i < 3; i++) {
			((ViewGroup) content()).getChildAt(i).performClick();
			shown.add(opened());
		}
		AutoPowerSavingSettings auto = screen(AutoPowerSavingSettings.class);
		// Before editing, the screen shows the defaults off and 20.
		shown.addAll(Arrays.asList(auto.chkAutoPowerSave.isChecked(), auto.pickAutoPowerSaveLevel.getValue()));
		auto.chkAutoPowerSave.setChecked(true);
		auto.pickAutoPowerSaveLevel.setValue(35);
		// Pausing saves the edited values.
		screen.pause();
		SchedulePowerSaveSettings schedule = screen(SchedulePowerSaveSettings.class);
		shown.addAll(Arrays.asList(schedule.chkSchedule.isChecked(), schedule.timeScheduleStart.getCurrentHour(), schedule.timeScheduleStart.getCurrentMinute(),
				schedule.timeScheduleEnd.getCurrentHour(), schedule.timeScheduleEnd.getCurrentMinute()));
		schedule.chkSchedule.setChecked(true);
		schedule.timeScheduleStart.setCurrentHour(8);
		schedule.timeScheduleStart.setCurrentMinute(5);
		schedule.timeScheduleEnd.setCurrentHour(17);
		schedule.timeScheduleEnd.setCurrentMinute(30);
		screen.pause();
		// The expected defaults are off, 20, off, 09:00 and 18:00.
		assertEquals(Arrays.asList(".PowerSavingProfileSettings", ".AutoPowerSavingSettings", ".SchedulePowerSaveSettings", false, 20, false, 9, 0, 18, 0), shown);
		// A new launch reads the saved values, and an enabled schedule is shown in the on color.
		start();
		assertEquals("35% 08:05-17:30 ", text(R.id.txtMainAutoPowerSave, R.id.txtMainScheduleValues));
		assertEquals(app.getResources().getColor(R.color.mainIndictorOn), ((TextView) view(R.id.txtMainScheduleValues)).getCurrentTextColor());
	}

	@Test
	public void batteryInfoScreenShowsTheCurrentBatteryAndUnknownHealth() {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_TECHNOLOGY, "Li-ion")
				.putExtra(EXTRA_HEALTH, BATTERY_HEALTH_GOOD)
				.putExtra(EXTRA_TEMPERATURE, 315).putExtra(EXTRA_VOLTAGE, 4012);
		// Sticky, because the info screen reads the last sticky battery broadcast rather than
		// waiting for a new one.
		app.sendStickyBroadcast(battery);
		screen(BatteryInfo.class);
		// Temperature 315 shows as 31.5 °C.
		assertEquals("Li-ion Good 31.5 \u00b0C 4012 mV ", text(R.id.txtBatteryInfoTechnology, R.id.txtBatteryInfoHealth, R.id.txtBatteryInfoTemperature, R.id.txtBatteryInfoVoltage));
		// Health 42 is outside the health text array and shows as unknown.
		app.sendStickyBroadcast(battery.putExtra(EXTRA_HEALTH, 42));
		screen(BatteryInfo.class);
		assertEquals("Unknown ", text(R.id.txtBatteryInfoHealth));
	}

	@Test
	public void tipsAboutAndTutorialShowTheirTexts() {
		// Three tips from the resource array.
		ListView tips = (ListView) screen(BatterySavingTips.class).findViewById(R.id.lstItems);
		assertEquals(3, tips.getCount());
		screen(AboutBataria.class);
		assertTrue(((TextView) content()).getText().toString().startsWith("Battery Saver 1.0"));
		screen(Tutorial.class);
		ViewGroup tutorial = (ViewGroup) content();
		assertEquals(app.getString(R.string.tutorial_text), ((TextView) tutorial.getChildAt(0)).getText().toString());
		// The second child is the close button.
		tutorial.getChildAt(1).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void taskManagerListsOtherAppsAndKillsTheTappedOne() {
		ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = new ArrayList<RunningAppProcessInfo>();
		// The first process is this app's own, which the list must leave out.
		for (String name : new String[] { app.getPackageName(), "com.example.mail", "com.example.maps", "com.example.music" }) {
			processes.add(new RunningAppProcessInfo(name, 1, new String[] { name }));
		}
		shadowOf(activityManager).setProcesses(processes);
		ListView list = (ListView) screen(TasksManagerMain.class).findViewById(R.id.lstItems);
		// Three other processes remain, mail first.
		assertEquals("com.example.mail 3", list.getItemAtPosition(0) + " " + list.getCount());
		// Removing maps from the system's set after the list is built shows the tap still uses the
		// rows as shown: position 1 is maps, which gets killed, and the rebuilt list has two rows.
		processes.remove(2);
		shadowOf(activityManager).setProcesses(processes);
		shadowOf(list).performItemClick(1);
		assertEquals("com.example.maps", shadowOf(activityManager).getBackgroundPackage());
		assertEquals(2, list.getCount());
	}

	void startService() {
		// Starts the service from the intent the main screen started it with, then runs create and
		// one start command.
		Robolectric.buildService(BatteryReceiverService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
	}

	/** Broadcasts the level at hour:minute of one day (from 24 on, of the next) and answers whether power save mode is on. */
	boolean at(int hour, int minute, int level, int status) {
		// Sets Robolectric's clock, which the instrumented receiver reads as the current time; the
		// lenient calendar turns hour 29 into 05:00 of the next day.
		SystemClock.setCurrentTimeMillis(new GregorianCalendar(2030, 2, 4, hour, minute).getTimeInMillis());
		broadcast(battery(level, status));
		return SharedPreferencesHelper.isPowerSaveOn(app);
	}

	Notification notification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
	}

	List<String> remainingTimes() {
		SharedPreferences info = SharedPreferencesHelper.getBatteryInfo(app);
		// The discharging estimate first, then the charging one; null where none was stored.
		return Arrays.asList(info.getString("BATTERY_INFO_TIMES_LAST_REMAIN_TEXT", null), info.getString("BATTERY_INFO_CHARGING_TIMES_LAST_REMAIN_TEXT", null));
	}

	@Test
	public void serviceNotificationFollowsTheBatteryAndOpensTheMainScreen() {
		// The sticky broadcast reaches the service's receiver when it registers, giving the first
		// 57%.
		app.sendStickyBroadcast(battery(57, DISCHARGING));
		startService();
		assertEquals("57% - Power save mode: OFF", shadowOf(notification()).getContentText());
		assertTrue((notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(BatariaProMainActivity.class.getName(), shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
		// A later broadcast rewrites the same notification with the new level.
		at(1, 0, 56, DISCHARGING);
		assertEquals("56% - Power save mode: OFF", shadowOf(notification()).getContentText());
	}

	@Test
	public void serviceEstimatesFromTheTimeTheLastPercentTook() {
		startService();
		// 80% at 10:00 only stores; 79% ten minutes later gives 79 × 10 = 790 minutes, "13h 10m".
		at(10, 0, 80, DISCHARGING);
		at(10, 10, 79, DISCHARGING);
		// Switching to charging restarts the timing without an estimate.
		at(11, 0, 50, CHARGING);
		assertEquals(Arrays.asList("13h 10m", null), remainingTimes());
		// 51% five minutes after 50% gives 49 × 5 = 245 minutes, "4h 05m"; switching back to
		// discharging at 12:00 estimates nothing and keeps both texts.
		at(11, 5, 51, CHARGING);
		at(12, 0, 52, DISCHARGING);
		assertEquals(Arrays.asList("13h 10m", "4h 05m"), remainingTimes());
	}

	@Test
	public void serviceTurnsPowerSaveOnWhenTheLevelFallsToItWhileDischarging() {
		SharedPreferencesHelper.getGeneralSettings(app).edit().putBoolean("GENERAL_SETTINGS_AUTO_POWER_SAVE_ON", true).commit();
		startService();
		// Only 21 to 20 while discharging crosses the default level of 20: drops while charging,
		// 20 to 19 and 19 to 21 do not.
		assertEquals(Arrays.asList(false, false, false, false, true), Arrays.asList(at(10, 0, 21, CHARGING), at(10, 1, 20, CHARGING),
				at(10, 2, 19, DISCHARGING), at(10, 3, 21, DISCHARGING), at(10, 4, 20, DISCHARGING)));
		// The default profile includes Wi-Fi, so turning the mode on switched it off.
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void serviceTurnsPowerSaveOnInsideTheScheduleAndOffOutside() {
		SharedPreferences.Editor settings = SharedPreferencesHelper.getGeneralSettings(app).edit();
		settings.putBoolean("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_ON", true).commit();
		startService();
		// With the default 09:00 to 18:00 window, 9:30 turns the mode on and 18:30 turns it off.
		assertEquals(Arrays.asList(true, false), Arrays.asList(at(9, 30, 50, DISCHARGING), at(18, 30, 50, DISCHARGING)));
		// 22:00 to 06:00 crosses midnight.
		settings.putInt("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_START_HOUR", 22).putInt("GENERAL_SETTINGS_SCHEDULE_POWER_SAVE_END_HOUR", 6).commit();
		// 23:00 enters the window; 05:00 the next day is still inside, so nothing changes; 06:00
		// leaves it, the end being exclusive.
		assertEquals(Arrays.asList(true, true, false), Arrays.asList(at(23, 0, 50, DISCHARGING), at(29, 0, 50, DISCHARGING), at(30, 0, 50, DISCHARGING)));
	}
}
