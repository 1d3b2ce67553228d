/*
 * Carries one navigation result for the speech view: name, detail, app type, distance and
 * coordinates. Each instance is tagged with scene 2. The three constructors differ only in how
 * many fields they fill, and any field left unset keeps its Java default of null or zero.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview.model;

public class SceneNaviInfo extends SceneBaseInfo {

    /**
     * 导航的名字
     */
    public String name;
    /**
     * 导航的具体内容
     */
    public String detail;
    /**
     * 导航应用种类type
     */
    public int naviAppType;
    /**
     * 距离
     */
    public String distance;
    /**
     * 纬度
     */
    public double latitude;
    /**
     * 经度
     */
    public double longitude;

    public SceneNaviInfo() {
        super();
        this.scene = 2;
    }

    public SceneNaviInfo(String name, String detail) {
        super();
        this.name = name;
        this.detail = detail;
        this.scene = 2;
    }

    /**
     * The argument order puts coordinates before distance. No constructor sets naviAppType, so it
     * stays 0 unless assigned directly.
     */
    public SceneNaviInfo(String name, String detail, double latitude,
                         double longitude, String distance) {
        super();
        this.name = name;
        this.detail = detail;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.scene = 2;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
