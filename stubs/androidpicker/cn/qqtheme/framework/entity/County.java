// Stand-in for AndroidPicker's County (cn.qqtheme.framework; no registry here serves it): a county of a city.
package cn.qqtheme.framework.entity;

public class County extends Area {
    public County() {
    }

    public County(String areaName) {
        super(areaName);
    }

    public County(String areaId, String areaName) {
        super(areaId, areaName);
    }
}
