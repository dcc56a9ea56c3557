package com.sydadex.excel.env;

/**
 * Excel Definition System
 * <p><b>GagaExcelConstants.java</b> SydaDex Excel Definition System</p>
 */
public class GagaExcelConstants {

    /**
     * Title row position passed to the sheet writer; the list header goes two rows below it, at
     * HEADER_POSITION.
     */
    public static final int TITLE_POSITION  = 1;
    public static final int HEADER_POSITION = 3;

    /**
     * Constant names are compared through name() with the cellType strings and also serve as style
     * keys.
     */
    public enum CellType {
        CHAR_LEFT, CHAR_CENTER, CHAR_RIGHT,
        NUM_INT, NUM_FLOAT, NUM_PERCENT,
        DATE, TIMESTAMP,
        IMAGE;
    }
}
