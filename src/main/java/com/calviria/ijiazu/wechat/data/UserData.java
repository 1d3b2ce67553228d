package com.calviria.ijiazu.wechat.data;

/**
 * What WeChat reports for a new message: the sender's user id and how many new messages it has.
 */
public class UserData {
    private String userId;
    private int count;

    public UserData(String userId, int count) {
        this.userId = userId;
        this.count = count;
    }

    public String getUserId() {
        return userId;
    }

    public int getCount() {
        return count;
    }
}
