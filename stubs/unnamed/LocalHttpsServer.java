package unnamed;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the HTTPS servers the app names (the update server downloads.example and the
 * avatar portal portal.example): serves the bytes put in {@link #files} under their paths on
 * 127.0.0.1:443, 404 otherwise, with a self-signed certificate that keytool makes for those names.
 * The names reach it through a JVM hosts file (-Djdk.net.hosts.file); clients trust it through
 * {@link #context}, e.g. HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory()).
 */
public final class LocalHttpsServer implements AutoCloseable {
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final SSLContext context;
    public final HttpsServer server;

    public LocalHttpsServer() throws Exception {
        char[] password = "stand-in".toCharArray();
        File store = File.createTempFile("stand-in", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
                "-storepass", "stand-in", "-keyalg", "EC", "-dname", "CN=stand-in",
                "-ext", "san=dns:downloads.example,dns:portal.example").inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream input = new FileInputStream(store)) {
            keys.load(input, password);
        }
        store.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
        trustManagers.init(keys);
        context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
