/*
 * STAND-IN for com.lljjcoder.city_20170724.bean.ProvinceBean of CityPickerView (liji.library.dev:citypickerview 2.0.x),
 * which no registry serves here: one province of the picker's area data, with its code and name.
 */
package com.lljjcoder.city_20170724.bean;

public class ProvinceBean {
    private final String id;
    private final String name;

    public ProvinceBean(String id, String name) {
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
