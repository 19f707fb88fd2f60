package com.lorvera.android.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lorvera.android.staticclass.LorveraActivityMonitor;
import com.lorvera.android.tools.ScreenSize;

/**
 * Base activity whose resume and stop calls are reported to LorveraActivityMonitor. The custom-view
 * and progress hooks do nothing here.
 */
public class LorveraSuperActivity extends Activity {

	protected ScreenSize screenSize;
	
	public void startHideElementsByCustomView() {
		//do nothing
	}
	
	public void endHideElementsByCustomView() {
		//do nothing
	}
	
	public void setCustomProgress( int newProgress ) {
		//do nothing
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		screenSize = new ScreenSize(this);
	}
	
	@Override
	protected void onResume() {
		LorveraActivityMonitor.getInstance(this).activityOnResumed(this);
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		LorveraActivityMonitor.getInstance(this).activityOnStopped(this);
		super.onStop();
	}
}
