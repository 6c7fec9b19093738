// Stands in for the app's backend (the PHP endpoints under /android_app/ and the manual downloads),
// which cannot be had here. JDK classes only. Start: java -cp target/classes server.BackendServer DOCS KEYSTORE
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    /** The host names the app uses over https; the certificate covers them. */
    static final String[] HTTPS_HOSTS = {"www.vendor.example", "www.complaints.example", "pumpmaker.example",
            "www.pumpmaker.example", "vendor-site.example", "www.vendor-site.example"};
    static final String PASSWORD = "changeit";

    /** Every kept record: "path", "scheme" plus the fields that came, in arrival order; each is also printed form-encoded. */
    public final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Map<String, Map<String, String>> usersByEmail = new HashMap<String, Map<String, String>>();
    private final File documents;
    private HttpServer http;
    private HttpsServer https;

    public BackendServer(File documents) {
        this.documents = documents;
    }

    public static void main(String[] args) throws Exception {
        new BackendServer(new File(args[0])).start(new File(args[1]));
        System.out.println("Backend stand-in on http://127.0.0.1:80 and https://127.0.0.1:443, documents in " + args[0]);
    }

    /** Makes the https key into keyStore (which the app's JVM trusts) and starts both servers. */
    public void start(File keyStore) throws Exception {
        makeKey(keyStore);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", this::handle);
        https.createContext("/", this::handle);
        http.start();
        https.start();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    private static void makeKey(File keyStore) throws IOException, InterruptedException {
        keyStore.getParentFile().mkdirs();
        Files.deleteIfExists(keyStore.toPath());
        StringBuilder names = new StringBuilder("SAN=");
        for (String host : HTTPS_HOSTS) {
            names.append(names.length() > 4 ? "," : "").append("DNS:").append(host);
        }
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "30", "-dname", "CN=" + HTTPS_HOSTS[0], "-ext", names.toString(),
                "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", PASSWORD)
                .redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("path", path);
        fields.put("scheme", exchange instanceof HttpsExchange ? "https" : "http");
        parse(exchange.getRequestURI().getRawQuery(), fields);
        if ("POST".equals(exchange.getRequestMethod())) {
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
        }
        String answer;
        switch (path) {
            case "/android_app/newRegister.php":
                synchronized (usersByEmail) {
                    usersByEmail.put(fields.get("email"), fields);
                    answer = String.valueOf(usersByEmail.size());
                }
                break;
            case "/android_app/verify_otp.php":
                Map<String, String> user;
                synchronized (usersByEmail) {
                    user = usersByEmail.get(fields.get("email"));
                }
                answer = user != null && user.get("otp_code") != null && user.get("otp_code").equals(fields.get("otp")) ? "1" : "0";
                break;
            case "/android_app/addtrainingcamp_request.php":
                boolean complete = true;
                for (String field : new String[]{"proposed_date", "contact_name", "mobile_no", "people_count", "requirement"}) {
                    complete &= fields.get(field) != null && !fields.get(field).isEmpty();
                }
                answer = complete ? "\n 1" : "\n 0";
                break;
            case "/android_app/sendEnquiryDB.php":
            case "/android_app/bookcomplaint1.php":
            case "/android_app/GCM/store.php":
                answer = "1";
                break;
            default:
                serveDocument(exchange, path);
                return;
        }
        records.add(fields);
        StringBuilder line = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            line.append(line.length() > 0 ? "&" : "").append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(String.valueOf(field.getValue()), StandardCharsets.UTF_8));
        }
        System.out.println("backend kept " + line);
        reply(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    private void serveDocument(HttpExchange exchange, String path) throws IOException {
        File file = new File(documents, path);
        boolean inside = file.getCanonicalPath().startsWith(documents.getCanonicalPath() + File.separator);
        if ("GET".equals(exchange.getRequestMethod()) && inside && file.isFile()) {
            reply(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            reply(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
