package com.oXWgkplp.EfkOAime101869;

import android.content.Context;

/**
 * Stand-in for the Airpush ad SDK (an ad service is not rebuilt): no network, no notification;
 * it counts the smart wall ads asked for.
 */
public class Airpush {

	public int smartWallAdsShown = 0;

	public Airpush(Context context) {
	}

	public void startPushNotification(boolean testMode) {
	}

	public void startIconAd() {
	}

	public void startSmartWallAd() {
		smartWallAdsShown++;
	}
}
