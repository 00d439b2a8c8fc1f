package com.mz.jpctl.resource;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An XML document read whole from a stream when constructed, so the stream may be closed at once.
 * Elements are found by tag name anywhere in the document.
 */
public class XmlResourceReader {
	private final Document document;

	public XmlResourceReader(InputStream in) {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new RuntimeException("Cannot read XML resource", e);
		}
	}

	public Document getDocument() {
		return document;
	}

	public Element getRoot() {
		return document.getDocumentElement();
	}

	/** The root's attribute, or "" when it has none. */
	public String getRootAttribute(String name) {
		return getRoot().getAttribute(name);
	}

	/** Every element with this tag name, in document order; an empty list when there is none. */
	public NodeList getElements(String tagName) {
		return document.getElementsByTagName(tagName);
	}

	public NodeList getNodes(String tagName) {
		return getElements(tagName);
	}

	/** The attribute's value; null when it is missing, unless it is required, which throws. */
	public String getAttribute(NamedNodeMap attributes, String name, boolean required) {
		Node node = attributes.getNamedItem(name);
		if (node == null) {
			if (required) {
				throw new RuntimeException("Missing required attribute: " + name);
			}
			return null;
		}
		return node.getNodeValue();
	}

	public String getAttributeOrDefault(NamedNodeMap attributes, String name, String defaultValue) {
		String value = getAttribute(attributes, name, false);
		return value == null ? defaultValue : value;
	}
}
