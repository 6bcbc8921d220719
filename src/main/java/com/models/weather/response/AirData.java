/*
 * Groups one weather response: the current condition, daily and hourly forecasts, the day's air
 * quality with its forecast, and life indexes by date. Each part is a plain field with a getter
 * and setter and no default, so any getter can return null until it is set. Readings such as
 * temperature, humidity, wind level and UV are carried as strings and must be parsed by the
 * reader.
 */
package com.models.weather.response;

import com.lordetro.ykhbb.airquality.LiveIndexValue;

import java.util.List;
import java.util.Map;

/**
 * 墨迹天气数据: 实况, 逐日预报 (第一项为昨天), 逐小时预报, 空气质量及其预报, 生活指数 (按日期)
 */
public class AirData {
    /**
     * A single object rather than a list, since it describes one current reading.
     */
    private Condition condition;
    /**
     * Daily entries reuse CityItem, which also carries a selected flag used by a list.
     */
    private List<CityItem> forecast;
    private List<Hourly> hourly;
    private AirQualityData aqi;
    private List<AqiForecast> aqiForecast;
    /**
     * Keyed by date string; each value lists that day's index entries, and a date with no entry
     * gives null from get.
     */
    private Map<String, List<LiveIndexValue>> liveIndex;

    public Condition getCondition() { return condition; }
    public void setCondition(Condition condition) { this.condition = condition; }
    public List<CityItem> getForecast() { return forecast; }
    public void setForecast(List<CityItem> forecast) { this.forecast = forecast; }
    public List<Hourly> getHourly() { return hourly; }
    public void setHourly(List<Hourly> hourly) { this.hourly = hourly; }
    public AirQualityData getAqi() { return aqi; }
    public void setAqi(AirQualityData aqi) { this.aqi = aqi; }
    public List<AqiForecast> getAqiForecast() { return aqiForecast; }
    public void setAqiForecast(List<AqiForecast> aqiForecast) { this.aqiForecast = aqiForecast; }
    public Map<String, List<LiveIndexValue>> getLiveIndex() { return liveIndex; }
    public void setLiveIndex(Map<String, List<LiveIndexValue>> liveIndex) { this.liveIndex = liveIndex; }

    /** 实况天气 (时间为 yyyy-MM-dd HH:mm:ss) */
    public static class Condition {
        private String condition;
        private String temp;
        private String humidity;
        private String windDir;
        private String windLevel;
        private String uvi;
        private String sunRise;
        private String sunSet;
        private String updatetime;

        public String getCondition() { return condition; }
        public void setCondition(String condition) { this.condition = condition; }
        public String getTemp() { return temp; }
        public void setTemp(String temp) { this.temp = temp; }
        public String getHumidity() { return humidity; }
        public void setHumidity(String humidity) { this.humidity = humidity; }
        public String getWindDir() { return windDir; }
        public void setWindDir(String windDir) { this.windDir = windDir; }
        public String getWindLevel() { return windLevel; }
        public void setWindLevel(String windLevel) { this.windLevel = windLevel; }
        public String getUvi() { return uvi; }
        public void setUvi(String uvi) { this.uvi = uvi; }
        public String getSunRise() { return sunRise; }
        public void setSunRise(String sunRise) { this.sunRise = sunRise; }
        public String getSunSet() { return sunSet; }
        public void setSunSet(String sunSet) { this.sunSet = sunSet; }
        public String getUpdatetime() { return updatetime; }
        public void setUpdatetime(String updatetime) { this.updatetime = updatetime; }
    }

    /** 逐小时预报 */
    public static class Hourly {
        private String hour;
        private String temp;
        private String condition;
        /**
         * The condition as a code string, kept beside its readable text in condition.
         */
        private String conditionId;

        public String getHour() { return hour; }
        public void setHour(String hour) { this.hour = hour; }
        public String getTemp() { return temp; }
        public void setTemp(String temp) { this.temp = temp; }
        public String getCondition() { return condition; }
        public void setCondition(String condition) { this.condition = condition; }
        public String getConditionId() { return conditionId; }
        public void setConditionId(String conditionId) { this.conditionId = conditionId; }
    }
}
