package com.calviria.ijiazu.ecar.data.json;

public class ECarResultBind {
    /**
     * success defaults to false; errorCode stays -1 when the response carries no code.
     */
    public boolean success;

    /**
     * 2003：传入参数错误：Mobile为空 2004：传入参数错误：Mobile格式错误
     * <p/>
     * 2007：传入参数错误：userPhoneNumber为空 2008：传入参数错误：userPhoneNumber格式错误
     * 2009：服务器,通过id,返回时出错
     * <p/>
     * 2011：传入参数错误：unBindNumber为空 2012：传入参数错误：unBindNumber格式错误
     * <p/>
     * 2013：传入参数错误：绑定号码与关联账户不一致 2014：该账户下面只有一个绑定号码，不能删除 2015：该账户关联号码不存在
     * <p/>
     * 2020：传入参数Mobile不正确
     */
    public int errorCode = -1;
    public String userPhoneNumber;
    public String errorMessage;
}
