package com.sydadex.excel.xssf;

import com.sydadex.web.parameter.GagaMap;

import java.util.Collection;

import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.eventusermodel.XSSFSheetXMLHandler;
import org.apache.poi.xssf.usermodel.XSSFComment;

/**
 * <b>GagaSheetListHandler.java</b> SydaDex Custom Excel Library
 */
public class GagaSheetListHandler implements XSSFSheetXMLHandler.SheetContentsHandler {

    private Collection<GagaMap> rows;
    private GagaMap row;

    private String[] cellName;
    private int currColNum = -1;

    public GagaSheetListHandler( Collection<GagaMap> rows, String[] cellName) {
        this.rows = rows;
        this.cellName = cellName;
    }

    /**
     * {@code Skipped columns get blank values; a null value becomes an empty string; columns past the cell names are left out.}
     */
    @Override
    public void cell(String cellReference, String formattedValue, XSSFComment comment) {
        // Gaps are filled up to the lesser of thisCol and cellName.length. With three names and
        // cells in A and C, B is set to "": (2 - 0 - 1) = 1 blank. Columns after the last present
        // cell stay unset.
        int thisCol = new CellReference(cellReference).getCol();

        // >> Add Blank Value GagaMap
        int missedCols = Math.min(thisCol, this.cellName.length) - currColNum - 1;
        for ( int i = 0; i < missedCols; i++ ) {
            row.setString(this.cellName[++currColNum], "");
        }
        if( thisCol >= this.cellName.length ) {
            return;
        }

        // >> Add Value Insert
        currColNum = thisCol;
        String val = ( formattedValue == null ) ? "" : formattedValue;
        row.setString(this.cellName[currColNum], val);
    }

    /**
     * {@code Insert(Setvalue) List by Row}
     */
    @Override
    public void endRow(int rowNum) {
        // >> Add Value
        if( row.size() > 0 ) {
            this.rows.add(row);
        }
    }

    @Override
    public void headerFooter(String text, boolean isHeader, String tag) {}

    @Override
    public void startRow(int rowNum) {
        row = new GagaMap();
        // Resetting to -1 lets the first cell's gap count start from column A.
        currColNum = -1;
    }
}
