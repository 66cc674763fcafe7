/*
 * Runs Main against a port with nothing listening, waits until the captured output shows a
 * connection error, then serves a three-line page on that port. It checks that polling went on
 * after the error and printed the expected lines.
 */
package taltador;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import com.sun.net.httpserver.HttpServer;
import org.junit.Test;

public class MainTest {

    @Test(timeout = 60000)
    public void playsOnLinesAndKeepsPollingAfterAnError() throws Exception {
        // Binding port 0 lets the system choose a free port; closing it leaves the port unbound,
        // so connections fail until the server below binds it.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        System.setProperty("url", "http://localhost:" + port);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(out, true));
        Thread main = new Thread(() -> Main.main(new String[0]));
        // As a daemon, the still-running thread does not keep the JVM alive after the test ends.
        main.setDaemon(true);
        main.start();
        while (!out.toString().contains("ConnectException")) Thread.sleep(50);

        HttpServer page = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        page.createContext("/", exchange -> {
            byte[] body = "off\non\non\n".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        while (!out.toString().contains("counter: 1")) Thread.sleep(50);
        page.stop(0);
        // Stdout and stderr share one buffer, so these checks read both streams.
        assertTrue(out.toString().contains("on\ntrue\ncounter: 1"));
        assertFalse(out.toString().contains("off"));
    }
}
