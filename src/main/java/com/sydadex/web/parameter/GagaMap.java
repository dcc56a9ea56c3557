package com.sydadex.web.parameter;

import java.util.LinkedHashMap;

/**
 * Parameter Map
 * <p><b>GagaMap.java</b> SydaDex name to value map, fillable by MyBatis as a resultType</p>
 */
public class GagaMap extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    /**
     * {@code Value as text; "" when there is none}
     */
    public String getString(String key) {
        Object value = this.get(key);
        // An absent key and a null value both give "", so the two cannot be told apart here.
        return ( value == null ) ? "" : value.toString();
    }

    public void setString(String key, String value) {
        this.put(key, value);
    }
}
