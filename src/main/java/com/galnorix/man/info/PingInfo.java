/*
 * Parcelable models of a review or news comment and of a reply to a review, filled by Gson and
 * passed between screens in a Parcel. Each class's Parcel constructor reads fields in exactly the
 * order its writeToParcel writes them, so the two lists must change together. The static CREATOR
 * in each class is what Android uses to rebuild the object on the receiving side. Only click and
 * title have setters; every other field is set by Gson or by the Parcel constructor.
 */
package com.galnorix.man.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A product review or news comment, read by Gson. time is a String: a formatted date or epoch
 * digits. xia holds the replies shown under a news comment.
 */
public class PingInfo implements Parcelable {
    private int id;
    private int uid;
    private int click;
    private int reply;
    private String time;
    private String text;
    private String title;
    private String icon;
    private String preprice;
    private String usermembericon;
    private String usermembertitle;
    private String adbg;
    private String size;
    private List<Info> xia;

    public PingInfo() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: four ints, nine strings, then
     * the reply list. Reordering one side without the other shifts every later field.
     */
    protected PingInfo(Parcel in) {
        id = in.readInt();
        uid = in.readInt();
        click = in.readInt();
        reply = in.readInt();
        time = in.readString();
        text = in.readString();
        title = in.readString();
        icon = in.readString();
        preprice = in.readString();
        usermembericon = in.readString();
        usermembertitle = in.readString();
        adbg = in.readString();
        size = in.readString();
        // Uses Info's CREATOR to rebuild each reply, so Info must itself be Parcelable. A null
        // list written by writeTypedList is read back as null, not as an empty list.
        xia = in.createTypedArrayList(Info.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(uid);
        dest.writeInt(click);
        dest.writeInt(reply);
        dest.writeString(time);
        dest.writeString(text);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(preprice);
        dest.writeString(usermembericon);
        dest.writeString(usermembertitle);
        dest.writeString(adbg);
        dest.writeString(size);
        dest.writeTypedList(xia);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PingInfo> CREATOR = new Creator<PingInfo>() {
        @Override
        public PingInfo createFromParcel(Parcel in) {
            return new PingInfo(in);
        }

        @Override
        public PingInfo[] newArray(int size) {
            return new PingInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getClick() {
        return click;
    }

    /**
     * The only count with a setter, so a screen can change the shown click count on its copy
     * without a new reply from the server.
     */
    public void setClick(int click) {
        this.click = click;
    }

    public int getReply() {
        return reply;
    }

    public String getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public String getPreprice() {
        return preprice;
    }

    public String getUsermembericon() {
        return usermembericon;
    }

    public String getUsermembertitle() {
        return usermembertitle;
    }

    public String getAdbg() {
        return adbg;
    }

    public String getSize() {
        return size;
    }

    public List<Info> getXia() {
        return xia;
    }

    /**
     * A reply to a review, read by Gson from "evaluatelower". time is epoch digits.
     */
    public static class PingSon implements Parcelable {
        private int id;
        private String icon;
        private String name;
        private String phone;
        private long time;
        private String text;
        private int click;

        public PingSon() {
        }

        /**
         * Unlike PingInfo, time here is a long and goes through readLong, matching writeLong in
         * writeToParcel.
         */
        protected PingSon(Parcel in) {
            id = in.readInt();
            icon = in.readString();
            name = in.readString();
            phone = in.readString();
            time = in.readLong();
            text = in.readString();
            click = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Parcel constructor: id, icon, name, phone, time, text, click.
            dest.writeInt(id);
            dest.writeString(icon);
            dest.writeString(name);
            dest.writeString(phone);
            dest.writeLong(time);
            dest.writeString(text);
            dest.writeInt(click);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PingSon> CREATOR = new Creator<PingSon>() {
            @Override
            public PingSon createFromParcel(Parcel in) {
                return new PingSon(in);
            }

            @Override
            public PingSon[] newArray(int size) {
                return new PingSon[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public long getTime() {
            return time;
        }

        public String getText() {
            return text;
        }

        public int getClick() {
            return click;
        }
    }
}
