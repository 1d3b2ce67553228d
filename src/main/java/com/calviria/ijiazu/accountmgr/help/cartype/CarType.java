/*
 * Holds one car entry: a display name, its pinyin initials, and, for a group entry, the child
 * entries listed under it as further CarType objects.
 */
package com.calviria.ijiazu.accountmgr.help.cartype;

import com.calviria.ijiazu.util.FoUtil;

import java.util.ArrayList;
import java.util.List;

public class CarType {
	public String carType;
	public String carTypePys;
	public List<CarType> carNameList = new ArrayList<CarType>();
	
	/**
	 * Returns the first letter of the initials for grouping or sorting, for example initials "BM"
	 * give "B"; it returns null when the initials are empty.
	 */
	public String getSortKey() {
		if(!FoUtil.isEmptyString(carTypePys)) {
			return carTypePys.substring(0, 1);
		}
		return null;
	}
	
	/**
	 * Children are logged through string concatenation, so each line shows the child object's
	 * toString rather than its carType.
	 */
	public void print() {
		FoUtil.printLog("===================================");
		if(FoUtil.isEmptyString(carType)) {
			FoUtil.printLog("carType is null");
		} else {
			FoUtil.printLog("carType:"+carType);
		}
		
		if(carNameList != null && carNameList.size() != 0) {
			for(int i=0;i<carNameList.size();i++) {
				FoUtil.printLog("carName:"+carNameList.get(i));
			}
		} else {
			FoUtil.printLog("carNameList is null");
		}
		FoUtil.printLog("===================================");
	}
}
