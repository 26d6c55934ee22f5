/*
 * Stand-in for the data service (port 2888) and the update service (port 1888), which are not on
 * this machine: one small HTTP server on 127.0.0.1 that answers GET /<path> with the bytes of the
 * file stubs/data/<path>, or 404 where there is none. A file without a known type is the
 * service's JSON, in UTF-8.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StubServer {
	public static final File ROOT = new File("stubs/data");
	private static boolean started;

	public static synchronized void start() throws IOException {
		if (started)
			return;
		for (int port : new int[] { 2888, 1888 }) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", StubServer::answer);
			server.start();
		}
		started = true;
	}

	private static void answer(HttpExchange exchange) throws IOException {
		File file = new File(ROOT, exchange.getRequestURI().getPath());
		boolean found = file.isFile() && "GET".equals(exchange.getRequestMethod());
		byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes("UTF-8");
		String type = found ? Files.probeContentType(file.toPath()) : null;
		exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(found ? 200 : 404, body.length > 0 ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
