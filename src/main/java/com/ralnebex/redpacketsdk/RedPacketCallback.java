/*
 * One action's outcome; a failure carries the service's message and code.
 */
package com.ralnebex.redpacketsdk;

public interface RedPacketCallback {
    void onSuccess();

    void onError(String message, String code);
}
