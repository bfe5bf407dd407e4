/*
 * Tests the main menu, starting from a stored high score of 42. Opening the menu loads that score,
 * starts the music service, requests a banner ad and shows the buttons. Start opens the
 * how-to-play screen, and More needs a network. Quitting goes through a confirm dialog, where the
 * first two confirmed quits each show a wall ad and the third saves the score and kills the
 * process.
 */
package net.ixredor.alienshipesc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;

import com.google.ads.AdView;
import com.pad.android.iappad.AdController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	MainMenu menu;

	@Before
	public void openMenuWithStoredHighScore() throws Exception {
		// The score is stored before the menu opens, so the menu's load reads 42.
		RuntimeEnvironment.getApplication().getSharedPreferences("alienshipesc_prefs", 0).edit()
				.putInt("alienshipesc_total_hits", 42).commit();
		menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// Waiting for the menu's music thread means the service start is recorded before the
		// assertions.
		Engine.musicThread.join();
	}

	@Test
	public void opensWithHighScoreMusicAndBanner() {
		assertEquals(42, Engine.totalHits);
		Intent music = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SFMusic.class.getName(), music.getComponent().getClassName());
		AdView banner = menu.findViewById(R.id.adView);
		// loadedRequest is set once the banner has asked for an ad.
		assertNotNull(banner.loadedRequest);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.buttons_linear_layout).getVisibility());
	}

	@Test
	public void startHidesButtonsAndOpensHowToPlay() {
		// Start must set the report to 1 whatever it was before, here 2.
		Engine.whichReport = 2;
		menu.findViewById(R.id.btnStart).performClick();

		assertEquals(1, Engine.whichReport);
		assertEquals(View.GONE, menu.findViewById(R.id.buttons_linear_layout).getVisibility());
		// The buttons give way to a loading text while the next screen starts.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.loadingText).getVisibility());
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void moreNeedsANetworkToLoadTheAppWall() {
		ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		AdController.loadedSections.clear();
		// With no active network the tap only shows a toast; putting back the saved network info
		// lets the same tap load the app wall.
		shadowOf(cm).setActiveNetworkInfo(null);
		menu.findViewById(R.id.btnMore).performClick();
		assertEquals("Requires Internet Connection", ShadowToast.getTextOfLatestToast());
		assertFalse(AdController.loadedSections.contains("YOUR_APPWALL_ID"));

		shadowOf(cm).setActiveNetworkInfo(network);
		menu.findViewById(R.id.btnMore).performClick();
		assertTrue(AdController.loadedSections.contains("YOUR_APPWALL_ID"));
	}

	@Test
	public void quitShowsTheSmartWallFirstThenSavesAndExits() {
		// 57 differs from the stored 42, so the saved value shows that the exit wrote totalHits.
		Engine.totalHits = 57;
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back only raises the quit dialog.
		assertFalse(menu.isFinishing());
		assertEquals("Are you sure you want to Quit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		// The first confirmed quit shows a wall ad instead of leaving; cancelling and confirming
		// again shows a second one.
		assertEquals(1, menu.airpush.smartWallAdsShown);
		assertFalse(menu.isFinishing());

		answer(DialogInterface.BUTTON_NEGATIVE);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, menu.airpush.smartWallAdsShown);
		assertFalse(menu.isFinishing());

		answer(DialogInterface.BUTTON_POSITIVE);
		// The third confirm finishes the activity, saves 57 and kills the process.
		assertTrue(menu.isFinishing());
		assertEquals(57, Engine.gamePrefs.getInt("alienshipesc_total_hits", 0));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/**
	 * Reopens the quit dialog through the Exit button, presses one button and lets the posted work
	 * run.
	 */
	private void answer(int button) {
		menu.findViewById(R.id.btnExit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}
}
