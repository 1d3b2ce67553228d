/*
 * Holds the card activation reply: a card record with product, dates and an optional array of
 * service entries, plus print() to dump it to the debug log under tag TMP.
 */
package com.calviria.ijiazu.ecar.data.json;

import android.util.Log;

public class ECardResultActive {

    public boolean success;

    /**
     * One service entry; ECardData.addServicInfo copies arrays of this type into its own list.
     */
    public static class ServicInfo {
        /*
         * 服务ID
		 */
        public String serviceId;
        /*
         * 服务名称
		 */
        public String serviceName;
    }

    public static class DataInfo {
        /*
         * 卡号
		 */
        public String cardNum;
        /*
         * 产品ID
		 */
        public String productId;
        /*
         * 产品名称
		 */
        public String productName;
        /*
         * 激活日期
		 */
        public String bindServiceDate;
        /*
         * 服务日期
		 */

        public String serviceDate;
        /*
         * 具体服务项, 如果无服务项,该项为空
		 */

        public ServicInfo serviceInfo[];
    }

    /**
     * 2018：传入参数cardNum, 用户账号有误,卡绑定用户Mobile账号不存在 2019：传入参数cardPwd,卡激活密码有误,卡密码不对
     * 2020：传入参数cardNum, 卡账号有误,此卡号不存在 2021：传入参数cardNum, 此卡已经被激活
     * 2023：传入参数cardPwd,激活密码为空 2024：传入参数cardNum,卡账号为空 2025：传入参数Mobile为空
     * 2026：传入参数Mobile错误 2027：传入参数ActiveTime为空 2028：传入参数OutTime为空
     */
    public int errorCode = -1;
    public String errorMessage;

    public DataInfo data;

    /**
     * Logs only when data is set, and bindServiceDate is never printed. The per-service loop runs
     * only for a non-empty array; a null or empty array both log the same "data.serviceInfo is
     * null" line.
     */
    public void print() {
        if (null != data) {
            Log.d("TMP", "+++++++++++++++++++++");
            Log.d("TMP", "cardNum:" + data.cardNum);
            Log.d("TMP", "productId:" + data.productId);
            Log.d("TMP", "productName:" + data.productName);
            Log.d("TMP", "serviceDate:" + data.serviceDate);
            if (null != data.serviceInfo && data.serviceInfo.length > 0) {
                for (int i = 0; i < data.serviceInfo.length; i++) {
                    Log.d("TMP", "serviceId:" + data.serviceInfo[i].serviceId
                            + " serviceName:" + data.serviceInfo[i].serviceName);
                }
            } else {
                Log.d("TMP", "data.serviceInfo is null");
            }
            Log.d("TMP", "+++++++++++++++++++++");
        }
    }
}
