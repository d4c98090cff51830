package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Small working replacement of the engagement SDK's server, for runs and tests on this machine (127.0.0.1). It
 * answers the SDK's form posts from its data folder (stubs/server/data/sdk) and keeps what it receives, so that a
 * test or a run can read it back. Ad units and media are a plain stand-in of an ad service: they serve the ad units
 * and images of the data folder for the tag asked.
 */
public class SdkServer {
	private static SdkServer running;

	private final HttpServer server;
	private final File data;
	public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final Map<String, JSONObject> userInfo = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
	public final List<String> crashFiles = Collections.synchronizedList(new ArrayList<String>());
	public final List<JSONObject> responses = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final Map<String, String> messageStatus = Collections.synchronizedMap(new HashMap<String, String>());
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	/** Starts the server once per class loader and points the SDK's base URL setting at it. */
	public static synchronized SdkServer start() throws IOException {
		if (running == null) {
			running = new SdkServer(new File(System.getProperty("stubs.data", "stubs/server/data"), "sdk"));
			System.setProperty("quadavan.base.url", running.baseUrl());
		}
		return running;
	}

	private SdkServer(File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/bk/", this::handle);
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/bk/";
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring("/bk/".length());
			requests.add(path);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> form = type != null && type.startsWith("multipart/") ? multipart(body, type)
					: parseForm(new String(body, StandardCharsets.UTF_8));
			if (ex.getRequestURI().getRawQuery() != null) {
				form.putAll(parseForm(ex.getRequestURI().getRawQuery()));
			}
			answer(ex, path, form);
		} catch (Exception e) {
			send(ex, 500, "{\"code\":500,\"message\":\"" + e + "\"}");
		}
	}

	private void answer(HttpExchange ex, String path, Map<String, String> form) throws Exception {
		if (path.equals("auth")) {
			send(ex, 200, new JSONObject().put("appStatus", String.valueOf(knownApp(form))).toString());
		} else if (path.startsWith("page/")) {
			// An ad's landing page, as a browser opens it (no SDK form).
			ex.getResponseHeaders().set("Content-Type", "text/html");
			sendBytes(ex, 200, ("<html><body><h1>Ad page " + path.substring(5) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
		} else if (!knownApp(form) && !path.startsWith("packages/")) {
			send(ex, 403, "{\"code\":403,\"message\":\"unknown application\"}");
		} else if (path.equals("events")) {
			JSONArray list = new JSONArray(form.get("data"));
			for (int i = 0; i < list.length(); i++) {
				events.add(list.getJSONObject(i));
			}
			send(ex, 200, "{\"status\":\"ok\"}");
		} else if (path.equals("events/appuid")) {
			responses.add(new JSONObject(form.get("data")));
			send(ex, 200, "{\"status\":\"ok\"}");
		} else if (path.equals("userinfo")) {
			userInfo.put(form.get("userId"), new JSONObject(form.get("data")));
			send(ex, 200, "{\"status\":\"ok\"}");
		} else if (path.equals("crash")) {
			crashFiles.add(form.get("file"));
			send(ex, 200, "{\"status\":\"ok\"}");
		} else if (path.equals("message/status")) {
			messageStatus.put(form.get("msgId"), form.get("status"));
			send(ex, 200, "{\"status\":\"ok\"}");
		} else if (path.equals("inbox")) {
			send(ex, 200, inbox().toString());
		} else if (path.equals("notification")) {
			JSONObject message = findMessage(form.get("msgId"));
			send(ex, message == null ? 404 : 200, message == null ? "{\"code\":404}" : message.toString());
		} else if (path.equals("activity")) {
			send(ex, 200, form.containsKey("activityId") ? pollResults(form.get("activityId")).toString()
					: adUnit(form.get("tag"), form.get("activityType")).toString());
		} else if (path.equals("media") || path.startsWith("media/")) {
			String id = form.get("mediaId");
			File image = new File(data, "media/" + id.substring(id.lastIndexOf('/') + 1));
			if (!image.getName().contains(".")) {
				image = new File(image.getPath() + ".png");
			}
			sendBytes(ex, image.isFile() ? 200 : 404, image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
		} else if (path.startsWith("packages/") && path.endsWith(".zip")) {
			String name = path.substring("packages/".length(), path.length() - 4);
			// packages/flat/<name>.zip: the files at the zip's root, as an enhanced push's package is read
			boolean flat = name.startsWith("flat/");
			name = flat ? name.substring("flat/".length()) : name;
			File folder = new File(data, "packages/" + name);
			sendBytes(ex, folder.isDirectory() ? 200 : 404, folder.isDirectory() ? zip(folder, flat ? "" : name + "/") : new byte[0]);
		} else {
			send(ex, 404, "{\"code\":404}");
		}
	}

	private boolean knownApp(Map<String, String> form) throws Exception {
		JSONArray apps = new JSONArray(read("apps.json"));
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			if (app.getString("appId").equals(form.get("appId")) && app.getString("ownerId").equals(form.get("ownerId"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The inbox that the files of the data folder's inbox/ hold together, with the read state this server has
	 * recorded, package URLs on this host ("{base}") and "{now}" as the current time in epoch seconds.
	 */
	private JSONObject inbox() throws Exception {
		JSONArray messages = new JSONArray();
		JSONArray badges = new JSONArray();
		File[] files = new File(data, "inbox").listFiles();
		java.util.Arrays.sort(files);
		for (File file : files) {
			JSONObject part = new JSONObject(read("inbox/" + file.getName()).replace("{base}", baseUrl())
					.replace("{now}", String.valueOf(System.currentTimeMillis() / 1000)));
			JSONArray list = part.optJSONArray("notifications");
			for (int i = 0; list != null && i < list.length(); i++) {
				messages.put(list.get(i));
			}
			list = part.optJSONArray("badges");
			for (int i = 0; list != null && i < list.length(); i++) {
				badges.put(list.get(i));
			}
		}
		JSONObject inbox = new JSONObject().put("notifications", messages).put("badges", badges);
		for (int i = 0; i < messages.length(); i++) {
			JSONObject message = messages.getJSONObject(i);
			String status = messageStatus.get(message.getString("msgId"));
			if (status != null) {
				message.put("msgStatus", status);
			}
		}
		return inbox;
	}

	private JSONObject findMessage(String msgId) throws Exception {
		JSONArray messages = inbox().getJSONArray("notifications");
		for (int i = 0; i < messages.length(); i++) {
			if (messages.getJSONObject(i).getString("msgId").equals(msgId)) {
				return messages.getJSONObject(i);
			}
		}
		return null;
	}

	/** The poll's counts in its data (the votes cast before) plus the poll responses this server has received. */
	private JSONObject pollResults(String activityId) throws Exception {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		JSONArray messages = inbox().getJSONArray("notifications");
		for (int i = 0; i < messages.length(); i++) {
			// a message the SDK cannot read (a test of its parser) holds no poll
			JSONObject custom = messages.getJSONObject(i).optJSONObject("customData");
			JSONObject bk = custom == null ? null : custom.optJSONObject("bk");
			JSONArray acts = bk == null ? null : bk.optJSONArray("activity");
			for (int j = 0; acts != null && j < acts.length(); j++) {
				JSONObject act = acts.getJSONObject(j);
				if (act.getString("id").equals(activityId)) {
					Object body = act.get("data");
					JSONArray options = (body instanceof JSONObject ? (JSONObject) body : new JSONObject(body.toString()))
							.optJSONArray("options");
					for (int k = 0; options != null && k < options.length(); k++) {
						counts.put(options.getJSONObject(k).getString("optionId"), options.getJSONObject(k).optInt("optionValue"));
					}
				}
			}
		}
		synchronized (responses) {
			for (JSONObject response : responses) {
				JSONObject answer = response.optJSONObject("responses");
				if (activityId.equals(response.optString("activityId")) && answer != null && answer.has("opinion_id")) {
					String option = answer.getString("opinion_id");
					counts.put(option, (counts.containsKey(option) ? counts.get(option) : 0) + 1);
				}
			}
		}
		JSONArray options = new JSONArray();
		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			options.put(new JSONObject().put("optionId", entry.getKey()).put("optionValue", entry.getValue()));
		}
		return new JSONObject().put("data", new JSONObject().put("options", options));
	}

	/**
	 * The first ad unit of the data folder that carries the tag asked (any unit when no tag is sent), of the unit
	 * type asked when one is sent.
	 */
	private JSONObject adUnit(String tag, String activityType) throws Exception {
		JSONArray units = new JSONArray(read("ads.json").replace("{base}", baseUrl()));
		for (int i = 0; i < units.length(); i++) {
			JSONObject unit = units.getJSONObject(i);
			if (activityType != null && !activityType.equals(unit.optString("adUnitType"))) {
				continue;
			}
			JSONArray tags = unit.getJSONArray("tag");
			for (int j = 0; j < tags.length(); j++) {
				if (tag == null || tag.isEmpty() || tags.getString(j).equals(tag.trim())) {
					return new JSONObject().put("data", unit);
				}
			}
		}
		return new JSONObject().put("code", 404).put("message", "no ad unit for tag " + tag);
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
	}

	/** Zips a package folder under the prefix (the package's top folder "<name>/", as the SDK's packages are laid out, or ""). */
	private byte[] zip(File folder, String top) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		addToZip(zip, folder, top);
		zip.close();
		return out.toByteArray();
	}

	private void addToZip(ZipOutputStream zip, File folder, String prefix) throws IOException {
		File[] files = folder.listFiles();
		java.util.Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				addToZip(zip, file, prefix + file.getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(prefix + file.getName()));
				byte[] bytes = Files.readAllBytes(file.toPath());
				// text files name pages on this host as "{base}", as the inbox files do
				zip.write(file.getName().endsWith(".txt")
						? new String(bytes, StandardCharsets.UTF_8).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8) : bytes);
				zip.closeEntry();
			}
		}
	}

	static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	/** Text parts by name; a file part is kept as its content under its part name. */
	static Map<String, String> multipart(byte[] body, String type) {
		Map<String, String> form = new HashMap<String, String>();
		String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			String value = part.substring(headerEnd + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		return form;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String json) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json");
		sendBytes(ex, status, json.getBytes(StandardCharsets.UTF_8));
	}

	private static void sendBytes(HttpExchange ex, int status, byte[] bytes) throws IOException {
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(bytes);
			os.close();
		}
		ex.close();
	}
}
