/*
 * Model for one row of an offline map city list. It holds the city identity, map size, download
 * progress and status, plus an optional list of child rows for a nested list. The status code
 * drives three getters that turn it into a label, a button background and a text colour. All three
 * read resources through the application context, so that context must be available before they
 * are called.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.content.res.Resources;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;

import java.util.List;

public class ItemEntity {
    private String mCityName;// 城市名称
    private String mTitle;// 子条目标题
    private String mPerF;// 文件大小
    private int mProgress;// 进度条进度
    private int mStatus;// 下载状态
    private int mBg;// 下载按钮背景
    private int mColor;// 下载按钮字体颜色
    private int mCityID;// 城市ID
    private int mCityType;// 城市类型
    private int mCityMapSize;// CityMapSize
    /**
     * Stays null until set; the getter returns this same list object, so changes made through it
     * affect the row.
     */
    private List<ItemEntity> mChildItemEntityList;// 子条目列表

    public void setmCityMapSize(int mCityMapSize) {
        this.mCityMapSize = mCityMapSize;
    }

    public void setmCityType(int mCityType) {
        this.mCityType = mCityType;
    }

    public int getmCityMapSize() {
        return mCityMapSize;
    }

    public int getmCityType() {
        return mCityType;
    }

    public int getmCityID() {
        return mCityID;
    }

    public String getmCityName() {
        return mCityName;
    }

    public void setmCityID(int mCityID) {
        this.mCityID = mCityID;
    }

    public void setmCityName(String mCityName) {
        this.mCityName = mCityName;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmPerF(String mPerF) {
        this.mPerF = mPerF;
    }

    public void setmProgress(int progress) {
        this.mProgress = progress;
    }

    public int getmProgress() {
        return mProgress;
    }

    public String getmPerF() {
        return mPerF;
    }

    /**
     * Returns the same field as getmTitle.
     */
    public String getTitle() {
        return this.mTitle;
    }

    public void setmStatus(int status) {
        this.mStatus = status;
    }

    public int getmStatus() {
        return mStatus;
    }

    // status: 1 not downloaded, 2 finished, 3 paused, 4 waiting, 5 downloading
    public String getmStatusStr() {
        // Status 1 and any code outside 2 to 5 fall through every case and leave the empty string.
        // For example, status 3 returns the str_puse_download text, while status 1 returns "".
        String _status = "";
        Resources _res = IjiazuApp.getContext().getResources();
        switch (this.mStatus) {
            case 2:
                _status = _res.getString(R.string.str_already_download);
                break;
            case 3:
                _status = _res.getString(R.string.str_puse_download);
                break;
            case 4:
                _status = _res.getString(R.string.str_wait_download);
                break;
            case 5:
                _status = _res.getString(R.string.str_downloading);
                break;
        }
        return _status;
    }

    /**
     * A stored value survives only while the status is outside 1 to 5, because getmBg overwrites
     * it for those codes.
     */
    public void setmBg(int mBg) {
        this.mBg = mBg;
    }

    public int getmBg() {
        // The lookup also writes the result back into mBg. Statuses 1, 4 and 5 share the download
        // drawable, 2 maps to delete and 3 to pause; other codes return whatever was last stored.
        switch (this.mStatus) {
            case 1:
                mBg = R.drawable.offline_map_download;
                break;
            case 2:
                mBg = R.drawable.offline_map_del;
                break;
            case 3:
                mBg = R.drawable.offline_map_pause;
                break;
            case 4:
                mBg = R.drawable.offline_map_download;
                break;
            case 5:
                mBg = R.drawable.offline_map_download;
                break;
        }
        return mBg;
    }

    /**
     * As with setmBg, getmColor replaces this value whenever the status is between 1 and 5.
     */
    public void setmColor(int mColor) {
        this.mColor = mColor;
    }

    public int getmColor() {
        Resources _res = IjiazuApp.getContext().getResources();

        // The resolved colour is also written back into mColor. Statuses 1, 3 and 4 give black, 2
        // gives gray and 5 gives load_color; any other code returns the last stored value, which
        // is 0 if none was ever set.
        switch (this.mStatus) {
            case 1:
                mColor = _res.getColor(R.color.black);
                break;
            case 2:
                mColor = _res.getColor(R.color.gray);
                break;
            case 3:
                mColor = _res.getColor(R.color.black);
                break;
            case 4:
                mColor = _res.getColor(R.color.black);
                break;
            case 5:
                mColor = _res.getColor(R.color.load_color);
                break;
        }
        return mColor;
    }

    public List<ItemEntity> getmChildItemEntityList() {
        return mChildItemEntityList;
    }

    public void setmChildItemEntityList(List<ItemEntity> mChildItemEntityList) {
        this.mChildItemEntityList = mChildItemEntityList;
    }
}
