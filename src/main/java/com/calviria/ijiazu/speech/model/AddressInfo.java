/*
 * Carries the place and route details of a spoken request. A parser fills them through setters,
 * and readers get back only city, area, areaAddr, poi and the distance flag. Both constructors set
 * resultType 12 after the base constructor runs, and the one-argument form also fixes the point of
 * interest.
 */
package com.calviria.ijiazu.speech.model;

/**
 * resultType 12 marks point-of-interest and route requests. The route preference flags all default to
 * false.
 */
public class AddressInfo extends BaseSpeechResult {

    /**
     * Of these four, only city and area have getters; country and province can be set but not read
     * here.
     */
    private String country = null;
    private String province = null;
    private String city = null;
    private String area = null;

    /**
     * Only areaAddr of the three can be read back.
     */
    private String provinceAddr = null;
    private String cityAddr = null;
    private String areaAddr = null;

    /**
     * poi has a getter and can also come from the constructor; type and keyword are write-only
     * here.
     */
    private String poi = null;
    private String type = null;
    private String keyword = null;

    private boolean noSubway = false; // 搜索地点时,是否不用地铁
    private boolean walkFirst = false; // 搜索路线时，是否步行优先
    private boolean transferFirst = false; // 搜索路线时，是否换乘优先
    private boolean disFirst = false; // 搜索路线时，是否距离优先
    /**
     * feeFirst has a setter but no getter. Only disFirst among these flags can be read back.
     */
    private boolean feeFirst = false;
    private boolean timeFirst = false; // 搜索路线时，是否时间优先
 
    
	/**
	 * sortBiz defaults to 0 until setSortBiz is called.
	 */
	private int sortBiz;
    /**
     * This constructor leaves service at 90, the BaseSpeechResult default.
     */
    public AddressInfo() {
        super();
        // Assigned after super(), so it replaces whatever the base constructor left in resultType.
        resultType = 12;
    }

    /**
     * Unlike the no-arg form, this sets service to 1091, the route service number.
     */
    public AddressInfo(String poi) {
        super();
        resultType = 12;
        this.poi = poi;
        service = 1091;

    }

    public String getCity() {
        return city;
    }

    public String getAreaAddr() {
        return areaAddr;
    }

    public String getPoi() {
        return poi;
    }

    public String getArea() {
        return area;
    }

    public boolean isDisFirst() {
        return disFirst;
    }

    public void setArea(String area) {

        this.area = area;
    }

    public void setAreaAddr(String areaAddr) {
        this.areaAddr = areaAddr;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityAddr(String cityAddr) {
        this.cityAddr = cityAddr;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDisFirst(boolean disFirst) {
        this.disFirst = disFirst;
    }

    public void setFeeFirst(boolean feeFirst) {
        this.feeFirst = feeFirst;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setNoSubway(boolean noSubway) {
        this.noSubway = noSubway;
    }

    /**
     * Overwrites any poi given to the constructor; the service number stays as the constructor set
     * it.
     */
    public void setPoi(String poi) {
        this.poi = poi;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceAddr(String provinceAddr) {
        this.provinceAddr = provinceAddr;
    }

    /**
     * No range check; any int is stored.
     */
    public void setSortBiz(int sortBiz) {
        this.sortBiz = sortBiz;
    }

    public void setTimeFirst(boolean timeFirst) {
        this.timeFirst = timeFirst;
    }

    /**
     * Despite the spelling of the name, this writes transferFirst.
     */
    public void setTranferFirst(boolean transferFirst) {
        this.transferFirst = transferFirst;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setWalkFirst(boolean walkFirst) {
        this.walkFirst = walkFirst;
    }

}
