/*
 * Parcelable, so a colour and its nested sizes can move to another screen in one piece. The size
 * list is written and rebuilt through Size.CREATOR.
 */
package com.galnorix.man.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A colour of a product with its sizes, read by Gson from "adbg". check is screen state only.
 */
public class Color implements Parcelable {
    private String adbg;
    private String adbgtitle;
    private String adbgcode;
    private List<Size> size;
    private boolean check;

    public Color() {
    }

    protected Color(Parcel in) {
        adbg = in.readString();
        adbgtitle = in.readString();
        adbgcode = in.readString();
        // A null size list is written as absent and comes back as null, not as an empty list.
        size = in.createTypedArrayList(Size.CREATOR);
        // The boolean goes through the parcel as one byte: 1 for true and 0 for false. Any nonzero
        // byte reads back as true.
        check = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adbg);
        dest.writeString(adbgtitle);
        dest.writeString(adbgcode);
        dest.writeTypedList(size);
        // This must stay the last write, to match the read order in the parcel constructor.
        dest.writeByte((byte) (check ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Color> CREATOR = new Creator<Color>() {
        @Override
        public Color createFromParcel(Parcel in) {
            return new Color(in);
        }

        @Override
        public Color[] newArray(int size) {
            return new Color[size];
        }
    };

    public String getAdbg() {
        return adbg;
    }

    public String getAdbgtitle() {
        return adbgtitle;
    }

    public String getAdbgcode() {
        return adbgcode;
    }

    public List<Size> getSize() {
        return size;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
