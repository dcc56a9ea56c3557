/*
 * Exports the shared item table through GagaExcelResultHandler, once from GagaMap rows and once
 * from plain beans, and reopens each file with XSSFWorkbook to check the layout. The expected
 * layout is: title at row 0, header at row 2, data from row 3 in qty order, and a footer after a
 * blank row. The checks cover the merged regions and the value and format of each column type. Row
 * indexes are 0-based, as POI counts them.
 */
package com.sydadex.excel.xssf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sydadex.excel.example.ReportExample;
import com.sydadex.web.parameter.GagaMap;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

import org.apache.ibatis.annotations.ResultType;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GagaExcelResultHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The fields have no accessors, so MyBatis fills them directly by name; sold_on reaches soldOn
     * through the underscore-to-camel-case setting.
     */
    public static class Item {
        private String name;
        private int qty;
        private BigDecimal price;
        private double rate;
        private Date soldOn;
        private Timestamp updated;
    }

    public interface BeanMapper {
        @Select("SELECT name, qty, price, rate, sold_on, updated FROM item ORDER BY qty")
        @ResultType(Item.class)
        void beans(ResultHandler<Item> handler);
    }

    /**
     * The session is closed after the select, but the handler is left open so that each test
     * closes it itself, with or without a footer.
     */
    private static void export(SqlSessionFactory factory, String statement, ResultHandler<?> handler) {
        try( SqlSession session = factory.openSession() ) {
            session.select(statement, handler);
        }
    }

    /** Pencil's row (0-based row 4) holds each typed cell as written. */
    private static void assertPencilRow(Row row) {
        assertEquals("Pencil", row.getCell(0).getStringCellValue());
        // NUM_INT values come back as text with grouping commas, not as numbers.
        assertEquals("1,234", row.getCell(1).getStringCellValue());
        assertEquals(12.5, row.getCell(2).getNumericCellValue(), 0.0);
        // NUM_FLOAT and NUM_PERCENT cells stay numeric, and their display comes from the data
        // format of the cell style.
        assertEquals("#,##0.00", row.getCell(2).getCellStyle().getDataFormatString());
        assertEquals(0.25, row.getCell(3).getNumericCellValue(), 0.0);
        assertEquals("0.00%", row.getCell(3).getCellStyle().getDataFormatString());
        // DATE and TIMESTAMP values come back as text, in the layouts produced by getFormattedDate
        // and getFormattedDateTime.
        assertEquals("2019-03-15", row.getCell(4).getStringCellValue());
        assertEquals("2019-03-15 10:20:30", row.getCell(5).getStringCellValue());
    }

    @Test
    public void exportsMapRowsWithTitleHeaderTypedCellsAndFooter() throws Exception {
        File file = tmp.newFile("map.xlsx");
        GagaExcelResultHandler<GagaMap> handler = new GagaExcelResultHandler<GagaMap>(
            file.getPath(), "Item Report", ReportExample.HEADER_NAME, ReportExample.CELL_NAME, ReportExample.CELL_TYPE);
        export(ReportExample.openDatabase("map"), ReportExample.ITEMS, handler);
        handler.close();

        try( XSSFWorkbook wb = new XSSFWorkbook(file) ) {
            Sheet sheet = wb.getSheetAt(0);
            assertEquals("Item Report", sheet.getRow(0).getCell(0).getStringCellValue());
            // The five-argument constructor merges the title across all six columns, and the
            // footer is the second merged region.
            assertEquals("A1:F1", sheet.getMergedRegion(0).formatAsString());
            assertEquals("Updated", sheet.getRow(2).getCell(5).getStringCellValue());
            // Row 3 holds the qty 5 item, whose name is empty; it still yields a string cell
            // holding "".
            assertEquals("", sheet.getRow(3).getCell(0).getStringCellValue());
            assertPencilRow(sheet.getRow(4));
            // The markup characters survive the XML round trip unchanged.
            assertEquals("R&D <East>", sheet.getRow(5).getCell(0).getStringCellValue());
            assertEquals("1,234,567", sheet.getRow(5).getCell(1).getStringCellValue());
            // Data fills rows 3 to 5, row 6 stays empty, and the default footer sits at row 7.
            assertTrue(sheet.getRow(7).getCell(0).getStringCellValue().startsWith("Copyright"));
            assertEquals("A8:F8", sheet.getMergedRegion(1).formatAsString());
        }
    }

    @Test
    public void exportsBeanRowsWithOwnFooterAndUnmergedTitle() throws Exception {
        File file = tmp.newFile("bean.xlsx");
        String[] cellName = { "name", "qty", "price", "rate", "soldOn", "updated" };
        GagaExcelResultHandler<Item> handler = new GagaExcelResultHandler<Item>(
            file.getPath(), "Beans", ReportExample.HEADER_NAME, cellName, ReportExample.CELL_TYPE, false);
        SqlSessionFactory factory = ReportExample.openDatabase("bean");
        // This setting maps the sold_on column onto the soldOn field.
        factory.getConfiguration().setMapUnderscoreToCamelCase(true);
        factory.getConfiguration().addMapper(BeanMapper.class);
        export(factory, BeanMapper.class.getName() + ".beans", handler);
        // Passing text to close replaces the default footer.
        handler.close("Our footer");

        try( XSSFWorkbook wb = new XSSFWorkbook(file) ) {
            Sheet sheet = wb.getSheetAt(0);
            assertPencilRow(sheet.getRow(4));
            assertEquals("Our footer", sheet.getRow(7).getCell(0).getStringCellValue());
            assertEquals(1, sheet.getNumMergedRegions());
            assertEquals("A8:F8", sheet.getMergedRegion(0).formatAsString());
        }
    }

    @Test
    public void exportsEmptyNumberAndDateValuesAsBlankCells() throws Exception {
        File file = tmp.newFile("blank.xlsx");
        SqlSessionFactory factory = ReportExample.openDatabase("blank");
        try( SqlSession session = factory.openSession(true) ) {
            // The session autocommits, and only name is set, so every other column of this row is
            // NULL.
            ReportExample.insert(session.getConnection(), "INSERT INTO item (name) VALUES (?)", new Object[][] { { "Blank" } });
        }
        GagaExcelResultHandler<GagaMap> handler = new GagaExcelResultHandler<GagaMap>(
            file.getPath(), "Blank", ReportExample.HEADER_NAME, ReportExample.CELL_NAME, ReportExample.CELL_TYPE);
        export(factory, ReportExample.ITEMS, handler);
        handler.close();

        try( XSSFWorkbook wb = new XSSFWorkbook(file) ) {
            // The test expects the NULL-qty row to sort first, at row 3, which pushes Pencil down
            // to row 5.
            Row row = wb.getSheetAt(0).getRow(3);
            assertEquals("Blank", row.getCell(0).getStringCellValue());
            for( int k = 1; k < 6; k++ ) {
                // Null values in number and date columns are expected to produce cells with no
                // value, not "" or 0.
                assertEquals(CellType.BLANK, row.getCell(k).getCellTypeEnum());
            }
            assertPencilRow(wb.getSheetAt(0).getRow(5));
        }
    }
}
