/*
 * Reads an XML file from the app's assets with the DOM parser: the modules it lists, each with
 * the map of its attributes, and the text of any other element by tag name.
 */
package com.melrizo.bridge.parser;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.melrizo.bridge.tool.ActivityTool;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class DomXmlParser {
	private Document document;

	public DomXmlParser(String fileName) {
		try (InputStream in = ActivityTool.getCocos2dxActivity().getAssets().open(fileName)) {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (Exception e) {
			Log.e("DomXmlParser", "cannot read " + fileName, e);
		}
	}

	/** Module name -> that module's attributes, for each module element. */
	public ArrayMap<String, ArrayMap<String, String>> parseModules() {
		ArrayMap<String, ArrayMap<String, String>> modules = new ArrayMap<>();
		NodeList nodes = document == null ? null : document.getElementsByTagName("module");
		for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
			NamedNodeMap attributes = nodes.item(i).getAttributes();
			ArrayMap<String, String> config = new ArrayMap<>();
			for (int j = 0; j < attributes.getLength(); j++) {
				config.put(attributes.item(j).getNodeName(), attributes.item(j).getNodeValue());
			}
			modules.put(((Element) nodes.item(i)).getAttribute("name"), config);
		}
		return modules;
	}

	/** The text of the first element with that tag, or "" when there is none. */
	public String getTextByTagName(String tagName) {
		NodeList nodes = document == null ? null : document.getElementsByTagName(tagName);
		return nodes == null || nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}
}
