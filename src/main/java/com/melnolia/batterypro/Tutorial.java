/*
 * Shows the tutorial layout; its close button calls btnCloseClick, which finishes the screen and
 * returns to the one below.
 */
package com.melnolia.batterypro;

import android.os.*;
import android.view.*;

import com.actionbarsherlock.app.SherlockActivity;

public class Tutorial extends SherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial);
	}

	public void btnCloseClick(View v) {
		finish();
	}
}
