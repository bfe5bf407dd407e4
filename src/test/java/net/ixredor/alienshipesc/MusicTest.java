/*
 * Checks the music service on its own, then checks that Engine.onExit stops it once the menu has
 * started it.
 */
package net.ixredor.alienshipesc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	@Test
	public void serviceLoopsTheBackgroundMusicUntilDestroyed() {
		// Registers a 1000 ms entry with no preparation delay for the raw resource's URI;
		// ShadowMediaPlayer needs this before create can prepare the source.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://net.ixredor.alienshipesc/" + R.raw.contemplative),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		// create runs onCreate, and startCommand(0, 1) runs onStartCommand with flags 0 and start
		// id 1.
		ServiceController<SFMusic> service = Robolectric.buildService(SFMusic.class).create().startCommand(0, 1);
		SFMusic music = service.get();
		assertTrue(music.player.isPlaying());
		assertTrue(music.player.isLooping());
		assertEquals(R.raw.contemplative, shadowOf(music.player).getSourceResId());

		service.destroy();
		// END is the player's state after release.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music.player).getState());
	}

	@Test
	public void onExitStopsTheMusicService() throws Exception {
		Robolectric.buildActivity(MainMenu.class).setup();
		Engine.musicThread.join();
		// onExit returns true and asks for SFMusic to be stopped.
		assertTrue(new Engine().onExit());
		Application app = RuntimeEnvironment.getApplication();
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(SFMusic.class.getName(), stopped.getComponent().getClassName());
	}
}
