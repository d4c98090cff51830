package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Small working replacement of the app's CMS server, for runs and tests on this machine (127.0.0.1). The update
 * check offers the content of its data folder (stubs/server/data/cms/NewContents) when that content's app.version is
 * numerically greater than the version asked about; the content zip is made from that folder on each request; push
 * authorizations are kept so that a test or a run can read them back.
 */
public class CmsServer {
	private static CmsServer running;

	private final HttpServer server;
	private final File content;
	/** The query of every update check, in order of arrival. */
	public final List<Map<String, String>> checks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Every push authorization received: its app_id, user_id, authorized, token and extras. */
	public final List<Map<String, String>> pushTokens = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Every path asked for, in order of arrival. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	/** Starts the server once per class loader and points the app's CMS setting at it. */
	public static synchronized CmsServer start() throws IOException {
		if (running == null) {
			running = new CmsServer(new File(System.getProperty("stubs.data", "stubs/server/data"), "cms/NewContents"));
			System.setProperty("tenet.cms.url", running.baseUrl());
		}
		return running;
	}

	private CmsServer(File content) throws IOException {
		this.content = content;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cms/", this::handle);
		server.start();
	}

	/** The base URL the app's setting holds, without a trailing slash (the app adds /v2/api/app/...). */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/cms";
	}

	/** The URL of the content zip, as the update check hands it out. */
	private String zipUrl() {
		return baseUrl() + "/" + content.getName() + ".zip";
	}

	/** The app.version of the content this server offers. */
	private String version() throws Exception {
		JSONObject cms = new JSONObject(new String(Files.readAllBytes(new File(content, "cmsdata.json").toPath()),
				StandardCharsets.UTF_8));
		return cms.getJSONObject("app").getString("version");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			requests.add(path);
			String query = ex.getRequestURI().getRawQuery();
			Map<String, String> form = new LinkedHashMap<String, String>();
			for (String pair : (query == null ? "" : query).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			if (path.endsWith("/view.json")) {
				checks.add(form);
				JSONObject reply = new JSONObject();
				if (newer(version(), form.get("version"))) {
					reply.put("zipPath", zipUrl());
				}
				send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/push_authorization.json")) {
				pushTokens.add(form);
				send(ex, 200, "application/json", "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/" + content.getName() + ".zip") && content.isDirectory()) {
				send(ex, 200, "application/zip", zip());
			} else {
				send(ex, 404, "application/json", "{\"code\":404}".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			send(ex, 500, "application/json", JSONObject.quote(e.toString()).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** True when the content's version is numerically greater than the one asked about (a missing or bad one is older). */
	static boolean newer(String ours, String asked) {
		try {
			return asked == null || Double.parseDouble(ours.trim()) > Double.parseDouble(asked.trim());
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/** The content folder zipped with its entries under "NewContents/", as the app unzips it. */
	private byte[] zip() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		add(zip, content, content.getName() + "/");
		zip.close();
		return out.toByteArray();
	}

	private static void add(ZipOutputStream zip, File folder, String prefix) throws IOException {
		File[] files = folder.listFiles();
		Arrays.sort(files);
		zip.putNextEntry(new ZipEntry(prefix));
		zip.closeEntry();
		for (File file : files) {
			if (file.isDirectory()) {
				add(zip, file, prefix + file.getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(prefix + file.getName()));
				zip.write(Files.readAllBytes(file.toPath()));
				zip.closeEntry();
			}
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(bytes);
			os.close();
		}
		ex.close();
	}
}
