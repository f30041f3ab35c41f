// Stand-in for the stats SDK: it sends nothing, only logs each call.
package com.stats.agent;

import android.content.Context;
import android.util.Log;

public class StatsAgent {

	public static void onResume(Context context) {
		Log.i("StatsAgent", "onResume");
	}

	public static void onPause(Context context) {
		Log.i("StatsAgent", "onPause");
	}
}
