/*
 * Plays looping background music as a started service: onCreate builds one MediaPlayer from the
 * raw resource, each start command plays it unless it is already playing, and onDestroy stops and
 * releases it.
 */
package net.ixredor.alienshipesc;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Background music service: MainMenu starts it, stopService ends it.
 */
public class SFMusic extends Service {

	MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = MediaPlayer.create(this, R.raw.contemplative);
		player.setLooping(Engine.LOOP_BACKGROUND_MUSIC);
		// MediaPlayer volume runs from 0 to 1, so dividing by 100 turns an Engine value of 50 into
		// 0.5.
		player.setVolume(Engine.L_VOLUME / 100f, Engine.R_VOLUME / 100f);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!player.isPlaying()) {
			player.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		player.stop();
		player.release();
		super.onDestroy();
	}
}
