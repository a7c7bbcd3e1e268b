/*
 * Holds a package's type declaration as Id, Name, a choice of nine type kinds, Description and
 * extended attributes, with SchemaType selected for a new declaration. The SchemaType member keeps
 * its schema as plain text. fromXML serializes the element children of the node it reads into one
 * string. toXML parses that string back into elements, declaring the package's xmlns: namespaces
 * so that prefixed names resolve. getPanel shows only the type kind that is currently chosen.
 */
package com.zalrotia.workflow.client.xml.elements;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLChoice;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLNodeElement;
import com.zalrotia.workflow.client.xml.elements.specialpanels.XMLComplexContentPanel;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A TypeDeclaration of a package. A new one declares a SchemaType; the other kinds are kept as
 * read.
 */
public class TypeDeclaration extends XMLCollectionElement {

	private Package pkg;
	private XMLChoice refType;

	/**
	 * pkg is assigned before fillStructure runs because fillStructure hands it to the SchemaType
	 * choice; in the other order the schema would receive a null package.
	 */
	public TypeDeclaration(TypeDeclarations tds, Package pkg) {
		super(tds);
		this.pkg = pkg;
		fillStructure();
	}

	protected void fillStructure() {
		super.fillStructure();
		attrId.setRequired(true);
		addMember(new XMLAttribute("Name"));
		// The last argument, 2, makes SchemaType (the third entry) the initial choice.
		refType = new XMLChoice(new Object[] { new BasicType(), new XMLNodeElement("DeclaredType"), new SchemaType(pkg), new ExternalReference(),
				new XMLNodeElement("RecordType"), new XMLNodeElement("UnionType"), new XMLNodeElement("EnumerationType"),
				new XMLNodeElement("ArrayType"), new XMLNodeElement("ListType") }, 2);
		addMember(refType);
		addMember(new XMLElement("Description"));
		addMember(new ExtendedAttributes(this));
	}

	/** Id, Name, the type chosen (a schema: its text beside the package's namespaces) and Description. */
	public XMLPanel getPanel() {
		return new XMLGroupPanel(this, new Object[] { attrId, get("Name"), refType.getChoosen(), get("Description") }, toLabel());
	}

	/** The schema of a SchemaType, edited as text; its prefixes are the package's namespaces. */
	public static class SchemaType extends XMLElement {

		private Package pkg;

		public SchemaType(Package pkg) {
			super("SchemaType");
			this.pkg = pkg;
		}

		/**
		 * Each element child is serialized into the same writer without an XML declaration, so two
		 * schema roots become one concatenated string, and text and comment children are dropped.
		 * Any transformer failure surfaces as an IllegalStateException instead of a partly read
		 * value.
		 */
		public void fromXML(Node node) {
			StringWriter w = new StringWriter();
			try {
				Transformer t = TransformerFactory.newInstance().newTransformer();
				t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				NodeList cs = node.getChildNodes();
				for (int i = 0; i < cs.getLength(); i++) {
					if (cs.item(i).getNodeType() == Node.ELEMENT_NODE)
						t.transform(new DOMSource(cs.item(i)), new StreamResult(w));
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			value = w.toString();
		}

		/** Writes the schema text as the element's content (the text itself where it is no XML). */
		public void toXML(Node parent) throws DOMException {
			// A Document has no owner document, so when parent is one it is used directly.
			Document doc = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
			Element st = doc.createElement(name);
			if (!isEmpty()) {
				// Builds attributes such as xmlns:xsd="<location>" for each namespace whose Name
				// starts with xmlns:, so the wrapper element x binds those prefixes before the
				// text is parsed.
				String decl = "";
				for (java.util.Iterator it = pkg.getNamespaces().toCollection().iterator(); it.hasNext();) {
					XMLComplexElement ns = (XMLComplexElement) it.next();
					if (ns.get("Name").toString().startsWith("xmlns:"))
						decl += " " + ns.get("Name") + "=\"" + ns.get("location") + "\"";
				}
				try {
					NodeList cs = net.privatra.workflow.xpdl.XMLInterface.parseDOM("<x" + decl + ">" + value + "</x>", false).getDocumentElement().getChildNodes();
					for (int i = 0; i < cs.getLength(); i++)
						st.appendChild(doc.importNode(cs.item(i), true));
				} catch (Exception e) {
					// Text that does not parse as XML is kept verbatim as a text node instead of
					// being lost.
					st.appendChild(doc.createTextNode(toString()));
				}
			}
			parent.appendChild(st);
		}

		public XMLPanel getPanel() {
			return new XMLComplexContentPanel(this, pkg);
		}
	}
}
