/*
 * Holds one protocol's type and address.
 */
package com.hvjo.model;

/**
 * 协议链接: protocolType 1 隐私政策, 2 用户协议, 7 第三方 SDK 清单, 8 个人信息收集清单
 */
public class ProtocolItem {
    /**
     * A boxed Integer, so a missing type stays null instead of reading as 0.
     */
    private Integer protocolType;
    private String protocolUrl;

    public Integer getProtocolType() { return protocolType; }
    public void setProtocolType(Integer protocolType) { this.protocolType = protocolType; }
    public String getProtocolUrl() { return protocolUrl; }
    public void setProtocolUrl(String protocolUrl) { this.protocolUrl = protocolUrl; }
}
