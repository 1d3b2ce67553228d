/*
 * Written by saveMediaAccessToken; expireTime holds the save time, from which isMediaTokenValid
 * measures age.
 */
package com.calviria.ijiazu.wechat.auth.model;

/** The saved media upload token (key) and when it was got (expireTime, ms). JSON in the preferences. */
public class TaskInfo {
    public String key;
    public long expireTime;
}
