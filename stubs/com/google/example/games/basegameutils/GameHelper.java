// Stand-in for the Play Games sign-in helper (a plain stand-in): sign-in is never automatic here.
package com.google.example.games.basegameutils;

public class GameHelper {
	/**
	 * Does nothing here; the real helper limits automatic sign-in attempts.
	 */
	public void setMaxAutoSignInAttempts(int max) {
	}
}
