/*
 * Makes log beans and posts them to rp/errorlog through RedPacketManager.call.
 */
package com.ralnebex.redpacketsdk.utils;

import com.alibaba.fastjson.JSONObject;
import com.ralnebex.redpacketsdk.RedPacketManager;
import com.ralnebex.redpacketsdk.bean.ErrorLogBean;

/**
 * Sends error logs to the red-packet service.
 */

public class ErrorLogger {
    private static final ErrorLogger INSTANCE = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return INSTANCE;
    }

    /**
     * Only copies its arguments; nothing is checked or sent until submit.
     */
    public ErrorLogBean createLog(String key, String module, String timestamp, String body, String userId) {
        ErrorLogBean bean = new ErrorLogBean();
        bean.key = key;
        bean.module = module;
        bean.timestamp = timestamp;
        bean.body = body;
        bean.userId = userId;
        return bean;
    }

    public void submit(ErrorLogBean bean) {
        // The bean's public fields become the JSON body; with a null callback the reply is parsed
        // and then ignored.
        RedPacketManager.getInstance().call("rp/errorlog", (JSONObject) JSONObject.toJSON(bean), null);
    }
}
