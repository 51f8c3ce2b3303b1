// Stand-in for citypicker 2.x (com.zaaach.citypicker; no registry here serves it): a city shown under the hot-city section.
package com.zaaach.citypicker.model;

public class HotCity extends City {
    public HotCity(String name, String province, String code) {
        super(name, province, "", code);
    }
}
