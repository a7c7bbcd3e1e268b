// Stands in for the maker's general library (com.zalrotia.commons.util.transaction), which cannot be had.
// A write transaction over one form kept in the database: the caller stores the form's XML
// itself, so commit has nothing to write; rollback gives the form's element back the attributes
// and content it had at begin.
package com.zalrotia.commons.util.transaction;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.zalrotia.workform.manager.bean.form;

public class XmlTrancactionDbImpl implements XmlWriteTran {

	private form oForm;

	/** A copy of the form's element at begin; null before begin. */
	private Element saved;

	public XmlTrancactionDbImpl(form oForm) {
		this.oForm = oForm;
	}

	public void begin() throws XmlTransactionException {
		saved = (Element) oForm.getXMLElement().cloneNode(true);
	}

	public void commit() throws XmlTransactionException {
		if (saved == null)
			throw new XmlTransactionException("commit without begin");
		saved = null;
	}

	public void rollback() throws XmlTransactionException {
		if (saved == null)
			return;
		Element element = oForm.getXMLElement();
		NamedNodeMap attributes = element.getAttributes();
		while (attributes.getLength() > 0)
			element.removeAttributeNode((org.w3c.dom.Attr) attributes.item(0));
		while (element.getFirstChild() != null)
			element.removeChild(element.getFirstChild());
		NamedNodeMap old = saved.getAttributes();
		for (int i = 0; i < old.getLength(); i++)
			element.setAttributeNode((org.w3c.dom.Attr) old.item(i).cloneNode(true));
		for (Node child = saved.getFirstChild(); child != null; child = child.getNextSibling())
			element.appendChild(child.cloneNode(true));
		saved = null;
	}
}
