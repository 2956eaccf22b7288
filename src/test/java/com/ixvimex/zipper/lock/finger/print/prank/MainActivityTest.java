/*
 * Drives MainActivity under Robolectric through the fingerprint gesture, the feedback it gives,
 * key handling, the camera button and call states. Each test opens the activity with sound and
 * vibration either both on or both off, a stored count of 2 and a cleared static guard. The
 * gesture is a touch down, scan-bar frames advanced by hand, then a touch up. The tests expect one
 * sweep to take 1300 ms and the unlock to need exactly the stored number of completed sweeps. For
 * a count of 2, holding for 3250 ms unlocks, while 1950 ms or 4550 ms stays locked.
 */
package com.ixvimex.zipper.lock.finger.print.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// The settings screen stores the count as a string before the lock can open.
		app.getSharedPreferences("idValue", Context.MODE_PRIVATE).edit().putString("idValue", "2").commit();
		// MediaInfo(100, 0) gives every data source a length of 100 ms and no preparation delay,
		// so the activity's players can prepare and start under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		LockScreenReceiver.lockIntent = null;
	}

	private MainActivity open(boolean soundAndVibration) {
		// A single flag sets both switches; commit finishes the write before the activity is
		// built.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("activateSound", soundAndVibration)
				.putBoolean("activateVibration", soundAndVibration).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void touch(MainActivity activity, int action) {
		// A touch at 10,10 that both starts and happens now; calls differ only in their action.
		activity.img_Finger.dispatchTouchEvent(MotionEvent.obtain(
				SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
	}

	/** Holds the finger for the given time, drawing the scan bar every 16 ms as a device does. */
	private static void hold(MainActivity activity, long millis) {
		touch(activity, MotionEvent.ACTION_DOWN);
		// The bar has an animation only after ACTION_DOWN. Each getTransformation call moves that
		// animation to the given time, which runs its repeat callbacks the way frame drawing does.
		Animation bar = activity.img_Finger_Bar.getAnimation();
		long start = SystemClock.uptimeMillis();
		// For example, 3250 ms gives frames at 0, 16, up to 3248, which is 204 calls.
		for (long t = 0; t <= millis; t += 16) {
			bar.getTransformation(start + t, new Transformation());
		}
	}

	private static boolean playing(MediaPlayer player) {
		return player != null && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
	}

	private Vibrator vibrator(MainActivity activity) {
		return (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Test
	public void showsTodaysDate() {
		MainActivity activity = open(false);
		assertEquals(new SimpleDateFormat("EEE MMM dd yyyy", Locale.getDefault()).format(new Date()),
				((TextView) activity.findViewById(R.id.date)).getText().toString());
	}

	@Test
	public void releasingAfterTheStoredCountUnlocks() throws Exception {
		MainActivity activity = open(false);
		// The test sets its own guard object so it can tell whether the unlock cleared it.
		Intent guard = LockScreenReceiver.lockIntent = new Intent();
		hold(activity, 2 * 1300 + 650);
		touch(activity, MotionEvent.ACTION_UP);
		// Releasing does not unlock at once: the same guard object is still there until the looper
		// moves forward 500 ms.
		assertSame(guard, LockScreenReceiver.lockIntent);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		assertNull(LockScreenReceiver.lockIntent);
		// Unlocking also stores false under c in the home preferences.
		assertFalse(app.getSharedPreferences("home", Context.MODE_PRIVATE).getBoolean("c", true));
		assertTrue(((AnimationDrawable) activity.mImageViewFilling.getBackground()).isRunning());
		assertFalse(activity.isFinishing());
		// Finishing happens only after the filling animation has run; this loop waits in real time
		// for up to 40 × 100 ms = 4 s.
		for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void opensBeforeAnyCountIsSavedAndUnlocksBeforeTheFirstSweep() {
		// Clearing the file removes the count, yet the activity still opens. A release at 650 ms,
		// before the first sweep is done, unlocks, so a missing count works like zero.
		app.getSharedPreferences("idValue", Context.MODE_PRIVATE).edit().clear().commit();
		MainActivity activity = open(false);
		LockScreenReceiver.lockIntent = new Intent();
		hold(activity, 650);
		touch(activity, MotionEvent.ACTION_UP);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(LockScreenReceiver.lockIntent);
	}

	@Test
	public void releasingOneSweepEarlyOrLateStaysLocked() {
		// 1950 ms falls after one completed sweep and 4550 ms after three, one on each side of the
		// stored count of 2.
		for (long millis : new long[] {1300 + 650, 3 * 1300 + 650}) {
			MainActivity activity = open(true);
			Intent guard = LockScreenReceiver.lockIntent = new Intent();
			hold(activity, millis);
			touch(activity, MotionEvent.ACTION_UP);
			assertTrue(playing(activity.player_Error));
			// A wrong release starts the error player and asks for a 3000 ms vibration.
			assertEquals(3000, shadowOf(vibrator(activity)).getMilliseconds());

			// Two seconds later the guard, the c flag and the activity are all unchanged.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertSame(guard, LockScreenReceiver.lockIntent);
			assertTrue(app.getSharedPreferences("home", Context.MODE_PRIVATE).getBoolean("c", false));
			assertFalse(activity.isFinishing());
		}
	}

	@Test
	public void sweepsBeepAndVibrateOnlyWhenEnabled() {
		MainActivity quiet = open(false);
		// Holding past one sweep with feedback off starts no beep and no vibration; with feedback
		// on, the beep plays and a 1000 ms vibration is requested.
		hold(quiet, 1300 + 650);
		assertFalse(playing(quiet.player_beep));
		assertFalse(shadowOf(vibrator(quiet)).isVibrating());

		MainActivity loud = open(true);
		hold(loud, 1300 + 650);
		assertTrue(playing(loud.player_beep));
		assertEquals(1000, shadowOf(vibrator(loud)).getMilliseconds());
	}

	@Test
	public void homeIsConsumedAndSystemKeysPassThrough() {
		MainActivity activity = open(false);
		// true means the activity used the HOME key itself; false for volume, camera and power
		// means those keys go on to the system.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
		for (int key : new int[] {KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN,
				KeyEvent.KEYCODE_CAMERA, KeyEvent.KEYCODE_POWER}) {
			assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
		}
	}

	@Test
	public void cameraOpensImageCaptureOrSaysItFailed() {
		MainActivity activity = open(false);
		activity.findViewById(R.id.camera).performClick();
		assertEquals("android.media.action.IMAGE_CAPTURE",
				shadowOf(activity).getNextStartedActivity().getAction());

		// With checkActivities(true), startActivity throws when no activity handles the intent,
		// and the activity answers that with a failure toast.
		shadowOf(app).checkActivities(true);
		activity.findViewById(R.id.camera).performClick();
		assertEquals("Fail to connect to camera service", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offHookCallWakesTheScreenOnlyInCall() {
		open(false);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		// Going off-hook while the audio mode is not in-call takes no wake lock.
		assertNull(ShadowPowerManager.getLatestWakeLock());

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		audio.setMode(AudioManager.MODE_IN_CALL);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		// In MODE_IN_CALL, going off-hook creates a wake lock, but the lock is no longer held once
		// the state change returns.
		assertNotNull(ShadowPowerManager.getLatestWakeLock());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
