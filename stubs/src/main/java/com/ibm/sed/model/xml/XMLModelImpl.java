/*
 * Stand-in for the vendor IDE's structured-editing (SED) XML model: a DOM with its file, counts of
 * readers and editors, and a dirty flag set by changes.
 */
package com.ibm.sed.model.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

import com.ibm.sed.model.ModelManager;

public class XMLModelImpl implements XMLModel {

	private XMLDocument document;
	private IFile file;
	private ModelManager manager;
	private int readers;
	private int editors;
	private int changing;
	private boolean dirty;

	public XMLDocument getDocument() {
		return document;
	}

	void setDocument(XMLDocument document) {
		this.document = document;
	}

	public void setFile(IFile file, ModelManager manager) {
		this.file = file;
		this.manager = manager;
	}

	public void addReader() {
		readers++;
	}

	public void addEditor() {
		editors++;
	}

	public void aboutToChangeModel() {
		changing++;
	}

	public void changedModel() {
		if (changing > 0 && --changing == 0)
			dirty = true;
	}

	public void releaseFromRead() {
		readers--;
		releasedOne();
	}

	public void releaseFromEdit() {
		editors--;
		releasedOne();
	}

	private void releasedOne() {
		if (readers <= 0 && editors <= 0 && manager != null)
			manager.released(file);
	}

	public void save() throws IOException, CoreException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		save(out);
		file.setContents(new ByteArrayInputStream(out.toByteArray()), true, false, null);
	}

	public void save(OutputStream out) throws IOException {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			if (document.getDoctype() != null) {
				if (document.getDoctype().getPublicId() != null)
					t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, document.getDoctype().getPublicId());
				if (document.getDoctype().getSystemId() != null)
					t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, document.getDoctype().getSystemId());
			}
			t.transform(new DOMSource(document), new StreamResult(out));
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
		dirty = false;
	}

	public void setDirtyState(boolean dirty) {
		this.dirty = dirty;
	}

	public void resetSynchronizationStamp(IResource resource) {
		try {
			resource.refreshLocal(IResource.DEPTH_ZERO, null);
		} catch (CoreException e) {
		}
	}
}
