/*
 * Stand-in for a network scanner, for JScan (jscan.scan.Scan). Loopback only.
 *
 * It answers the identification requests of a form-encoded (legacy) scanner and of a JSON
 * scanner, takes the scan profile that JScan submits, connects back to the address and port
 * named in it and sends the page files given on the command line (BLOCK / NEWFILE / JOBDONE
 * framing), and takes the deletion of the profile. Submitted profiles are kept as files under
 * the state folder, so a profile that exists already is refused.
 *
 *   java stubs/scanner/ScannerStandIn.java [--port 18080] [--https] [--family 21]
 *        [--user name:password] [--delay seconds] [--rotate degrees] [--state stubs/state/scanner]
 *        page-file...
 *
 * --https serves HTTPS on port 443 (and no HTTP) with a self-signed certificate made at start;
 * --delay is the time between the profile and the first page (the user at the scanner);
 * --user asks every request but the home page for these Basic credentials (401 otherwise);
 * --rotate sends, before each raw page (.rgb or .pxm), the page information (LINFO) with that
 * rotation.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Parses the arguments in main into static fields that every handler reads, then routes each
 * request in handle by method and path to a fixed reply, to legacy or to jsonProfile, or to the
 * deletion of a profile file. An accepted profile is written under state/profiles and raises
 * shortcut, and while any file is there, status reports not ready and further profiles are
 * refused. send then works on a thread of its own: it waits delay seconds and opens a socket to a
 * loopback address only. It writes "AK", then 18-byte space-padded headers with blocks of at most
 * 999999 bytes, then JOBDONE, and it waits for one byte from the client before it closes.
 */
public class ScannerStandIn {

    static int port = 18080;
    static boolean https = false;
    static int family = 21;
    static String credentials = null;
    static File state = new File("stubs/state/scanner");
    static List<String> pages = new ArrayList<>();
    static int shortcut = 0;
    static int delay = 1;
    static String rotate = null;

    public static void main(String[] args) throws Exception {
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
            case "--port": port = Integer.parseInt(args[++i]); break;
            case "--https": https = true; port = 443; break;
            case "--family": family = Integer.parseInt(args[++i]); break;
            case "--user": credentials = args[++i]; break;
            case "--state": state = new File(args[++i]); break;
            case "--delay": delay = Integer.parseInt(args[++i]); break;
            case "--rotate": rotate = args[++i]; break;
            default: pages.add(args[i]);
            }
        }
        new File(state, "profiles").mkdirs();
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        HttpServer server;
        if (https) {
            HttpsServer secure = HttpsServer.create(address, 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(selfSigned()));
            server = secure;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", ScannerStandIn::handle);
        server.start();
        log("listening on " + (https ? "https" : "http") + "://127.0.0.1:" + port);
    }

    /** A key pair and self-signed certificate for 127.0.0.1, made by keytool. */
    static SSLContext selfSigned() throws Exception {
        File store = new File(state, "scanner.p12");
        store.delete();
        Process p = new ProcessBuilder("keytool", "-genkeypair", "-alias", "scanner", "-keyalg", "RSA",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "changeit",
                "-dname", "CN=127.0.0.1, O=Stand-in Scanner", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                "-validity", "30").inheritIO().start();
        if (p.waitFor() != 0)
            throw new IOException("keytool failed");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static synchronized void log(String line) {
        System.err.println("scanner: " + line);
        try {
            Files.writeString(new File(state, "requests.log").toPath(), line + "\n",
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        } catch (IOException e) {
        }
    }

    static void answer(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), "ISO-8859-1").trim();
        log(method + " " + path + (body.isEmpty() ? "" : " " + body));
        // the home page is open to all; the scan service asks for the credentials
        if (credentials != null && !path.equals("/")) {
            String expected = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes());
            if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"scanner\"");
                answer(ex, 401, "text/plain", "Unauthorized\n");
                return;
            }
        }
        String json = "/webservices/netscan/v1/";
        if (method.equals("GET") && path.equals("/")) {
            answer(ex, 200, "text/html", "<html><head><title>Stand-in Scanner</title></head><body>Stand-in Scanner</body></html>\n");
        } else if (method.equals("GET") && path.equals("/cgi-bin/scannerinfo")) {
            answer(ex, 200, "text/plain", "MODEL=Stand-in Scanner\nFAMILY=" + family + "\n");
        } else if (method.equals("GET") && path.equals(json + "info/scannersupport")) {
            answer(ex, 200, "application/json", "{\"lddFamilyId\":" + family + ",\"model\":\"Stand-in Scanner\"}\n");
        } else if (method.equals("GET") && path.equals(json + "info/scannerstatus")) {
            boolean busy = profiles().length > 0;
            answer(ex, 200, "application/json", "{\"adf\":{\"installed\":true,\"adfCoverOpen\":false,\"jamPresent\":false,\"adfPaperLoaded\":"
                    + !pages.isEmpty() + "},\"ready\":" + !busy + "}\n");
        } else if (method.equals("POST") && path.endsWith("netscan/post")) {
            legacy(ex, body);
        } else if (method.equals("POST") && (path.equals(json + "profiles") || path.equals(json + "startScan"))) {
            jsonProfile(ex, body);
        } else if (method.equals("DELETE") && path.startsWith(json + "profiles/")) {
            String name = URLDecoder.decode(path.substring((json + "profiles/").length()), "UTF-8");
            boolean deleted = profile(name).delete();
            answer(ex, deleted ? 200 : 404, "application/json", "{\"status\":\"" + (deleted ? "deleted" : "unknown") + "\"}\n");
        } else {
            answer(ex, 404, "text/plain", "Not found\n");
        }
    }

    static File[] profiles() {
        File[] files = new File(state, "profiles").listFiles();
        return files == null ? new File[0] : files;
    }

    static File profile(String name) {
        return new File(new File(state, "profiles"), name.replace('/', '_'));
    }

    static String field(String body, String key) {
        for (String pair : body.split("&")) {
            if (pair.startsWith(key + "="))
                return pair.substring(key.length() + 1).trim();
        }
        return null;
    }

    /** Form-encoded scanner: SCANTYPE=2 submits a profile, SCANTYPE=4 deletes it. */
    static void legacy(HttpExchange ex, String body) throws IOException {
        String type = field(body, "SCANTYPE");
        String name = field(body, "NAME");
        if (type == null) {
            answer(ex, 200, "text/plain", "\n");
        } else if (type.equals("4") && name != null) {
            profile(URLDecoder.decode(name, "UTF-8")).delete();
            answer(ex, 200, "text/plain", "RESULT=0\n");
        } else if (type.equals("2") && name != null) {
            File f = profile(URLDecoder.decode(name, "UTF-8"));
            if (f.exists()) {
                answer(ex, 200, "text/plain", "RESULT=1\n");
            } else if (profiles().length > 0) {
                answer(ex, 200, "text/plain", "RESULT=91\n");
            } else {
                Files.writeString(f.toPath(), body + "\n");
                answer(ex, 200, "text/plain", "RESULT=0\nSHORTCUT=" + (++shortcut) + "\n");
                send(field(body, "IPADDRESS"), field(body, "TCPPORT"));
            }
        } else {
            answer(ex, 200, "text/plain", "RESULT=2\n");
        }
    }

    /** JSON scanner: the profile names the port and address to send the pages to. */
    static void jsonProfile(HttpExchange ex, String body) throws IOException {
        Matcher port = Pattern.compile("\"port\"\\s*:\\s*(\\d+)").matcher(body);
        Matcher ip = Pattern.compile("\"ip\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        Matcher name = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        if (!port.find() || !ip.find()) {
            answer(ex, 400, "application/json", "{\"status\":\"error\",\"reason\":\"port and ip are needed\"}\n");
            return;
        }
        String id = name.find() ? name.group(1) : "profile" + (shortcut + 1);
        File f = profile(id);
        if (f.exists() || profiles().length > 0) {
            answer(ex, 200, "application/json", "{\"status\":\"error\",\"reason\":\"busy\"}\n");
            return;
        }
        Files.writeString(f.toPath(), body + "\n");
        answer(ex, 200, "application/json", "{\"shortcutIdAssigned\":" + (++shortcut) + ",\"status\":\"ok\"}\n");
        send(ip.group(1), port.group(1));
    }

    static byte[] header(String command) {
        StringBuilder h = new StringBuilder(command);
        while (h.length() < 18)
            h.append(' ');
        return h.toString().getBytes();
    }

    /** Connects back to the client and sends the pages, one file each. */
    static void send(final String ip, final String tcpPort) {
        new Thread(() -> {
            try {
                Thread.sleep(delay * 1000L);
                InetAddress to = InetAddress.getByName(ip);
                if (!to.isLoopbackAddress()) {
                    log("refused to send pages to " + ip + ": not a loopback address");
                    return;
                }
                try (Socket socket = new Socket(to, Integer.parseInt(tcpPort))) {
                    OutputStream out = socket.getOutputStream();
                    out.write("AK".getBytes());
                    for (int i = 0; i < pages.size(); i++) {
                        if (i > 0)
                            out.write(header("NEWFILE"));
                        if (rotate != null && pages.get(i).matches(".*\\.(rgb|pxm)")) {
                            byte[] info = ("ROTATE=" + rotate).getBytes();
                            out.write(header(String.format("LINFO=%06d", info.length)));
                            out.write(info);
                        }
                        byte[] data = Files.readAllBytes(new File(pages.get(i)).toPath());
                        for (int off = 0; off < data.length; off += 999999) {
                            int len = Math.min(999999, data.length - off);
                            out.write(header(String.format("BLOCK=%06d", len)));
                            out.write(data, off, len);
                        }
                    }
                    out.write(header("JOBDONE"));
                    out.flush();
                    log("sent " + pages.size() + " pages to " + ip + ":" + tcpPort);
                    socket.getInputStream().read();
                }
            } catch (Exception e) {
                log("sending the pages failed: " + e);
            }
        }).start();
    }
}
