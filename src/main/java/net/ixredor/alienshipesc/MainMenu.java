/*
 * Runs the start menu: a fullscreen layout with start, exit and more buttons, banner, wall and
 * icon ads, and background music tied to resume and pause. onCreate wires the buttons and loads
 * the stored total hit count into Engine. The start button hides the buttons, shows a loading text
 * and opens ReportActivity in its pregame mode, and onResume puts the buttons back. Quitting goes
 * through a confirmation dialog whose handler shows an ad on the first YES and only on the next
 * YES saves the total hits and ends the process.
 */
package net.ixredor.alienshipesc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.heyzap.sdk.HeyzapLib;
import com.oXWgkplp.EfkOAime101869.Airpush;
import com.pad.android.iappad.AdController;

import java.util.Random;

public class MainMenu extends Activity{
	
	LinearLayout buttonsLinearLayout;
	TextView tLoading;
	ImageView iBackground;
	Airpush airpush;
	ImageButton bstart, bexit, bmore;
	
	/**
	 * One Engine per menu. Its onExit both stops the music and decides whether exitGame kills the
	 * process.
	 */
	final Engine engine = new Engine();
	
	Random random = new Random();

	/**
	 * Counts YES answers in the quit dialog; a NO resets it to 0.
	 */
	int exitCount = 0;
	
	private AdController appwallController;
	
    AdRequest adRequest;
    AdView adView;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
        
        airpush = new Airpush(getApplicationContext());
        airpush.startPushNotification(false);
        airpush.startIconAd();
        
        appwallController = new AdController(MainMenu.this, "YOUR_APPWALL_ID");
        HeyzapLib.load(this);
        
        tLoading = (TextView) findViewById(R.id.loadingText);
        buttonsLinearLayout = (LinearLayout) findViewById(R.id.buttons_linear_layout);
		bstart = (ImageButton) findViewById(R.id.btnStart);
		bexit = (ImageButton) findViewById(R.id.btnExit);
		// Fully transparent backgrounds, so only the button images show.
		bstart.getBackground().setAlpha(0);
		bstart.setHapticFeedbackEnabled(true);
		bexit.getBackground().setAlpha(0);
		bexit.setHapticFeedbackEnabled(true);
		
		bmore = (ImageButton) findViewById(R.id.btnMore);
		bmore.getBackground().setAlpha(0);
		bmore.setHapticFeedbackEnabled(true);
		bmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The app wall needs a connection; without one a short toast is shown instead,
				// using Engine.context.
				if(!isNetworkAvailable()) {
					Toast.makeText(Engine.context, "Requires Internet Connection", Toast.LENGTH_SHORT).show();
				}
				else {
					appwallController.loadAd();
				}
			}
		});			
		
		bstart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tells ReportActivity to show its pregame screen; the music stops before that
				// screen opens.
				Engine.whichReport = Engine.PREGAME;
				engine.stopMusic();
				buttonsLinearLayout.setVisibility(View.GONE);
				tLoading.setVisibility(View.VISIBLE);
				final Intent report = new Intent(getApplicationContext(),ReportActivity.class);
				startActivity(report);				
			}
		});
		
		bexit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showConfirmationDialog();
			}
		});
		
		// Mode 0 is private access. The prefs object is kept in Engine, and the total hits default
		// to 0 when nothing is stored yet.
		SharedPreferences gamePrefs = getSharedPreferences("alienshipesc_prefs", 0);
		Engine.gamePrefs = gamePrefs;
		Engine.totalHits = gamePrefs.getInt("alienshipesc_total_hits", 0);
		Log.d("b", "-------------- TOTALHITS:" + Engine.totalHits);
		
		getAdMobAd();
    }
		
	@Override
    public void onDestroy() {
		// Releases both ad views before the activity is destroyed.
		appwallController.destroyAd();
		adView.destroy();
		super.onDestroy();
    }

	private void getAdMobAd() {
		 adRequest = new AdRequest();
		 adView = (AdView) findViewById(R.id.adView);
		 adView.loadAd(adRequest);
		 adView.setVisibility(View.VISIBLE);	
	}
	

	
	@Override
	protected void onPause(){
		if (Engine.isMusicOn) {
			stopMusic();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Undoes the hidden-buttons and loading-text state the start button set, for when the
		// player returns from the game.
		tLoading.setVisibility(View.GONE);
		buttonsLinearLayout.setVisibility(View.VISIBLE);
		// The music restarts and a fresh banner request is made on every resume.
		startMusic();
		getAdMobAd();
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
         // Back and Home open the quit dialog and are consumed; other keys go to the superclass.
         if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
         {
        	 showConfirmationDialog();
        	 return true;
         }
         return super.onKeyDown(keyCode, event);
    }
	
	public void showConfirmationDialog(){
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle("Confirmation");
		alertBuilder.setMessage("Are you sure you want to Quit?");
		MyDialogListener mDialogListener = new MyDialogListener();
		alertBuilder.setPositiveButton("YES", mDialogListener);
		alertBuilder.setNegativeButton("NO", mDialogListener);
		alertBuilder.create().show();
		}
		
	public class MyDialogListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
		if(which == DialogInterface.BUTTON_POSITIVE){
			exitCount++;
	
			// the first confirmation shows an ad, the second one exits
			if (exitCount < 2) {
				airpush.startSmartWallAd();
			}
			else {
				// The score is saved before the activity finishes and the process is killed.
				saveNewHighScore();
				finish();
				exitGame();
			}
		}
		else {
			// A NO resets the count, so the next YES shows the ad again instead of quitting.
			exitCount = 0;
		}
		
		}
	}
	
	public void exitGame(){
        // The process is killed only when engine.onExit returns true; otherwise finish alone ends
        // the activity.
        if (engine.onExit()) {
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
        }
        
	}

	public void startMusic() {
	
		// Each call makes a new thread that starts the music service and sets Engine.context,
		// which the toast and the sound loading read.
		Engine.musicThread = new Thread(){
		@Override
		public void run() {
			Intent bgmusic = new Intent(getApplicationContext(), SFMusic.class);
			startService(bgmusic);
			Engine.context = getApplicationContext();
		}
		};
		Engine.musicThread.start();
	}
	
	public void stopMusic() {
		engine.onExit();
	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // Only a connected active network counts.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	private void saveNewHighScore() {
		SharedPreferences.Editor editor = Engine.gamePrefs.edit();
        // clear removes every key in this prefs file, so only the total hit count remains; commit
        // writes synchronously.
        editor.clear();
        editor.putInt("alienshipesc_total_hits", Engine.totalHits);
        editor.commit();
	}
	}
