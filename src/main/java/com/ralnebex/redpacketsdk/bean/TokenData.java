package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the app hands the SDK to get a red-packet token. The service grants it to the app's
 * signed-in user, so nothing more travels with it.
 */

public class TokenData implements Parcelable {

    public static final Creator<TokenData> CREATOR = new Creator<TokenData>() {
        public TokenData createFromParcel(Parcel source) {
            return new TokenData(source);
        }

        public TokenData[] newArray(int size) {
            return new TokenData[size];
        }
    };

    public TokenData() {
    }

    protected TokenData(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
