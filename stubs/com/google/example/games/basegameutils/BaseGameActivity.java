// Stand-in for the Play Games sign-in base screen (a plain stand-in, not the real service).
// One signed-in flag for the device account; each screen has its own client (player), connected
// from onStart to onStop while signed in (the real helper connects it only to sign in).
// getInvitationId() is the "invitation_id" string extra of the intent that started the screen,
// if an invitation started it.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {
	private static boolean signedIn;
	private final GoogleApiClient client = new GoogleApiClient();
	private final GameHelper helper = new GameHelper();

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();

	@Override
	protected void onStart() {
		super.onStart();
		if (signedIn) {
			client.connect();
			onSignInSucceeded();
		} else {
			onSignInFailed();
		}
	}

	@Override
	protected void onStop() {
		client.disconnect();
		super.onStop();
	}

	public GameHelper getGameHelper() {
		return helper;
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public void beginUserInitiatedSignIn() {
		// Succeeds at once with no account screen; the real sign-in may show one and may fail.
		signedIn = true;
		client.connect();
		onSignInSucceeded();
	}

	public void signOut() {
		signedIn = false;
		client.disconnect();
	}

	public String getInvitationId() {
		return getIntent().getStringExtra("invitation_id");
	}
}
