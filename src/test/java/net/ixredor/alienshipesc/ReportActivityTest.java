/*
 * Tests the two screens of ReportActivity, chosen by Engine.whichReport. Report 1 shows how to
 * play, and its OK resets the game state and starts GameActivity. Report 2 shows the result of a
 * run and submits the score two seconds later. It saves the score when the run reaches the best,
 * not when it falls below it. Setup opens the menu and clears the static score list and promo
 * counter, which the tests share.
 */
package net.ixredor.alienshipesc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.heyzap.sdk.HeyzapLib;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

	@Before
	public void fromTheMainMenu() throws Exception {
		Robolectric.buildActivity(MainMenu.class).setup();
		Engine.musicThread.join();
		HeyzapLib.submittedScores.clear();
		ReportActivity.gamePromoCounter = 0;
	}

	@Test
	public void howToPlayOkResetsTheGameAndOpensIt() {
		Engine.whichReport = 1;
		// These are leftovers of a lost run that OK must reset: health to 100, hits to 0, ammo to
		// 30, the ship unhit and the left missile out of play.
		Engine.health = 0;
		Engine.numHits = 12;
		Engine.ammo = 0;
		Ship.isHit = true;
		Pyramid4ShipLeft.state = Pyramid4ShipLeft.IS_FLYING;
		ReportActivity howToPlay = Robolectric.buildActivity(ReportActivity.class).setup().get();
		assertEquals("HOW TO PLAY", text(howToPlay, R.id.titletext));
		assertEquals("Tilt left to move left", text(howToPlay, R.id.lineone));
		assertEquals("Tap OK to start", text(howToPlay, R.id.linefive));

		howToPlay.findViewById(R.id.btnOK).performClick();
		assertEquals(100, Engine.health);
		assertEquals(0, Engine.numHits);
		assertEquals(30, Engine.ammo);
		assertFalse(Ship.isHit);
		assertEquals(Pyramid4ShipLeft.OUT_OF_PLAY, Pyramid4ShipLeft.state);
		Intent game = shadowOf(howToPlay).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertTrue(howToPlay.isFinishing());
	}

	@Test
	public void everyThirdHowToPlayOnlineOpensThePromo() {
		Engine.whichReport = 1;
		// With the counter reset to 0, showings 1 and 2 start nothing and the third starts a view
		// intent.
		for (int showing = 1; showing <= 3; showing++) {
			ReportActivity howToPlay = Robolectric.buildActivity(ReportActivity.class).setup().get();
			Intent promo = shadowOf(howToPlay).getNextStartedActivity();
			if (showing < 3) {
				assertNull(promo);
			} else {
				assertEquals(Intent.ACTION_VIEW, promo.getAction());
			}
		}
	}

	@Test
	public void resultScreenShowsTheScoreAndSubmitsItTwoSecondsLater() {
		Engine.whichReport = 2;
		// Health 0 gives the ship-hit title; the next test's health of 100 gives RESULT instead.
		Engine.health = 0;
		Engine.numHits = 9;
		// The run and the best are equal, 9 and 9, so both lines show 9 points.
		Engine.totalHits = 9;
		ReportActivity result = Robolectric.buildActivity(ReportActivity.class).setup().get();
		assertEquals("Your Ship got hit", text(result, R.id.titleresult));
		assertEquals(" 9 points", text(result, R.id.besthighscore));
		assertEquals(" 9 points", text(result, R.id.collected));
		assertEquals("Tap OK to Retry", text(result, R.id.instruction));
		// Nothing is submitted until two seconds of looper time pass.
		assertTrue(HeyzapLib.submittedScores.isEmpty());

		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("[9]", HeyzapLib.submittedScores.toString());
		assertEquals(9, Engine.gamePrefs.getInt("alienshipesc_total_hits", 0));

		result.findViewById(R.id.btnOK).performClick();
		// OK on the result goes back to report 1, how to play, for a retry.
		assertEquals(1, Engine.whichReport);
		Intent next = shadowOf(result).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aRunBelowTheBestIsSubmittedAloneAndNotSaved() {
		Engine.whichReport = 2;
		Engine.health = 100;
		Engine.numHits = 3;
		// 3 is below the best of 42, so it is submitted alone and nothing is saved.
		Engine.totalHits = 42;
		ReportActivity result = Robolectric.buildActivity(ReportActivity.class).setup().get();
		assertEquals("RESULT", text(result, R.id.titleresult));

		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("[3]", HeyzapLib.submittedScores.toString());
		// The key is absent, so not even 3 was written.
		assertFalse(Engine.gamePrefs.contains("alienshipesc_total_hits"));
	}

	static String text(ReportActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
