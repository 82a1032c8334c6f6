/*
 * Builds JSON bodies for rp/token, rp/pay, rp/records and rp/change, and sends each one through
 * call, which adds the stored token and posts UTF-8 JSON via HttpCore. Each reply is an envelope
 * whose issuccess field picks either its result object or its err object. requestToken stores the
 * returned user id and token in SdkParams, so later calls carry the new token. The shared instance
 * holds no state of its own beyond constants.
 */
package com.ralnebex.redpacketsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadavio.stbl.common.MyApplication;
import com.quadavio.stbl.util.HttpCore;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.utils.SdkParams;
import com.ralnebex.redpacketsdk.utils.SdkSettings;

import java.nio.charset.Charset;

/**
 * The red-packet service's client: token, payments, records and change balance. Every request
 * carries the token headers of SdkParams.
 */
public class RedPacketManager {
    /**
     * Sent as the pay request's type; MoneyFragment subclasses pass one of these to pick the
     * form's fields.
     */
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
     * Gets a new token for the app's signed-in user; tokenData may be null.
     */
    public void requestToken(TokenData tokenData, final TokenCallback callback) {
        call("rp/token", new JSONObject(), new ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Stored before the callback runs, so requests made from callback.onSuccess
                // already carry the new token.
                SdkParams.getInstance().setToken(result.getString("userId"), result.getString("token"));
                String loginCode = result.getString("loginCode");
                // A missing loginCode leaves the stored one in place; onSettingsUpdated fires only
                // when the code changes, and always before onSuccess.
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
        // The same eight fields are put for every type; the type decides which of them the service
        // uses.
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
                // The result object is dropped, so callers learn only that the payment went
                // through.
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
        // sent true asks for records the user sent, false for those received.
        params.put("kind", sent ? "sent" : "received");
        call("rp/records", params, callback);
    }

    public void loadChange(ResultCallback callback) {
        call("rp/change", new JSONObject(), callback);
    }

    /**
     * Posts params with the token to the service at path; the reply's result or error goes to the
     * callback, which may be null.
     */
    public void call(String path, JSONObject params, final ResultCallback callback) {
        // The token is added to the body itself, changing the caller's params in place; a params
        // object reused for later calls keeps this key.
        params.put("token", SdkParams.getInstance().getHeaders().get(SdkParams.HEADER_TOKEN));
        byte[] body = params.toJSONString().getBytes(Charset.forName("UTF-8"));
        HttpCore.send(MyApplication.getInstance(), path, HttpCore.JSON, body, new HttpCore.Listener() {
            @Override
            public void onReply(String path, String reply) {
                // Parsed before the null check, so even calls with no callback, such as error
                // logs, parse their reply.
                JSONObject envelope = JSON.parseObject(reply);
                if (callback == null) {
                    return;
                }
                // Only issuccess 1 counts as success; any other value, including a missing field
                // (read as 0), takes the err branch.
                if (envelope.getIntValue("issuccess") == 1) {
                    callback.onSuccess(envelope.getJSONObject("result"));
                } else {
                    JSONObject err = envelope.getJSONObject("err");
                    callback.onError(err.getString("msg"), err.getString("code"));
                }
            }
        });
    }
}
