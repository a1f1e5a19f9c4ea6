// Stand-in of the platform backend for runs and tests: a local HTTPS server answering from stubs/backend/data/.
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class StoreBackend {

    private static final String[] TRUST_PROPS = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
    private static final String STORE_PASSWORD = "standin";

    private static volatile boolean storeActive;
    private static HttpsServer server;
    private static HeldCertificate cert;
    private static int port;
    private static ExecutorService executor;
    private static String base;
    private static String storeJson;
    private static String regionsJson;
    private static String translationsJson;
    private static String ordersJson;
    private static String storefrontToken;
    private static Shop shop;
    private static File trustStoreFile;
    private static SSLSocketFactory savedFactory;
    private static HostnameVerifier savedVerifier;
    private static SSLContext savedContext;
    private static final String[] savedProps = new String[TRUST_PROPS.length];

    private StoreBackend() {
    }

    public static synchronized String start() throws Exception {
        if (server != null) {
            return base;
        }
        Path data = dataDir();
        storeJson = new String(Files.readAllBytes(data.resolve("store.json")), StandardCharsets.UTF_8);
        regionsJson = new String(Files.readAllBytes(data.resolve("regions.json")), StandardCharsets.UTF_8);
        translationsJson = new String(Files.readAllBytes(data.resolve("translations.json")), StandardCharsets.UTF_8);
        ordersJson = new String(Files.readAllBytes(data.resolve("orders.json")), StandardCharsets.UTF_8);

        InetAddress host = InetAddress.getByName("localhost");
        // One certificate and, where it is free again, one port for the whole run: clients built once keep them.
        if (cert == null) {
            cert = new HeldCertificate.Builder()
                    .commonName("localhost")
                    .addSubjectAlternativeName("localhost")
                    .addSubjectAlternativeName(host.getHostAddress())
                    .build();
        }
        HandshakeCertificates serverCerts = new HandshakeCertificates.Builder().heldCertificate(cert).build();
        HandshakeCertificates clientCerts = new HandshakeCertificates.Builder()
                .addTrustedCertificate(cert.certificate())
                .addPlatformTrustedCertificates()
                .build();

        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        });
        try {
            server = HttpsServer.create(new InetSocketAddress(host, port), 0);
        } catch (IOException taken) {
            server = HttpsServer.create(new InetSocketAddress(host, 0), 0);
        }
        server.setHttpsConfigurator(new HttpsConfigurator(serverCerts.sslContext()));
        server.createContext("/", StoreBackend::handle);
        server.setExecutor(executor);
        server.start();
        port = server.getAddress().getPort();
        base = "https://localhost:" + port;
        storefrontToken = answer(storeJson).getJSONObject("apidata").getString("shopifyApiKey");
        shop = new Shop(answer(new String(Files.readAllBytes(data.resolve("shop.json")), StandardCharsets.UTF_8)), answer(ordersJson).getJSONArray("orders"),
                new JSONObject(new String(Files.readAllBytes(data.resolve("catalogue.json")), StandardCharsets.UTF_8)).getJSONArray("products"), base);

        trustStoreFile = writeTrustStore(clientCerts.trustManager().getAcceptedIssuers());
        savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        savedVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        savedContext = SSLContext.getDefault();
        for (int i = 0; i < TRUST_PROPS.length; i++) {
            savedProps[i] = System.getProperty(TRUST_PROPS[i]);
        }
        final HostnameVerifier previous = savedVerifier;
        final String hostAddress = host.getHostAddress();
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCerts.sslSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((name, session) ->
                "localhost".equalsIgnoreCase(name) || hostAddress.equals(name) || previous.verify(name, session));
        SSLContext.setDefault(clientCerts.sslContext());
        System.setProperty(TRUST_PROPS[0], trustStoreFile.getAbsolutePath());
        System.setProperty(TRUST_PROPS[1], STORE_PASSWORD);
        System.setProperty(TRUST_PROPS[2], "PKCS12");
        return base;
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        executor.shutdownNow();
        ContentApi.stop();
        server = null;
        executor = null;
        base = null;
        shop = null;
        storeActive = false;
        HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
        HttpsURLConnection.setDefaultHostnameVerifier(savedVerifier);
        SSLContext.setDefault(savedContext);
        for (int i = 0; i < TRUST_PROPS.length; i++) {
            if (savedProps[i] == null) {
                System.clearProperty(TRUST_PROPS[i]);
            } else {
                System.setProperty(TRUST_PROPS[i], savedProps[i]);
            }
        }
        trustStoreFile.delete();
        trustStoreFile = null;
    }

    public static void setStoreActive(boolean active) {
        storeActive = active;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        String type = "application/json; charset=utf-8";
        byte[] image = null;
        try {
            String target = exchange.getRequestURI().toString();
            int query = target.indexOf('?');
            String path = (query < 0 ? target : target.substring(0, query)).replaceAll("/{2,}", "/");
            if (path.matches("(/api)?/(v[0-9.]+/)?storedata")) {
                JSONObject store = store(AccountApi.query(target, "appid"));
                code = store == null ? 404 : 200;
                body = store == null ? "{\"status\":\"error\",\"message\":\"no store with this app id\"}" : store.put("isActive", storeActive).toString();
            } else if (path.startsWith("/images/") && Files.isRegularFile(dataDir().resolve(path.substring(1)))) {
                image = Files.readAllBytes(dataDir().resolve(path.substring(1)));
                type = "image/png";
                body = "";
            } else if (path.equals("/api/get_translations")) {
                body = answer(translationsJson).toString();
            } else if (path.matches("/api/([0-9-]+/)?graphql(\\.json)?") && exchange.getRequestMethod().equals("POST")) {
                boolean known = storefrontToken.equals(exchange.getRequestHeaders().getFirst("X-Shopify-Storefront-Access-Token"));
                code = known ? 200 : 401;
                body = known ? shop.answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        : "{\"errors\":\"[API] Invalid API key or access token (unrecognized login or wrong password)\"}";
            } else if ((body = CartApi.answer(exchange, path, target, shop)) != null) {
                type = body.startsWith("<") ? "text/html; charset=utf-8" : type;
                code = exchange.getResponseHeaders().containsKey("Location") ? 303 : 200;
            } else if (path.startsWith("/checkouts/")) {
                String token = path.substring("/checkouts/".length());
                String shown = exchange.getRequestMethod().equals("POST") ? shop.complete(token) : shop.checkoutSummary(token);
                type = "text/html; charset=utf-8";
                code = shown == null ? 404 : 200;
                body = "<html><body><h1>Checkout</h1><p>" + (shown == null ? "Checkout not found" : shown) + "</p>"
                        + (exchange.getRequestMethod().equals("POST") ? "" : "<form method=\"post\"><button>Pay now</button></form>") + "</body></html>";
            } else if (path.matches("(/api)?/v3/get_orders")) {
                body = new JSONObject().put("status", "success").put("orders", shop.orders(Shop.gid(AccountApi.query(target, "customer_id")))).toString();
            } else if ((body = CatalogueApi.answer(exchange.getRequestMethod(), target, base)) != null) {
            } else if ((body = LiveApi.answer(exchange, dataDir())) != null) {
                // live sale, replays, reservations and live-sale events (LiveApi)
            } else if ((body = AccountApi.answer(exchange, path, target, shop, dataDir())) != null) {
                code = new JSONObject(body).optInt("status", 200);
            } else if ((body = ContentApi.answer(exchange, path, shop)) != null) {
                code = body.startsWith("{\"status\":\"error\"") ? 400 : 200;
            } else {
                code = 404;
                body = "{\"status\":\"error\",\"message\":\"not found\"}";
            }
        } catch (Exception e) {
            code = 500;
            body = "{\"status\":\"error\"}";
        }
        byte[] bytes = image != null ? image : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The store of an app id: store.json's own, or a regional store of regions.json (store.json with that store's own keys); null for another id. */
    private static JSONObject store(String appId) throws Exception {
        JSONObject store = answer(storeJson), region = answer(regionsJson).optJSONObject(appId);
        return appId.equals(store.getString("appid")) ? store : region == null ? null : merge(store, region);
    }

    private static JSONObject merge(JSONObject into, JSONObject from) throws Exception {
        for (java.util.Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key) instanceof JSONObject && into.optJSONObject(key) != null ? merge(into.getJSONObject(key), from.getJSONObject(key)) : from.get(key));
        }
        return into;
    }

    private static JSONObject answer(String template) throws Exception {
        JSONObject json = new JSONObject(template.replace("${BASE}", base).replace("${HOST}", base.substring("https://".length())));
        json.remove("_about");
        return json;
    }

    private static File writeTrustStore(X509Certificate[] certificates) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        for (int i = 0; i < certificates.length; i++) {
            keyStore.setCertificateEntry("cert" + i, certificates[i]);
        }
        File file = File.createTempFile("standin-backend", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            keyStore.store(out, STORE_PASSWORD.toCharArray());
        }
        return file;
    }

    static Path dataDir() throws IOException {
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path data = dir.resolve("stubs/backend/data");
            if (Files.isDirectory(data)) {
                return data;
            }
        }
        throw new IOException("stubs/backend/data not found above " + Paths.get("").toAbsolutePath());
    }
}
