/*
 * Stand-in for the ad network's servers, for the tests and the example only: it is not the ad network.
 * A small HTTP server on a free loopback port; the JVM's http.proxyHost/http.proxyPort point the SDK's
 * fixed URLs at it. It answers by the request's path from the files in stubs/adserver/data and keeps
 * every request it receives (full URL).
 */
package com.cyrevan.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdServer {

	/** Report endpoints and detail pages: an empty 200. */
	private static final List<String> EMPTY_PAGES = Arrays.asList("/show.ashx", "/click.ashx",
			"/secondclick.ashx", "/down.ashx", "/install.ashx", "/adpush/down.ashx", "/adpush/install.ashx",
			"/adpush/click.ashx", "/adpush/back.ashx", "/ads/downdetail.aspx", "/pushdetail.aspx");

	private final File data;
	private final HttpServer server;
	private final List<String> requests = new ArrayList<String>();
	private final Map<String, String> routes = new HashMap<String, String>();

	private AdServer(File data) throws IOException {
		this.data = data;
		routes.put("/getadspace.ashx", "space.xml");
		routes.put("/push.ashx", "push.xml");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** Starts the stand-in and sends the JVM's HTTP requests to it. */
	public static AdServer start() throws IOException {
		AdServer adServer = new AdServer(new File("stubs/adserver/data"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(adServer.server.getAddress().getPort()));
		return adServer;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Serves the data folder's file for a path from now on; null answers 404. */
	public void serve(String path, String file) {
		routes.put(path, file);
	}

	/** The full URLs received so far that contain the given text. */
	public synchronized List<String> requests(String part) {
		List<String> found = new ArrayList<String>();
		for (String request : requests) {
			if (request.contains(part)) {
				found.add(request);
			}
		}
		return found;
	}

	private String fileFor(String path) {
		if (routes.containsKey(path)) {
			return routes.get(path);
		}
		if (path.startsWith("/file/ad/")) {
			// /file/ad/XXXX/YYYY/<density>.xml: one file for every density
			return "ad" + path.substring("/file/ad".length(), path.lastIndexOf('/')) + ".xml";
		}
		if (path.endsWith(".apk")) {
			return path.substring(path.lastIndexOf('/') + 1);
		}
		return null;
	}

	private void answer(HttpExchange exchange) throws IOException {
		synchronized (this) {
			requests.add(exchange.getRequestURI().toString());
		}
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		if (EMPTY_PAGES.contains(path)) {
			body = new byte[0];
		} else {
			String name = fileFor(path);
			File file = name == null ? null : new File(data, name);
			if (file != null && file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}
}
