package com.ralnebex.redpacketsdk;

public interface TokenCallback {
    void onSuccess();

    void onError(String message, String code);

    // The settings (login code) came with a new token.
    void onSettingsUpdated();
}
