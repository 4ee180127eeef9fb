/*
 * Stand-in for the vendor IDE's structured-editing (SED) model: a shared, reference-counted model
 * of a file's content.
 */
package com.ibm.sed.model;

import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public interface StructuredModel {

	void aboutToChangeModel();

	void changedModel();

	void releaseFromRead();

	void releaseFromEdit();

	/** Writes the model back to its file. */
	void save() throws IOException, CoreException;

	void save(OutputStream out) throws IOException;

	void setDirtyState(boolean dirty);

	void resetSynchronizationStamp(IResource resource);
}
