// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.WakeuperResult (wake event JSON).
package com.iflytek.cloud;

public class WakeuperResult {
    private final String json;

    public WakeuperResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
