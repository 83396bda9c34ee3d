/*
 * Carries the data for adding a logistics address: province, city, county and town parts plus a
 * free-form address, company name, mobile phone, remark, logistics id and a default flag. Each
 * public field has a plain getter and setter.
 */
package com.brinonia.distribution.bean.mine;

public class RequestAddLogisticsInfo {

    /**
     * Fields are public as well as reachable through the accessors, so callers may set them
     * directly; the setters add no checks or trimming either way.
     */
    public String address;
    public String areaCity;
    public String areaCounty;
    public String areaName;
    public String areaProvince;
    public String areaTown;
    public String companyName;
    /**
     * Starts at 0 when never set, and setIsDefault stores any int unchanged, since no range is
     * enforced.
     */
    public int isDefault = 0;
    public String logisticsId;
    public String mobilePhone;
    public String remark;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaCity() {
        return areaCity;
    }

    public void setAreaCity(String areaCity) {
        this.areaCity = areaCity;
    }

    public String getAreaCounty() {
        return areaCounty;
    }

    public void setAreaCounty(String areaCounty) {
        this.areaCounty = areaCounty;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaProvince() {
        return areaProvince;
    }

    public void setAreaProvince(String areaProvince) {
        this.areaProvince = areaProvince;
    }

    public String getAreaTown() {
        return areaTown;
    }

    public void setAreaTown(String areaTown) {
        this.areaTown = areaTown;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getLogisticsId() {
        return logisticsId;
    }

    public void setLogisticsId(String logisticsId) {
        this.logisticsId = logisticsId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
