// Stand-in for Play Games services (a plain stand-in, not the real service): players,
// achievements, leaderboards, invitations and real-time rooms kept in memory in this process.
// Each GoogleApiClient is one player; unlock and submitScore throw, as the real calls do, when
// its client is not connected (not signed in). Room, invitation and message callbacks are posted
// on the main looper. The Play Games screens are plain Intents with their own action; their
// results come back to the caller's onActivityResult.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Games {
	private Games() {
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	static void connected(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
	}

	static Intent screen(String name) {
		return new Intent(Games.class.getName() + "." + name);
	}

	public static final class Players {
		public static String getCurrentPlayerId(GoogleApiClient client) {
			return "player" + client.player;
		}
	}

	public static final class Achievements {
		public static final Set<String> unlocked = new LinkedHashSet<String>();

		public static void unlock(GoogleApiClient client, String id) {
			connected(client);
			unlocked.add(id);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return screen("ACHIEVEMENTS");
		}
	}

	public static final class Leaderboards {
		public static final Map<String, Long> scores = new HashMap<String, Long>();

		public static void submitScore(GoogleApiClient client, String id, long score) {
			connected(client);
			scores.put(id, score);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return screen("LEADERBOARDS");
		}
	}

	public static final class Invitations {
		static final Map<GoogleApiClient, OnInvitationReceivedListener> listeners =
				new HashMap<GoogleApiClient, OnInvitationReceivedListener>();

		public static void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
			listeners.put(client, listener);
		}

		public static Intent getInvitationInboxIntent(GoogleApiClient client) {
			return screen("INVITATION_INBOX");
		}
	}

	/** Rooms by id; an invitation's id is the id of the room it invites to. */
	public static final class RealTimeMultiplayer {
		static final Map<String, Room> rooms = new HashMap<String, Room>();
		static int count;

		/**
		 * min and max are ignored here; the real opponent picker enforces them.
		 */
		public static Intent getSelectOpponentsIntent(GoogleApiClient client, int min, int max) {
			return screen("SELECT_OPPONENTS");
		}

		/**
		 * min is ignored here; the real waiting room uses it to decide when the game may start.
		 */
		public static Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int min) {
			return screen("WAITING_ROOM");
		}

		/** Auto-match alone joins a waiting room for as many players, else a new room opens. */
		public static void create(GoogleApiClient client, RoomConfig config) {
			// Only max is counted, so an auto-match room waits for exactly that many players. For
			// example, one invitee and max 1 give size 1 + 1 + 1 = 3. The real service can also
			// start a match once min players are found.
			int size = 1 + config.invitees.size() + (config.criteria == null ? 0 : config.criteria.getInt("max"));
			if (config.criteria != null && config.invitees.isEmpty()) {
				for (Room room : rooms.values()) {
					if (room.autoMatch && !room.full && room.size == size && waiting(room, client)) {
						enter(room, client, config, true);
						return;
					}
				}
			}
			Room room = new Room("room" + ++count, size, config.criteria != null);
			rooms.put(room.getRoomId(), room);
			Participant me = enter(room, client, config, true);
			for (String playerId : config.invitees) {
				for (Map.Entry<GoogleApiClient, OnInvitationReceivedListener> e : Invitations.listeners.entrySet()) {
					final OnInvitationReceivedListener l = e.getValue();
					if (e.getKey().isConnected() && Players.getCurrentPlayerId(e.getKey()).equals(playerId)) {
						final Invitation invitation = new Invitation(room.getRoomId(), me);
						post(() -> l.onInvitationReceived(invitation));
					}
				}
			}
		}

		public static void join(GoogleApiClient client, RoomConfig config) {
			Room room = config.invitationId == null ? null : rooms.get(config.invitationId);
			if (room == null || room.full) {
				post(() -> config.update.onJoinedRoom(1, null));
			} else {
				enter(room, client, config, false);
			}
		}

		public static void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
			Room room = rooms.get(roomId);
			if (room != null) {
				for (Participant me : room.getParticipants()) {
					if (me.client == client) {
						room.members.remove(me);
						me.status = 0;
						for (Participant p : room.members) {
							post(() -> p.config.status.onPeerLeft(room, Collections.singletonList(me.getParticipantId())));
						}
					}
				}
				if (room.members.isEmpty()) {
					rooms.remove(roomId);
				}
			}
			// A client that disconnected meanwhile (its screen stopped) hears nothing.
			post(() -> {
				if (client.isConnected()) {
					listener.onLeftRoom(0, roomId);
				}
			});
		}

		/**
		 * callback is ignored and nothing is returned here; the real call returns a token and
		 * reports delivery through the callback.
		 */
		public static void sendReliableMessage(GoogleApiClient client, Object callback, byte[] data, String roomId, String participantId) {
			send(client, data, roomId, participantId);
		}

		/**
		 * Every message arrives here, in order; the real unreliable call may drop or reorder
		 * messages.
		 */
		public static void sendUnreliableMessage(GoogleApiClient client, byte[] data, String roomId, String participantId) {
			send(client, data, roomId, participantId);
		}

		static void send(GoogleApiClient client, byte[] data, String roomId, String participantId) {
			Room room = rooms.get(roomId);
			String from = room == null ? null : room.getParticipantId(Players.getCurrentPlayerId(client));
			if (from == null) {
				return;
			}
			final RealTimeMessage message = new RealTimeMessage(from, data.clone());
			for (Participant p : room.members) {
				if (p.getParticipantId().equals(participantId) && p.config.messages != null) {
					post(() -> p.config.messages.onRealTimeMessageReceived(message));
				}
			}
		}

		/** True when every member of the room is still on a started screen and client is not one. */
		static boolean waiting(Room room, GoogleApiClient client) {
			for (Participant p : room.members) {
				if (p.client == client || !p.client.isConnected()) {
					return false;
				}
			}
			return true;
		}

		static Participant enter(Room room, GoogleApiClient client, RoomConfig config, boolean created) {
			Participant me = new Participant("p" + client.player, "Player " + client.player);
			me.client = client;
			me.config = config;
			me.status = 2;
			room.members.add(me);
			room.full = room.members.size() >= room.size;
			post(() -> {
				if (created) {
					config.update.onRoomCreated(0, room);
				} else {
					config.update.onJoinedRoom(0, room);
				}
			});
			for (Participant p : room.members) {
				if (p != me) {
					post(() -> p.config.status.onPeerJoined(room, Collections.singletonList(me.getParticipantId())));
				}
			}
			if (room.full) {
				for (Participant p : room.getParticipants()) {
					post(() -> {
						p.config.status.onConnectedToRoom(room);
						List<String> peers = new ArrayList<String>();
						for (Participant q : room.getParticipants()) {
							if (q != p) {
								peers.add(q.getParticipantId());
							}
						}
						p.config.status.onPeersConnected(room, peers);
						p.config.update.onRoomConnected(0, room);
					});
				}
			}
			return me;
		}
	}
}
