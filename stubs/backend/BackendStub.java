/*
 * BackendStub: a plain stand-in for the app's server, which can't be had here. It is not that
 * server: it knows nothing of goods, users or orders, and only hands back the JSON it was given.
 *
 * - An HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1, on the port given (0: any
 *   free port). Point the app at it with System.setProperty("api.root", stub.getRoot()).
 * - put(path, json) sets the answer for a path ("/index30" or "index30"); load(folder) reads one
 *   <path>.json per endpoint from a folder, e.g. stubs/backend/data/index30.json for /index30.
 *   Every request to that path, whatever its method and params, gets that JSON, except those
 *   that an answer put under "<path>?<param>=<value>" (e.g. "/searchGoodsInfo?pageIndex=2") fits.
 * - A path it holds nothing for gets {"code":1,"msg":"no data for <path>"}.
 * - Each request is recorded with its path, its form/query params and its raw body:
 *   getRequests(), getLastRequest(path).
 * - Uploads: a request to any path starting with /upload stores its raw body under a new key
 *   ("upload1", "upload2", ...) and is answered {"code":0,"data":{"key":"<key>"}};
 *   getUpload(key) returns the stored body.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendStub {

	/** One request as it arrived. */
	public static class Request {
		public final String path;
		public final Map<String, String> params;
		public final byte[] body;

		Request(String path, Map<String, String> params, byte[] body) {
			this.path = path;
			this.params = params;
			this.body = body;
		}
	}

	private final HttpServer server;
	private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private final List<Request> requests = new ArrayList<Request>();

	public BackendStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
	}

	public BackendStub start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** @return "http://127.0.0.1:<port>", the value for the api.root property */
	public String getRoot() {
		return "http://127.0.0.1:" + getPort();
	}

	public BackendStub put(String path, String json) {
		answers.put(path.startsWith("/") ? path : "/" + path, json);
		return this;
	}

	/** Reads every <path>.json under folder (subfolders give longer paths). */
	public BackendStub load(File folder) throws IOException {
		load(folder, "");
		return this;
	}

	private void load(File folder, String prefix) throws IOException {
		File[] files = folder.listFiles();
		if (files == null) {
			throw new IOException("no folder " + folder);
		}
		for (File f : files) {
			if (f.isDirectory()) {
				load(f, prefix + "/" + f.getName());
			} else if (f.getName().endsWith(".json")) {
				String name = f.getName().substring(0, f.getName().length() - 5);
				put(prefix + "/" + name, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			}
		}
	}

	public List<Request> getRequests() {
		synchronized (requests) {
			return new ArrayList<Request>(requests);
		}
	}

	/** @return the latest request to path, or null */
	public Request getLastRequest(String path) {
		String p = path.startsWith("/") ? path : "/" + path;
		synchronized (requests) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				if (requests.get(i).path.equals(p)) {
					return requests.get(i);
				}
			}
		}
		return null;
	}

	public byte[] getUpload(String key) {
		return uploads.get(key);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = readAll(exchange.getRequestBody());
		Map<String, String> params = new LinkedHashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		String json;
		synchronized (requests) {
			requests.add(new Request(path, params, body));
			if (path.startsWith("/upload")) {
				String key = "upload" + (uploads.size() + 1);
				uploads.put(key, body);
				json = "{\"code\":0,\"data\":{\"key\":\"" + key + "\"}}";
			} else {
				json = answers.get(path);
				for (Map.Entry<String, String> p : params.entrySet()) {
					json = answers.getOrDefault(path + "?" + p.getKey() + "=" + p.getValue(), json);
				}
			}
		}
		if (json == null) {
			json = "{\"code\":1,\"msg\":\"no data for " + path + "\"}";
		}
		byte[] out = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}
}
