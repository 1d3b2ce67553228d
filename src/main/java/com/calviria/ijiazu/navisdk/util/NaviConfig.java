/*
 * Holds the static settings the navigation code shares: codes for the four map kinds (also listed
 * in APPTYPE), the active kind, search limits and radius, HOME and COMPANY codes, the search city,
 * and external map-app package names.
 */
package com.calviria.ijiazu.navisdk.util;

/**
 * 地图的配置参数(静态常数)
 * 
 */
public class NaviConfig {
    // 地图类别
    public static final int App_Internal_BaiDu = 2016010401;
    public static final int App_External_BaiDu = 2016010402;
    public static final int App_External_GaoDe = 2016010403;
    public static final int App_External_TuBa = 2016010404;

    public static final int[] APPTYPE = new int[]
            {App_Internal_BaiDu, App_External_BaiDu, App_External_GaoDe, App_External_TuBa};


    public static int naviAppType = App_Internal_BaiDu;// 地图SDK类型标示

    public static int naviTpye = 1;

    public static final int SearchResultMaxCount = 10;// 显示的搜索结果最大条目

    public static final int SearchPageSize = 20;// 搜索返回数据大小

    public static final int NearDistance = 2000;// 周边搜索距离

    /**
     * HOME and COMPANY are added to a map-type code to form record keys in NaviUtils, e.g.
     * 2016010401 + 200.
     */
    public static final int HOME = 200;// HOME

    public static final int COMPANY = 300;// 公司地址

    public static String CurrentCity = "北京市";// 活动当前城市

    public static String BaiDu_APP_Package = "com.baidu.BaiduMap";// 百度地图包

    public static String BaiDu_APP_Name = "百度地图";// 百度地图名称

    public static String GaoDe_APP_Package = "com.autonavi.minimap";// 高德地图包

    public static String GaoDe_APP_Name = "高德地图";// 高德地图名称
}
