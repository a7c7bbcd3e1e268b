/*
 * Shows, read-only, the XML that the editor's graph element writes. refresh() fills the text: it
 * casts the graph's property object to an XMLElement, and toXML serialises that element through an
 * empty DOM document and a JAXP Transformer. The constructor leaves the text empty until the first
 * refresh(). changeLanguage() only retitles the border.
 */
package com.zalrotia.workflow.client;

import com.zalrotia.workflow.client.xml.XMLElement;

import java.awt.BorderLayout;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * The XPDL of the editor's element (package, process or activity set), as it is written.
 */
public class XPDLPreview extends JPanel {

	private AbstractEditor editor;
	private JTextArea text = new JTextArea();

	public XPDLPreview(AbstractEditor editor) {
		super(new BorderLayout());
		this.editor = editor;
		text.setEditable(false);
		add(new JScrollPane(text), BorderLayout.CENTER);
		// Sets the localized titled border; call it again after a language switch.
		changeLanguage();
	}

	public void refresh() {
		// The graph's property object must be an XMLElement, or the cast fails.
		text.setText(toXML((XMLElement) editor.getGraph().getPropertyObject()));
		// Moves the caret back to the start so the view shows the top of the new text.
		text.setCaretPosition(0);
	}

	public void changeLanguage() {
		setBorder(BorderFactory.createTitledBorder(ResourceManager.getLanguageDependentString("XPDLViewKey")));
	}

	/** The element written as an XML document. */
	public static String toXML(XMLElement el) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			// The element appends its own nodes to the empty document.
			el.toXML(doc);
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			StringWriter w = new StringWriter();
			t.transform(new DOMSource(doc), new StreamResult(w));
			return w.toString();
		} catch (Exception e) {
			// If anything fails, the preview shows the exception's text instead of XML.
			return e.toString();
		}
	}
}
