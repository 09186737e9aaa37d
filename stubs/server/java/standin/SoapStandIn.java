/*
 * Stand-in (stubs/server) for the app's .NET SOAP service: DealerServices.asmx, myservice.asmx and
 * ExpenseServices.asmx under http://dealer-host.example/MET/. A small HTTP server on 127.0.0.1 that the app
 * reaches as its HTTP proxy (http.proxyHost/http.proxyPort); it reads the SOAP 1.1 request, runs the
 * operation named by the address's file and the body's element against an in-memory H2 database made
 * from schema.sql and seed.sql, and answers the text in the operation's result element.
 * Start alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.SoapStandIn -Dexec.args=8089
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapStandIn {
    public static final String NAMESPACE = "http://soapns.example/";
    private static final AtomicInteger DATABASES = new AtomicInteger();

    /** One operation: its parameters by name in, the result element's text out. */
    public interface Operation {
        String run(Map<String, String> p) throws Exception;
    }

    private final Map<String, Operation> operations = new HashMap<>();
    private final HttpServer server;
    public final Connection db;

    public static void main(String[] args) throws Exception {
        SoapStandIn standIn = new SoapStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("SOAP stand-in on 127.0.0.1:" + standIn.port()
                + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + standIn.port());
    }

    /** Starts on the port given (0: any free one) with a fresh database. */
    public SoapStandIn(int port) throws Exception {
        db = DriverManager.getConnection("jdbc:h2:mem:met" + DATABASES.incrementAndGet()
                + ";DB_CLOSE_DELAY=-1;IGNORECASE=TRUE;DATABASE_TO_LOWER=TRUE", "sa", "");
        runScript("schema.sql");
        runScript("seed.sql");
        AccountOps.register(this);
        ExpenseOps.register(this);
        VisitOps.register(this);
        CollectionOps.register(this);
        CustomerOps.register(this);
        OrderOps.register(this);
        ActivityOps.register(this);
        TaskOps.register(this);
        ServiceOps.register(this);
        DashboardOps.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/MET/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() throws SQLException {
        server.stop(0);
        db.createStatement().execute("SHUTDOWN");
    }

    /** Registers an operation of one service, e.g. ("myservice.asmx", "ForgotPassword", ...). */
    public void operation(String service, String name, Operation operation) {
        if (operations.put(service + "/" + name, operation) != null) {
            throw new IllegalStateException("registered twice: " + service + "/" + name);
        }
    }

    /** The answer of another registered operation, for an operation that serves the same data under another name. */
    public String answer(String service, String name, Map<String, String> params) throws Exception {
        return operations.get(service + "/" + name).run(params);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String service = path.substring(path.lastIndexOf('/') + 1);
        String name = "", answer;
        int status = 200;
        try {
            Element call = firstElement(body(readAll(exchange.getRequestBody())));
            name = call.getLocalName();
            Map<String, String> params = new HashMap<>();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    params.put(n.getLocalName(), n.getTextContent());
                }
            }
            Operation operation = operations.get(service + "/" + name);
            if (operation == null) {
                throw new IllegalArgumentException("Unknown operation " + service + "/" + name);
            }
            answer = "<" + name + "Response xmlns=\"" + NAMESPACE + "\"><" + name + "Result>"
                    + escape(operation.run(params)) + "</" + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            answer = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e))
                    + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + answer + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Element body(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(xml));
        return firstElement(document.getDocumentElement());
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("Not a SOAP request");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void runScript(String name) throws Exception {
        try (InputStream in = SoapStandIn.class.getResourceAsStream("/standin/" + name); Statement statement = db.createStatement()) {
            for (String sql : new String(readAll(in), StandardCharsets.UTF_8).split(";\\s*\\n")) {
                if (!sql.replaceAll("(?m)^--.*$", "").trim().isEmpty()) {
                    statement.execute(sql);
                }
            }
        }
    }

    // ---- data access: values are always bound as parameters ----

    public List<Map<String, String>> rows(String sql, Object... args) throws SQLException {
        try (PreparedStatement statement = prepare(sql, args); ResultSet rs = statement.executeQuery()) {
            ResultSetMetaData meta = rs.getMetaData();
            List<Map<String, String>> rows = new ArrayList<>();
            while (rs.next()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    String value = rs.getString(i);
                    row.put(meta.getColumnLabel(i), value == null ? "" : value);
                }
                rows.add(row);
            }
            return rows;
        }
    }

    /** The first column of the first row, or null when there is no row. */
    public String value(String sql, Object... args) throws SQLException {
        List<Map<String, String>> rows = rows(sql, args);
        return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
    }

    public int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement statement = prepare(sql, args)) {
            return statement.executeUpdate();
        }
    }

    /** Rows as a JSON array of objects, every value a string, keyed by the column labels. */
    public String json(String sql, Object... args) throws SQLException {
        return json(rows(sql, args));
    }

    /** SQL: the dd/MM/yyyy text column lies between the two bound dates (start, end). */
    static String inRange(String column) {
        return "PARSEDATETIME(" + column + ", 'dd/MM/yyyy') BETWEEN PARSEDATETIME(?, 'dd/MM/yyyy') AND PARSEDATETIME(?, 'dd/MM/yyyy')";
    }

    public static String json(List<Map<String, String>> rows) {
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            json.append(json.length() > 1 ? "," : "").append(object(row));
        }
        return json.append(']').toString();
    }

    public static String object(Map<String, String> row) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> e : row.entrySet()) {
            json.append(json.length() > 1 ? "," : "").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
        }
        return json.append('}').toString();
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20) {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement statement = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            statement.setObject(i + 1, args[i]);
        }
        return statement;
    }
}
