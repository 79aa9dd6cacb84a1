// Stand-in for the Play services client (a plain stand-in, not the real service): one per
// screen, and each one is a player of its own, numbered 1, 2, ... in order of creation.
package com.google.android.gms.common.api;

public class GoogleApiClient {
	private static int created;
	public final int player = ++created;
	private boolean connected;

	public void connect() {
		// Connected at once with no callbacks; the real connect is asynchronous.
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
