/*
 * Pairs a date string with an integer AQI, which reads 0 if never set.
 */
package com.models.weather.response;

/**
 * 一天的 AQI 预报 (日期 yyyy-MM-dd)
 */
public class AqiForecast {
    private String date;
    private int value;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
}
