// Stand-in for the Play Games screens' result codes (a plain stand-in, not the real service).
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
	/** The player left the room from the waiting-room screen. */
	public static final int RESULT_LEFT_ROOM = 2;

	private GamesActivityResultCodes() {
	}
}
