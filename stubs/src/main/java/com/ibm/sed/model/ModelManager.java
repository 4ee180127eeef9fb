/*
 * Stand-in for the vendor IDE's structured-editing (SED) model manager: one shared XML model per
 * workspace file, counted by readers and editors and dropped when the last one releases it.
 */
package com.ibm.sed.model;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

import com.ibm.sed.model.xml.XMLLoader;
import com.ibm.sed.model.xml.XMLModelImpl;

public class ModelManager {

	private final Map models = new HashMap();

	public synchronized StructuredModel getExistingModelForRead(IFile file) {
		XMLModelImpl model = (XMLModelImpl) models.get(file);
		if (model != null)
			model.addReader();
		return model;
	}

	public synchronized StructuredModel getExistingModelForEdit(IFile file) {
		XMLModelImpl model = (XMLModelImpl) models.get(file);
		if (model != null)
			model.addEditor();
		return model;
	}

	public StructuredModel getModelForRead(IFile file) throws IOException, CoreException {
		return getModelForRead(file, file.getCharset(), null);
	}

	public StructuredModel getModelForEdit(IFile file) throws IOException, CoreException {
		return getModelForEdit(file, file.getCharset(), null);
	}

	public synchronized StructuredModel getModelForRead(IFile file, String encoding, String lineDelimiter) throws IOException, CoreException {
		XMLModelImpl model = load(file, encoding, lineDelimiter);
		model.addReader();
		return model;
	}

	public synchronized StructuredModel getModelForEdit(IFile file, String encoding, String lineDelimiter) throws IOException, CoreException {
		XMLModelImpl model = load(file, encoding, lineDelimiter);
		model.addEditor();
		return model;
	}

	private XMLModelImpl load(IFile file, String encoding, String lineDelimiter) throws IOException, CoreException {
		XMLModelImpl model = (XMLModelImpl) models.get(file);
		if (model == null) {
			model = (XMLModelImpl) new XMLLoader().createModel();
			InputStream in = file.getContents(true);
			try {
				new XMLLoader().load(in, model, encoding == null || encoding.length() == 0 ? file.getCharset() : encoding, lineDelimiter);
			} finally {
				in.close();
			}
			model.setFile(file, this);
			models.put(file, model);
		}
		return model;
	}

	/** Called by a model when its last reader or editor has gone. */
	public synchronized void released(IFile file) {
		models.remove(file);
	}
}
