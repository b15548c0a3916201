package com.fenronex.mosquito.repellent;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Fetches the featured apps' feed and reads its items.
 * */
public class XMLParser
{
	/** Body of an HTTP GET of url, or null when it can't be fetched */
	public String getXmlFromUrl(String url)
	{
		// Both the stream and the scanner are closed on every exit, including when the read fails.
		try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8"))
		{
			// "\A" matches only at the start of input, so one token is the whole body; an empty
			// body throws and yields null.
			return scanner.useDelimiter("\\A").next();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/** Parse the xml into a DOM Document */
	public Document getDomElement(String xml) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}

	/** Text of the item's first child element of that name */
	public String getValue(Element item, String name)
	{
		// Searches all descendants in document order, not only direct children; no match gives
		// null.
		Node node = item.getElementsByTagName(name).item(0);
		return node == null ? null : node.getTextContent();
	}
}
