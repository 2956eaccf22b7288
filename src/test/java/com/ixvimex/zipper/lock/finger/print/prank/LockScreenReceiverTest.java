/*
 * Sends real broadcasts under Robolectric and checks when LockScreenReceiver opens MainActivity.
 * Screen-off opens it only while the static lockIntent guard is clear and a created MyService has
 * registered the receiver. Screen-on sets the guard but opens nothing, and boot-completed opens
 * the lock without any service. Each test first stores a count of 2 and clears the guard, because
 * lockIntent is static and would otherwise carry over from one test to the next.
 */
package com.ixvimex.zipper.lock.finger.print.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// commit writes synchronously, so the count is stored before any broadcast arrives.
		app.getSharedPreferences("idValue", Context.MODE_PRIVATE).edit().putString("idValue", "2").commit();
		LockScreenReceiver.lockIntent = null;
	}

	/** Sends the broadcast and answers the activity it opened, or null. */
	private String send(String action) {
		app.sendBroadcast(new Intent(action));
		// Idling the main looper delivers the broadcast to the registered receivers and lets them
		// start activities before the check.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes the intent it returns, so each send sees only what that
		// send started.
		Intent started = shadowOf(app).getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void screenOffOpensTheLockOnceUntilUnlocked() {
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
		assertEquals(MainActivity.class.getName(), send(Intent.ACTION_SCREEN_OFF));
		// The first screen-off sets the guard, so a second screen-off does not open another copy
		// of the lock.
		assertNull(send(Intent.ACTION_SCREEN_OFF));

		// Unlocking from a newly built MainActivity clears the guard, so the next screen-off opens
		// the lock again.
		Robolectric.buildActivity(MainActivity.class).setup().get().onUnlock();
		assertEquals(MainActivity.class.getName(), send(Intent.ACTION_SCREEN_OFF));

		service.destroy();
		LockScreenReceiver.lockIntent = null;
		// Once destroy has unregistered the service's receiver, a screen-off reaches no receiver
		// even though the guard is cleared.
		assertNull(send(Intent.ACTION_SCREEN_OFF));
	}

	@Test
	public void screenOnArmsTheGuardWithoutOpening() {
		Robolectric.buildService(MyService.class).create();
		assertNull(send(Intent.ACTION_SCREEN_ON));
		assertNotNull(LockScreenReceiver.lockIntent);
		assertNull(send(Intent.ACTION_SCREEN_OFF));
	}

	@Test
	public void bootCompletedOpensTheLock() {
		// No service is created in this test, so the boot broadcast has to reach the receiver some
		// other way than through MyService.
		assertEquals(MainActivity.class.getName(), send(Intent.ACTION_BOOT_COMPLETED));
	}
}
