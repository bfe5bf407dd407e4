package com.pad.android.iappad;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app-wall and banner ad SDK (an ad service is not rebuilt): no network; the
 * section ids of the ads loaded and not yet destroyed are kept in loadedSections.
 */
public class AdController {

	public static final List<String> loadedSections = new ArrayList<String>();

	String sectionId;

	public AdController(Context context, String sectionId) {
		this.sectionId = sectionId;
	}

	public void loadAd() {
		loadedSections.add(sectionId);
	}

	public void destroyAd() {
		loadedSections.remove(sectionId);
	}
}
