package com.ixvimex.zipper.lock.finger.print.prank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives screen and boot broadcasts and brings up MainActivity as the lock screen. The static
 * lockIntent acts as a guard: while it is non-null, no further launch happens until
 * MainActivity.onUnlock clears it.
 */
public class LockScreenReceiver extends BroadcastReceiver {

	public static boolean wasScreenOn = true;

	public static Intent lockIntent = null;

	@Override
	public void onReceive(final Context context, final Intent intent) 
	{
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) 
		{
			wasScreenOn = false;

			if (lockIntent == null) {

				lockIntent = new Intent(context,
						MainActivity.class);
				// A task flag is required because the start comes from a receiver context, not
				// from an activity.
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle extras = new Bundle();
				lockIntent.putExtras(extras);
				context.startActivity(lockIntent);
			}

		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			wasScreenOn = true;
			// This branch stores the intent without starting it, so a later screen-off sees a
			// non-null guard and does not launch again until unlock clears it.
			if (lockIntent == null) {

				lockIntent = new Intent(context, MainActivity.class);
				Bundle extras = new Bundle();
				lockIntent.putExtras(extras);
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			}
		} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			if (lockIntent == null) {

				lockIntent = new Intent(context, MainActivity.class);
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle extras = new Bundle();
				lockIntent.putExtras(extras);
				context.startActivity(lockIntent);

			}
		}

	}

}
