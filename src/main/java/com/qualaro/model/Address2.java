/*
 * Holds a country's name, code and list of provinces, with each province a pair of state name and
 * state code.
 */
package com.qualaro.model;

import java.util.ArrayList;

public class Address2 {
    private String name;
    private String code;
    private ArrayList<ProvinceItem> provincesList;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Null until setProvincesList is called.
     */
    public ArrayList<ProvinceItem> getProvincesList() {
        return provincesList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setProvincesList(ArrayList<ProvinceItem> provincesList) {
        this.provincesList = provincesList;
    }

    /**
     * An immutable pair fixed at construction; only the state name has a getter.
     */
    public static class ProvinceItem {
        private final String stateName;
        private final String stateCode;

        public ProvinceItem(String stateName, String stateCode) {
            this.stateName = stateName;
            this.stateCode = stateCode;
        }

        public String getStateName() {
            return stateName;
        }
    }
}
