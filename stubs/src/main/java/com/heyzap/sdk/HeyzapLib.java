package com.heyzap.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Heyzap leaderboard SDK (a leaderboard service is not rebuilt): no network;
 * it keeps each submitted score so a caller can see what was sent.
 */
public class HeyzapLib {

	public static final List<String> submittedScores = new ArrayList<String>();

	public static void load(Context context) {
	}

	public static void submitScore(Context context, String score, String displayScore, String levelId) {
		submittedScores.add(score);
	}
}
