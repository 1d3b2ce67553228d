/*
 * Holds an API reply's code and message; the -1 default never counts as success.
 */
package com.calviria.ijiazu.util.http;

/**
 * 异步返回信息
 * 
 */
public class ApiResult
{
    public int ErrCode = -1;
    public String Info = null;

    /**
     * 获取请求是否成功
     * 
     * @return true为成功
     */
    public boolean isSuccess()
    {
        return 0x09 == ErrCode;
    }
}
