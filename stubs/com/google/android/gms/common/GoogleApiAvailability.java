// Stand-in for Google Play Services' com.google.android.gms.common.GoogleApiAvailability: written from this app's callers;
// answers that the service is available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
	private static final GoogleApiAvailability instance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return instance;
	}

	/** 0: available. */
	public int isGooglePlayServicesAvailable(Context context) {
		return 0;
	}
}
