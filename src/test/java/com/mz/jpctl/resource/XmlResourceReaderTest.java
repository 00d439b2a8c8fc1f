/*
 * Parses a small race document and checks the reader's lookups after the input stream is closed,
 * so the constructor must read the whole stream. A missing root attribute reads as empty rather
 * than null. getAttribute throws a RuntimeException for a missing required attribute and returns
 * null for a missing optional one. getAttributeOrDefault returns the given default.
 */
package com.mz.jpctl.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.NamedNodeMap;

/**
 * The reader holds the whole document once built, as the data loaders close the stream at once.
 */
@RunWith(RobolectricTestRunner.class)
public class XmlResourceReaderTest {
	private static final String XML = "<race version=\"1\"><env model=\"city\" type=\"normal\"/>"
			+ "<npc name=\"a\" car=\"1\"/><npc name=\"b\" car=\"2\"/></race>";

	@Test
	public void readsElementsAndAttributesAfterTheStreamIsClosed() throws Exception {
		InputStream in = new ByteArrayInputStream(XML.getBytes("UTF-8"));
		XmlResourceReader reader = new XmlResourceReader(in);
		// Closed before any lookup, so every assertion below reads data the reader already holds.
		in.close();

		assertEquals("1", reader.getRootAttribute("version"));
		assertEquals("", reader.getRootAttribute("seed"));
		assertEquals(2, reader.getElements("npc").getLength());
		// An absent tag gives an empty list, not null.
		assertEquals(0, reader.getNodes("interval").getLength());
		NamedNodeMap env = reader.getElements("env").item(0).getAttributes();
		assertEquals("city", reader.getAttribute(env, "model", true));
		assertNull(reader.getAttribute(env, "submodel", false));
		assertEquals("D", reader.getAttributeOrDefault(env, "grade", "D"));
	}

	@Test(expected = RuntimeException.class)
	public void aMissingRequiredAttributeThrows() throws Exception {
		XmlResourceReader reader = new XmlResourceReader(new ByteArrayInputStream(XML.getBytes("UTF-8")));
		// "sky" is not on env and is required, so this call throws.
		reader.getAttribute(reader.getElements("env").item(0).getAttributes(), "sky", true);
	}
}
