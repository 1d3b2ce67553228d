/*
 * Mutable outcome shared by one request's response handler and its callback. It starts successful
 * with no value, so a 200 reply with an empty body arrives as success with a null value.
 */
package com.calviria.ijiazu.util.http;

/**
 * HTTP请求返回结果
 *
 */
public class HttpResult
{
    /**
     * 1 means success and 0 failure; nothing sets it back to 1.
     */
    private int state = 1;
    private String value = null;

    /**
     * 获取请求是否成功
     *
     * @return true为成功
     */
    public boolean isSuccess()
    {
        return 1 == state;
    }

    /**
     * 标记请求失败
     */
    public void markFailed()
    {
        state = 0;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
