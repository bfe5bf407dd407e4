/*
 * Runs the game screen: it hosts the GL surface with GameRenderer, puts the display, context and
 * vibrator into static Engine fields, turns swipes and taps into Engine movement and button flags,
 * and turns phone tilt into Ship.state. doTask, started in onCreate, refreshes the HUD texts and
 * reschedules itself through TimerHandler every second while Engine.health is above 0; otherwise
 * it saves the high score and moves to ReportActivity. onResume and onPause take and drop the wake
 * lock and the orientation listener as a pair. Back or Home shows a confirmation dialog and
 * submits the score two seconds later.
 */
package net.ixredor.alienshipesc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.heyzap.sdk.HeyzapLib;

public class GameActivity extends Activity {	
    GLSurfaceView gameSurfaceView;
    TextView tMessage, tMessage2, tMessage3, tStatus;
    String sMsg, sMsg2, sMsg3, sStatus;
    View gameView;
	float initialX, initialY, initialRX, initialRY, CENTER_X, CENTER_Y, 
	PAUSE_X, PAUSE_Y, FIRE_X, FIRE_Y;
	/**
	 * Tilt reading taken from the first sensor event; later tilts are measured against it.
	 */
	public static float baselineRollAngle;
	public static float headingAngle;
	public static float pitchAngle;
	public static float rollAngle;
	/**
	 * Turns true on the first orientation event and stays true for this activity instance.
	 */
	boolean isRollMethodSet = false;
	boolean usePitch = false;
	public static boolean isGrinchHit = false;
	PowerManager.WakeLock wakeLock;
	TimerHandler timerHandler = new TimerHandler();
	public static int msg3Counter = 0;
	int highestUnlockedLevel = 1;
	Handler handler = new Handler();
	/**
	 * Swipe threshold in pixels, used by onTouchEvent.
	 */
	float delta = 3.0f;
	/**
	 * True while the confirmation dialog is up; doTask blanks the HUD then.
	 */
	public static boolean isShowEndGameDialogPause = false;
	int tx, ty;
	boolean toggle = true;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
		
		// Engine.display must be set before the touch zones below are computed and before
		// connectOrientationListener reads the rotation.
		Engine.display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		

		super.onCreate(savedInstanceState);
    	LayoutInflater inflater = LayoutInflater.from(this);
        gameView = inflater.inflate(R.layout.game, null);	

        setContentView(gameView);
    	gameView.setFocusable(true);
    	gameView.setFocusableInTouchMode(true);	
        gameView.requestFocus();
        
        gameSurfaceView = (GLSurfaceView)findViewById(R.id.gamesurfaceview);
        gameSurfaceView.setRenderer(new GameRenderer());

        // Read by the texture loaders in constructors such as Explosion and FireButton.
        Engine.context = this;
    
        CENTER_X = Engine.display.getWidth()/2;
        CENTER_Y = Engine.display.getHeight()/2;
        // Touch zones are fractions of the screen. On 800x480, pause is x above 720 and y below
        // 48, and fire is x above 720 and y below 336 outside the pause zone.
        PAUSE_X = Engine.display.getWidth() *0.9f;
        PAUSE_Y = Engine.display.getHeight() *0.1f;
        FIRE_X = Engine.display.getWidth() *0.9f;
        FIRE_Y = Engine.display.getHeight() *0.7f;

        tMessage = (TextView)findViewById(R.id.tmessage1);
        tMessage2 = (TextView)findViewById(R.id.tmessage2);
        tMessage3 = (TextView)findViewById(R.id.tmessage3);
        tStatus = (TextView)findViewById(R.id.tstatus);        
        
        Engine.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    	PowerManager pManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Keeps the screen on; acquired in onResume and released in onPause.
        wakeLock = pManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "GLGame");
            	
        // First HUD tick; each call reschedules the next one through timerHandler.
        doTask();

    }
    
	// Swipe directions set Engine.playerMovementAction to JOYSTICK_LEFT, RIGHT, FWD, BACK or CENTER
	public boolean onTouchEvent(MotionEvent event) {
   
		// Every pointer is tested against the event's single action, so on a pointer-down initialX
		// and initialY end up holding the last pointer's position.
		int pointerCount = event.getPointerCount();
		for ( int i = 0; i < pointerCount; i++ ) {
			
			float x = event.getX(i);
			float y = event.getY(i);			
			
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
	            initialX = x;
	            initialY = y;
	        }
			
			if (event.getAction() == MotionEvent.ACTION_MOVE || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				// A swipe counts only when one axis beats the other by more than delta (3 px) and
				// moves more than 3 px itself. Example: moving from x 100 to 90 while y moves 4
				// gives 10 - 4 = 6 > 3, so the action is LEFT. Smaller or diagonal moves keep the
				// previous action.
				if (Math.abs(initialX - x) - Math.abs(initialY - y) > delta) {
					if (initialX - x > delta) {
					    Engine.playerMovementAction = Engine.JOYSTICK_LEFT;
					}
					else if (x - initialX > delta) {
					    Engine.playerMovementAction = Engine.JOYSTICK_RIGHT;
					}
					else {
						Engine.playerMovementAction = Engine.JOYSTICK_CENTER;
					}
				}
				else if (Math.abs(initialY - y) - Math.abs(initialX - x) > delta) {
					if (initialY - y > delta) {
						Engine.playerMovementAction = Engine.JOYSTICK_FWD;
					}
					else if (y - initialY > delta) {
						Engine.playerMovementAction = Engine.JOYSTICK_BACK;
					}
					else {
						Engine.playerMovementAction = Engine.JOYSTICK_CENTER;
					}	
				}
			}
			
			// Lifting the last finger recentres the movement.
			if (event.getAction() == MotionEvent.ACTION_UP) {
	            Engine.playerMovementAction = Engine.JOYSTICK_CENTER;
	        }
			
			// Buttons register only on a down event; the pause click sound plays once per press
			// because the flag stays set until a finger lifts.
			if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || event.getAction() == MotionEvent.ACTION_DOWN) {
	        	if (x > PAUSE_X && y < PAUSE_Y ) {
	        		if ( ! Engine.isPausePlayPressed) {
			        	GameRenderer.sp.play(GameRenderer.clickSound, 1, 1, 1, 0, 1f);
	        			Engine.isPausePlayPressed = true;
	        		}
	        	}
	        	else if (x > FIRE_X && y < FIRE_Y ) {
	        		if (! Engine.isFireButtonPressed) {
	        			Engine.isFireButtonPressed = true;
	        		}
	        	}
		        
	        }
		    
		    // Any finger lifting clears both button flags, even if another finger is still on a
		    // button.
		    if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_UP) {
		    	Engine.isPausePlayPressed = false;
		    	Engine.isFireButtonPressed = false;
		    }
		}
		
	    return true;
	}
    
    // Refreshes the on-screen texts once a second; msg3Counter limits how long a message stays up
    private void doTask() {
    	
    	// Three HUD modes: playing, paused (ButtonPlay.isActive) and dialog shown.
    	if (tStatus != null) {
	    	if (!ButtonPlay.isActive && !isShowEndGameDialogPause) {
	    		sStatus = " High Score: " + Engine.totalHits;
				sMsg = " Score: " + Engine.numHits + " fps: " + Engine.fps;
				sMsg2 = " Ammo: " + Engine.ammo;
				// The first matching message wins. A hit stays up for 10 ticks (10 s) and most
				// hints for 1 or 2 ticks; msg3Counter is shared and is reset only in the final
				// branch. While ammo is below 10 that branch is never reached, so the counter and
				// the hint flags keep their values.
				if (Ship.isHit && msg3Counter < 10) {
					msg3Counter++;
					sMsg3 = "SHIP IS HIT";
				}
				else if (Engine.showGoLeftMsg && msg3Counter < 1) {
					msg3Counter++;
					sMsg3 = "<<< GO LEFT";
				}
				else if (Engine.showGoRightMsg && msg3Counter < 1) {
					msg3Counter++;
					sMsg3 = "GO RIGHT >>>";
				}
				else if (Engine.showCollectShieldMsg && msg3Counter < 1) {
					msg3Counter++;
					sMsg3 = "Collect the SHIELD";
				}
				else if (Engine.showGotShieldMsg && msg3Counter < 2) {
					msg3Counter++;
					sMsg3 = "You got 100% Shield";
				}
				else if (Engine.showCollectPowerShootMsg && msg3Counter < 1) {
					msg3Counter++;
					sMsg3 = "Collect the POWER SHOOT";
				}
				else if (Engine.showGotPowerShootMsg && msg3Counter < 2) {
					msg3Counter++;
					sMsg3 = "You got POWER SHOOT";
				}
				else if (Engine.showShieldDropMsg && msg3Counter < 2) {
					msg3Counter++;
					// Shield opacity is mapped to a percentage: for example 0.18 gives 40%. Above
					// 0.3 no branch matches and the previous text stays.
					if (Shield.alpha <= 0.1) {
						sMsg3 = "You've lost SHIELD";
					}
					else {
						String shieldStrength;
						if (Shield.alpha <= 0.15f) {
							shieldStrength = "20%";
							sMsg3 = "Shield: " + shieldStrength;
						}
						else if (Shield.alpha <= 0.2f) {
							shieldStrength = "40%";
							sMsg3 = "Shield: " + shieldStrength;
						}
						else if (Shield.alpha <= 0.25f) {
							shieldStrength = "60%";
							sMsg3 = "Shield: " + shieldStrength;
						}
						else if (Shield.alpha <= 0.3f) {
							shieldStrength = "80%";
							sMsg3 = "Shield: " + shieldStrength;
						}
					}
				}
				else if (!Engine.showGotShieldMsg && !Engine.showShieldDropMsg && Engine.showGetAmmoMsg
						&& msg3Counter < 1) {
					msg3Counter++;
					sMsg3 = "+5 Ammo";
				}
				else if (Engine.ammo == 0) {
					sMsg3 = "Out of Ammo";
				}
				else if (Engine.ammo < 10) {
					sMsg3 = "Low Ammo";
				}
				else {
					msg3Counter = 0;
					Engine.showGetAmmoMsg = false;
					Engine.showGotShieldMsg = false;
					Engine.showShieldDropMsg = false;
					Engine.showGoLeftMsg = false;
					Engine.showGoRightMsg = false;
					Engine.showCollectShieldMsg = false;
					Engine.showCollectPowerShootMsg = false;
					Engine.showGotPowerShootMsg = false;
					sMsg3 = "";
				}
	    	}
	    	else if (ButtonPlay.isActive) {
				sStatus = "";
				sMsg = " Tap Green Play Button";
				sMsg2 = " on top right to Resume";
				sMsg3 = "GAME PAUSED";
	    	}
	    	else if (isShowEndGameDialogPause) {
				sStatus = "";
				sMsg = "";
				sMsg2 = "";
				sMsg3 = "";
	    	}
		    
	
			tStatus.setText(sStatus);               
			tMessage.setText(sMsg);
	        tMessage2.setText(sMsg2);
	        tMessage3.setText(sMsg3);
	        
	        // The best score is kept in memory here and saved only by saveNewHighScore.
	        if (Engine.numHits > Engine.totalHits) {
	        	Engine.totalHits = Engine.numHits;
	        }
    	}

    	// Always called; sleep decides whether the loop continues or the game ends.
    	timerHandler.sleep(1000);
    }
    
    @Override
    protected void onResume() {
        // Wake lock, render thread and sensor listener resume together; onPause undoes each.
        wakeLock.acquire();
        super.onResume();
        gameSurfaceView.onResume();
        connectOrientationListener();
    }
    
    @Override
    protected void onPause() {
    	
    	if (Engine.isMusicOn)
    		stopMusic();
        wakeLock.release();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(myOrientationListener);
        super.onPause();
        gameSurfaceView.onPause();
    }
    
    public void stopMusic() {
	    try {
	    	Intent bgmusic = new Intent(Engine.context, SFMusic.class);
	    	Engine.context.stopService(bgmusic);
	    	// Stops the music thread and releases the sound pool, setting it to null so it is not
	    	// reused; any exception is only logged.
	    	Engine.musicThread.interrupt();
			if (Engine.soundPool != null) {
			    Engine.soundPool.release();
			    Engine.soundPool = null;
			}
	    } catch (Exception e) {
	        Log.d("b", e.toString());
	    }
    }
    
    @SuppressLint("HandlerLeak")  
	class TimerHandler extends Handler {

		@Override  
		public void handleMessage(Message msg) {

			doTask();
		}  

		// Schedules the next refresh while the ship has health, otherwise ends the game with the report
		public void sleep(long delayMillis) {

			// Clearing pending ticks first keeps at most one tick queued.
			this.removeMessages(0);
			if (Engine.health > 0)
				sendMessageDelayed(obtainMessage(0), delayMillis);
			else {
				// Health is gone: save the best score, pick the post-game report, open it and
				// close this screen with a fade.
				saveNewHighScore();
				Engine.whichReport = Engine.POSTGAME;
				Intent s =new Intent(getApplicationContext(), ReportActivity.class);
				startActivity(s);
				finish();
				overridePendingTransition(R.layout.fadein, R.layout.fadeout) ;
			}
		}
	};

	private void saveNewHighScore() {
        SharedPreferences.Editor editor = Engine.gamePrefs.edit(); 
        // clear() removes every other key in these preferences, leaving only the total-hits entry.
        editor.clear(); 
	    editor.putInt("alienshipesc_total_hits", Engine.totalHits);
	    editor.commit();
	}  

	// Ship.state: CENTER level, GO_LEFT and GO_RIGHT tilted to either side past the baseline
	final SensorEventListener myOrientationListener
    = new SensorEventListener() {

		public void onSensorChanged(SensorEvent sensorEvent) {

			// The baseline is 0 until the first orientation event.
			if (! isRollMethodSet) baselineRollAngle = 0;

			if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {

				// Orientation values in degrees: heading, pitch, roll.
				headingAngle = sensorEvent.values[0];
				pitchAngle = sensorEvent.values[1];
				rollAngle = sensorEvent.values[2];	

				if (! isRollMethodSet) {

					isRollMethodSet = true;

					// In natural rotation roll is used; otherwise pitch is stored in
					// baselineRollAngle and compared in the else branch below.
					if (usePitch == false)
						baselineRollAngle = rollAngle;
					else
						baselineRollAngle = pitchAngle;
				}

				if (usePitch == false) {

					// There is a 6-degree dead zone either side of the baseline. With baseline 0,
					// roll 8 gives GO_LEFT, roll -8 gives GO_RIGHT, and roll 4 gives CENTER.
					if (rollAngle - baselineRollAngle > 6)
						Ship.state = Ship.GO_LEFT; 
					else if (baselineRollAngle - rollAngle > 6)
						Ship.state = Ship.GO_RIGHT;
					else
						Ship.state = Ship.CENTER;
				}
				else { 

					// Same 6-degree dead zone, applied to pitch. With baseline 10, pitch 17 gives
					// GO_LEFT.
					if (pitchAngle - baselineRollAngle > 6 )
						Ship.state = Ship.GO_LEFT; 
					else if (baselineRollAngle - pitchAngle > 6 )
						Ship.state = Ship.GO_RIGHT;
					else
						Ship.state = Ship.CENTER;
				}     
			}
		}
		public void onAccuracyChanged(Sensor sensor, int accuracy) { }
	};

    public void connectOrientationListener() {

		SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Unregistered in onPause, so events arrive only while the screen is in the foreground.
		sm.registerListener(myOrientationListener, 
				sm.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_NORMAL);

		// Rotation 0 uses roll; any other rotation uses pitch.
		if (Engine.display.getOrientation() == Surface.ROTATION_0) {
			usePitch = false;
		}
		else {
			usePitch = true;
		}
    }
    
    /**
     * Runs 2 s after Back or Home whatever the dialog choice. With a network it submits the
     * current score if it is below the best (12 against 20 submits 12); otherwise it saves and
     * submits the best, which doTask keeps at least equal to the current score.
     */
    private Runnable onKeyDownTask = new Runnable() { 
		public void run() {
			int numPoints = Engine.numHits; 
			int totalPoints = Engine.totalHits;
	    	if (isNetworkAvailable()) {
    		if (numPoints < totalPoints) 
				HeyzapLib.submitScore(Engine.context, Engine.numHits + "", Engine.numHits + " points","hmu");
			else {
				saveNewHighScore();
				HeyzapLib.submitScore(Engine.context, Engine.totalHits+ "", Engine.totalHits + " points", "hmu");
			}
	    	}
		}
    };

    public void showConfirmationDialog() {
		
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);	
		alertBuilder.setTitle("Confirmation");
		alertBuilder.setMessage("Go to Main Menu?");
		MyDialogListener mDialogListener = new MyDialogListener();
		alertBuilder.setPositiveButton("YES", mDialogListener);
		alertBuilder.setNegativeButton("NO", mDialogListener);
		AlertDialog alertDialog = alertBuilder.create();
		alertDialog.show();
	}

	public class MyDialogListener implements DialogInterface.OnClickListener {
		
		public void onClick(DialogInterface dialog, int which) {
			
		    if(which == DialogInterface.BUTTON_POSITIVE) {
		    	// Stop the HUD loop before finishing so no tick tries to update the closed screen.
		    	timerHandler.removeMessages(0);
		    	finish();
		    } else {
		    	isShowEndGameDialogPause = false;
		    }
		}
	}
    
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
    	  // Returning true consumes the key, so the activity stays open until the dialog is
    	  // answered.
    	  if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
    		isShowEndGameDialogPause = true;
    		showConfirmationDialog();
    		handler.postDelayed(onKeyDownTask, 2000);
    		return true;
    	  }
    	  
    	  return super.onKeyDown(keyCode, msg);
    }
    
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // Only a connected active network counts.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
