// Stand-in for the analytics service's tracker: logs each hit and keeps the last one.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

public class Tracker {
	public final String trackingId;
	public Map<String, String> lastSent;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> params) {
		lastSent = params;
		Log.i("Tracker", trackingId + " would send " + params);
	}
}
