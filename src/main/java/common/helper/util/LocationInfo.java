/*
 * Immutable carrier for one location result: a state code plus province, city and district names,
 * set once by the constructor and read back through getters.
 */
package common.helper.util;

/**
 * 一次定位的结果: state 为 1 时带省、市、区名称, 2 为定位失败, 0 为尚未定位
 */
public class LocationInfo {
    private final int state;
    private final String province;
    private final String city;
    private final String district;

    public LocationInfo(int state, String province, String city, String district) {
        this.state = state;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public int getState() { return state; }

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public String getDistrict() { return district; }
}
