// Stand-in for the Baidu TTS SDK's com.baidu.tts.auth.AuthInfo (result of the credential check).
package com.baidu.tts.auth;

public class AuthInfo {
    private final boolean success;
    private final String message;

    public AuthInfo(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
