/*
 * Callback taking a numeric status and a message string.
 */
package com.zalvetec.akbridge.basic;

public interface CallbackHandler {
    void OnInvoke(int status, String message);
}
