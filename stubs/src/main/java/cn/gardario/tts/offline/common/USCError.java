// Stand-in for the USC offline TTS SDK's cn.gardario.tts.offline.common.USCError.
package cn.gardario.tts.offline.common;

public class USCError {
    public int code;
    public String msg;

    public USCError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "(" + code + ")" + msg;
    }
}
