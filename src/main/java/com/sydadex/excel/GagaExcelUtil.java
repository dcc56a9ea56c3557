package com.sydadex.excel;

import com.sydadex.web.parameter.GagaMap;

import java.lang.reflect.Field;

/**
 * Excel Utility System
 * <p><b>GagaExcelUtil.java</b> SydaDex Excel Utility System</p>
 */
public class GagaExcelUtil {

    /**
     * {@code Bean > GagaMap}: each field under its field name
     * @param obj Bean
     * @return GagaMap of the bean's fields
     */
    public static GagaMap converObjectToMap(Object obj) {
        GagaMap map = new GagaMap();
        try {
            // Only fields declared on the bean's own class are copied, static ones included;
            // superclass fields are left out. Null field values are stored as null.
            for( Field field : obj.getClass().getDeclaredFields() ) {
                field.setAccessible(true);
                map.put(field.getName(), field.get(obj));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }
}
