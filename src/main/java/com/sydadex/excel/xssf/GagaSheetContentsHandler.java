/*
 * Collects sheet rows from a POI event-based XSSF sheet parse into a caller-supplied list of maps,
 * keyed by column names given by position. Rows at or above headerPosition are dropped.
 */
package com.sydadex.excel.xssf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.eventusermodel.XSSFSheetXMLHandler;
import org.apache.poi.xssf.usermodel.XSSFComment;

/**
 * <b>GagaSheetContentsHandler.java</b> SydaDex Custom Excel Library
 */
public class GagaSheetContentsHandler implements XSSFSheetXMLHandler.SheetContentsHandler {

    private List<Map<String, Object>> rows;
    private Map<String, Object> row;
    private String[] colNms;
    private int colIdx = 0;
    private int headerPosition = 0;
    private int rowNum = 0;

    public GagaSheetContentsHandler(List<Map<String, Object>> rows, int headerPosition, String[] colNms) {
        this.rows = rows;
        this.headerPosition = headerPosition;
        this.colNms = colNms;
    }

    @Override
    public void headerFooter(String text, boolean isHeader, String tag) {
    }
    @Override
    public void startRow(int rowNum) {
        this.rowNum = rowNum;
        colIdx = 0;
        row = new HashMap<String, Object>();
    }
    @Override
    public void cell(String cellReference, String formattedValue, XSSFComment comment) {
        // Each value is keyed by its column letter, so gaps are not shifted. A missing cell leaves
        // no key, and columns past colNms are ignored.
        colIdx = new CellReference(cellReference).getCol();
        if( colIdx < colNms.length ) {
            row.put(colNms[colIdx++], formattedValue == null ? "" : formattedValue);
        }
    }
    @Override
    public void endRow(int rowIndex) {
        // POI passes zero-based row indexes, so with headerPosition 3 only rows from index 4 that
        // hold at least one cell are kept.
        if( this.rowNum > headerPosition && row.size() > 0 ) {
            rows.add(row);
        }
    }
}
