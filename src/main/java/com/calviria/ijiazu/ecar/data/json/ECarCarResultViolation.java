/*
 * Holds a violation-query reply whose data wraps an array of violation records, with print()
 * dumping every record to the debug log under tag TMP. Each record field, points and money amounts
 * included, is a String, so any arithmetic needs parsing first.
 */
package com.calviria.ijiazu.ecar.data.json;

import android.util.Log;

/**
 * 进行违章查询
 * */
public class ECarCarResultViolation {

    public boolean success;

    /**
     * 2601：传入参数Mobile为空 2602：传入参数Mobile不正确
     */
    public int errorCode = -1;
    public String errorMessage;

    public PeccancyInfo data;

    public static class PeccancyInfo {
        public CarInfo[] peccancyInfo;
    }

    public static class CarInfo {
        public String peccancyId;
        public String carCode;
        public String peccancyTime;
        public String peccancyReason;
        public String peccancyLocation;
        public String demeritPoints;
        public String penalty;
        public String lateFee;
        public String peccancyProvince;
        public String peccancyCity;
        public String peccancySn;
    }

    /**
     * Logs only when data, its array and at least one record are present. It writes one header
     * line, then eleven lines per record, one per field, in an order that differs from the
     * declaration order.
     */
    public void print() {
        if (null != data && data.peccancyInfo != null && data.peccancyInfo.length > 0) {
            Log.d("TMP", "违章////////////");
            for(int i=0; i<data.peccancyInfo.length; i++) {
                Log.d("TMP","违章车牌号:" + data.peccancyInfo[i].carCode);
                Log.d("TMP","扣分:" + data.peccancyInfo[i].demeritPoints);
                Log.d("TMP","滞纳金:" + data.peccancyInfo[i].lateFee);
                Log.d("TMP","违章城市:" + data.peccancyInfo[i].peccancyCity);
                Log.d("TMP","违章ID:" + data.peccancyInfo[i].peccancyId);
                Log.d("TMP","违章地点:" + data.peccancyInfo[i].peccancyLocation);
                Log.d("TMP","违章省份:" + data.peccancyInfo[i].peccancyProvince);
                Log.d("TMP","违章原因:" + data.peccancyInfo[i].peccancyReason);
                Log.d("TMP","违章时间:" + data.peccancyInfo[i].peccancyTime);
                Log.d("TMP","罚款金额:" + data.peccancyInfo[i].penalty);
                Log.d("TMP", "peccancySn:" + data.peccancyInfo[i].peccancySn);
            }
        }
    }
}
