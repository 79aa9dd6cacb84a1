// Stand-in for a real-time message (a plain stand-in, not the real service).
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage {
	private final String sender;
	private final byte[] data;

	public RealTimeMessage(String sender, byte[] data) {
		this.sender = sender;
		this.data = data;
	}

	public byte[] getMessageData() {
		return data;
	}

	public String getSenderParticipantId() {
		return sender;
	}
}
