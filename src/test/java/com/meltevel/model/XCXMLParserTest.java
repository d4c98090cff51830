/*
 * Checks the map shape XCXMLParser.parseXml builds from an XML stream. Each element becomes a map
 * stored under its tag name, attributes go into an "attributes" map, text goes under "char" and
 * CDATA under "cdata", and repeated sibling tags become a list. One test pins how entity
 * references are decoded at the edges of text.
 */
package com.meltevel.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XCXMLParserTest {

	/**
	 * Returns null when the key is absent, so a missing element fails as a NullPointerException on
	 * the next lookup.
	 */
	@SuppressWarnings("unchecked")
	private static HashMap<String, Object> child(Object map, String key) {
		return (HashMap<String, Object>) ((HashMap<String, Object>) map).get(key);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void readsAttributesRepeatedElementsAndText() throws Exception {
		String xml = "<root id=\"7\"><item>x</item><item>y</item><name>A &amp; B</name></root>";
		HashMap<String, Object> map = new XCXMLParser().parseXml(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		HashMap<String, Object> root = child(map, "root");
		assertEquals("7", child(root, "attributes").get("id"));
		// Two item siblings come back as a list in document order, not as one map.
		List<Object> items = (List<Object>) root.get("item");
		assertEquals(2, items.size());
		assertEquals("x", ((HashMap<String, Object>) items.get(0)).get("char"));
		assertEquals("y", ((HashMap<String, Object>) items.get(1)).get("char"));
		assertEquals("A & B", child(root, "name").get("char"));
	}

	@Test
	public void keepsEntitiesAtEitherEndAndTheSpaceAfterOne() throws Exception {
		String xml = "<root><a>&amp;B</a><b>A&amp;</b><c>A &amp; </c><d>&lt;&gt;</d></root>";
		HashMap<String, Object> root = child(new XCXMLParser().parseXml(new ByteArrayInputStream(xml.getBytes("UTF-8"))), "root");
		// The four cases put an entity first, last, before a trailing space, and alone; each
		// expects the decoded text whole, with nothing trimmed or dropped.
		assertEquals("&B", child(root, "a").get("char"));
		assertEquals("A&", child(root, "b").get("char"));
		assertEquals("A & ", child(root, "c").get("char"));
		assertEquals("<>", child(root, "d").get("char"));
	}

	@Test
	public void keepsCdata() throws Exception {
		String xml = "<root a=\"1\"><body><![CDATA[<b>bold</b>]]></body></root>";
		HashMap<String, Object> map = new XCXMLParser().parseXml(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		// The CDATA content is kept raw, markup included, rather than parsed into child elements.
		assertTrue(child(child(map, "root"), "body").containsKey("cdata"));
		assertEquals("<b>bold</b>", child(child(map, "root"), "body").get("cdata"));
	}
}
