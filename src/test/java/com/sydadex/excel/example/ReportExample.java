/*
 * Runs a full round trip: it fills an in-memory H2 item table, streams a MyBatis query row by row
 * into GagaExcelResultHandler to write an .xlsx report, then parses the first sheet back into
 * GagaMap rows with POI's event reader and prints them. The tests reuse its column arrays, its
 * database setup, its insert helper and its sheet reader. The file is read back only after
 * handler.close has returned.
 */
package com.sydadex.excel.example;

import com.sydadex.excel.xssf.GagaExcelResultHandler;
import com.sydadex.excel.xssf.GagaSheetListHandler;
import com.sydadex.web.parameter.GagaMap;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.annotations.ResultType;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.util.SAXHelper;
import org.apache.poi.xssf.eventusermodel.ReadOnlySharedStringsTable;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.apache.poi.xssf.eventusermodel.XSSFSheetXMLHandler;
import org.apache.poi.xssf.eventusermodel.XSSFSheetXMLHandler.SheetContentsHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Example: H2 rows through MyBatis into an .xlsx report, then the sheet read back.
 * <p>Run: {@code mvn -B -q test-compile exec:java -Dexec.args=target/report.xlsx}</p>
 */
public class ReportExample {

    /**
     * The three arrays line up by index: column k shows header HEADER_NAME[k], takes its value
     * from key CELL_NAME[k] and is styled as CELL_TYPE[k]. Those type strings equal the CellType
     * names used as keys in GagaExcelStyle.createStyles.
     */
    public static final String[] HEADER_NAME = { "Name", "Qty", "Price", "Rate", "Sold On", "Updated" };
    /**
     * Upper-case keys match the labels H2 reports for the unquoted column names in the query.
     */
    public static final String[] CELL_NAME   = { "NAME", "QTY", "PRICE", "RATE", "SOLD_ON", "UPDATED" };
    public static final String[] CELL_TYPE   = { "CHAR_LEFT", "NUM_INT", "NUM_FLOAT", "NUM_PERCENT", "DATE", "TIMESTAMP" };
    /**
     * MyBatis identifies an annotated statement by the mapper interface name plus the method name,
     * so this string selects ItemMapper.items.
     */
    public static final String ITEMS = ItemMapper.class.getName() + ".items";

    public interface ItemMapper {
        /**
         * A void method that takes a ResultHandler makes MyBatis hand each row to the handler as
         * it is read, instead of returning a list. ORDER BY qty yields the rows in the order 5,
         * 1234, 1234567.
         */
        @Select("SELECT name, qty, price, rate, sold_on, updated FROM item ORDER BY qty")
        @ResultType(GagaMap.class)
        void items(ResultHandler<GagaMap> handler);
    }

    /**
     * {@code In-memory H2 with an item table of three rows, under MyBatis}
     */
    public static SqlSessionFactory openDatabase(String name) throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes,
        // so later MyBatis sessions still see the table. Each distinct name gives a separate
        // database, which is why every test passes its own name.
        UnpooledDataSource ds = new UnpooledDataSource("org.h2.Driver", "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1", "sa", "");
        // The rows cover an empty name, characters that need XML escaping, decimal prices, and
        // quantities large enough to show digit grouping.
        Object[][] rows = {
            { "Pencil", 1234, new BigDecimal("12.5"), 0.25, Date.valueOf("2019-03-15"), Timestamp.valueOf("2019-03-15 10:20:30") },
            { "R&D <East>", 1234567, new BigDecimal("0.75"), 1.0, Date.valueOf("2020-01-02"), Timestamp.valueOf("2020-01-02 08:00:00") },
            { "", 5, new BigDecimal("3"), 0.5, Date.valueOf("2021-12-31"), Timestamp.valueOf("2021-12-31 23:59:59") } };
        try( Connection con = ds.getConnection() ) {
            con.createStatement().execute("CREATE TABLE item (name VARCHAR(40), qty INT, price DECIMAL(10,2), rate DOUBLE, sold_on DATE, updated TIMESTAMP)");
            insert(con, "INSERT INTO item VALUES (?, ?, ?, ?, ?, ?)", rows);
        }
        // The table and rows above went through a plain JDBC connection, which autocommits by
        // default, so sessions built on this configuration can read them.
        Configuration conf = new Configuration(new Environment(name, new JdbcTransactionFactory(), ds));
        conf.addMapper(ItemMapper.class);
        return new SqlSessionFactoryBuilder().build(conf);
    }

    /**
     * {@code Each row's values as the statement's parameters}
     */
    public static void insert(Connection con, String sql, Object[][] rows) throws SQLException {
        // JDBC parameters are 1-based, hence i + 1. The one statement is reused, and each row
        // overwrites the previous parameters before executeUpdate runs.
        PreparedStatement ps = con.prepareStatement(sql);
        for( Object[] row : rows ) {
            for( int i = 0; i < row.length; i++ ) {
                ps.setObject(i + 1, row[i]);
            }
            ps.executeUpdate();
        }
    }

    /**
     * {@code First sheet of the file through POI's XSSFSheetXMLHandler}
     */
    public static void readSheet(String fileName, SheetContentsHandler handler) throws Exception {
        // The package is opened read-only, so it is not rewritten when it is closed.
        try( OPCPackage pkg = OPCPackage.open(fileName, PackageAccess.READ) ) {
            XSSFReader reader = new XSSFReader(pkg);
            XMLReader parser = SAXHelper.newXMLReader();
            // The final false asks the handler for cached formula results rather than formula
            // text.
            parser.setContentHandler(new XSSFSheetXMLHandler(reader.getStylesTable(), new ReadOnlySharedStringsTable(pkg), handler, false));
            // getSheetsData iterates the sheets in workbook order, so next() reads the first sheet
            // only.
            try( InputStream sheet = reader.getSheetsData().next() ) {
                parser.parse(new InputSource(sheet));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        // Without an argument, the report goes to report.xlsx in the working directory.
        String fileName = ( args.length > 0 ) ? args[0] : "report.xlsx";
        GagaExcelResultHandler<GagaMap> handler = new GagaExcelResultHandler<GagaMap>(fileName, "Item Report", HEADER_NAME, CELL_NAME, CELL_TYPE);
        try( SqlSession session = openDatabase("example").openSession() ) {
            session.select(ITEMS, handler);
        }
        // close runs after the session has ended, so by then every row has been passed to the
        // handler.
        handler.close();
        System.out.println("Wrote " + fileName);

        List<GagaMap> rows = new ArrayList<GagaMap>();
        readSheet(fileName, new GagaSheetListHandler(rows, CELL_NAME));
        for( GagaMap row : rows ) {
            System.out.println(row);
        }
    }
}
