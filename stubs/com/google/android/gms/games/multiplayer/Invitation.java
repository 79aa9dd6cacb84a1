// Stand-in for a Play Games invitation (a plain stand-in, not the real service): the id of the
// room it invites to and who sent it. Parcelable, as it comes back in a Bundle.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class Invitation implements Parcelable {
	private final String id;
	private final Participant inviter;

	public Invitation(String id, Participant inviter) {
		this.id = id;
		this.inviter = inviter;
	}

	public String getInvitationId() {
		return id;
	}

	public Participant getInviter() {
		return inviter;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(inviter.getParticipantId());
		out.writeString(inviter.getDisplayName());
	}

	public static final Parcelable.Creator<Invitation> CREATOR = new Parcelable.Creator<Invitation>() {
		public Invitation createFromParcel(Parcel in) {
			return new Invitation(in.readString(), new Participant(in.readString(), in.readString()));
		}

		public Invitation[] newArray(int size) {
			return new Invitation[size];
		}
	};
}
