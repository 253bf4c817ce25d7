/*
 * Parcelable news item whose body is a list of XQ blocks, so the whole article, blocks included,
 * can be passed in one Parcel. No field has a setter. The outer class and XQ each pair a parcel
 * constructor with a writeToParcel in the same field order, and the outer class writes its block
 * list through XQ.CREATOR.
 */
package com.galnorix.man.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A news item, read by Gson from "news". fabulous is a numeric string, as it goes straight to setText.
 */
public class NewsInfo implements Parcelable {
    private int id;
    private String title;
    private String description;
    private int type;
    private String icon;
    private String iconvideo;
    private List<XQ> xq;
    private String fabulous;
    private int recommend;
    private int click;

    public NewsInfo() {
    }

    protected NewsInfo(Parcel in) {
        // The ten fields are read in writeToParcel order. The XQ list sits between iconvideo and
        // fabulous, and both sides must keep it there.
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        type = in.readInt();
        icon = in.readString();
        iconvideo = in.readString();
        // A null xq list comes back as null, and an empty list comes back empty.
        xq = in.createTypedArrayList(XQ.CREATOR);
        fabulous = in.readString();
        recommend = in.readInt();
        click = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(type);
        dest.writeString(icon);
        dest.writeString(iconvideo);
        dest.writeTypedList(xq);
        dest.writeString(fabulous);
        dest.writeInt(recommend);
        dest.writeInt(click);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR to rebuild a NewsInfo or an array of them.
     */
    public static final Creator<NewsInfo> CREATOR = new Creator<NewsInfo>() {
        @Override
        public NewsInfo createFromParcel(Parcel in) {
            return new NewsInfo(in);
        }

        @Override
        public NewsInfo[] newArray(int size) {
            return new NewsInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconvideo() {
        return iconvideo;
    }

    public List<XQ> getXq() {
        return xq;
    }

    public String getFabulous() {
        return fabulous;
    }

    public int getRecommend() {
        return recommend;
    }

    public int getClick() {
        return click;
    }

    /**
     * One content block of a news item: a text and an image path.
     */
    public static class XQ implements Parcelable {
        private String content;
        private String icontext;

        public XQ() {
        }

        protected XQ(Parcel in) {
            // content and then icontext, the same order that writeToParcel uses.
            content = in.readString();
            icontext = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeString(icontext);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The outer class reads its xq list through this; it also lets a single XQ be unparcelled.
         */
        public static final Creator<XQ> CREATOR = new Creator<XQ>() {
            @Override
            public XQ createFromParcel(Parcel in) {
                return new XQ(in);
            }

            @Override
            public XQ[] newArray(int size) {
                return new XQ[size];
            }
        };

        public String getContent() {
            return content;
        }

        public String getIcontext() {
            return icontext;
        }
    }
}
