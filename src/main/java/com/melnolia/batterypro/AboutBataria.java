/*
 * Shows a plain text screen built in code: the app name, the installed version name, a blank line
 * and the about text.
 */
package com.melnolia.batterypro;

import android.os.*;
import android.widget.*;

import com.actionbarsherlock.app.SherlockActivity;

public class AboutBataria extends SherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView txtAbout = new TextView(this);
		String version = "";
		// If the version lookup throws, the exception is swallowed and the screen still appears,
		// just without a version after the name.
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception ex) {
		}
		txtAbout.setText(getString(R.string.app_name) + " " + version + "\n\n" + getString(R.string.about_text));
		setContentView(txtAbout);
	}
}
