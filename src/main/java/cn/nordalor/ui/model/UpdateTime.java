/*
 * Carries four int values, a first and a list value each for demo and user, across Android
 * components as a Parcelable. CREATOR builds the object with the public no-arg constructor and
 * assigns the private fields directly, which an anonymous class nested in UpdateTime is allowed to
 * do. The read order in createFromParcel must match the write order in writeToParcel.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateTime implements Parcelable {
	
	
	/**
	 * Key string whose value equals the class name; nothing here reads it.
	 */
	public static final String   TIME="UpdateTime";
	
	private int  demofirsttime;
	private int  demolisttime;
	private int  userfirsttime;
	private int  userlisttime;
	
	
	public int getDemofirsttime() {
		return demofirsttime;
	}



	public void setDemofirsttime(int demofirsttime) {
		this.demofirsttime = demofirsttime;
	}



	public int getDemolisttime() {
		return demolisttime;
	}



	public void setDemolisttime(int demolisttime) {
		this.demolisttime = demolisttime;
	}



	public int getUserfirsttime() {
		return userfirsttime;
	}



	public void setUserfirsttime(int userfirsttime) {
		this.userfirsttime = userfirsttime;
	}



	public int getUserlisttime() {
		return userlisttime;
	}



	public void setUserlisttime(int userlisttime) {
		this.userlisttime = userlisttime;
	}



	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Layout is four ints in the order demofirsttime, demolisttime, userfirsttime,
		// userlisttime.
		dest.writeInt(demofirsttime);
		dest.writeInt(demolisttime);
		dest.writeInt(userfirsttime);
		dest.writeInt(userlisttime);
		
	}



	public static final Parcelable.Creator<UpdateTime> CREATOR = new Parcelable.Creator<UpdateTime>() {
		@Override
		public UpdateTime createFromParcel(Parcel source) {
			// The no-arg constructor leaves all four fields at 0 until the reads below overwrite
			// them.
			UpdateTime time = new UpdateTime();
			time.demofirsttime = source.readInt();
			time.demolisttime = source.readInt();
			time.userfirsttime = source.readInt();
			time.userlisttime = source.readInt();
			return time;
		}

		@Override
		public UpdateTime[] newArray(int size) {
			return new UpdateTime[size];
		}
	};
}
