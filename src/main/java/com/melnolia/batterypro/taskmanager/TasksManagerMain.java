/*
 * Lists running processes other than this app's own and, on a tap, asks the system to kill the
 * background processes of every package in the tapped process, then rebuilds the list. The
 * processes field and the adapter's names are filled by the same loop, so one list position
 * indexes both.
 */
package com.melnolia.batterypro.taskmanager;

import java.util.*;

import android.app.*;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.actionbarsherlock.app.SherlockActivity;
import com.melnolia.batterypro.R;

public class TasksManagerMain extends SherlockActivity implements AdapterView.OnItemClickListener {

	ActivityManager activityManager;
	ListView lstItems;
	/**
	 * Holds the processes behind the rows currently shown; only populateTasks replaces its
	 * contents.
	 */
	List<RunningAppProcessInfo> processes = new ArrayList<RunningAppProcessInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		lstItems = (ListView) findViewById(R.id.lstItems);
		lstItems.setOnItemClickListener(this);
		populateTasks();
	}

	public void populateTasks() {
		processes.clear();
		List<String> names = new ArrayList<String>();
		for (RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
			// Compares the process name with the package name, so this app's main process is left
			// out.
			if (!process.processName.equals(getPackageName())) {
				processes.add(process);
				names.add(process.processName);
			}
		}
		lstItems.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position comes from the rows shown, so it maps to the processes captured when they were
		// built, even if the system's set changed since.
		for (String packageName : processes.get(position).pkgList) {
			activityManager.killBackgroundProcesses(packageName);
		}
		// Reread after killing, so processes that are gone drop out of the list.
		populateTasks();
	}
}
