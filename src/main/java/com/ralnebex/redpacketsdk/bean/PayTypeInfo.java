/*
 * Describes one payment option, with its change balance, availability flags, type code and
 * single-payment limits. It is Parcelable so that PayInfo can embed lists of it. The Parcel
 * constructor reads these fields and the inherited cardSuffix in the same order that writeToParcel
 * writes them.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付方式：微信，零钱，支付宝等
 */

public class PayTypeInfo extends BankInfo implements Parcelable {

    public static final Creator<PayTypeInfo> CREATOR = new Creator<PayTypeInfo>() {
        public PayTypeInfo createFromParcel(Parcel source) {
            return new PayTypeInfo(source);
        }

        public PayTypeInfo[] newArray(int size) {
            return new PayTypeInfo[size];
        }
    };

    /**
     * changeBalance starts as an empty string rather than null, and the two limits start as the
     * string "0". jdAvailable starts true, while the other availability flags start false.
     */
    public String changeBalance = "";
    public boolean changeAvailable;
    public boolean aliPayAvailable;
    public boolean wxPayAvailable;
    public boolean jdAvailable = true;
    public int payType = 0;
    public String singleLimit = "0"; // 单笔限制
    public String singleDayLimit = "0"; // 单笔日限制

    public PayTypeInfo() {
    }

    /**
     * Reads fields one to one with writeToParcel. The inherited cardSuffix sits between
     * jdAvailable and payType in the stream, so moving it on one side only would misread every
     * field after it.
     */
    protected PayTypeInfo(Parcel in) {
        changeBalance = in.readString();
        changeAvailable = in.readByte() != 0;
        aliPayAvailable = in.readByte() != 0;
        wxPayAvailable = in.readByte() != 0;
        jdAvailable = in.readByte() != 0;
        cardSuffix = in.readString();
        payType = in.readInt();
        singleLimit = in.readString();
        singleDayLimit = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.changeBalance);
        // Each flag is written as a single byte, 1 or 0, and read back as true for any nonzero
        // byte.
        dest.writeByte(this.changeAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.aliPayAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wxPayAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.jdAvailable ? (byte) 1 : (byte) 0);
        dest.writeString(this.cardSuffix);
        dest.writeInt(this.payType);
        dest.writeString(this.singleLimit);
        dest.writeString(this.singleDayLimit);
    }

    @Override
    public String toString() {
        // Prints this option's own fields together with the inherited card fields, for logging.
        return "PayTypeInfo{" +
                "changeBalance='" + changeBalance + '\'' +
                ", changeAvailable=" + changeAvailable +
                ", aliPayAvailable=" + aliPayAvailable +
                ", wxPayAvailable=" + wxPayAvailable +
                ", jdAvailable=" + jdAvailable +
                ", cardSuffix='" + cardSuffix + '\'' +
                ", bankName='" + bankName + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", bankCardId='" + bankCardId + '\'' +
                ", singleLimit='" + singleLimit + '\'' +
                ", singleDayLimit='" + singleDayLimit + '\'' +
                ", payType=" + payType +
                '}';
    }
}
