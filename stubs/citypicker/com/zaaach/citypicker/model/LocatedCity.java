// Stand-in for citypicker 2.x (com.zaaach.citypicker; no registry here serves it): the city found by location.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, province, "", code);
    }
}
