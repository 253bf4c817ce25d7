/*
 * Parcelable holder with a setter for every field, so screens can also build or edit an address
 * before passing it on. The parcel constructor and writeToParcel must keep the same field order,
 * or values land in the wrong fields.
 */
package com.galnorix.man.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address, read by Gson from "delivery" and passed between screens as a Parcel.
 */
public class AddressInfo implements Parcelable {
    private int id;
    private String name;
    private String phone;
    private String region;
    private String details;
    /**
     * Kept as a plain int; nothing here gives its values a meaning.
     */
    private int status;

    public AddressInfo() {
    }

    protected AddressInfo(Parcel in) {
        // Reads follow the order that writeToParcel writes: id, name, phone, region, details,
        // status. Null strings come back as null.
        id = in.readInt();
        name = in.readString();
        phone = in.readString();
        region = in.readString();
        details = in.readString();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(region);
        dest.writeString(details);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR to rebuild addresses, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
