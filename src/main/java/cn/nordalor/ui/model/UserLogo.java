/*
 * Holds one logo record (logo id, path, user id, source id and action type) and lets Android pass
 * it between components as a Parcelable. writeToParcel and the private Parcel constructor must
 * handle the five fields in one shared order: int, String, int, int, int. The framework rebuilds
 * instances through CREATOR.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserLogo implements Parcelable {

	/**
	 * Shared key constant; nothing inside this class reads it.
	 */
	public static final String USER_LOGO_LIST = "user_logo_list";
	public int getUserLogoActionType() {
		return userLogoActionType;
	}

	public void setUserLogoActionType(int userLogoActionType) {
		this.userLogoActionType = userLogoActionType;
	}

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	private int logoId;
	private String path;
	private int userId;
	private int sourceId;//来源ID
	private int userLogoActionType;//活动ID
	
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getLogoId() {
		return logoId;
	}

	public void setLogoId(int logoId) {
		this.logoId = logoId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public UserLogo() {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This write order is the Parcel layout the private constructor reads back, so adding or
		// reordering a field means changing both places together.
		out.writeInt(logoId);
		out.writeString(path);
		out.writeInt(userId);
		out.writeInt(sourceId);
		out.writeInt(userLogoActionType);
	}

	public static final Parcelable.Creator<UserLogo> CREATOR = new Parcelable.Creator<UserLogo>() {
		@Override
		public UserLogo createFromParcel(Parcel in) {
			return new UserLogo(in);
		}

		@Override
		public UserLogo[] newArray(int size) {
			return new UserLogo[size];
		}
	};

	private UserLogo(Parcel in) {
		logoId = in.readInt();
		path = in.readString();
		userId = in.readInt();
		sourceId = in.readInt();
		userLogoActionType = in.readInt();
	}

}
