/*
 * Stand-in for the vendor IDE's structured-editing (SED) XML model: the DOM document of a model.
 */
package com.ibm.sed.model.xml;

import org.w3c.dom.Document;

public interface XMLDocument extends Document {
}
