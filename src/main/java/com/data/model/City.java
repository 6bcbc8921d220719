/*
 * Serializable record of one city: its names, numeric code, index letter and flags for the
 * located, default and currently shown city. Being Serializable lets it travel in a Bundle or
 * Intent extra, as WeatherFragment and the home actions do. The weather fields iconId,
 * weatherRange and type are filled in later from a weather response, not by the constructors.
 */
package com.data.model;

import java.io.Serializable;

/**
 * 城市: 城市列表的一项, 也是保存的城市 (定位城市、默认城市、首页当前显示的城市)
 */
public class City implements Serializable {
    private String province;
    private String city;
    private String district;
    private String code;
    private String letter;
    /**
     * Derived from code by the five-argument constructor; the no-argument constructor leaves it 0,
     * and setCode does not update it.
     */
    private int cityId;
    private boolean isLocation;
    private boolean isDefault;
    private boolean isCurrentShow;
    private int iconId;
    private int type;
    /**
     * Text such as "12~20°" written by WeatherFragment from the day's night and day temperatures.
     */
    private String weatherRange;

    public City() {
    }

    public City(String province, String city, String district, String code, String letter) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.code = code;
        this.letter = letter;
        // Leading zeros are dropped, e.g. code "0101" gives cityId 101; a null or non-numeric code
        // throws NumberFormatException.
        this.cityId = Integer.parseInt(code);
    }

    public String getProvince() { return province; }

    public void setProvince(String province) { this.province = province; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public String getDistrict() { return district; }

    public void setDistrict(String district) { this.district = district; }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getLetter() { return letter; }

    public void setLetter(String letter) { this.letter = letter; }

    public int getCityId() { return cityId; }

    public void setCityId(int cityId) { this.cityId = cityId; }

    public boolean isLocation() { return isLocation; }

    public void setLocation(boolean location) { isLocation = location; }

    public boolean isDefault() { return isDefault; }

    public void setDefault(boolean isDefault) { this.isDefault = isDefault; }

    public boolean isCurrentShow() { return isCurrentShow; }

    public void setCurrentShow(boolean currentShow) { isCurrentShow = currentShow; }

    public int getIconId() { return iconId; }

    public void setIconId(int iconId) { this.iconId = iconId; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public String getWeatherRange() { return weatherRange; }

    public void setWeatherRange(String weatherRange) { this.weatherRange = weatherRange; }
}
