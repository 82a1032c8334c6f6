/*
 * Carries withdrawal data: the balance and the amount to withdraw as strings, the payment password
 * and its flag, the identity-check message and status, and card binding state. The Parcel form
 * puts the BankInfo part first, then these fields in declaration order. The Parcel constructor
 * reads them back in that same order.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提现相关信息
 */

public class WithdrawInfo extends BankInfo implements Parcelable {

    public static final Creator<WithdrawInfo> CREATOR = new Creator<WithdrawInfo>() {
        public WithdrawInfo createFromParcel(Parcel source) {
            return new WithdrawInfo(source);
        }

        public WithdrawInfo[] newArray(int size) {
            return new WithdrawInfo[size];
        }
    };

    // 账户余额
    public String balance;
    // 应提现金额
    public String withdraw;
    public String payPwd;
    public boolean isPayPwd;
    public String certificationMessage;
    public int certificationStatus; // 实名校验状态

    /**
     * isBindCard is an int, not a boolean, and is written with writeInt, so values other than 0
     * and 1 survive a round trip.
     */
    public int isBindCard;
    public boolean isCompleteCard;

    public WithdrawInfo() {
    }

    protected WithdrawInfo(Parcel in) {
        // The superclass part is read first, matching super.writeToParcel at the start of
        // writeToParcel; reversing either side would misalign every field.
        super(in);
        balance = in.readString();
        withdraw = in.readString();
        payPwd = in.readString();
        isPayPwd = in.readByte() != 0;
        certificationMessage = in.readString();
        certificationStatus = in.readInt();
        isBindCard = in.readInt();
        isCompleteCard = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.balance);
        dest.writeString(this.withdraw);
        dest.writeString(this.payPwd);
        // The boolean is written as a single byte and read back as true for any nonzero value.
        dest.writeByte(this.isPayPwd ? (byte) 1 : (byte) 0);
        dest.writeString(this.certificationMessage);
        dest.writeInt(this.certificationStatus);
        dest.writeInt(this.isBindCard);
        dest.writeByte(this.isCompleteCard ? (byte) 1 : (byte) 0);
    }

    @Override
    public String toString() {
        // The label for certificationMessage starts with a capital C, so log searches have to
        // match this spelling.
        return "WithdrawInfo{" +
                "balance='" + balance + '\'' +
                ", withdraw='" + withdraw + '\'' +
                ", payPwd='" + payPwd + '\'' +
                ", isPayPwd=" + isPayPwd +
                ", CertificationMessage='" + certificationMessage + '\'' +
                ", certificationStatus=" + certificationStatus +
                ", isBindCard=" + isBindCard +
                ", isCompleteCard=" + isCompleteCard +
                '}';
    }
}
