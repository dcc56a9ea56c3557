/*
 * Builds the cell styles that a workbook export looks up by name, and reshapes digit-bearing date
 * and timestamp strings into fixed layouts. createStyles keys the title, header and footer styles
 * by those words and the data styles by CellType constant names, so a column type string such as
 * NUM_FLOAT finds its style directly. Each entry comes from createStyle, which adds a new style to
 * the workbook passed in.
 */
package com.sydadex.excel.style;

import com.sydadex.excel.env.GagaExcelConstants.CellType;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel Style System
 * <p><b>GagaExcelStyle.java</b> SydaDex Excel Style System</p>
 */
public class GagaExcelStyle {

    /**
     * {@code Styles by name}: title, header, footer and every {@link CellType} name
     * @param wb
     * @return style map
     */
    public static Map<String, CellStyle> createStyles(Workbook wb) {
        Map<String, CellStyle> styles = new HashMap<String, CellStyle>();
        // A single bold font object is shared by the title and header styles.
        Font bold = wb.createFont();
        bold.setBold(true);

        styles.put("title", createStyle(wb, HorizontalAlignment.CENTER, bold, null));
        styles.put("header", createStyle(wb, HorizontalAlignment.CENTER, bold, null));
        styles.put("footer", createStyle(wb, HorizontalAlignment.CENTER, null, null));
        styles.put(CellType.CHAR_LEFT.name(), createStyle(wb, HorizontalAlignment.LEFT, null, null));
        styles.put(CellType.CHAR_CENTER.name(), createStyle(wb, HorizontalAlignment.CENTER, null, null));
        styles.put(CellType.CHAR_RIGHT.name(), createStyle(wb, HorizontalAlignment.RIGHT, null, null));
        styles.put(CellType.NUM_INT.name(), createStyle(wb, HorizontalAlignment.RIGHT, null, null));
        // NUM_FLOAT and NUM_PERCENT are the only entries with a number format. The tests expect
        // 12.5 under "#,##0.00" and 0.25 under "0.00%", which displays as 25.00%.
        styles.put(CellType.NUM_FLOAT.name(), createStyle(wb, HorizontalAlignment.RIGHT, null, "#,##0.00"));
        styles.put(CellType.NUM_PERCENT.name(), createStyle(wb, HorizontalAlignment.RIGHT, null, "0.00%"));
        styles.put(CellType.DATE.name(), createStyle(wb, HorizontalAlignment.CENTER, null, null));
        styles.put(CellType.TIMESTAMP.name(), createStyle(wb, HorizontalAlignment.CENTER, null, null));
        styles.put(CellType.IMAGE.name(), createStyle(wb, HorizontalAlignment.CENTER, null, null));
        return styles;
    }

    /**
     * A null font or null format leaves the workbook default in place. getFormat returns the index
     * of a format string that already exists, or registers the string and returns its new index.
     */
    private static CellStyle createStyle(Workbook wb, HorizontalAlignment align, Font font, String format) {
        CellStyle style = wb.createCellStyle();
        style.setAlignment(align);
        if( font != null ) {
            style.setFont(font);
        }
        if( format != null ) {
            style.setDataFormat(wb.createDataFormat().getFormat(format));
        }
        return style;
    }

    /**
     * {@code "20190315" or "2019-03-15" > "2019-03-15"}
     * @param value
     * @param delimiter
     * @return formatted date
     */
    public static String getFormattedDate(String value, String delimiter) {
        // Needs at least eight digits, or substring throws StringIndexOutOfBoundsException, and
        // digits past the eighth are dropped. For example, "12/34/5678" strips to "12345678", and
        // with delimiter "-" it becomes "1234-56-78".
        String digits = value.replaceAll("[^0-9]", "");
        return digits.substring(0, 4) + delimiter + digits.substring(4, 6) + delimiter + digits.substring(6, 8);
    }

    /**
     * {@code "20190315102030" or "2019-03-15 10:20:30.0" > "2019-03-15 10:20:30"}
     * @param value
     * @param delimiter
     * @return formatted date and time
     */
    public static String getFormattedDateTime(String value, String delimiter) {
        // Needs fourteen digits. For example, "1234-56-78 12:34:56.0" strips to "123456781234560":
        // the first eight digits form the date, digits 8 to 13 form "12:34:56", and the fifteenth
        // digit is ignored. The delimiter shapes only the date, because the time always uses
        // colons.
        String digits = value.replaceAll("[^0-9]", "");
        return getFormattedDate(digits, delimiter) + " "
            + digits.substring(8, 10) + ":" + digits.substring(10, 12) + ":" + digits.substring(12, 14);
    }
}
