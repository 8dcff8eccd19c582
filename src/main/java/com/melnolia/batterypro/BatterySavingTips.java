/*
 * Lists the battery saving tips from a string array resource, one plain text row per entry, in the
 * shared list layout.
 */
package com.melnolia.batterypro;

import android.os.*;
import android.widget.*;

import com.actionbarsherlock.app.SherlockActivity;

public class BatterySavingTips extends SherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		ListView lstItems = (ListView) findViewById(R.id.lstItems);
		lstItems.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.battery_saving_tips)));
	}
}
