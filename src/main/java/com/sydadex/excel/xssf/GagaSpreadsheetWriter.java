/*
 * Streams one worksheet part as raw SpreadsheetML text to a Writer the caller supplies, without
 * building a workbook model in memory. Calls must nest in this order: beginWorkSheet, beginSheet,
 * then for each row beginRow, its cells and endRow, then endSheet, any mergeCells block and
 * drawing reference, and endWorkSheet last. The worksheet schema fixes that element order, and the
 * class checks none of it. Rows are passed as 1-based numbers and columns as 0-based indexes, and
 * ref joins them into A1-style references.
 */
package com.sydadex.excel.xssf;

import java.io.IOException;
import java.io.Writer;

import org.apache.poi.ss.util.CellReference;

/**
 * Excel Sheet System
 * <p><b>GagaSpreadsheetWriter.java</b> SydaDex Excel Sheet System (xl/worksheets/sheet1.xml)</p>
 */
public class GagaSpreadsheetWriter {

    /**
     * This writer is never flushed or closed here, so that stays with the caller.
     */
    private final Writer writer;

    public GagaSpreadsheetWriter(Writer writer) {
        this.writer = writer;
    }

    public void beginWorkSheet() throws IOException {
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        writer.write(
            "<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"" +
            " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">\n");
    }

    public void endWorkSheet() throws IOException {
        writer.write("</worksheet>\n");
    }

    public void beginSheet() throws IOException {
        writer.write("<sheetData>\n");
    }

    public void endSheet() throws IOException {
        writer.write("</sheetData>\n");
    }

    public void beginRow(int pos, double height) throws IOException {
        // customHeight="1" makes the given height take effect. The height prints in Java double
        // form, so 20 is written as "20.0".
        writer.write("<row r=\"" + pos + "\" ht=\"" + height + "\" customHeight=\"1\">\n");
    }

    public void endRow() throws IOException {
        writer.write("</row>\n");
    }

    public void createCell(int pos, int columnIndex, String value, short styleIndex) throws IOException {
        // Inline strings keep the text inside the cell itself, so no shared strings table entry is
        // involved.
        writer.write("<c r=\"" + ref(pos, columnIndex) + "\" t=\"inlineStr\" s=\"" + styleIndex + "\">");
        writer.write("<is><t>" + escape(value) + "</t></is></c>");
    }

    public void createCell(int pos, int columnIndex, double value, short styleIndex) throws IOException {
        writer.write("<c r=\"" + ref(pos, columnIndex) + "\" t=\"n\" s=\"" + styleIndex + "\">");
        // Double concatenation prints whole numbers with a fraction, so 1234 is written as
        // "1234.0".
        writer.write("<v>" + value + "</v></c>");
    }

    public void createCell(int pos, int columnIndex, short styleIndex) throws IOException {
        writer.write("<c r=\"" + ref(pos, columnIndex) + "\" s=\"" + styleIndex + "\"/>");
    }

    /**
     * Only columnIndex gets the value. The loop adds empty styled cells up to column cellCount -
     * 1, so cellCount acts as an exclusive end column, not a count from columnIndex. With
     * columnIndex 0 and cellCount 6, columns A to F are written.
     */
    public void mergeCell(int pos, int cellCount, int columnIndex, String value, short styleIndex) throws IOException {
        createCell(pos, columnIndex, value, styleIndex);
        for( int i = columnIndex + 1; i < cellCount; i++ ) {
            createCell(pos, i, styleIndex);
        }
    }

    public void beginMergeCell() throws IOException {
        writer.write("<mergeCells>\n");
    }

    public void createMergeCell(int pos, int cellCount) throws IOException {
        // The range always starts at column A. For example, pos 1 with cellCount 6 gives "A1:F1".
        writer.write("<mergeCell ref=\"" + ref(pos, 0) + ":" + ref(pos, cellCount - 1) + "\"/>\n");
    }

    public void endMergeCell() throws IOException {
        writer.write("</mergeCells>\n");
    }

    public void createDrawingCell(String relId) throws IOException {
        writer.write("<drawing r:id=\"" + relId + "\"/>\n");
    }

    private String ref(int pos, int columnIndex) {
        // convertNumToColString counts from 0, so 0 gives "A", 5 gives "F" and 26 gives "AA".
        return CellReference.convertNumToColString(columnIndex) + pos;
    }

    private String escape(String value) {
        // The ampersand is replaced first so that the ampersands of the later entities are not
        // escaped again. For example, "R&D <East>" becomes "R&amp;D &lt;East&gt;". A null value
        // throws NullPointerException.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
