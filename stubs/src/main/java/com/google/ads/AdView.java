package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AdMob SDK's banner (an ad service is not rebuilt): a plain view that layouts
 * can hold; loadAd keeps the request and fetches nothing, destroy drops it.
 */
public class AdView extends View {

	public AdRequest loadedRequest;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		loadedRequest = request;
	}

	public void destroy() {
		loadedRequest = null;
	}
}
