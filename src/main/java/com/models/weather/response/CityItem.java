/*
 * Describes one forecast day: daytime weather and code, day and night temperatures, daytime wind,
 * humidity, sun and moon times, and moon phase, all as strings. The selected flag is not forecast
 * data. A list sets and reads it, and it starts false.
 */
package com.models.weather.response;

/**
 * 一天的预报 (日期 yyyy-MM-dd, 日出日落月出月落 yyyy-MM-dd HH:mm:ss); selected 为列表里的选中状态
 */
public class CityItem {
    private String predictDate;
    /**
     * conditionDay is the readable daytime weather, and conditionIdDay is the same condition as a
     * code string.
     */
    private String conditionDay;
    private String conditionIdDay;
    /**
     * Day and night temperatures are separate strings, so a high/low display parses both.
     */
    private String tempDay;
    private String tempNight;
    /**
     * Wind direction and level exist for the daytime only.
     */
    private String windDirDay;
    private String windLevelDay;
    private String humidity;
    private String sunrise;
    private String sunset;
    private String moonrise;
    private String moonset;
    private String moonphase;
    /**
     * A plain mutable flag: setting it on one item does not clear any other, so the list must
     * unset the previous one.
     */
    private boolean selected;

    public String getPredictDate() { return predictDate; }
    public void setPredictDate(String predictDate) { this.predictDate = predictDate; }
    public String getConditionDay() { return conditionDay; }
    public void setConditionDay(String conditionDay) { this.conditionDay = conditionDay; }
    public String getConditionIdDay() { return conditionIdDay; }
    public void setConditionIdDay(String conditionIdDay) { this.conditionIdDay = conditionIdDay; }
    public String getTempDay() { return tempDay; }
    public void setTempDay(String tempDay) { this.tempDay = tempDay; }
    public String getTempNight() { return tempNight; }
    public void setTempNight(String tempNight) { this.tempNight = tempNight; }
    public String getWindDirDay() { return windDirDay; }
    public void setWindDirDay(String windDirDay) { this.windDirDay = windDirDay; }
    public String getWindLevelDay() { return windLevelDay; }
    public void setWindLevelDay(String windLevelDay) { this.windLevelDay = windLevelDay; }
    public String getHumidity() { return humidity; }
    public void setHumidity(String humidity) { this.humidity = humidity; }
    public String getSunrise() { return sunrise; }
    public void setSunrise(String sunrise) { this.sunrise = sunrise; }
    public String getSunset() { return sunset; }
    public void setSunset(String sunset) { this.sunset = sunset; }
    public String getMoonrise() { return moonrise; }
    public void setMoonrise(String moonrise) { this.moonrise = moonrise; }
    public String getMoonset() { return moonset; }
    public void setMoonset(String moonset) { this.moonset = moonset; }
    public String getMoonphase() { return moonphase; }
    public void setMoonphase(String moonphase) { this.moonphase = moonphase; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
