/*
 * Reply parsed by uploadFeedback; Info is logged only when ErrCode isn't 9.
 */
package com.calviria.ijiazu.icloud.data;

public class UploadResult {
    public int ErrCode; //9：保存成功
    public String Info;
}
