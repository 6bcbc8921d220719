/*
 * Holds the provider name together with one data object. Callers check the name before reading
 * mojiData, which stays null if never set.
 */
package com.models.weather.response;

/**
 * 天气接口返回的数据: weatherProvider 为 "moji" 时数据在 mojiData
 */
public class WeatherData {
    private String weatherProvider;
    private AirData mojiData;

    public String getWeatherProvider() { return weatherProvider; }
    public void setWeatherProvider(String weatherProvider) { this.weatherProvider = weatherProvider; }
    public AirData getMojiData() { return mojiData; }
    public void setMojiData(AirData mojiData) { this.mojiData = mojiData; }
}
