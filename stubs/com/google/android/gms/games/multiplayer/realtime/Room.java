// Stand-in for a real-time room (a plain stand-in, not the real service): an in-memory record
// that Games keeps; size is the number of players it waits for.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * One live object is shared by every member and changed in place; the real callbacks are handed a
 * fixed snapshot instead.
 */
public class Room {
	private final String id;
	public final int size;
	public final boolean autoMatch;
	public boolean full;
	public final ArrayList<Participant> members = new ArrayList<Participant>();

	public Room(String id, int size, boolean autoMatch) {
		this.id = id;
		this.size = size;
		this.autoMatch = autoMatch;
	}

	public String getRoomId() {
		return id;
	}

	public ArrayList<Participant> getParticipants() {
		return new ArrayList<Participant>(members);
	}

	public String getParticipantId(String playerId) {
		for (Participant p : members) {
			if (Games.Players.getCurrentPlayerId(p.client).equals(playerId)) {
				return p.getParticipantId();
			}
		}
		return null;
	}
}
