/*
 * Declares a model with a package name that registers listeners and hands change events to them
 * through notify. It reports its status as a String, and reads from or writes to a DOM.
 */
package com.ibm.wcm.resource.wizards.model;

import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface IModel {

    public void addModelListener(IModelListener listener);

    public void removeModelListener(IModelListener listener);

    public void notify(ModelChangeEvent event);

    public String checkDataModelStatus();

    public void setPackageName(String packageName);

    public String getPackageName();

    public IStatus initializeFromDOM(Element root);

    public Element generateContentsToDOM(Node root);

}
