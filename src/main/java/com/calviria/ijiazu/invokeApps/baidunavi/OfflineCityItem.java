/*
 * Row model for the offline map city list. It holds a city's id, name, type, map size, download
 * progress and status, plus optional child rows. The status code drives both getStatusText and
 * getIcon, which turn it into a localized label and a drawable.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.content.res.Resources;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;

import java.util.List;

public class OfflineCityItem {

    private String title;

    public int getCityMapSize() {
		return cityMapSize;
	}

	public int getCityType() {
		return cityType;
	}

	public int getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public int getProgress() {
		return progress;
	}

	public String getProgressText() {
		return progressText;
	}

	public String getTitle() {
		return title;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Codes 2 to 5 map to the already-download, pause, wait and downloading string resources. Any
	 * other code, such as 1, returns an empty string. The strings are looked up through the
	 * application context on every call.
	 */
	public String getStatusText(){
    	String text = "";
		Resources res = IjiazuApp.getContext().getResources();
    	switch(status){
    		case 2:
    			text = res.getString(R.string.str_already_download);
    			break;
    		case 3:
    			text = res.getString(R.string.str_puse_download);
    			break;
    		case 4:
    			text = res.getString(R.string.str_wait_download);
    			break;
    		case 5:
    			text = res.getString(R.string.str_downloading);
    	}
    	return text;
    }
    private int status;

    /**
     * getIcon overwrites the icon field for codes 1 to 5, so a value set through setmBg survives
     * only while status is outside that range. For example, status 3 returns the pause drawable
     * whatever setmBg stored, and codes 1, 4 and 5 all give the download drawable.
     */
    public int getIcon() {
    	switch(status){
		case 1:
			icon = R.drawable.offline_map_download;
			break;
		case 2:
			icon = R.drawable.offline_map_del;
			break;
		case 3:
			icon = R.drawable.offline_map_pause;
			break;
		case 4:
			icon = R.drawable.offline_map_download;
			break;
		case 5:
			icon = R.drawable.offline_map_download;
			break;
    	}
		return icon;
	}

	public List<OfflineCityItem> getChildItems() {
		return childItems;
	}
	
	public void setmBg(int mBg) {
        this.icon = mBg;
    }

    public void setmChildItemEntityList(List<OfflineCityItem> mChildItemEntityList) {
        this.childItems = mChildItemEntityList;
    }

    public void setmCityID(int mCityID) {
        this.cityId = mCityID;
    }

    public void setmCityMapSize(int mCityMapSize) {
        this.cityMapSize = mCityMapSize;
    }

    public void setmCityName(String mCityName) {
        this.cityName = mCityName;
    }

    public void setmCityType(int mCityType) {
        this.cityType = mCityType;
    }

    public void setmColor(int mColor) {
        this.color = mColor;
    }

    public void setmPerF(String progressText) {
        this.progressText = progressText;
    }

    public void setmProgress(int mProgress) {
        this.progress = mProgress;
    }

    public void setmStatus(int mStatus) {
        this.status = mStatus;
    }

    public void setmTitle(String mTitle) {
        this.title = mTitle;
    }

    private int color;

	private int icon;
    private String progressText;
    private int progress;
    private int cityType;

    private List<OfflineCityItem> childItems;
    
    private int cityId;
    private String cityName;
    private int cityMapSize;

}
