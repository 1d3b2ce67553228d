/*
 * Gson-stored record filled by saveAuthCode; isAccessTokenValid checks its age.
 */
package com.calviria.ijiazu.wechat.auth.model;

/** The saved WeChat auth code (path) and when it came (size, ms). Kept as JSON in the preferences. */
public class FileInfo {
    public String path;
    public long size;
}
