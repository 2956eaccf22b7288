/*
 * Shows a full-screen fake fingerprint scanner over the lock screen and dismisses it after the
 * user holds a finger on it for the configured number of scan sweeps. onCreate reads the target
 * count from the "idValue" preferences file and the sound and vibration switches from the default
 * preferences. Touching the finger image starts a repeating bar animation, and its repeat callback
 * counts sweeps and beeps or vibrates. On release the count is compared with the target. A match
 * runs onUnlock, which clears LockScreenReceiver.lockIntent, plays the zipper frame animation and
 * finishes the activity; a mismatch plays the error sound and a long vibration.
 */
package com.ixvimex.zipper.lock.finger.print.prank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class MainActivity extends Activity implements OnClickListener,
		MediaPlayer.OnCompletionListener {

	ImageView mImageViewFilling;
	ImageView img_finger_scan,img_Finger,img_Finger_Bar;
	ImageView camera;
	SharedPreferences sharedPrefs, sharedPrefs2, sharedPrefs3,sharedPrefs4;
	RelativeLayout rlayout;
	String wallpaperId, storeposition;
	boolean activateVibration,activateSound;
	Context context;
	MediaPlayer player, player_beep, player_Error;
	TelephonyManager telephonyManager;
	PhoneStateListener listener;
	TextView date;
	int windowwidth,windowheight;
	TranslateAnimation anim_bar;
	private InterstitialAd interstitial;
	
	/**
	 * count is the number of sweeps finished in the current touch, and target_repeat is the number
	 * needed to unlock. repeatCount keeps the animation's configured repeat count from the last
	 * release.
	 */
	int target_repeat = 0,repeatCount, count = 0;

	@SuppressLint("ServiceCast")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		windowheight = getWindowManager().getDefaultDisplay().getHeight();
		windowwidth = getWindowManager().getDefaultDisplay().getWidth();
		SharedPreferences	prefs = getSharedPreferences("idValue", MODE_PRIVATE);
		// The count is stored as a string by the settings screen. If nothing was saved yet, the
		// target is 0.
		target_repeat = Integer.parseInt(prefs.getString("idValue", "0"));
		Log.e("Target Repeat", ""+target_repeat);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Only the off-hook state is handled. The boolean from isCallActive is ignored, so the
		// listener has no effect beyond the screen wake-up inside that call.
		listener = new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {
				case TelephonyManager.CALL_STATE_OFFHOOK:
					isCallActive(getApplicationContext());
					break;

				}
			}
		};

		telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

		mImageViewFilling = (ImageView) findViewById(R.id.image_zipper_animation);
		img_Finger = (ImageView) findViewById(R.id.image_fingerPrint);
		img_finger_scan=(ImageView) findViewById(R.id.image_finger_scan);
		img_Finger_Bar = (ImageView) findViewById(R.id.image_finger_Bar);
		camera = (ImageView) findViewById(R.id.camera);
		camera.setOnClickListener(this);
		img_Finger_Bar.setVisibility(View.INVISIBLE);
		// The bar moves from 100 pixels above its laid-out position to 100 below. The touch
		// handler sets its duration and repeat settings each time before starting it.
		anim_bar = new TranslateAnimation(0, 0, -100, 100);
		anim_bar.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				// Reset on every start so that each touch counts from zero.
				count = 0;
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
				// Runs at the end of each 1300 ms sweep. Holding for 3.9 seconds makes count 3,
				// and it stays 3 until 5.2 seconds.
				count++;
				vibrate();
				sound_beep();
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				img_Finger_Bar.clearAnimation();
				img_Finger_Bar.invalidate();
			}
		});

		img_Finger.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Every event returns true, so this view keeps receiving the whole gesture and the
				// up event arrives here.
				if (arg1.getAction()==MotionEvent.ACTION_DOWN) {
					img_Finger_Bar.setVisibility(View.VISIBLE);
					anim_bar.setDuration(1300);
					anim_bar.setRepeatCount(Animation.INFINITE);
					anim_bar.setRepeatMode(Animation.RESTART);
					anim_bar.setFillAfter(false);
					img_Finger_Bar.startAnimation(anim_bar);			
					
				}else if (arg1.getAction()==MotionEvent.ACTION_UP) {
					img_Finger_Bar.setVisibility(View.INVISIBLE);
					repeatCount = anim_bar.getRepeatCount();
					anim_bar.cancel();
					
					// The release must come while count equals the target exactly. With a target
					// of 3, releasing between 3.9 and 5.2 seconds unlocks, and releasing earlier
					// or later fails. A target of 0 needs a release within the first 1.3 seconds.
					// A match unlocks 500 ms later through a handler on the UI thread.
					if (count == target_repeat) {
						new Handler().postDelayed(new Runnable() {

							public void run() {
								onUnlock();
							}

						}, 500L);

					} else {
						sound_error();
						if (activateVibration == true) {
							Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							// The error vibration lasts 3000 ms, three times the pulse given for
							// each sweep.
							vibrator.vibrate(3000);
						}
						new Handler().postDelayed(new Runnable() {

							public void run() {
							}

						}, 1000L);
					}
					
					Log.e("Number of Count ", "" + count);
				}
				return true;
			}
		});
	
		
		SharedPreferences pre = getSharedPreferences("home", MODE_PRIVATE);
		SharedPreferences.Editor ed;

		// "c" in the "home" file is set true here and set back to false in onUnlock.
		ed = pre.edit();
		ed.putBoolean("c", true);
		ed.commit();

		// These flags let the window show above the keyguard, hide the status bar and keep the
		// display on while it is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		rlayout = (RelativeLayout) findViewById(R.id.one);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		sharedPrefs2 = PreferenceManager.getDefaultSharedPreferences(this);
		sharedPrefs3 = PreferenceManager.getDefaultSharedPreferences(this);
		sharedPrefs4 = PreferenceManager.getDefaultSharedPreferences(this);
		
		
		
		

		activateVibration = sharedPrefs.getBoolean("activateVibration", false);
		storeposition = sharedPrefs2.getString("position", "");
		wallpaperId = sharedPrefs3.getString("listwallpaper", "");
		activateSound=sharedPrefs4.getBoolean("activateSound", false);
		date = (TextView) findViewById(R.id.date);
		// The date line uses the device's time zone and locale and shows the abbreviated weekday,
		// abbreviated month, day of month and four-digit year.
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy",
				Locale.getDefault());
		date.setText(sdf.format(cal.getTime()));


	}

	/**
	 * Returns whether the audio mode is in-call. When it is, the method acquires a full-brightness
	 * wake lock that also turns the screen on, then releases it at once, so the screen lights
	 * without being held on.
	 */
	public static boolean isCallActive(Context context) {
		AudioManager manager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		if (manager.getMode() == AudioManager.MODE_IN_CALL) {

			PowerManager powerManager = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock screenLock = powerManager.newWakeLock(
					(PowerManager.ACQUIRE_CAUSES_WAKEUP
							| PowerManager.SCREEN_BRIGHT_WAKE_LOCK),
					"TAG");
			screenLock.acquire();
			screenLock.release();

			return true;
		} else {
			return false;
		}
	}

	public void onUnlock() {
		// Without this reset the receiver would skip every later screen-off and boot launch.
		LockScreenReceiver.lockIntent = null;
		SharedPreferences pre = getSharedPreferences("home", MODE_PRIVATE);
		SharedPreferences.Editor ed = pre.edit();
		ed.putBoolean("c", false);
		ed.commit();
		vibrate();
		sound();
		door_animation();
	}

	public void door_animation() {
		// Hides the scanner views and disables their clicks so that no touch can start another
		// sweep during the exit animation.
		img_Finger.setClickable(false);
		img_Finger.setVisibility(View.GONE);
		img_Finger_Bar.setClickable(false);
		img_Finger_Bar.setVisibility(View.GONE);
		img_finger_scan.setClickable(false);
		img_finger_scan.setVisibility(View.GONE);
		// Clearing the bitmap leaves the background frame animation as the only thing this view
		// draws.
		mImageViewFilling.setImageBitmap(null);
		mImageViewFilling.setClickable(false);
		mImageViewFilling.setBackgroundResource(R.drawable.zipper_animation);
		AnimationDrawable frameAnimation = (AnimationDrawable) mImageViewFilling
				.getBackground();
		frameAnimation.start();
		
		door_open_sound();
		// finish() is called 1400 ms later from a new thread, giving the frame animation and sound
		// time to play. If the sleep is interrupted, the activity is not finished.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1400); 
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void door_open_sound() {
		// A player is created only when sound is on, and each one is released when it completes.
		if (activateSound==true) {
			player = MediaPlayer.create(this, R.raw.zip_sound);	
			player.setOnCompletionListener(this);
			player.start();
		}
	}

	/**
	 * During onUnlock, sound() and then door_open_sound() both assign the player field. The bleep
	 * player is still released, because onCompletion releases the player passed to it rather than
	 * the field.
	 */
	public void sound() {
		if (activateSound==true) {
			player = MediaPlayer.create(this, R.raw.bleep);
			player.setOnCompletionListener(this);
			player.start();
		}
	}

	public void sound_beep() {
		if (activateSound==true) {
			player_beep = MediaPlayer.create(this, R.raw.scanner_beep);
			player_beep.setOnCompletionListener(this);
			player_beep.start();
		}
	}

	public void sound_error() {
		if (activateSound==true) {
			player_Error = MediaPlayer.create(this, R.raw.error);
			player_Error.setOnCompletionListener(this);
			player_Error.start();
		}
	}

	/**
	 * Releases the player that finished, whichever field last referred to it.
	 */
	public void onCompletion(MediaPlayer mp) {
		mp.release();
	}

	/**
	 * A 1000 ms pulse for each 1300 ms sweep leaves about 300 ms without vibration before the next
	 * sweep ends.
	 */
	public void vibrate() {
		if (activateVibration == true) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(1000);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume, camera and power keys return false as unhandled, and so does every other key
		// except HOME, which returns true.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_CAMERA
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_POWER) {
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_HOME) {

			return true;
		}
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only HOME is reported as handled. Every other key returns false, and super is not called
		// for any key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_POWER
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				|| event.getKeyCode() == KeyEvent.KEYCODE_POWER
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return false;
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops call-state callbacks to the anonymous listener, which holds a
		// reference to this activity.
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	/**
	 * The camera icon opens any app that handles the image-capture action. If none can be started,
	 * the exception is caught and a toast is shown.
	 */
	public void onClick(View v) {
		try {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

			startActivityForResult(intent, 0);
		} catch (Exception e) {
			Toast.makeText(this, "Fail to connect to camera service", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Replaces v's layout params with RelativeLayout params copied from its current size, setting
	 * the left and top margins and zeroing the right and bottom ones.
	 */
	@SuppressLint("NewApi")
	public void setHeightAndWidth(View v, int marLeft, int MarTop) {
		ViewGroup.MarginLayoutParams marginParams1 = new ViewGroup.MarginLayoutParams(
				v.getLayoutParams());
		marginParams1.setMargins(marLeft, MarTop, 0, 0);

		RelativeLayout.LayoutParams layoutdroid_lock = new RelativeLayout.LayoutParams(
				marginParams1);

		v.setLayoutParams(layoutdroid_lock);
	}

}
