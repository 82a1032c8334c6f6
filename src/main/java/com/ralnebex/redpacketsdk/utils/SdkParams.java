/*
 * Shared store written by requestToken and read by call when it adds the token to each request.
 */
package com.ralnebex.redpacketsdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in red-packet user and its token, sent as headers with every request and page.
 */

public class SdkParams {
    public static final String HEADER_TOKEN = "x-rp-token";
    private static final SdkParams INSTANCE = new SdkParams();
    private String userId;
    private String token;

    public static SdkParams getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Replaces both values together; a null token leaves getHeaders empty.
     */
    public void setToken(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public Map<String, String> getHeaders() {
        // A new map on each call, empty until a token is set.
        Map<String, String> headers = new HashMap<String, String>();
        if (token != null) {
            headers.put(HEADER_TOKEN, token);
        }
        return headers;
    }
}
