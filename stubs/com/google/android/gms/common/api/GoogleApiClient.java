// Stand-in for Google Play services' sign-in client: connect always signs the player in.
package com.google.android.gms.common.api;

public class GoogleApiClient {
	private boolean connected;

	/**
	 * Connects at once here; Google's client connects asynchronously.
	 */
	public void connect() {
		connected = true;
	}

	public boolean isConnected() {
		return connected;
	}
}
