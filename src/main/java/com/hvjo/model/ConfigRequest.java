/*
 * Request body for ApiClient.Service.getConfig; Gson writes the field names as JSON keys, and
 * configKey names the setting to read.
 */
package com.hvjo.model;

/**
 * 读取一项配置的请求体
 */
public class ConfigRequest {
    private String appSource;
    private String channelName;
    private String configKey;

    public String getAppSource() { return appSource; }
    public void setAppSource(String appSource) { this.appSource = appSource; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public String getConfigKey() { return configKey; }
    public void setConfigKey(String configKey) { this.configKey = configKey; }
}
