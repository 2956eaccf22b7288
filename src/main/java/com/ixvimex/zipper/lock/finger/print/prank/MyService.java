package com.ixvimex.zipper.lock.finger.print.prank;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps a LockScreenReceiver registered for screen-off and screen-on while the lock is active; a
 * manifest cannot declare those two broadcasts.
 */
public class MyService extends Service {

	BroadcastReceiver mReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mReceiver = new LockScreenReceiver();
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// Without this the receiver outlives the service, and screen-off keeps opening the lock
		// after the settings turn the lock off.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
