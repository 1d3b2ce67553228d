/*
 * Filled by saveAccessToken with both times equal; the age checks read endTime.
 */
package com.calviria.ijiazu.wechat.auth.model;

/** The saved access token (path) and when it was got (startTime, endTime, ms). JSON in the preferences. */
public class RecordInfo {
    public String path;
    public long startTime;
    public long endTime;
}
