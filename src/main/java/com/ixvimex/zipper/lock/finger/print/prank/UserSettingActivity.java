/*
 * Settings screen for the lock. It saves the scan count typed into the "activate_dialog" field to
 * the "idValue" file that MainActivity reads, and starts or stops MyService to match the
 * "activatekey" checkbox. It lets the user preview MainActivity once a count has been entered in
 * this session. A banner ad is loaded into the admob container on create, and interstitials are
 * shown and reloaded through displayInterstitial and ads() after the preview, the exit dialog
 * buttons, the back key and wallpaper option "1". The back key opens an exit confirmation instead
 * of closing the screen.
 */
package com.ixvimex.zipper.lock.finger.print.prank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class UserSettingActivity extends PreferenceActivity implements
		OnPreferenceChangeListener,OnPreferenceClickListener {
	/**
	 * prefs and Dialog_pref both open the "idValue" file, and sharedPrefs and pref both open the
	 * default preferences, so a write through one handle of a pair is seen through the other.
	 */
	SharedPreferences sharedPrefs,prefs,Dialog_pref,pref;
	InterstitialAd interstitial;
	boolean activateState;
	// for admob
		private AdView adView;
		private static final String AD_UNIT_ID ="YOUR_BANNER_AD_UNIT_ID";
		private static int RESULT_LOAD_IMAGE = 1;
	Bitmap thumbnail = null;
	boolean val = false;
	
	String enteredCount;
	int savedValue;
	AlertDialog alert;
	AlertDialog.Builder altBx;
	TextView tv;
	String value;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	
		setContentView(R.layout.adslayout);
		// "0" marks that no scan count has been entered in this session, which blocks the preview.
		enteredCount = "0";
		prefs = getSharedPreferences("idValue", MODE_PRIVATE);
		Dialog_pref = getSharedPreferences("idValue", MODE_PRIVATE);
		final SharedPreferences.Editor editor = Dialog_pref.edit();
		// ************Admob****************************//
				adView = new AdView(this);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(AD_UNIT_ID);
				RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.admob);
				layout1.addView(adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				// This first interstitial gets no ad unit and no request, so displayInterstitial
				// finds nothing loaded until ads() has replaced it.
				interstitial=new InterstitialAd(this);
				
				sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
				pref=PreferenceManager.getDefaultSharedPreferences(UserSettingActivity.this);
				activateState=sharedPrefs.getBoolean("activatekey", true);
				
				// The service follows the checkbox, which counts as on when it was never set. The
				// same check runs again on a checkbox click and on the back key.
				if(activateState==true){
					startService(new Intent(UserSettingActivity.this,MyService.class));;
				}
				if(!activateState==true){
					Intent intent = new Intent(getApplicationContext(), MyService.class);
					stopService(intent);
				}
				
				
				Preference per=findPreference("activateAds");
				per.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					
					
					public boolean onPreferenceClick(Preference preference) {
						// Returning false afterwards leaves the preference's default click
						// handling in place.
						if(enteredCount.equals("0")){	
							Toast.makeText(UserSettingActivity.this, "Plese set scanning count first", Toast.LENGTH_LONG).show();
						}
						else{	
							Intent i=new Intent(UserSettingActivity.this,MainActivity.class);
							startActivity(i);
							displayInterstitial();
							ads();
						}
						return false;
					}
				});
				
//				code used for Dialog_Preference
				
				final EditTextPreference edit_pref=(EditTextPreference) findPreference("activate_dialog");
				
				// Example: typing 4 stores "4" in "idValue", sets the summary to "Current Count
				// :4" and sets enteredCount to "4", which unblocks the preview. Typing 0 sets
				// enteredCount back to "0", which keeps the preview blocked.
				edit_pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
					
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						edit_pref.setText(newValue.toString());
						Log.e("Dialog_Value",newValue.toString());
						
						final String dialog_value = newValue.toString();
						// Empty or non-numeric input is refused before anything is saved, so only
						// integer text ever reaches "idValue".
						try {
							savedValue = Integer.parseInt(dialog_value);
						} catch (NumberFormatException e) {
							return false;
						}
						editor.putString("idValue", dialog_value);
						editor.commit();
						String idvalue = Dialog_pref.getString("idValue", "");
						Log.e("Shared Pref",idvalue);
						
						edit_pref.setSummary("Current Count :"+Dialog_pref.getString("idValue",""));
						// After a count is saved, enteredCount holds it, which allows the preview.
						enteredCount=prefs.getString("idValue", "");
							
							return false;
					}
				});
				
				
		// Shows the stored count when the screen opens, or just "Current Count :" when none has
		// been saved.
		edit_pref.setSummary("Current Count :"+Dialog_pref.getString("idValue",""));
		CheckBoxPreference active = (CheckBoxPreference) findPreference("activatekey");
		active.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			// By the time this listener runs, the checkbox has already toggled and saved its new
			// state, so the read gets the value just chosen.
			@Override
			public boolean onPreferenceClick(Preference preference) {
				activateState=sharedPrefs.getBoolean("activatekey", true);
				if(activateState==true){
					startService(new Intent(UserSettingActivity.this,MyService.class));;
				}
				if(!activateState==true){
					Intent intent = new Intent(getApplicationContext(), MyService.class);
					stopService(intent);
				}
				
				return false;
			}
		});
		Preference wallpaper = findPreference("listwallpaper");
		wallpaper.setOnPreferenceChangeListener(this);
		wallpaper.setOnPreferenceClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Exit Settings");
		builder.setMessage("Are you sure you want to exit now?");

		// Yes closes the screen. The interstitial calls after finish() still run, because finish()
		// only schedules the close.
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
						displayInterstitial();
						ads();
					}
				});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				displayInterstitial();
				ads();
			}
		});
		alert = builder.create();
	
	}
	/**
	 * Shows the current interstitial only if its load has finished; otherwise the call does
	 * nothing.
	 */
	public void displayInterstitial() {
	if (interstitial.isLoaded()) {
	interstitial.show();
	}
	}	
	/**
	 * Each call replaces the interstitial with a new one and starts loading it. Every call site
	 * runs displayInterstitial first, so each one shows the ad requested by the previous call.
	 */
	public void ads(){
	// **************** Interstital Ads
	// ***********************************************************************//
	interstitial = new InterstitialAd(this);
	interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
	AdRequest interstitialRequest = new AdRequest.Builder().build();
	interstitial.loadAd(interstitialRequest);
	
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only BACK is reported as handled. super is not called for any key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_POWER
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				|| event.getKeyCode() == KeyEvent.KEYCODE_POWER
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return false;
		}
		// Unlike in MainActivity, HOME is reported as unhandled here.
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			return false;
		}

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			// Back is consumed and shows the exit confirmation instead of closing the screen; the
			// service is synced on the way. Only the key-down does this; the key-up is just consumed.
			if (event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			alert.show();
			displayInterstitial();
			ads();	
			activateState=sharedPrefs.getBoolean("activatekey", true);
			if(activateState==true){
				startService(new Intent(UserSettingActivity.this,MyService.class));;
			}
			if(!activateState==true){
				Intent intent = new Intent(getApplicationContext(), MyService.class);
				stopService(intent);
			}
			
			return true;
		}
		return false;
	}

	public boolean onPreferenceChange(Preference pref, Object value) {
	
	// Option "2" opens the system wallpaper picker by its action string and accepts the choice,
	// and "1" is accepted with no further action. Any other value is rejected, so the stored
	// choice stays as it was. Returning true lets the list save the value.
	if(value.equals("2")){
		Intent i=new Intent("android.intent.action.wallpaper");
		startActivity(i);
		return true;
	}
	
	
	if (value.equals("1")) {
		return true;
	}

	return false;
	}
@Override
public boolean onPreferenceClick(Preference pref) {
	 // This reads the value saved before the click, so the ads run when "1" was the current choice
	 // as the list opened, not when "1" is picked next.
	 value = sharedPrefs.getString("listwallpaper", "");
	if(value.equals("1")) {
		displayInterstitial();
		ads();
	}
	return false;
}

}
