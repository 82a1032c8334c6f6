/*
 * Shared store of the login code; requestToken compares a reply's code with it to decide whether
 * to call onSettingsUpdated.
 */
package com.ralnebex.redpacketsdk.utils;

/**
 * Settings the red-packet service sends with a token.
 */

public class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();
    /**
     * Null until a token reply carries a loginCode.
     */
    private String loginCode;

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }
}
