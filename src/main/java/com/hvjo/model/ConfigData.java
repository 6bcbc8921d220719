package com.hvjo.model;

/**
 * 一项配置: configValue 为配置内容 (JSON 文本), status 为 1 时生效
 */
public class ConfigData {
    private String configValue;
    private int status;

    public String getConfigValue() { return configValue; }
    public void setConfigValue(String configValue) { this.configValue = configValue; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
