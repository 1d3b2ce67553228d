/*
 * Carries the signature sent as RequestSign; every constructed instance has status 0x64, not the
 * field default.
 */
package com.calviria.ijiazu.util.http;

import com.google.gson.annotations.SerializedName;

// 序列化为JSON时使用的字段名为 a、b、c
class SignInfo
{
    @SerializedName("a")
    public int type = 0x19;
    @SerializedName("b")
    public int status = -1;
    @SerializedName("c")
    public String sign = null;

    public SignInfo()
    {
        status = 0x64;
    }
}
