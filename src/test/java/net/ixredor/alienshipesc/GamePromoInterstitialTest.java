/*
 * Checks that the promo screen loads the page bundled in the app's assets into its web view and
 * loads an ad section, and that destroying the activity removes that section again.
 */
package net.ixredor.alienshipesc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pad.android.iappad.AdController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GamePromoInterstitialTest {

	@Test
	public void showsTheBundledPageWithAnAd() {
		Engine.context = RuntimeEnvironment.getApplication();
		ActivityController<GamePromoInterstitial> controller = Robolectric.buildActivity(GamePromoInterstitial.class).setup();
		GamePromoInterstitial promo = controller.get();
		assertEquals("file:///android_asset/gamepromo.html", shadowOf(promo.browser).getLastLoadedUrl());
		assertTrue(AdController.loadedSections.contains("YOUR_AD_SECTION_ID"));

		controller.destroy();
		assertFalse(AdController.loadedSections.contains("YOUR_AD_SECTION_ID"));
	}
}
