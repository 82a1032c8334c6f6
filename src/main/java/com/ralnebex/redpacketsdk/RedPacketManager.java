package com.ralnebex.redpacketsdk;

import com.alibaba.fastjson.JSONObject;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.utils.SdkParams;
import com.ralnebex.redpacketsdk.utils.SdkSettings;

/**
 * The red-packet service's client: token, payments, records and change balance. Every request
 * carries the token headers of SdkParams.
 */
public class RedPacketManager {
    public static final String TYPE_SINGLE = "single";
    public static final String TYPE_GROUP = "group";
    public static final String TYPE_TRANSFER = "transfer";
    private static final RedPacketManager INSTANCE = new RedPacketManager();

    public interface ResultCallback {
        void onSuccess(JSONObject result);

        void onError(String message, String code);
    }

    public static RedPacketManager getInstance() {
        return INSTANCE;
    }

    /**
     * Gets a new token for the app user of tokenData, or for the current user when it is null.
     */
    public void requestToken(TokenData tokenData, final TokenCallback callback) {
        JSONObject params = new JSONObject();
        params.put("userId", tokenData != null ? tokenData.appUserId : SdkParams.getInstance().getUserId());
        call("rp/token", params, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                SdkParams.getInstance().setToken(result.getString("userId"), result.getString("token"));
                String loginCode = result.getString("loginCode");
                if (loginCode != null && !loginCode.equals(SdkSettings.getInstance().getLoginCode())) {
                    SdkSettings.getInstance().setLoginCode(loginCode);
                    callback.onSettingsUpdated();
                }
                callback.onSuccess();
            }

            @Override
            public void onError(String message, String code) {
                callback.onError(message, code);
            }
        });
    }

    /**
     * Pays a red packet or transfer of the given type; onSuccess only once it is paid.
     */
    public void sendMoney(RedPacketInfo info, String type, final RedPacketCallback callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("toUserId", info.toUserId);
        params.put("toGroupId", info.toGroupId);
        params.put("fromNickName", info.fromNickName);
        params.put("toNickName", info.toNickName);
        params.put("amount", info.redPacketAmount);
        params.put("count", info.totalCount);
        params.put("greeting", info.redPacketGreeting);
        call("rp/pay", params, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess();
            }

            @Override
            public void onError(String message, String code) {
                callback.onError(message, code);
            }
        });
    }

    public void loadRecords(boolean sent, ResultCallback callback) {
        JSONObject params = new JSONObject();
        params.put("kind", sent ? "sent" : "received");
        call("rp/records", params, callback);
    }

    public void loadChange(ResultCallback callback) {
        call("rp/change", new JSONObject(), callback);
    }

    public void call(String path, JSONObject params, final ResultCallback callback) {
        // TRANSPORT
    }
}
