/*
 * Holds the data of one red packet or transfer message: sender and receiver, amounts and greeting,
 * counts and status, group target, the viewer's own share, special-user and promotion fields, and
 * transfer time and direction. It is Parcelable. writeToParcel writes every field in declaration
 * order, and the Parcel constructor reads them back in exactly that order, so the two lists must
 * stay aligned. Amounts are kept as strings, while counts, status, item type and chat type are
 * ints.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 红包详情
 */

public class RedPacketInfo implements Parcelable {

    /**
     * Rebuilds instances from a Parcel through the protected constructor and allocates typed
     * arrays for Android's Parcelable machinery.
     */
    public static final Creator<RedPacketInfo> CREATOR = new Creator<RedPacketInfo>() {
        public RedPacketInfo createFromParcel(Parcel source) {
            return new RedPacketInfo(source);
        }

        public RedPacketInfo[] newArray(int size) {
            return new RedPacketInfo[size];
        }
    };

    // 发送方 ID
    public String fromUserId;
    // 接收方 ID
    public String toUserId = "";
    public String fromNickName;
    public String toNickName;
    public String fromAvatarUrl;
    public String toAvatarUrl;
    // 红包金额
    public String redPacketAmount;
    // 红包祝福语
    public String redPacketGreeting;
    /**
     * Defaults to an empty string rather than null, and it is written to the Parcel like every
     * other string.
     */
    public String payPwd = "";
    // 红包 ID
    public String redPacketId;
    public String date;
    // 红包总金额
    public String totalMoney;
    public String moneyMessage;
    /**
     * These counts are ints written with writeInt, so they start at 0 when never set.
     */
    public int totalCount;
    public int takenCount;
    public int status;
    // 交易订单号
    public String tradeNo = "";
    // 消息发送方向
    public String moneyMsgDirect = "";
    // 红包类型
    public int itemType;

    /**
     * Starts empty, not null, as do most of the later string fields.
     */
    public String toGroupId = "";
    // 红包接收类型
    public int chatType;
    // 群红包类型
    public String groupMoneyType = "";
    // 群红包接收人数
    public int groupMemberCount;

    /**
     * isBest is the only boolean in this class, and it is parceled as a single byte.
     */
    public boolean isBest = false;
    public String myAmount = "";
    // 剩余领取时间
    public String timeLength = "";
    public String takenMoney = "";
    public int bestCount = 0;
    public String specialUserId = "";
    public String specialNickname = "";
    public String specialAvatarUrl = "";
    public String bannerUrl1st = "";
    public String bannerUrl2nd = "";
    public String bannerUrl3rd = "";
    // 推广广告
    public String landingPage = "";
    public String logoUrl = "";
    public String ownerName = "";
    /**
     * Starts as the color string "#FFFFFF". A parceled copy keeps whatever value was written,
     * including null.
     */
    public String adBgColor = "#FFFFFF";
    public String transferTime = "";
    // 转账方向: SEND / RECEIVE
    public String transferDirection;
    /**
     * Like transferDirection, this field has no initializer, so it stays null until it is
     * assigned.
     */
    public String moneyAmount;

    /**
     * Leaves each field at its initializer: null where none is given, the listed defaults
     * elsewhere, and 0 or false for primitives.
     */
    public RedPacketInfo() {
    }

    /**
     * Each read must match writeToParcel's order. An extra or missing read would shift every later
     * field; for example, dropping the date read would load totalMoney's value into date.
     */
    protected RedPacketInfo(Parcel in) {
        fromUserId = in.readString();
        toUserId = in.readString();
        fromNickName = in.readString();
        toNickName = in.readString();
        fromAvatarUrl = in.readString();
        toAvatarUrl = in.readString();
        redPacketAmount = in.readString();
        redPacketGreeting = in.readString();
        payPwd = in.readString();
        redPacketId = in.readString();
        date = in.readString();
        totalMoney = in.readString();
        moneyMessage = in.readString();
        totalCount = in.readInt();
        takenCount = in.readInt();
        status = in.readInt();
        tradeNo = in.readString();
        moneyMsgDirect = in.readString();
        itemType = in.readInt();
        toGroupId = in.readString();
        chatType = in.readInt();
        groupMoneyType = in.readString();
        groupMemberCount = in.readInt();

        // Any nonzero byte reads as true, matching the 1 or 0 written for isBest.
        isBest = in.readByte() != 0;
        myAmount = in.readString();
        timeLength = in.readString();
        takenMoney = in.readString();
        bestCount = in.readInt();
        specialUserId = in.readString();
        specialNickname = in.readString();
        specialAvatarUrl = in.readString();
        bannerUrl1st = in.readString();
        bannerUrl2nd = in.readString();
        bannerUrl3rd = in.readString();
        landingPage = in.readString();
        logoUrl = in.readString();
        ownerName = in.readString();
        adBgColor = in.readString();
        transferTime = in.readString();
        transferDirection = in.readString();
        moneyAmount = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in declaration order. Strings may be null, and a null comes back as
        // null from readString.
        dest.writeString(this.fromUserId);
        dest.writeString(this.toUserId);
        dest.writeString(this.fromNickName);
        dest.writeString(this.toNickName);
        dest.writeString(this.fromAvatarUrl);
        dest.writeString(this.toAvatarUrl);
        dest.writeString(this.redPacketAmount);
        dest.writeString(this.redPacketGreeting);
        dest.writeString(this.payPwd);
        dest.writeString(this.redPacketId);
        dest.writeString(this.date);
        dest.writeString(this.totalMoney);
        dest.writeString(this.moneyMessage);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.takenCount);
        dest.writeInt(this.status);
        dest.writeString(this.tradeNo);
        dest.writeString(this.moneyMsgDirect);
        dest.writeInt(this.itemType);
        dest.writeString(this.toGroupId);
        dest.writeInt(this.chatType);
        dest.writeString(this.groupMoneyType);
        dest.writeInt(this.groupMemberCount);

        dest.writeByte(this.isBest ? (byte) 1 : (byte) 0);
        dest.writeString(this.myAmount);
        dest.writeString(this.timeLength);
        dest.writeString(this.takenMoney);
        dest.writeInt(this.bestCount);
        dest.writeString(this.specialUserId);
        dest.writeString(this.specialNickname);
        dest.writeString(this.specialAvatarUrl);
        dest.writeString(this.bannerUrl1st);
        dest.writeString(this.bannerUrl2nd);
        dest.writeString(this.bannerUrl3rd);
        dest.writeString(this.landingPage);
        dest.writeString(this.logoUrl);
        dest.writeString(this.ownerName);
        dest.writeString(this.adBgColor);
        dest.writeString(this.transferTime);
        dest.writeString(this.transferDirection);
        dest.writeString(this.moneyAmount);
    }

    @Override
    public String toString() {
        // The log labels for the banner and logo fields spell URL in capitals, unlike the field
        // names, so a search in log output has to use the labels as written here.
        return "RedPacketInfo{" +
                "fromUserId='" + fromUserId + '\'' +
                ", toUserId='" + toUserId + '\'' +
                ", fromNickName='" + fromNickName + '\'' +
                ", toNickName='" + toNickName + '\'' +
                ", fromAvatarUrl='" + fromAvatarUrl + '\'' +
                ", toAvatarUrl='" + toAvatarUrl + '\'' +
                ", redPacketAmount='" + redPacketAmount + '\'' +
                ", redPacketGreeting='" + redPacketGreeting + '\'' +
                ", payPwd='" + payPwd + '\'' +
                ", redPacketId='" + redPacketId + '\'' +
                ", date='" + date + '\'' +
                ", totalMoney='" + totalMoney + '\'' +
                ", moneyMessage='" + moneyMessage + '\'' +
                ", totalCount=" + totalCount +
                ", takenCount=" + takenCount +
                ", status=" + status +
                ", tradeNo='" + tradeNo + '\'' +
                ", moneyMsgDirect='" + moneyMsgDirect + '\'' +
                ", itemType=" + itemType +
                ", toGroupId='" + toGroupId + '\'' +
                ", chatType=" + chatType +
                ", groupMoneyType='" + groupMoneyType + '\'' +
                ", groupMemberCount=" + groupMemberCount +
                ", isBest=" + isBest +
                ", myAmount='" + myAmount + '\'' +
                ", timeLength='" + timeLength + '\'' +
                ", takenMoney='" + takenMoney + '\'' +
                ", bestCount=" + bestCount +
                ", specialUserId='" + specialUserId + '\'' +
                ", specialNickname='" + specialNickname + '\'' +
                ", specialAvatarUrl='" + specialAvatarUrl + '\'' +
                ", bannerURL1st='" + bannerUrl1st + '\'' +
                ", bannerURL2nd='" + bannerUrl2nd + '\'' +
                ", bannerURL3rd='" + bannerUrl3rd + '\'' +
                ", landingPage='" + landingPage + '\'' +
                ", logoURL='" + logoUrl + '\'' +
                ", ownerName='" + ownerName + '\'' +
                ", adBgColor='" + adBgColor + '\'' +
                ", transferTime='" + transferTime + '\'' +
                '}';
    }
}
