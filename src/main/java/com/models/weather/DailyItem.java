/*
 * Holds one life-index entry. Every value is set once by the constructor and only read afterward,
 * with icon and resource kept as plain ints.
 */
package com.models.weather;

/**
 * 生活指数列表的一项: 名称, 状态, 图标, 详情图片 (resource), 说明 (infro)
 */
public class DailyItem {
    private String name;
    private String status;
    private int icon;
    private int resource;
    private String infro;

    public DailyItem(String name, String status, int icon, int resource, String infro) {
        this.name = name;
        this.status = status;
        this.icon = icon;
        this.resource = resource;
        this.infro = infro;
    }

    public String getName() { return name; }
    public String getStatus() { return status; }
    public int getIcon() { return icon; }
    public int getResource() { return resource; }
    public String getInfro() { return infro; }
}
