/*
 * Stand-in for the vendor IDE's structured-editing (SED) model: makes and fills models.
 */
package com.ibm.sed.model;

import java.io.IOException;
import java.io.InputStream;

public interface ModelLoader {

	StructuredModel createModel();

	void load(InputStream in, StructuredModel model, String encoding, String lineDelimiter) throws IOException;
}
