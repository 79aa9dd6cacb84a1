// Stand-in for the Play Games invitation listener (a plain stand-in, not the real service).
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
	void onInvitationReceived(Invitation invitation);

	/**
	 * Games never calls this; the real service calls it when an invitation is withdrawn.
	 */
	void onInvitationRemoved(String invitationId);
}
