/*
 * Declares settings that read themselves from a DOM element and report an IStatus, and write
 * themselves under a parent node given a project location.
 */
package com.ibm.wcm.resource.wizards.model;

import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface IDomainSettings {

    // element name

    public static final String DOMAIN_SETTINGS_NODE = "DomainSettings";

    // attribute names

    public static final String CLASS_ATTR = "class";
    public static final String ID_ATTR = "id";

    public IStatus initializeFromDOM(Element root);

    public Node generateContentsToDOM(Node root, String projectLocation);

}
