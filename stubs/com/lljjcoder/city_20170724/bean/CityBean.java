/*
 * STAND-IN for com.lljjcoder.city_20170724.bean.CityBean of CityPickerView (liji.library.dev:citypickerview 2.0.x),
 * which no registry serves here: one city of the picker's area data, with its code and name.
 */
package com.lljjcoder.city_20170724.bean;

public class CityBean {
    private final String id;
    private final String name;

    public CityBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
