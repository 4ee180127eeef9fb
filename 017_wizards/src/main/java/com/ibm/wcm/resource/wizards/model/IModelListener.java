/*
 * Callback through which a model delivers a ModelChangeEvent to its registered listeners.
 */
package com.ibm.wcm.resource.wizards.model;

public interface IModelListener {

    public void modelModified(ModelChangeEvent event);

}
