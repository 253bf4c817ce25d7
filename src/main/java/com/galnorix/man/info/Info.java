/*
 * One Parcelable shape is shared by three uses, so each use fills only its own fields and leaves
 * the rest at 0 or null. All six fields go into the parcel, whichever use made the object.
 */
package com.galnorix.man.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A text item: a hot-search word (title), a message row built by hand (type, time, title, pic),
 * or a comment reply read by Gson inside PingInfo (uid, text).
 */
public class Info implements Parcelable {
    private int type;
    /**
     * Stored as a long and parcelled with writeLong, so all 64 bits survive the round trip.
     */
    private long time;
    private String title;
    private String pic;
    private int uid;
    private String text;

    public Info() {
    }

    protected Info(Parcel in) {
        // Same order as writeToParcel: type, time, title, pic, uid, text.
        type = in.readInt();
        time = in.readLong();
        title = in.readString();
        pic = in.readString();
        uid = in.readInt();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(time);
        dest.writeString(title);
        dest.writeString(pic);
        dest.writeInt(uid);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Info> CREATOR = new Creator<Info>() {
        @Override
        public Info createFromParcel(Parcel in) {
            return new Info(in);
        }

        @Override
        public Info[] newArray(int size) {
            return new Info[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * uid and text have no setters, so only Gson or the parcel constructor fill them.
     */
    public int getUid() {
        return uid;
    }

    public String getText() {
        return text;
    }
}
