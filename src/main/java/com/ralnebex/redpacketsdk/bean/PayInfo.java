/*
 * Carries payment details: wallet balance, password flag, per-channel totals, remaining amounts
 * and messages, which channels are available or supported, the selectable payment options and the
 * payment modes. It moves between Android components as a Parcelable. writeToParcel writes the
 * BankInfo superclass part first and then every field declared here in a fixed order. The Parcel
 * constructor reads them back in that same order, so the two must always change together. Nested
 * options are PayTypeInfo objects rebuilt through PayTypeInfo.CREATOR, and payment modes travel as
 * a plain string list.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 支付详情
 */

public class PayInfo extends BankInfo implements Parcelable {

    /**
     * Android calls this creator to rebuild PayInfo objects from a Parcel and to allocate arrays
     * of them. createFromParcel delegates to the protected Parcel constructor, so a new field must
     * be added there and in writeToParcel.
     */
    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        public PayInfo createFromParcel(Parcel source) {
            return new PayInfo(source);
        }

        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };

    public double balance;
    /**
     * Like every boolean in this class, hasPwd crosses the Parcel as a single byte: 1 for true, 0
     * for false.
     */
    public boolean hasPwd;
    public double total;
    public double remain;
    public double maxJdAvailable; // 京东信用额度
    public String message;
    public double jdTotal;
    public double jdRemain;
    public String jdMessage;
    public double singleTotal;// 单笔限制
    public double singleRemain;// 单笔限制剩余
    public String singleMessage;
    public double transferTotal;
    public double transferRemain;
    public String transferMessage;
    /**
     * Unlike the double limits above, the Alipay and WeChat figures are Strings. They are written
     * with writeString and are not parsed anywhere in this class, so they may be null.
     */
    public String aliPayTotal;
    public String aliPayRemain;
    public String aliPayMessage;
    public String wxPayTotal;
    public String wxPayRemain;
    public String wxPayMessage;
    public int payType; // 当前支付方式
    public boolean isTransfer;
    public boolean isRecharge;
    public boolean isBindCard;
    public boolean isChangeAvailable; // 是否可用零钱余额
    public boolean isAliPayAvailable;
    public boolean isWxPayAvailable;
    public boolean isShowNoPwdPrompt;

    /**
     * All four support flags start as true in both constructors. An object built without data
     * therefore allows every channel until these flags are set.
     */
    public boolean isJdPaySupported;
    public boolean isAliPaySupported;
    public boolean isChangeSupported;
    public boolean isWxPaySupported;

    /**
     * Each entry is a PayTypeInfo and is parceled using PayTypeInfo's own layout. A null list is
     * written as a null marker and read back as null, and the same holds for payModeList.
     */
    public ArrayList<PayTypeInfo> bankInfoList;
    public ArrayList<String> payModeList; // 可选支付方式

    /**
     * Numeric fields start at 0 and strings and lists at null, by Java defaults. Only the four
     * support flags are set to true.
     */
    public PayInfo() {
        // 默认支持所有支付方式
        isJdPaySupported = true;
        isAliPaySupported = true;
        isChangeSupported = true;
        isWxPaySupported = true;
    }

    /**
     * Restores an object written by writeToParcel. A Parcel has no field names, so each read must
     * match the write order exactly; one shifted read would put the bytes of every later field
     * into the wrong place.
     */
    protected PayInfo(Parcel in) {
        // The BankInfo part comes first in the stream, matching the super.writeToParcel call at
        // the start of writeToParcel.
        super(in);

        // 默认支持所有支付方式
        isJdPaySupported = true;
        isAliPaySupported = true;
        isChangeSupported = true;
        isWxPaySupported = true;

        balance = in.readDouble();
        // Any nonzero byte reads as true, so the 1 or 0 written by writeToParcel maps back to the
        // original boolean.
        hasPwd = in.readByte() != 0;
        total = in.readDouble();
        remain = in.readDouble();
        maxJdAvailable = in.readDouble();
        message = in.readString();
        jdTotal = in.readDouble();
        jdRemain = in.readDouble();
        jdMessage = in.readString();
        singleTotal = in.readDouble();
        singleRemain = in.readDouble();
        singleMessage = in.readString();
        transferTotal = in.readDouble();
        transferRemain = in.readDouble();
        transferMessage = in.readString();
        aliPayTotal = in.readString();
        aliPayRemain = in.readString();
        aliPayMessage = in.readString();
        wxPayTotal = in.readString();
        wxPayRemain = in.readString();
        wxPayMessage = in.readString();
        payType = in.readInt();
        isTransfer = in.readByte() != 0;
        isRecharge = in.readByte() != 0;
        isBindCard = in.readByte() != 0;
        isChangeAvailable = in.readByte() != 0;
        isAliPayAvailable = in.readByte() != 0;
        isWxPayAvailable = in.readByte() != 0;
        isShowNoPwdPrompt = in.readByte() != 0;

        // These reads replace the true defaults set above, so a parceled copy keeps the sender's
        // support flags.
        isJdPaySupported = in.readByte() != 0;
        isAliPaySupported = in.readByte() != 0;
        isChangeSupported = in.readByte() != 0;
        isWxPaySupported = in.readByte() != 0;

        // The list is rebuilt with PayTypeInfo.CREATOR, so this round trip only works while
        // PayTypeInfo's read order and write order agree.
        bankInfoList = in.createTypedArrayList(PayTypeInfo.CREATOR);
        payModeList = in.createStringArrayList();
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass part first, then each field in the order the Parcel constructor
        // reads it. The flags value is passed to the superclass unchanged.
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.balance);
        dest.writeByte(this.hasPwd ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.total);
        dest.writeDouble(this.remain);
        dest.writeDouble(this.maxJdAvailable);
        dest.writeString(this.message);
        dest.writeDouble(this.jdTotal);
        dest.writeDouble(this.jdRemain);
        dest.writeString(this.jdMessage);
        dest.writeDouble(this.singleTotal);
        dest.writeDouble(this.singleRemain);
        dest.writeString(this.singleMessage);
        dest.writeDouble(this.transferTotal);
        dest.writeDouble(this.transferRemain);
        dest.writeString(this.transferMessage);
        dest.writeString(this.aliPayTotal);
        dest.writeString(this.aliPayRemain);
        dest.writeString(this.aliPayMessage);
        dest.writeString(this.wxPayTotal);
        dest.writeString(this.wxPayRemain);
        dest.writeString(this.wxPayMessage);
        dest.writeInt(this.payType);
        dest.writeByte(this.isTransfer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecharge ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBindCard ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChangeAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAliPayAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isWxPayAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowNoPwdPrompt ? (byte) 1 : (byte) 0);

        dest.writeByte(this.isJdPaySupported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAliPaySupported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChangeSupported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isWxPaySupported ? (byte) 1 : (byte) 0);
        // writeTypedList writes the count and then each PayTypeInfo through that class's own
        // writeToParcel. The string list follows it.
        dest.writeTypedList(this.bankInfoList);
        dest.writeStringList(this.payModeList);
    }

    @Override
    public String toString() {
        // Builds a debug string from the fields declared in this class, without the BankInfo
        // fields. The message strings are quoted, but the Alipay and WeChat figures are not. The
        // two lists print through ArrayList.toString, which calls each PayTypeInfo.toString in
        // turn.
        return "PayInfo{" +
                "balance=" + balance +
                ", hasPwd=" + hasPwd +
                ", total=" + total +
                ", remain=" + remain +
                ", maxJdAvailable=" + maxJdAvailable +
                ", message='" + message + '\'' +
                ", jdTotal=" + jdTotal +
                ", jdRemain=" + jdRemain +
                ", jdMessage='" + jdMessage + '\'' +
                ", singleTotal=" + singleTotal +
                ", singleRemain=" + singleRemain +
                ", singleMessage='" + singleMessage + '\'' +
                ", transferTotal=" + transferTotal +
                ", transferRemain=" + transferRemain +
                ", transferMessage='" + transferMessage + '\'' +
                ", aliPayTotal=" + aliPayTotal +
                ", aliPayRemain=" + aliPayRemain +
                ", aliPayMessage='" + aliPayMessage + '\'' +
                ", wxPayTotal=" + wxPayTotal +
                ", wxPayRemain=" + wxPayRemain +
                ", wxPayMessage='" + wxPayMessage + '\'' +
                ", payType=" + payType +
                ", isTransfer=" + isTransfer +
                ", isRecharge=" + isRecharge +
                ", isBindCard=" + isBindCard +
                ", isChangeAvailable=" + isChangeAvailable +
                ", isAliPayAvailable=" + isAliPayAvailable +
                ", isWxPayAvailable=" + isWxPayAvailable +
                ", isShowNoPwdPrompt=" + isShowNoPwdPrompt +
                ", isJdPaySupported=" + isJdPaySupported +
                ", isAliPaySupported=" + isAliPaySupported +
                ", isChangeSupported=" + isChangeSupported +
                ", isWxPaySupported=" + isWxPaySupported +
                ", bankInfoList=" + bankInfoList +
                ", payModeList=" + payModeList +
                '}';
    }
}
