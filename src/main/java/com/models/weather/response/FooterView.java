/*
 * Wraps a single daily forecast result from a second source; the getter returns null until it is
 * set.
 */
package com.models.weather.response;

/**
 * 另一数据源的天气: 逐日预报
 */
public class FooterView {
    private DailyForecastResult forecastsDaily;

    public DailyForecastResult getForecastsDaily() { return forecastsDaily; }
    public void setForecastsDaily(DailyForecastResult forecastsDaily) { this.forecastsDaily = forecastsDaily; }
}
