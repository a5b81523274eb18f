// Stand-in for the learning portal's server: serves its login page on this machine, at the address that the
// setting learning.portal (host:port, port 0 for any free one) names, and sends the app's requests for
// learning-portal.example there. Without the setting the portal's host stays unknown.
package learningportal;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Portal {
    public static final String SETTING = "learning.portal";
    // the status the portal answers with
    public static volatile int status = 200;
    private static HttpServer server;
    // holds the JDK's own https handler, for every other host
    private static final URL DIRECT = direct();

    private static URL direct() {
        try {
            return new URL("https://learning-portal.example/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void start() throws IOException {
        String at = System.getProperty(SETTING);
        if (at == null || server != null) {
            return;
        }
        int colon = at.lastIndexOf(':');
        server = HttpServer.create(new InetSocketAddress(at.substring(0, colon),
                Integer.parseInt(at.substring(colon + 1))), 0);
        server.createContext("/frmlogin.php", exchange -> {
            byte[] page = ("<html><body><form method=\"post\"><input name=\"username\">"
                    + "<input name=\"password\" type=\"password\"><button>Login</button></form></body></html>").getBytes();
            exchange.sendResponseHeaders(status, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        System.setProperty(SETTING, at.substring(0, colon + 1) + server.getAddress().getPort());
        try {
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    String portal = System.getProperty(SETTING);
                    return portal != null && url.getHost().equals("learning-portal.example")
                            ? new URL("http://" + portal + url.getFile()).openConnection()
                            : new URL(DIRECT, url.toExternalForm()).openConnection();
                }
            } : null);
        } catch (Error alreadySet) {
            // a JVM takes one factory: the one set reads the setting on each request
        }
    }
}
