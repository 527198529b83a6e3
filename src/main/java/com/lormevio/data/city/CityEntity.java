/*
 * Pairs a city name with its code; it is Serializable so that CityChooseActivity can return it as
 * an Intent extra.
 */
package com.lormevio.data.city;

import java.io.Serializable;

public class CityEntity implements Serializable {

    private final String name;
    private final String code;

    public CityEntity(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
