/*
 * Holds one size entry, its id, label and stock count, plus a check flag the screen toggles
 * through setCheck. The Parcel constructor and writeToParcel move the fields in the same order.
 */
package com.galnorix.man.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A size of one colour, read by Gson from "size". check is screen state only.
 */
public class Size implements Parcelable {
    private int id;
    private String size;
    private int num;
    private boolean check;

    public Size() {
    }

    protected Size(Parcel in) {
        id = in.readInt();
        size = in.readString();
        num = in.readInt();
        // The boolean travels as one byte: writeToParcel stores 1 or 0, and any non-zero byte
        // reads back as true.
        check = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(size);
        dest.writeInt(num);
        // Written last, so it must stay last in the Parcel constructor too.
        dest.writeByte((byte) (check ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Size> CREATOR = new Creator<Size>() {
        @Override
        public Size createFromParcel(Parcel in) {
            return new Size(in);
        }

        @Override
        public Size[] newArray(int size) {
            return new Size[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getSize() {
        return size;
    }

    public int getNum() {
        return num;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
