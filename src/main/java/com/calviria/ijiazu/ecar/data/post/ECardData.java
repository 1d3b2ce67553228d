/*
 * Holds the app's own card state: bound mobile numbers, car details, product and service data. The
 * binding-number helpers only ever store strings of exactly 11 characters and stop adding at five.
 * addServicInfo replaces the service list with the named entries from an activation reply, using
 * clearServicInfo first so entries never pile up across replies.
 */
package com.calviria.ijiazu.ecar.data.post;

import com.calviria.ijiazu.ecar.data.json.ECardResultActive;
import com.calviria.ijiazu.ecar.data.json.ECardResultActive.ServicInfo;
import com.calviria.ijiazu.util.FoUtil;

import java.util.ArrayList;

/**
 * 自定义的一个存储类
 */
public class ECardData {
	public int errorCode;
	public String errorMsg;
	/*
	 * 主绑定手机号
	 */
	public String localNumber;
	public int phoneType = 1;

	/*
	 * 是否为主绑定手机号
	 */
	public boolean isMajor = true;

	/*
	 * 绑定的手机号列表
	 */
	public ArrayList<String> listBindingNumber = new ArrayList<String>();
	/*
	 * 是否再次进行了绑定手机的查询
	 */
	public boolean needLoadBind = true;

	/*
	 * 服务信息
	 */
	public ArrayList<ServicInfo> servicInfoList = new ArrayList<ServicInfo>();

	/**
	 * 车牌号
	 */
	public String carCode;
	/**
	 * 城市
	 */
	public String city;
	/**
	 * 车辆型号
	 */
	public String carType;
	/**
	 * 行驶证
	 */
	public String registNum;
	/**
	 * 省份
	 */
	public String province;
	/**
	 * 引擎号
	 */
	public String engineNum;
	/**
	 * 车架号
	 */
	public String vin;

	/*
	 * 激活码
	 */
	public String activeCode;

	/*
	 * 产品ID
	 */
	public String productId;
	/*
	 * 产品名称
	 */
	public String productName;
	/*
	 * 服务时间
	 */
	public String serviceDate;

	/*
	 * 其他
	 */
	public String other;
	/*
	 * 绑定激活时间
	 */
	public String bindTime;
	/*
	 * 开始时间
	 */
	public String startTime;
	/*
	 * 结束时间
	 */
	public String endTime;

	/**
	 * The number is dropped without notice when the list already holds five or its length is not
	 * exactly 11. Equal numbers are not checked for, so adding the same number twice takes two of
	 * the five slots.
	 */
	public void addBindingNumber(String number) {
		if (null != listBindingNumber) {
			if (listBindingNumber.size() < 5) {// 支持最多5个手机号码
				if (null != number && number.length() == 11) {// 仅要求11位
					listBindingNumber.add(number);
				}
			}
		}
	}

	/**
	 * ArrayList.remove drops only the first equal entry. Strings whose length is not 11 are
	 * ignored, and addBindingNumber never stores such strings.
	 */
	public void removeBindingNumber(String number) {
		if (null != listBindingNumber && listBindingNumber.size() > 0) {
			if (null != number && number.length() == 11) {// 仅要求11位
				listBindingNumber.remove(number);
			}
		}
	}

	public void clearBindingNumber() {
		if (null != listBindingNumber && listBindingNumber.size() > 0) {
			listBindingNumber.clear();
		}
	}

	/**
	 * A null or empty array leaves the current list as it is. When the list exists, it is cleared
	 * and refilled with the non-null entries whose serviceName FoUtil.isEmptyString does not
	 * reject; for example, four entries with one null entry and one empty name keep two.
	 */
	public void addServicInfo(ECardResultActive.ServicInfo[] servicInfo) {
		if (null != servicInfo && servicInfo.length > 0) {
			if (servicInfoList == null) {
				servicInfoList = new ArrayList<ECardResultActive.ServicInfo>();
			} else {
				clearServicInfo();
				for (int i = 0; i < servicInfo.length; i++) {
					if (null != servicInfo[i]) {
						if (!FoUtil.isEmptyString(servicInfo[i].serviceName)) {
							servicInfoList.add(servicInfo[i]);
						}
					}
				}
			}
		}
	}

	public void clearServicInfo() {
		if (null != servicInfoList && servicInfoList.size() > 0) {
			servicInfoList.clear();
		}
	}
	
	public void print() {
	}
}
