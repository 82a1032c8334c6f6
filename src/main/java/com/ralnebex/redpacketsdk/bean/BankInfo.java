/*
 * Bank card fields carried between components in a Parcel.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 银行卡信息
 */

public class BankInfo implements Parcelable {

    /**
     * Rebuilds each card through the Parcel constructor below.
     */
    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
        public BankInfo createFromParcel(Parcel source) {
            return new BankInfo(source);
        }

        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };

    // 卡号后四位
    public String cardSuffix;
    public String bankName;
    public String phoneNo;
    public String bankCardId;

    public BankInfo() {
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them; changing one order
     * without the other swaps fields.
     */
    protected BankInfo(Parcel in) {
        cardSuffix = in.readString();
        bankName = in.readString();
        phoneNo = in.readString();
        bankCardId = in.readString();
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardSuffix);
        dest.writeString(this.bankName);
        dest.writeString(this.phoneNo);
        dest.writeString(this.bankCardId);
    }
}
