package net.ixredor.alienshipesc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.Display;
import android.view.View;

import net.ixredor.libs.EulerCamera;
import net.ixredor.libs.Vector3;

/**
 * Static game state shared by the renderer and the game objects. Asteroid writes numHits, ammo and
 * the message flags here directly.
 */
public class Engine {

	public static final int GAME_STATE_OBJECTIVE		= 0;
	public static final int GAME_STATE_PLAYING			= 1;
	public static final int GAME_STATE_REPORT			= 2;

	public static final int PREGAME						= 1;
	public static final int POSTGAME					= 2;

	public static final int JOYSTICK_LEFT				= 1;
	public static final int JOYSTICK_RIGHT				= 2;
	public static final int JOYSTICK_FWD				= 3;
	public static final int JOYSTICK_BACK				= 4;
	public static final int JOYSTICK_CENTER				= 5;
	public static final float CAMERA_HEIGHT				= 2.5f;
	public static final int R_VOLUME					= 100;
	public static final int L_VOLUME					= 100;
	public static final boolean LOOP_BACKGROUND_MUSIC	= true;
	/**
	 * A 16 ms sleep per frame would give at most about 62 frames per second (1000 / 16).
	 */
	public static final int GAME_THREAD_FPS_SLEEP		= 16;

	public static int gameState							= GAME_STATE_OBJECTIVE;
	//	storage for any preferences
	public static SharedPreferences gamePrefs;

	//	storage for any sounds
	public static SoundPool soundPool;
	/**
	 * Sound ids start at 0 and both onExit methods put them back to 0 after releasing the pool.
	 */
	public static int hitSound = 0;
	public static int bombfallSound = 0;
	public static int explosionSound = 0;
	public static int explosionSound2 = 0;
	public static int shootSound = 0;
	public static int shootSound2 = 0;
	public static int mistakeSound = 0;
	public static int collectSound = 0;
	public static int beepSound = 0;
	public static int clickSound = 0;

	//	thread for music buffer
	public static Thread musicThread;

	//	which type of control are we using?
	public static int playerMovementAction = JOYSTICK_CENTER;
	//	rotation
	public static int playerRotateAction = 0;
	//	strafing
	public static int playerStrafeAction = 0;

	//	isPausePlayPressed
	public static boolean isPausePlayPressed = false;
	//	isPausePlayKeyDelayCounter
	public static int pausePlayDelayCounter = 0;

	//	distances between camera, asteroid and bullet
	public static float cam2bullet = 0, cam2ass = 0, ass2bullet = 0;
	//	distance to expand out by
	public static float d = 0;
	//	player rotation angle
	public static float playerRotateAngle = 0;
	//	rotated angle
	public static float rotatedAngle = 0;
	//	camera speed
	public static float cameraSpeed = 0;

	public static boolean isMusicOn					= true;
	public static boolean isAdMobVisible			= true;

	//	camera vector
	public static Vector3 cam;
	//	boss vector
	public static Vector3 boss;
	//	bullet vector
	public static Vector3 bullet;
	public static int fps;
	//	camera
	public static EulerCamera camera;
	//	level tracker
	public static int level;
	//	application context
	public static Context context;
	//	vibrator object
	public static Vibrator vibrator;

	//	mark player's health
	public static int health							= 100;

	public static int numHits						= 0;
	public static int totalHits						= 0;

	//	how far have we gone?
	public static int distance						= 0;
	//	what is our score?
	public static int score							= 0;

	//	report pages will track which to display
	public static int whichReport					= PREGAME;
	
	public static Display display;

	//	is button being pressed?
	public static boolean isFireButtonPressed		= false;

	//	ammo
	public static int ammo							= 30;
	
	//	messages
	public static boolean showGetAmmoMsg			= false;
	/**
	 * Asteroid sets showGetAmmoMsg only while neither this nor showGotShieldMsg is set.
	 */
	public static boolean showShieldDropMsg			= false;
	public static boolean showGoRightMsg			= false;
	public static boolean showGoLeftMsg				= false;
	public static boolean showCollectShieldMsg		= false;
	public static boolean showGotShieldMsg			= false;
	public static boolean showCollectPowerShootMsg	= false;
	public static boolean showGotPowerShootMsg		= false;
	
	//	stop the music and release sound buffers
	public boolean onExit(View v) {
		// Returns false if any step throws. The remaining steps are then skipped, so the pool is
		// released only after the service and thread have stopped cleanly.
		boolean success = false;
		try {
			Intent bgmusic = new Intent(context, SFMusic.class);
			context.stopService(bgmusic);
			musicThread.interrupt();

			//	return assets to garbage collector
			if (soundPool != null) {
				//	free sound buffers
				soundPool.release();
				// Nulling the pool makes a repeat call skip the release.
				soundPool = null;
				beepSound = 0;
				collectSound = 0;
				mistakeSound = 0;
				shootSound2 = 0;
				shootSound = 0;
				explosionSound2 = 0;
				explosionSound = 0;
				bombfallSound = 0;
				hitSound = 0;
				clickSound = 0;
			}
			success = true;

		} catch (Exception e) {
		}
		return success;
	}

	//	stop the music and release sound buffers
	public boolean onExit() {
		// Same steps and failure rule as onExit(View): anything thrown before the pool release
		// leaves the pool and sound ids untouched and returns false.
		boolean success = false;
		try {
			Intent bgmusic = new Intent(context, SFMusic.class);
			context.stopService(bgmusic);
			musicThread.interrupt();

			//	return assets to garbage collector
			if (soundPool != null) {
				//	free sound buffers
				soundPool.release();
				soundPool = null;
				beepSound = 0;
				collectSound = 0;
				mistakeSound = 0;
				shootSound2 = 0;
				shootSound = 0;
				explosionSound2 = 0;
				explosionSound = 0;
				bombfallSound = 0;
				hitSound = 0;
				clickSound = 0;
			}
			success = true;

		} catch (Exception e) {
		}
		return success;
	}

	//	stop the music service and thread
	public boolean stopMusic() {
		// Stops only the music; the sound pool and sound ids are left as they are.
		boolean success = false;
		try {
			Intent bgmusic = new Intent(context, SFMusic.class);
			context.stopService(bgmusic);
			musicThread.interrupt();
			success = true;
		} catch (Exception e) {
		}
		return success;
	}
}
