/*
 * Writes the XML of one spreadsheet drawing part to a caller-supplied Writer. Call beginDrawing
 * once, then createCellAnchor once per picture, then endDrawing once; the caller closes the
 * Writer.
 */
package com.sydadex.excel.xssf;

import java.io.IOException;
import java.io.Writer;

/**
 * Excel Image System
 * <p><b>GagaDrawingWriter.java</b> SydaDex Excel Image System</p>
 */
public class GagaDrawingWriter {

    /**
     * Owned by the caller; this class only writes to it and never flushes or closes it.
     */
    private final Writer writer;

    public GagaDrawingWriter(Writer writer) {
        this.writer = writer;
    }

    /**
     * Writes the XML declaration and opens the wsDr root with the spreadsheetDrawing, main and
     * relationships namespaces used by the anchors below.
     */
    public void beginDrawing() throws IOException {
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        writer.write(
            "<xdr:wsDr xmlns:xdr=\"http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing\"" +
            " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"" +
            " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">\n");
    }

    public void endDrawing() throws IOException {
        writer.write("</xdr:wsDr>\n");
    }

    /**
     * Anchors one picture to exactly one cell: from (columnIndex, rownum) to (columnIndex + 1,
     * rownum + 1) with zero offsets, so the image stretches over that cell. Row and column are
     * zero-based drawing coordinates. The embed reference is built as "rId" plus imageIndex, so it
     * must match the image's relationship id in the drawing's relationship part, which this class
     * does not write.
     */
    public void createCellAnchor(int rownum, int columnIndex, int imageIndex) throws IOException {
        writer.write("	<xdr:twoCellAnchor editAs=\"twoCell\">");
        writer.write("<xdr:from>");
        writer.write("<xdr:col>" + columnIndex + "</xdr:col>");
        writer.write("<xdr:colOff>0</xdr:colOff>");
        writer.write("<xdr:row>" + rownum + "</xdr:row>");
        writer.write("<xdr:rowOff>0</xdr:rowOff>");
        writer.write("</xdr:from>");
        writer.write("<xdr:to>");
        writer.write("<xdr:col>" + (columnIndex + 1) + "</xdr:col>");
        writer.write("<xdr:colOff>0</xdr:colOff>");
        writer.write("<xdr:row>" + (rownum + 1) + "</xdr:row>");
        writer.write("<xdr:rowOff>0</xdr:rowOff>");
        writer.write("</xdr:to>");
        writer.write("<xdr:pic>");
        writer.write("<xdr:nvPicPr>");
        writer.write("<xdr:cNvPr id=\"" + imageIndex + "\" name=\"Picture " + imageIndex + "\" descr=\"Picture\"/>");
        writer.write("<xdr:cNvPicPr>");
        writer.write("<a:picLocks noChangeAspect=\"true\"/>");
        writer.write("</xdr:cNvPicPr>");
        writer.write("</xdr:nvPicPr>");
        writer.write("<xdr:blipFill>");
        writer.write("<a:blip r:embed=\"rId" + imageIndex + "\"/>");
        writer.write("<a:stretch>");
        writer.write("<a:fillRect/>");
        writer.write("</a:stretch>");
        writer.write("</xdr:blipFill>");
        writer.write("<xdr:spPr>");
        writer.write("<a:xfrm>");
        writer.write("<a:off x=\"0\" y=\"0\"/>");
        writer.write("<a:ext cx=\"0\" cy=\"0\"/>");
        writer.write("</a:xfrm>");
        writer.write("<a:prstGeom prst=\"rect\">");
        writer.write("<a:avLst/>");
        writer.write("</a:prstGeom>");
        writer.write("</xdr:spPr>");
        writer.write("</xdr:pic>");
        writer.write("<xdr:clientData/>");
        writer.write("</xdr:twoCellAnchor>\n");
    }
}
