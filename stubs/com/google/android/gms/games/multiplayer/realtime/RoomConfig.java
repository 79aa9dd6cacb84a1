// Stand-in for a room configuration (a plain stand-in, not the real service): what create/join
// are handed; Games reads the fields.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class RoomConfig {
	public RoomUpdateListener update;
	public RoomStatusUpdateListener status;
	public RealTimeMessageReceivedListener messages;
	public final ArrayList<String> invitees = new ArrayList<String>();
	public Bundle criteria;
	public String invitationId;

	private RoomConfig() {
	}

	public static Builder builder(RoomUpdateListener listener) {
		return new Builder(listener);
	}

	/**
	 * mask is dropped and never stored; the real criteria Bundle also carries the exclusive bit
	 * mask.
	 */
	public static Bundle createAutoMatchCriteria(int min, int max, long mask) {
		Bundle b = new Bundle();
		b.putInt("min", min);
		b.putInt("max", max);
		return b;
	}

	public static final class Builder {
		private final RoomConfig config = new RoomConfig();

		Builder(RoomUpdateListener listener) {
			config.update = listener;
		}

		public Builder addPlayersToInvite(List<String> playerIds) {
			if (playerIds != null) {
				config.invitees.addAll(playerIds);
			}
			return this;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			config.messages = listener;
			return this;
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			config.status = listener;
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle criteria) {
			config.criteria = criteria;
			return this;
		}

		public Builder setInvitationIdToAccept(String invitationId) {
			config.invitationId = invitationId;
			return this;
		}

		public RoomConfig build() {
			return config;
		}
	}
}
