package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/** A city of the city picker (res/raw/city.json) with its areas. */
public class CityBean {

    private String city;
    /**
     * Null when the entry has no areaList key. An empty array gives an empty list.
     */
    private List<AreaBean> areaList;

    public String getCity() {
        return city;
    }

    public List<AreaBean> getAreaList() {
        return areaList;
    }

    public static class AreaBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
