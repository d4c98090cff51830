package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Small working replacement of the physician search SOAP 1.2 service, for runs and tests on this machine
 * (127.0.0.1). It answers the six operations the app calls from its data file
 * (stubs/server/data/physicians/physicians.json): the four reference lists, FindPhysicians filtered on every
 * criterion sent (zip radius by great-circle distance between zip-code centres, in miles) and GetPhysicianDetails by
 * id. Every call is kept so that a test or a run can read it back.
 */
public class PhysicianServer {
	private static final String SOAP = "http://www.w3.org/2003/05/soap-envelope";
	private static final Pattern ACTION = Pattern.compile("action=\"?urn:IPhysicianSearchService/(\\w+)");
	private static final String[] ATTRIBUTES = { "id", "extendedId", "firstName", "middleInitial", "lastName", "title",
			"gender", "photo", "websiteUrl", "appointmentUrl", "employed", "yearInPractice", "yearLocal", "email" };
	private static PhysicianServer running;

	private final HttpServer server;
	private final JSONObject data;
	/** Every call received: "operation" and the parameters sent, in order of arrival. */
	public final List<Map<String, String>> calls = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/** Starts the server once per class loader and points the app's physician service setting at it. */
	public static synchronized PhysicianServer start() throws IOException {
		if (running == null) {
			running = new PhysicianServer(new File(System.getProperty("stubs.data", "stubs/server/data"),
					"physicians/physicians.json"));
			System.setProperty("tenet.physician.url", running.host());
		}
		return running;
	}

	private PhysicianServer(File file) throws IOException {
		try {
			data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/Services/", this::handle);
		server.start();
	}

	/** Scheme, host and port, as the app's setting holds them (the app adds /Services/PhysicianSearchService.svc). */
	public String host() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Node body = factory.newDocumentBuilder().parse(ex.getRequestBody()).getElementsByTagNameNS(SOAP, "Body").item(0);
			Element operation = elements(body).get(0);
			Matcher action = ACTION.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
			String name = action.find() ? action.group(1) : operation.getLocalName();
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("operation", name);
			for (Element e : elements(operation)) {
				if (!e.getTextContent().trim().isEmpty()) {
					params.put(e.getLocalName(), e.getTextContent().trim());
				}
			}
			calls.add(params);
			if (!name.equals(operation.getLocalName())) {
				reply(ex, 500, fault("action " + name + " does not match body element " + operation.getLocalName()));
				return;
			}
			StringBuilder out = new StringBuilder();
			if (name.matches("Get(Insurance|Language|Specialty|Interest)ReferenceData")) {
				String list = name.contains("Insurance") ? "insurances" : name.contains("Language") ? "languages"
						: name.contains("Specialty") ? "specialties" : "interests";
				JSONArray entries = data.getJSONArray(list);
				for (int i = 0; i < entries.length(); i++) {
					out.append("<ReferenceData><Code>").append(escape(entries.getJSONObject(i).getString("code")))
							.append("</Code><Description>").append(escape(entries.getJSONObject(i).getString("description")))
							.append("</Description></ReferenceData>");
				}
			} else if (name.equals("FindPhysicians") || name.equals("GetPhysicianDetails")) {
				boolean find = name.equals("FindPhysicians");
				String ext = params.containsKey("idExtension") ? params.get("idExtension") : "";
				out.append(find ? "<physicians>" : "");
				JSONArray all = data.getJSONArray("physicians");
				for (int i = 0; i < all.length(); i++) {
					JSONObject p = all.getJSONObject(i);
					if (find ? matches(p, params) : p.getString("id").equals(params.get("id"))
							&& (ext.isEmpty() || ext.equals(p.getString("extendedId")))) {
						physician(out, p, !find);
					}
				}
				out.append(find ? "</physicians>" : "");
			} else {
				reply(ex, 500, fault("unknown operation " + name));
				return;
			}
			reply(ex, 200, "<" + name + "Response xmlns=\"urn:IPhysicianSearchService\"><" + name + "Result>" + out + "</" + name
					+ "Result></" + name + "Response>");
		} catch (Exception e) {
			reply(ex, 500, fault(e.toString()));
		}
	}

	/** True when the physician meets every criterion sent; criteria not sent do not filter. */
	private boolean matches(JSONObject p, Map<String, String> q) throws Exception {
		String code = q.get("locationCode");
		if (code != null) {
			JSONObject hospital = find(data.getJSONArray("hospitals"), code);
			String affiliation = hospital == null ? null : hospital.getString("affiliation");
			if (affiliation == null || !affiliation.equals("ALL LOCATIONS") && !has(p.getJSONArray("affiliations"), affiliation)) {
				return false;
			}
		}
		String last = q.get("lastName");
		if (last != null && !p.getString("lastName").toLowerCase().startsWith(last.toLowerCase())) {
			return false;
		}
		String gender = q.get("gender");
		if (gender != null) {
			JSONObject g = find(data.getJSONArray("genders"), p.getString("gender"));
			if (!gender.equalsIgnoreCase(g.getString("code")) && !gender.equalsIgnoreCase(g.getString("description"))) {
				return false;
			}
		}
		String[][] lists = { { "specialityCode", "specialties" }, { "insuranceAcceptedCode", "insurances" },
				{ "areaOfInterestCode", "interests" }, { "languageCode", "languages" } };
		for (String[] pair : lists) {
			if (q.containsKey(pair[0]) && !has(p.getJSONArray(pair[1]), q.get(pair[0]))) {
				return false;
			}
		}
		String zip = q.get("zipCode");
		if (zip != null) {
			Matcher m = Pattern.compile("^\\d+(\\.\\d+)?").matcher(q.containsKey("zipCodeRadius") ? q.get("zipCodeRadius") : "");
			double radius = m.find() ? Double.parseDouble(m.group()) : 0;
			JSONArray locations = p.getJSONArray("locations");
			for (int i = 0; i < locations.length(); i++) {
				if (miles(zip, locations.getJSONObject(i).getString("zipCode")) <= radius) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/** Great-circle distance in miles between two zip-code centres; 0 for the same zip, infinite for an unknown one. */
	private double miles(String zipA, String zipB) throws Exception {
		if (zipA.equals(zipB)) {
			return 0;
		}
		JSONObject centres = data.getJSONObject("zipCentres");
		JSONArray a = centres.optJSONArray(zipA), b = centres.optJSONArray(zipB);
		if (a == null || b == null) {
			return Double.POSITIVE_INFINITY;
		}
		double lat1 = Math.toRadians(a.getDouble(0)), lat2 = Math.toRadians(b.getDouble(0));
		double dLat = lat2 - lat1, dLng = Math.toRadians(b.getDouble(1) - a.getDouble(1));
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 3958.8 * Math.asin(Math.sqrt(h));
	}

	/** One physician element; the details add the years and email attributes and the full lists. */
	private void physician(StringBuilder out, JSONObject p, boolean details) throws Exception {
		out.append("<physician");
		for (String name : ATTRIBUTES) {
			if (details || !name.startsWith("year") && !name.equals("email")) {
				attr(out, name, p.optString(name));
			}
		}
		out.append(">");
		list(out, "affiliations", "affiliation", p.getJSONArray("affiliations"), null);
		out.append("<locations>");
		JSONArray locations = p.getJSONArray("locations");
		for (int i = 0; i < locations.length(); i++) {
			JSONObject l = locations.getJSONObject(i);
			out.append("<location");
			for (String name : new String[] { "street1", "street2", "city", "state", "zipCode", "phone", "phone2",
					"phoneExtension", "phoneExtension2", "fax", "groupName", "comments" }) {
				attr(out, name, l.optString(name));
			}
			out.append("/>");
		}
		out.append("</locations>");
		list(out, "practices", "practice", p.optJSONArray("practices"), null);
		if (details) {
			list(out, "educations", "education", p.optJSONArray("educations"), null);
		}
		JSONArray specialties = p.getJSONArray("specialties");
		out.append("<specialties>");
		for (int i = 0; i < specialties.length(); i++) {
			out.append("<specialty primary=\"").append(i == 0 ? 1 : 0).append("\" boardCertified=\"1\" refferable=\"1\">")
					.append(escape(find(data.getJSONArray("specialties"), specialties.getString(i)).getString("description")))
					.append("</specialty>");
		}
		out.append("</specialties>");
		if (details) {
			list(out, "languages", "language", p.getJSONArray("languages"), "languages");
			list(out, "insurances", "insurance", p.getJSONArray("insurances"), "insurances");
		}
		list(out, "interests", "interest", p.getJSONArray("interests"), "interests");
		out.append("</physician>");
	}

	/**
	 * A wrapper of elements, left out when empty: each a {type, value} entry (practices, educations), a value of the
	 * physician or, with a reference list, the description of a code.
	 */
	private void list(StringBuilder out, String wrapper, String element, JSONArray values, String reference) throws Exception {
		for (int i = 0; values != null && i < values.length(); i++) {
			JSONObject typed = values.optJSONObject(i);
			out.append(i == 0 ? "<" + wrapper + ">" : "").append('<').append(element);
			if (typed != null) {
				attr(out, "type", typed.getString("type"));
			}
			out.append('>').append(escape(typed != null ? typed.getString("value") : reference == null ? values.getString(i)
					: find(data.getJSONArray(reference), values.getString(i)).getString("description")));
			out.append("</").append(element).append('>').append(i == values.length() - 1 ? "</" + wrapper + ">" : "");
		}
	}

	private static JSONObject find(JSONArray entries, String code) throws Exception {
		for (int i = 0; i < entries.length(); i++) {
			if (entries.getJSONObject(i).getString("code").equalsIgnoreCase(code)) {
				return entries.getJSONObject(i);
			}
		}
		return null;
	}

	private static boolean has(JSONArray values, String value) throws Exception {
		for (int i = 0; i < values.length(); i++) {
			if (values.getString(i).equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}

	private static List<Element> elements(Node parent) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}

	private static void attr(StringBuilder out, String name, String value) {
		out.append(' ').append(name).append("=\"").append(escape(value).replace("\"", "&quot;")).append('"');
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String fault(String reason) {
		return "<s:Fault><s:Code><s:Value>s:Sender</s:Value></s:Code><s:Reason><s:Text xml:lang=\"en\">" + escape(reason)
				+ "</s:Text></s:Reason></s:Fault>";
	}

	/** Sends a SOAP 1.2 envelope around the given body content. */
	private static void reply(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"" + SOAP + "\"><s:Body>" + body
				+ "</s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
		ex.close();
	}
}
