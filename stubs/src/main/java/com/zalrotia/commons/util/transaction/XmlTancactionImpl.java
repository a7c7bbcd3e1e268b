// Stands in for the maker's general library (com.zalrotia.commons.util.transaction), which cannot be had.
// A write transaction over the XML file that a forms factory loaded its document from: begin keeps
// the file's content, commit saves the factory's (changed) document to the file, rollback puts the
// kept content back, so that reloading the file gives the state before begin.
package com.zalrotia.commons.util.transaction;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import org.springframework.util.FileCopyUtils;
import org.w3c.dom.Document;

import com.zalrotia.workform.manager.bean.formsFactory;

public class XmlTancactionImpl implements XmlWriteTran {

	private formsFactory factory;

	private File file;

	/** The file's content at begin; null before begin. */
	private byte[] saved;

	public XmlTancactionImpl(formsFactory factory) {
		this.factory = factory;
	}

	public void begin() throws XmlTransactionException {
		// the factory's current document, reached through a new (unplaced) element of it
		Document document = factory.createforms("forms").getXMLElement().getOwnerDocument();
		if (document.getDocumentURI() == null)
			throw new XmlTransactionException("The document was not loaded from a file");
		try {
			file = new File(new URI(document.getDocumentURI()));
			saved = file.exists() ? FileCopyUtils.copyToByteArray(file) : new byte[0];
		} catch (Exception e) {
			throw new XmlTransactionException("Could not read " + document.getDocumentURI(), e);
		}
	}

	public void commit() throws XmlTransactionException {
		if (saved == null)
			throw new XmlTransactionException("commit without begin");
		try {
			factory.save(file.getPath());
		} catch (RuntimeException e) {
			throw new XmlTransactionException("Could not save " + file, e);
		}
		saved = null;
	}

	public void rollback() throws XmlTransactionException {
		if (saved == null)
			return;
		try {
			FileCopyUtils.copy(saved, file);
		} catch (IOException e) {
			throw new XmlTransactionException("Could not restore " + file, e);
		}
		saved = null;
	}
}
