/*
 * Holder for one life-index entry with an int code and a text name, status and description; code
 * reads 0 when unset.
 */
package com.lordetro.ykhbb.airquality;

/**
 * 接口返回的一条生活指数: 指数代码, 名称, 状态, 说明
 */
public class LiveIndexValue {
    private int code;
    private String name;
    private String status;
    private String desc;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
}
