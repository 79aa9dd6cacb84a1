// Stand-in for a room participant (a plain stand-in, not the real service). The client and
// config fields are the in-memory bookkeeping of Games; status is 2 once joined, 0 after leaving.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;

public class Participant {
	private final String id;
	private final String name;
	/**
	 * A member who leaves gets 0 here, not the real STATUS_LEFT constant.
	 */
	public int status;
	public GoogleApiClient client;
	public RoomConfig config;

	public Participant(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getParticipantId() {
		return id;
	}

	public String getDisplayName() {
		return name;
	}

	public int getStatus() {
		return status;
	}
}
