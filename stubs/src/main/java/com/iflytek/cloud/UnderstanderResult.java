// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.UnderstanderResult (the NLU JSON).
package com.iflytek.cloud;

public class UnderstanderResult {
    private final String json;

    public UnderstanderResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
