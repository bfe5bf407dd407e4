/*
 * Robolectric tests of the game screen. Each test registers an orientation sensor and reaches
 * GameActivity the way a player does, through the main menu and the how-to-play screen. The tests
 * then drive the main looper, the sensor, touches and the back key. They check the static state
 * shared through Engine, Ship and the buttons, and the text views of the HUD.
 */
package net.ixredor.alienshipesc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.heyzap.sdk.HeyzapLib;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	SensorManager sensors;
	ActivityController<GameActivity> controller;
	GameActivity game;

	//	main menu, Start, how-to-play, OK: the way a player opens the game
	static ActivityController<GameActivity> openGame() throws InterruptedException {
		Robolectric.buildActivity(MainMenu.class).setup();
		// Joining waits until the menu's music thread has finished, so its work is done before the
		// game opens.
		Engine.musicThread.join();
		// Report 1 is the how-to-play screen.
		Engine.whichReport = 1;
		ReportActivity howToPlay = Robolectric.buildActivity(ReportActivity.class).setup().get();
		howToPlay.findViewById(R.id.btnOK).performClick();
		// The running state: ButtonPlay.isActive set to true is what shows GAME PAUSED below.
		ButtonPlay.isActive = false;
		ButtonPause.isActive = true;
		// The game is launched with the intent that OK actually started.
		return Robolectric.buildActivity(GameActivity.class, shadowOf(howToPlay).getNextStartedActivity()).setup();
	}

	@Before
	public void openGameWithATiltSensor() throws Exception {
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before the game opens, so the activity finds one to listen to.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		controller = openGame();
		game = controller.get();
	}

	@Test
	public void surfaceRunsTheRendererAndTheHudRefreshesEachSecond() {
		GLSurfaceView surface = game.findViewById(R.id.gamesurfaceview);
		// mRenderer is GLSurfaceView's private renderer field, read by reflection.
		assertTrue(ReflectionHelpers.getField(surface, "mRenderer") instanceof GameRenderer);

		Engine.numHits = 3;
		Engine.ammo = 5;
		Engine.fps = 60;
		tick();
		// With 5 ammo and the ship unhit, the third line shows the Low Ammo warning.
		assertEquals(" Score: 3 fps: 60", text(R.id.tmessage1));
		assertEquals(" Ammo: 5", text(R.id.tmessage2));
		assertEquals("Low Ammo", text(R.id.tmessage3));

		Ship.isHit = true;
		tick();
		// Once the ship is hit, the warning gives way to the hit message, and the status line
		// shows a high score of 3, equal to numHits here.
		assertEquals("SHIP IS HIT", text(R.id.tmessage3));
		assertEquals(" High Score: 3", text(R.id.tstatus));

		ButtonPlay.isActive = true;
		tick();
		// Pause overrides both the third and the first message.
		assertEquals("GAME PAUSED", text(R.id.tmessage3));
		assertEquals(" Tap Green Play Button", text(R.id.tmessage1));
	}

	@Test
	public void rollPastSixDegreesFromTheRestPositionSteersTheShipWhileShown() {
		Sensor orientation = sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// The first roll, 10, sets the rest position: 18 is 8 degrees past it (left), 2 is 8 below
		// it (right), and 14 is only 4 past it (centered).
		float[] rolls = { 10, 18, 2, 14 };
		int[] states = { Ship.CENTER, Ship.GO_LEFT, Ship.GO_RIGHT, Ship.CENTER };
		for (int i = 0; i < rolls.length; i++) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(orientation).setValues(new float[] { 0, 0, rolls[i] }).build());
			assertEquals("roll " + rolls[i], states[i], Ship.state);
		}

		// Pausing unregisters the listener and resuming registers it again, so tilt is only read
		// while the screen is shown.
		controller.pause();
		assertFalse(shadowOf(sensors).hasListener(game.myOrientationListener));
		controller.resume();
		assertTrue(shadowOf(sensors).hasListener(game.myOrientationListener));
	}

	@Test
	public void touchInTheRightStripFiresUntilReleased() {
		// 95% of the width lies in the right-hand fire strip; 50% does not.
		float x = Engine.display.getWidth() * 0.95f;
		float y = Engine.display.getHeight() * 0.5f;
		game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		assertTrue(Engine.isFireButtonPressed);
		game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		assertFalse(Engine.isFireButtonPressed);

		game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, Engine.display.getWidth() * 0.5f, y, 0));
		// A press in the middle of the screen never sets the fire flag.
		assertFalse(Engine.isFireButtonPressed);
	}

	@Test
	public void healthZeroSavesTheHighScoreAndOpensTheResult() {
		Engine.numHits = 15;
		// The ticks before and after health drops let the one-second refresh see each value.
		tick();
		Engine.health = 0;
		tick();
		assertEquals(15, Engine.gamePrefs.getInt("alienshipesc_total_hits", 0));
		// The 15 hits are stored under the high-score key, and report 2 is the result screen.
		assertEquals(2, Engine.whichReport);
		Intent result = shadowOf(game).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), result.getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void backAsksToLeaveAndQueuesTheScore() {
		// submittedScores is static, so scores from earlier tests are cleared first.
		HeyzapLib.submittedScores.clear();
		Engine.numHits = 4;
		Engine.totalHits = 10;
		back();
		// Back only opens the confirm dialog and sets the pause flag.
		assertFalse(game.isFinishing());
		assertTrue(GameActivity.isShowEndGameDialogPause);
		assertEquals("Go to Main Menu?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// The score of this run, 4, is submitted after two seconds, not the total of 10.
		assertEquals("[4]", HeyzapLib.submittedScores.toString());

		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(GameActivity.isShowEndGameDialogPause);
		// The negative answer clears the pause, and the activity stays.
		assertFalse(game.isFinishing());

		back();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(game.isFinishing());
		Engine.health = 0;
		tick();
		// Once the activity is finishing, a health-zero tick starts no result screen.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	/**
	 * A full press and release of the back key through dispatchKeyEvent.
	 */
	private void back() {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * One second of main looper time, the step these tests use for each HUD refresh.
	 */
	private void tick() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}
}
