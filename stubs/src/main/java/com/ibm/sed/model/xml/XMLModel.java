/*
 * Stand-in for the vendor IDE's structured-editing (SED) XML model.
 */
package com.ibm.sed.model.xml;

import com.ibm.sed.model.StructuredModel;

public interface XMLModel extends StructuredModel {

	XMLDocument getDocument();
}
