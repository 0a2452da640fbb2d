package com.ralvedor.hpi.options.constants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the XML replies of the server into DOM documents. The value of a tag is the text of the
 * first direct child element with that name, or "" when there is none.
 */
public class XmlParser {

	public Document parse(InputStream in) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		return builder.parse(in);
	}

	public Document parse(String xml) throws ParserConfigurationException, SAXException, IOException {
		return parse(toInputStream(xml));
	}

	/**
	 * The text is encoded as UTF-8, so the XML declaration should not name another encoding.
	 */
	public InputStream toInputStream(String xml) {
		return new ByteArrayInputStream(xml.getBytes(Charset.forName("UTF-8")));
	}

	public Element getRoot(Document doc) {
		return doc.getDocumentElement();
	}

	public String getValue(Element parent, String tag) {
		return getChildText(parent, tag);
	}

	/**
	 * Only direct children are searched, so a tag of the same name deeper down (for example in a
	 * nested history entry) is not read.
	 */
	public String getChildText(Element parent, String tag) {
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && tag.equals(child.getNodeName())) {
				return child.getTextContent();
			}
		}
		return "";
	}
}
