/*
 * Reads one export back with both sheet handlers. The tests expect GagaSheetListHandler to collect
 * the title, header, data and footer rows, with "" for a named cell that is missing from a row.
 * They expect GagaSheetContentsHandler to start after a given header row index and to leave
 * missing cells out.
 */
package com.sydadex.excel.xssf;

import static org.junit.Assert.assertEquals;

import com.sydadex.excel.example.ReportExample;
import com.sydadex.web.parameter.GagaMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GagaSheetHandlersTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * PIC has no matching column in the ITEMS query, so the middle column stays empty.
     */
    private static final String[] CELL_NAME = { "NAME", "PIC", "QTY" };
    private static String fileName;

    /** An export whose PIC column has no values, so its cells hold no text and the reader skips them. */
    @BeforeClass
    public static void export() throws Exception {
        fileName = tmp.newFile("read.xlsx").getPath();
        GagaExcelResultHandler<GagaMap> handler = new GagaExcelResultHandler<GagaMap>(
            fileName, "Read", new String[] { "Name", "Pic", "Qty" }, CELL_NAME, new String[] { "CHAR_LEFT", "IMAGE", "NUM_INT" });
        try( SqlSession session = ReportExample.openDatabase("read").openSession() ) {
            session.select(ReportExample.ITEMS, handler);
        }
        handler.close();
    }

    @Test
    public void listHandlerReadsEveryRowAndFillsSkippedCells() throws Exception {
        List<GagaMap> rows = new ArrayList<GagaMap>();
        ReportExample.readSheet(fileName, new GagaSheetListHandler(rows, CELL_NAME));

        // The six rows are the title, the header, three data rows and the footer; the blank spacer
        // rows give no entries.
        assertEquals(6, rows.size());
        assertEquals("Read", rows.get(0).getString("NAME"));
        assertEquals("Qty", rows.get(1).getString("QTY"));
        assertEquals("Pencil", rows.get(3).getString("NAME"));
        // The missing PIC cell is filled with "" rather than left out.
        assertEquals("", rows.get(3).get("PIC"));
        assertEquals("1,234", rows.get(3).getString("QTY"));
    }

    @Test
    public void contentsHandlerReadsOnlyRowsAfterHeader() throws Exception {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        // 2 is the 0-based header row index, and the four rows after it are the three items and
        // the footer.
        ReportExample.readSheet(fileName, new GagaSheetContentsHandler(rows, 2, CELL_NAME));

        assertEquals(4, rows.size());
        assertEquals("", rows.get(0).get("NAME"));
        // Values arrive as text, so qty 5 reads back as "5".
        assertEquals("5", rows.get(0).get("QTY"));
        assertEquals("R&D <East>", rows.get(2).get("NAME"));
    }

    @Test
    public void handlersLeaveOutCellsBeyondTheirNames() throws Exception {
        String[] names = { "NAME", "PIC" };
        List<GagaMap> list = new ArrayList<GagaMap>();
        ReportExample.readSheet(fileName, new GagaSheetListHandler(list, names));
        List<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
        ReportExample.readSheet(fileName, new GagaSheetContentsHandler(contents, 2, names));

        // Both handlers drop cells beyond the names they are given, such as QTY here; only the
        // list handler adds the empty PIC entry.
        assertEquals("{NAME=Pencil, PIC=}", list.get(3).toString());
        assertEquals("{NAME=Pencil}", contents.get(1).toString());
    }
}
