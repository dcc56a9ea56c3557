/*
 * Checks that IMAGE columns embed pictures taken from file paths or scheme-less addresses. JPEGs
 * are written to temp files and served by a local HTTP server, and a picture table is filled in
 * two batches. Each batch is exported through GagaExcelResultHandler, and the workbook is reopened
 * with POI to check picture anchors and bytes.
 */
package com.sydadex.excel.xssf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sydadex.excel.example.ReportExample;
import com.sydadex.web.parameter.GagaMap;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.ibatis.annotations.ResultType;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GagaExcelImageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    public interface PictureMapper {
        /**
         * The batch parameter lets one table serve both scenarios, and ORDER BY name fixes the row
         * order that the expected anchor rows depend on.
         */
        @Select("SELECT name, img FROM picture WHERE batch = #{batch} ORDER BY name")
        @ResultType(GagaMap.class)
        void pictures(int batch, ResultHandler<GagaMap> handler);
    }

    /**
     * Each image is 4x4 pixels with only the top-left pixel set, so the three colours give three
     * byte arrays that can be told apart after embedding.
     */
    private static byte[] jpeg(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private File export(SqlSessionFactory factory, int batch) throws Exception {
        // Each batch needs its own file name, because TemporaryFolder.newFile fails when the file
        // already exists.
        File file = tmp.newFile("pictures" + batch + ".xlsx");
        GagaExcelResultHandler<GagaMap> handler = new GagaExcelResultHandler<GagaMap>(file.getPath(), "Pictures",
            new String[] { "Name", "Picture" }, new String[] { "NAME", "IMG" }, new String[] { "CHAR_LEFT", "IMAGE" });
        try( SqlSession session = factory.openSession() ) {
            session.select(PictureMapper.class.getName() + ".pictures", batch, handler);
        }
        handler.close();
        return file;
    }

    @Test
    public void placesEachRowsPictureFromFileOrUrlSkipsMissingOnesAndNoneAfterEmptyFirstRow() throws Exception {
        byte[][] jpegs = { jpeg(0xff0000), jpeg(0x00ff00), jpeg(0x0000ff) };
        File first = tmp.newFile("a.jpg");
        File second = tmp.newFile("b.jpg");
        Files.write(first.toPath(), jpegs[0]);
        Files.write(second.toPath(), jpegs[1]);
        // Port 0 lets the system choose a free port, which is read back through getAddress to
        // build the address.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/x.jpg", exchange -> {
            exchange.sendResponseHeaders(200, jpegs[2].length);
            exchange.getResponseBody().write(jpegs[2]);
            exchange.close();
        });
        server.start();

        SqlSessionFactory factory = ReportExample.openDatabase("pictures");
        factory.getConfiguration().addMapper(PictureMapper.class);
        // Batch 1 mixes a readable file, a null, a path to a file that does not exist, a second
        // file, and a scheme-less address served locally. Batch 2 starts with an empty string and
        // follows it with a valid file.
        Object[][] rows = { { 1, "a", first.getPath() }, { 1, "b", null }, { 1, "c", first.getPath() + ".missing" },
            { 1, "d", second.getPath() }, { 1, "e", "//localhost:" + server.getAddress().getPort() + "/x.jpg" },
            { 2, "a", "" }, { 2, "b", first.getPath() } };
        // openSession(true) autocommits, so the table and rows are visible to the export sessions.
        try( SqlSession session = factory.openSession(true) ) {
            session.getConnection().createStatement().execute("CREATE TABLE picture (batch INT, name VARCHAR(10), img VARCHAR(200))");
            ReportExample.insert(session.getConnection(), "INSERT INTO picture VALUES (?, ?, ?)", rows);
        }

        try( XSSFWorkbook wb = new XSSFWorkbook(export(factory, 1)) ) {
            List<XSSFShape> shapes = ((XSSFSheet) wb.getSheetAt(0)).getDrawingPatriarch().getShapes();
            // Only rows a, d and e have readable images, so three pictures are expected. The null
            // and missing entries are skipped without an error.
            assertEquals(3, shapes.size());
            for( int i = 0; i < shapes.size(); i++ ) {
                XSSFPicture picture = (XSSFPicture) shapes.get(i);
                assertEquals(1, picture.getClientAnchor().getCol1());
                // The title sits at row 0 and the header at row 2, so data starts at row 3: a is
                // at row 3, d at row 6 and e at row 7 (0-based). All three are anchored at column
                // 1, the IMG column, and the shapes come back in the same order as jpegs.
                assertEquals(new int[] { 3, 6, 7 }[i], picture.getClientAnchor().getRow1());
                assertArrayEquals(jpegs[i], picture.getPictureData().getData());
            }
        } finally {
            // The server is stopped in finally so that a failed assertion does not leave it
            // running.
            server.stop(0);
        }

        try( XSSFWorkbook wb = new XSSFWorkbook(export(factory, 2)) ) {
            XSSFSheet sheet = (XSSFSheet) wb.getSheetAt(0);
            // Although b's file is valid, the test expects no drawing at all once the first data
            // row's image is empty. The row itself is still written, at row 4.
            assertNull(sheet.getDrawingPatriarch());
            assertEquals("b", sheet.getRow(4).getCell(0).getStringCellValue());
        }
    }
}
