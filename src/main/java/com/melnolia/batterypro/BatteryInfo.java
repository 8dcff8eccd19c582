/*
 * Shows the battery's technology, health, temperature and voltage as read once when the screen is
 * created; the values do not change while it stays open.
 */
package com.melnolia.batterypro;

import android.content.*;
import android.os.*;
import android.widget.*;

import com.actionbarsherlock.app.SherlockActivity;
import com.melnolia.batterypro.utils.BatteryInfoDetails;
import com.melnolia.batterypro.utils.GeneralUtils;

public class BatteryInfo extends SherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_info_panel);
		// With a null receiver nothing is registered; the call only returns the last sticky
		// battery broadcast, which GeneralUtils.getBatteryInfo turns into display strings.
		Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		BatteryInfoDetails details = GeneralUtils.getBatteryInfo(getApplicationContext(), batteryIntent);
		((TextView) findViewById(R.id.txtBatteryInfoTechnology)).setText(details.TECHNOLOGY);
		((TextView) findViewById(R.id.txtBatteryInfoHealth)).setText(details.HEALTH_TEXT);
		((TextView) findViewById(R.id.txtBatteryInfoTemperature)).setText(details.TEMPERATURE_TEXT);
		((TextView) findViewById(R.id.txtBatteryInfoVoltage)).setText(details.VOLTAGE_TEXT);
	}
}
