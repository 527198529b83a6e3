/*
 * Holds a fixed, read-only table of city names to codes. LinkedHashMap keeps the order written
 * here, which is the order in which CityChooseActivity lists the cities.
 */
package com.lormevio.utils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cities the app serves, by name, with their administrative division codes.
 */
public final class CityCodeUtil {

    public static final Map<String, String> CITIES;

    static {
        final Map<String, String> cities = new LinkedHashMap<>();
        cities.put("北京市", "110000");
        cities.put("天津市", "120000");
        cities.put("上海市", "310000");
        cities.put("南京市", "320100");
        cities.put("杭州市", "330100");
        cities.put("武汉市", "420100");
        cities.put("广州市", "440100");
        cities.put("深圳市", "440300");
        cities.put("成都市", "510100");
        // Through the unmodifiable view, any attempt to change the table throws
        // UnsupportedOperationException.
        CITIES = Collections.unmodifiableMap(cities);
    }

    private CityCodeUtil() {
    }

    /**
     * The city's code; empty for a city not in the table.
     */
    public static String getCityCode(String cityName) {
        // Names must match a key exactly: "杭州市" gives "330100", but null, another spelling or an
        // unlisted city gives "".
        final String code = cityName == null ? null : CITIES.get(cityName);
        return code == null ? "" : code;
    }
}
