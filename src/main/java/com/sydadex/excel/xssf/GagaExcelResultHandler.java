/*
 * Streams a MyBatis result set into an xlsx file without keeping the rows in memory. The
 * constructor builds an in-memory POI workbook for styles and pictures, opens a temporary sheet
 * XML file, and writes the title row at TITLE_POSITION and the column headers at HEADER_POSITION
 * through GagaSpreadsheetWriter. Each handleResult call turns one result into a map and writes its
 * data row. When the first row had an image value, it also adds a picture to the workbook and an
 * anchor to a temporary drawing XML file. close() must be called once after the last row: it
 * writes the footer, finishes both XML files, saves the workbook as a template, and copies that
 * into the target file with sheet1.xml and drawing1.xml replaced by the streamed versions.
 */
package com.sydadex.excel.xssf;

import com.sydadex.excel.GagaExcelUtil;
import com.sydadex.excel.env.GagaExcelConstants;
import com.sydadex.excel.env.GagaExcelConstants.CellType;
import com.sydadex.excel.style.GagaExcelStyle;
import com.sydadex.web.parameter.GagaMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.ibatis.session.ResultContext;
import org.apache.ibatis.session.ResultHandler;
import org.apache.poi.openxml4j.opc.internal.ZipHelper;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Excel Processing System
 * <p><b>GagaExcelResultHandler.java</b> SydaDex Excel Processing System</p>
 * <pre>{@code
 * GagaExcelResultHandler<Object> resultHandler = new GagaExcelResultHandler<Object>(
 *     "sample.xlsx", "title", headerName, cellName, cellType,
 *     true
 * );
 * }</pre>
 */
public class GagaExcelResultHandler<T> implements ResultHandler<T> {

    private static final Logger log = LoggerFactory.getLogger(GagaExcelResultHandler.class);

    /**
     * Used only for the processing-time log written at the end of close.
     */
    private long startTime = 0;
    private long endTime   = 0;

    private boolean isMergeTitle      = true;
    private String fileName           = null;
    /**
     * cellName and cellType are parallel arrays: index k gives the map key and the CellType name
     * of column k. Every loop takes cellName.length as the column count, so cellType and the
     * header titles need at least that many entries.
     */
    private String[] cellName         = null;
    private String[] cellType         = null;
    private Workbook wb               = null;
    private Sheet sheet               = null;
    /**
     * Keyed by "title", "header", "footer" and by the CellType names, matching the lookups below.
     */
    private Map<String, CellStyle> styles = null;

    /**
     * Set as a side effect of getFileExtension. close writes the POI workbook here, substitute
     * reads it, and it is then deleted.
     */
    private File templateFile         = null;
    /**
     * Zero-based index of the first IMAGE column. It is set on the first row and reused for every
     * picture and anchor.
     */
    private int    columnIndex        = 0;
    private File sheetXmlFile         = null;
    private Writer sheetWriter        = null;
    private GagaSpreadsheetWriter sWriter = null;

    private Drawing<?> drawing        = null;
    private ClientAnchor anchor       = null;
    /**
     * Null before the first row and empty when there is no drawing; otherwise it holds the POI
     * drawing's relationship id. A non-empty value turns on pictures, taller rows and the drawing
     * reference in the sheet XML.
     */
    private String drawingRelationshipId   = null;
    private File drawingXmlFile       = null;
    private Writer drawingWriter      = null;
    private GagaDrawingWriter dWriter = null;

    /**
     * Count of results handled so far; data row k is positioned from rowNum + HEADER_POSITION, and
     * the footer position is derived from the final count.
     */
    private int rowNum              = 0;
    /**
     * Count of anchors written; it is pre-incremented, so the first anchor and image reference use
     * 1.
     */
    private int pictureNum          = 0;

    public GagaExcelResultHandler(
        String  fileName   ,
        String  title      ,
        String[] headerName,
        String[] _cellName,
        String[] _cellType
    ) {
        this(fileName, title, headerName, _cellName, _cellType, true);
    }

    public GagaExcelResultHandler(
        String  fileName   ,
        String  title      ,
        String[] headerName,
        String[] _cellName ,
        String[] _cellType ,
        boolean _isMergeTitle
    ) {
        this.startTime = System.currentTimeMillis();    // Processing Time
        this.isMergeTitle = _isMergeTitle;         // Is Merge Cell?
        this.fileName = fileName;                       // File Name
        this.cellName = _cellName;                 // Cell Name GagaMap
        this.cellType = _cellType;                 // Cell Type
        // Besides returning the lower-case extension, this call sets templateFile.
        String extension = this.getFileExtension(fileName); // File Extension
        log.debug("extension: {}", extension);

        try {
            /*
             * {@code XLSX Deciding Process}
             */
            if( extension.equals("xlsx") ) {
                // The workbook, sheet and styles exist only when the extension is xlsx, compared
                // case-insensitively through toLowerCase.
                this.createXSSFWorkbook();
            }

            /*
             * {@code Sheet > Title Data Processing}
             */
            this.sheetXmlFile = File.createTempFile("sheet", ".xml");
            // The sheet XML is streamed to this temporary file; substitute later copies it into
            // the archive as xl/worksheets/sheet1.xml.
            this.sheetWriter = new OutputStreamWriter(new FileOutputStream(this.sheetXmlFile), "UTF-8");

            /*
             * {@code Sheet > Data Processing} > [XLSX]
             */
            this.beginWorkSheet(this.sheetWriter);

            /*
             * {@code Sheet > Header Data Processing} > [XLSX]
             */
            this.createHeaderAndFooterRow(GagaExcelConstants.TITLE_POSITION, this.styles.get("title"), title);

            /*
             * {@code Sheet > List Title Data Processing} > [XLSX]
             */
            this.createDataListTitleRow(GagaExcelConstants.HEADER_POSITION, headerName);

        } catch (IOException e) {
            // Checked I/O failures are rethrown unchecked with the original cause kept.
            throw new RuntimeException(e);
        }
    }

    /**
     * {@code Main > Export > Resultset Data}
     * @param resultContext Data Object Type
     */
    @Override
    public void handleResult(ResultContext<? extends T> resultContext) {
        Object obj = resultContext.getResultObject();

        try {
            GagaMap dataMap = null;
            // GagaMap results are used directly; any other result object is converted to a map by
            // GagaExcelUtil.
            if( obj instanceof GagaMap ) {
                dataMap = (GagaMap) obj;
            } else {
                dataMap = GagaExcelUtil.converObjectToMap(obj);
            }

            /**
             * {@link Drawing Initialization Process}
             */
            if( this.rowNum == 0 ) {
                // Only the first result decides whether the sheet gets a drawing. If its first
                // IMAGE column is empty, drawingRelationshipId stays empty and later rows get no
                // pictures.
                this.drawingRelationshipId = this.getDrawingRelationshipId(dataMap);
                log.debug("drawingRelationshipId: {}", drawingRelationshipId);
                if( StringUtils.hasLength(this.drawingRelationshipId) ) {
                    // The drawing temp file is opened only here. drawingXmlFile stays null
                    // otherwise, and substitute and close check that before copying, closing or
                    // deleting it.
                    this.drawingXmlFile  = File.createTempFile("drawing", ".xml");
                    this.drawingWriter = new OutputStreamWriter(new FileOutputStream(drawingXmlFile), "UTF-8");
                    this.beginDrawing(this.drawingWriter);
                }
            }

            // [DrawingWriter] Create Picture
            boolean hasPicture = false;
            if( StringUtils.hasLength(this.drawingRelationshipId) ) {
                // The picture is added to the POI workbook first; the anchor is written to the
                // drawing XML only if this reports success.
                hasPicture = this.createPicture(dataMap, (this.rowNum + GagaExcelConstants.HEADER_POSITION));
            }

            // [SpreadSheetWriter] Create Row > (rowNum + HEADER_POSITION)
            this.createDataRow(dataMap, (this.rowNum + GagaExcelConstants.HEADER_POSITION));

            // [DrawingWriter] Create Cell > one anchor for each picture added
            if( hasPicture ) {
                // For the first result the anchor spans zero-based rows 3 to 4 in column
                // columnIndex, and its id and image reference are 1.
                dWriter.createCellAnchor((this.rowNum + GagaExcelConstants.HEADER_POSITION), this.columnIndex, ++this.pictureNum);
            }

            // Row Number
            this.rowNum++;
        } catch (IOException e) {
            // A NumberFormatException from a numeric cell is unchecked and passes straight
            // through, not through this wrapper.
            throw new RuntimeException(e);
        }
    }

    /**
     * {@code XLSX Deciding Process}; also sets the template file path.
     * @param fileName
     * @return lower-case file extension
     */
    private String getFileExtension(String fileName) {
        // For "report.xlsx" the extension is "xlsx" and the template is "report_template.xlsx". A
        // name without a dot gives an empty extension and the template "_template.xlsx".
        int lastDot = fileName.lastIndexOf('.');
        String extension = (lastDot != -1) ? fileName.substring(lastDot + 1) : "";
        String baseName = (lastDot != -1) ? fileName.substring(0, lastDot) : "";
        this.templateFile = new File(baseName + "_template.xlsx");
        return extension.toLowerCase();
    }

    /**
     * {@code XSSF Workbook Create}
     * @throws IOException
     */
    private void createXSSFWorkbook() throws IOException {
        // The only sheet; substitute replaces its archive entry xl/worksheets/sheet1.xml with the
        // streamed XML.
        wb = new XSSFWorkbook();
        sheet = wb.createSheet("Sheet1");
        sheet.setDisplayGridlines(false);
        sheet.setPrintGridlines(false);
        sheet.setFitToPage(true);
        sheet.setHorizontallyCenter(true);
        this.styles = GagaExcelStyle.createStyles(wb);
    }

    /**
     * {@code XLSX Get Drawing relationship Identification Value}
     * @param dataMap
     * @return XLSX drawing relationship Identification Value
     */
    private String getDrawingRelationshipId(Map<?, ?> dataMap ) {
        boolean hasImageCell  = false;
        // Stays true unless the first IMAGE column is found and its value is empty for this row.
        boolean hasImageValue = true;

        for( int k = 0; k < this.cellName.length; k++ ) {
            // Scans for the first column typed IMAGE; any later IMAGE columns are ignored because
            // of the break.
            if( !this.cellType[k].equals(CellType.IMAGE.name()) ) {
                continue;
            }

            hasImageCell  = true;
            this.columnIndex  = k;

            if( StringUtils.isEmpty(dataMap.get( cellName[columnIndex] )) ) {
                hasImageValue = false;
            }

            break;
        }

        log.debug("Is there a image cell?: {}", hasImageCell);
        if( !hasImageCell ) {
            // An empty id means no drawing, which handleResult, createDataRow, endWorkSheet and
            // close all test.
            return "";
        }

        log.debug("Is there a image value?: {}", hasImageValue);
        if( !hasImageValue ) {
            return "";
        }

        // The drawing patriarch and the shared anchor are created only when a picture is expected,
        // so the POI template contains a drawing part that substitute can replace.
        this.drawing = sheet.createDrawingPatriarch();
        CreationHelper helper = wb.getCreationHelper();
        this.anchor = helper.createClientAnchor();

        // The relationship id under which the sheet refers to this drawing; endWorkSheet writes it
        // into the sheet XML through createDrawingCell.
        return ((XSSFDrawing) this.drawing).getParent().getRelationId((XSSFDrawing) this.drawing);
    }

    /**
     * {@code XSSF Create Picture}
     * @param dataMap
     * @param pos
     * @return whether a picture was added
     */
    private boolean createPicture(Map<?, ?> dataMap, int pos) {
        // Rows with an empty image value get no picture, and the method returns false.
        if( !StringUtils.isEmpty(dataMap.get( cellName[columnIndex] )) ) {
            // One anchor object is shared by every picture; its fields are overwritten before each
            // createPicture call.
            anchor.setDx2(5);
            anchor.setDy2(250);
            anchor.setCol1(columnIndex);
            anchor.setRow1((pos + 1));
            // The cell value is read as a path or URL for the image.
            int pictureIndex = addPicture(dataMap.get( cellName[columnIndex] ).toString(), wb);
            if( pictureIndex != -1 ) {
                drawing.createPicture(anchor, pictureIndex);
                return true;
            }
        }
        return false;
    }

    /**
     * {@code XSSF Add Picture}
     * @param path
     * @param wb
     * @return Picture Index; -1 when the image can't be read
     */
    private int addPicture(String path, Workbook wb) {
        int pictureIndex = 0;
        InputStream is = null;
        try{
            // URL Image
            if( (path.indexOf("//") > -1) ) {
                if( path.indexOf("http:") == -1 && path.indexOf("https:") == -1 ) {
                    path = "http:" + path;
                }

                URL url = new URL(path);
                is = url.openConnection().getInputStream();
            // File Image
            } else {
                is = new FileInputStream(path);
            }

            byte[] bytes = IOUtils.toByteArray(is);
            // Every image is registered as JPEG regardless of its actual format.
            pictureIndex = wb.addPicture(bytes, Workbook.PICTURE_TYPE_JPEG);
        }
        catch(Exception e){
            // Any failure, whether network, file or unreadable data, is logged and reported as -1,
            // so the row is still written without a picture.
            log.error(e.getMessage());
            pictureIndex = -1;
        }
        finally {
            // Runs on both the success and the failure path, so the stream opened above is
            // released either way.
            IOUtils.closeQuietly(is);
        }

        return pictureIndex;
    }

    /**
     * {@code XLSX Create Sheet}
     * @param _sheetWriter
     * @throws IOException
     */
    private void beginWorkSheet(Writer _sheetWriter) throws IOException {
        // The sheet writer is kept in sWriter for all later row, merge and drawing calls.
        this.sWriter = new GagaSpreadsheetWriter(_sheetWriter);
        this.sWriter.beginWorkSheet();
        this.sWriter.beginSheet();
    }

    /**
     * {@code XLSX Write Sheet}
     * @throws IOException
     */
    private void endWorkSheet() throws IOException {
        // The closing steps follow the worksheet schema order: sheetData closes, then the merge
        // cells are listed, then the drawing reference is written, then the worksheet closes.
        this.sWriter.endSheet();
        this.sWriter.beginMergeCell();

        // Title Merge
        if( this.isMergeTitle ) {
            // The title merge is optional; it spans cellName.length columns at TITLE_POSITION.
            this.sWriter.createMergeCell(GagaExcelConstants.TITLE_POSITION, cellName.length);
        }

        // Footer Merge
        this.sWriter.createMergeCell(GagaExcelConstants.HEADER_POSITION + this.rowNum + 2, cellName.length);

        // The footer merge is always written, at the same position close uses for the footer row.
        // For example, with 10 rows it is 3 + 10 + 2 = 15.
        this.sWriter.endMergeCell();

        // Drawing
        if( (this.drawingRelationshipId != null) && !this.drawingRelationshipId.equals("") ) {
            // The drawing reference is written only when a drawing exists, tying the sheet to
            // drawing1.xml through its relationship id.
            this.sWriter.createDrawingCell(this.drawingRelationshipId);
        }

        // Work Sheet
        this.sWriter.endWorkSheet();
    }

    /**
     * {@code XLSX Title Create Row}
     * @param pos
     * @throws IOException
     */
    private void createHeaderAndFooterRow(int pos, CellStyle style, String title) throws IOException {
        // Title and footer rows are 19.5 high and put one text across cellName.length merged
        // columns.
        sWriter.beginRow(pos, 19.5);
        sWriter.mergeCell(pos, cellName.length, 0, title, style.getIndex());
        sWriter.endRow();
    }

    /**
     * {@code XLSX Data List Title Create Row}
     * @param pos
     * @param listTitles
     * @throws IOException
     */
    private void createDataListTitleRow(int pos, String[] listTitles) throws IOException {
        // Header titles are taken by the same index as cellName, one header-styled cell per
        // column.
        CellStyle style = this.styles.get("header");
        sWriter.beginRow(pos, 16.5);
        for( int i = 0; i < cellName.length; i++ ) {
            sWriter.createCell(pos, i, listTitles[i], style.getIndex());
        }
        sWriter.endRow();
    }

    /**
     * {@code XLSX Data Create Row}
     * @param dataMap
     * @param pos
     * @throws IOException
     */
    private void createDataRow(GagaMap dataMap, int pos) throws IOException {
        // The data position is one past the value handleResult passes. For example, the first
        // result gets 3 + 1 = 4, and the tenth gets 13.
        ++pos;
        CellStyle style = null;

        // Once a drawing exists, every data row is 50.5 high to fit pictures, even rows without an
        // image.
        if( StringUtils.hasLength(this.drawingRelationshipId) ) {
            sWriter.beginRow(pos, 50.5);
        } else {
            sWriter.beginRow(pos, 16.5);
        }

        for( int k = 0; k < cellName.length; k++ ) {
            // The style is looked up by the column's CellType name, so styles must contain an
            // entry for every type used.
            style = this.styles.get( cellType[k]);

            // CHAR TYPE
            if( cellType[k].equals(CellType.CHAR_LEFT.name())   ||
                cellType[k].equals(CellType.CHAR_CENTER.name()) ||
                cellType[k].equals(CellType.CHAR_RIGHT.name()) ) {

                // Text columns are always written as strings, even when the value is empty.
                sWriter.createCell(pos, k, dataMap.getString( cellName[k]), style.getIndex());
            // EMPTY VALUE > blank cell
            } else if( !StringUtils.hasLength(dataMap.getString( cellName[k])) ) {
                // Any non-text column with an empty value becomes a styled blank cell before any
                // parsing, so parsing only sees non-empty values.
                sWriter.createCell(pos, k, style.getIndex());
            // INT TYPE
            } else if( cellType[k].equals(CellType.NUM_INT.name()) ) {
                // Integers are written as grouped text. For example, "1234567" becomes
                // "1,234,567"; a non-integer value throws NumberFormatException.
                sWriter.createCell(pos, k, String.format("%,d", Long.parseLong(dataMap.getString( cellName[k]))), style.getIndex());
            // NUMBER TYPE
            } else if( cellType[k].equals(CellType.NUM_FLOAT.name()) ||
                       cellType[k].equals(CellType.NUM_PERCENT.name())  ) {

                // Float and percent values are parsed to double and written numerically;
                // presentation comes from the style.
                sWriter.createCell(pos, k, Double.parseDouble(dataMap.getString( cellName[k])), style.getIndex());
            // DATE TYPE
            } else if( cellType[k].equals(CellType.DATE.name()) ) {
                sWriter.createCell(pos, k, GagaExcelStyle.getFormattedDate(dataMap.getString( cellName[k]), "-"), style.getIndex());
            // TIMESTAMP TYPE
            } else if( cellType[k].equals(CellType.TIMESTAMP.name()) ){
                sWriter.createCell(pos, k, GagaExcelStyle.getFormattedDateTime(dataMap.getString( cellName[k]), "-"), style.getIndex());
            // IMAGE TYPE
            } else if( cellType[k].equals(CellType.IMAGE.name()) ){
                // An image column gets only a styled blank cell; the picture sits over it through
                // the drawing anchor.
                sWriter.createCell(pos, k, style.getIndex());
            }
        }

        sWriter.endRow();
    }

    /**
     * {@code XLSX Create Drawing Insertion}
     * @throws IOException
     */
    private void beginDrawing(Writer _drawingWriter) throws IOException {
        // Called only from handleResult on the first row when a drawing exists; it keeps the
        // writer in dWriter for later anchors.
        this.dWriter = new GagaDrawingWriter(_drawingWriter);
        this.dWriter.beginDrawing();
    }

    /**
     * {@code XLSX Write Drawing}
     * @throws IOException
     */
    private void endDrawing() throws IOException {
        // Closes the wsDr root; close calls it only when a drawing was started.
        this.dWriter.endDrawing();
    }

    /**
     * {@code XLSX Final Processing}
     * @throws IOException
     */
    private void substitute() throws IOException {
        ZipFile     zip = null;
        ZipOutputStream zos = null;
        try {
            // The template is the POI-written workbook. Every entry except the sheet and drawing
            // XML is copied unchanged, and those two are then appended from the temporary files.
            zip = ZipHelper.openZipFile(this.templateFile);
            zos = new ZipOutputStream(new FileOutputStream(this.fileName));

            Enumeration<? extends ZipEntry> en = zip.entries();

            while (en.hasMoreElements()) {
                ZipEntry ze = en.nextElement();
                // Both names are skipped even when no drawing exists; an absent entry simply never
                // matches.
                if( !ze.getName().equals("xl/worksheets/sheet1.xml") && !ze.getName().equals("xl/drawings/drawing1.xml") ){
                    zos.putNextEntry(new ZipEntry(ze.getName()));
                    InputStream is = zip.getInputStream(ze);
                    this.copyStream(is, zos);
                    is.close();
                }
            }

            // The sheet entry is always taken from the streamed file; close must have closed
            // sheetWriter before this point so the file is complete.
            zos.putNextEntry(new ZipEntry("xl/worksheets/sheet1.xml"));
            InputStream is = new FileInputStream(this.sheetXmlFile);
            this.copyStream(is, zos);
            is.close();

            // The drawing entry is replaced only when a drawing temp file was created on the first
            // row.
            if( this.drawingXmlFile != null ) {
                zos.putNextEntry(new ZipEntry("xl/drawings/drawing1.xml"));
                is = new FileInputStream(this.drawingXmlFile);
                this.copyStream(is, zos);
                is.close();
            }
        } finally {
            // Closing the output stream writes the ZIP central directory; without it the target
            // file would be unreadable.
            if (zos != null) {
                zos.close();
            }
            if (zip != null) {
                zip.close();
            }
        }
    }

    /**
     * {@code XLSX Substitute Process}
     * @param in
     * @param out
     * @throws IOException
     */
    private void copyStream(InputStream in, OutputStream out)
            throws IOException {
        // Copies in 1 KB chunks until read returns -1 at end of stream.
        byte[] chunk = new byte[1024];
        int count;
        while ((count = in.read(chunk)) >= 0) {
            out.write(chunk, 0, count);
        }
    }

    /**
     * {@code Basic Close}
     */
    public void close() {
        // Uses a fixed default footer text.
        this.close("Copyright(c) 2019 Example Corp, All rights reserved.");
    }

    /**
     * {@code Close All of Processing}
     * @param footerTitle
     */
    public void close(String footerTitle) {
        try {
            // Footer Processing
            this.createHeaderAndFooterRow((GagaExcelConstants.HEADER_POSITION + this.rowNum + 2), this.styles.get("footer"), footerTitle);

            this.endWorkSheet();
            // Must close before substitute reads the sheet file, so all buffered XML is on disk.
            this.sheetWriter.close();

            // Drawing
            if( StringUtils.hasLength(this.drawingRelationshipId) ) {
                this.endDrawing();
            }
            if( this.drawingWriter != null ) {
                // The drawing writer is closed only if it was opened, that is, when the first row
                // had an image value.
                this.drawingWriter.close();
            }

            /*
             * {@code Write Data Processing} > [XLSX]
             */
            FileOutputStream templateFos = new FileOutputStream(this.templateFile);
            // Saves the POI workbook, including styles, pictures and drawing relationships, as the
            // template that substitute rebuilds from.
            wb.write(templateFos);
            templateFos.close();

            // Substitute
            this.substitute();

            // Temporary Files
            this.sheetXmlFile.delete();
            // Temporary files are removed only on success; after an I/O failure they stay on disk.
            this.templateFile.delete();
            if( this.drawingXmlFile != null ) {
                this.drawingXmlFile.delete();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // End Processing Excel
            this.endTime = System.currentTimeMillis();
            // The finally block logs timing whether or not closing succeeded.
            log.debug("Start Time: {}", new Timestamp( startTime ));
            log.debug("End Time: {}", new Timestamp( endTime ));
            log.debug("XLSX Processing Time: {} seconds", (endTime - startTime)/1000.0 );
        }
    }
}
