/*
 * Models a nested daily forecast. Each entry holds a day with a text phrase, and a temperature
 * whose minimum and maximum each wrap a double. A low is read as
 * dailyForecasts[i].temperature.minimum.value, and any link in that chain is null until set.
 */
package com.models.weather.response;

import java.util.List;

/**
 * 逐日预报 (温度为华氏度)
 */
public class DailyForecastResult {
    private List<DailyForecastsBean> dailyForecasts;

    public List<DailyForecastsBean> getDailyForecasts() { return dailyForecasts; }
    public void setDailyForecasts(List<DailyForecastsBean> dailyForecasts) { this.dailyForecasts = dailyForecasts; }

    public static class DailyForecastsBean {
        private DayBean day;
        private TemperatureBean temperature;

        public DayBean getDay() { return day; }
        public void setDay(DayBean day) { this.day = day; }
        public TemperatureBean getTemperature() { return temperature; }
        public void setTemperature(TemperatureBean temperature) { this.temperature = temperature; }
    }

    public static class DayBean {
        /**
         * The phrase is the only field kept for the day.
         */
        private String iconPhrase;

        public String getIconPhrase() { return iconPhrase; }
        public void setIconPhrase(String iconPhrase) { this.iconPhrase = iconPhrase; }
    }

    public static class TemperatureBean {
        private ValueBean minimum;
        private ValueBean maximum;

        public ValueBean getMinimum() { return minimum; }
        public void setMinimum(ValueBean minimum) { this.minimum = minimum; }
        public ValueBean getMaximum() { return maximum; }
        public void setMaximum(ValueBean maximum) { this.maximum = maximum; }
    }

    public static class ValueBean {
        /**
         * Primitive double, so an unset value reads 0.0 rather than null.
         */
        private double value;

        public double getValue() { return value; }
        public void setValue(double value) { this.value = value; }
    }
}
