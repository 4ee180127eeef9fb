/*
 * Supplies a JFace viewer with the parts of a graph: a resource table yields its columns sorted by
 * ResourceColumnArrayComparator, a resource model yields its joins, and any other element yields
 * null. hasChildren uses the same two type tests as getChildren, so it answers true even for a
 * table with no columns or a model with no joins. Each method with a body logs a WizardEnvironment
 * trace entry and exit, using a Class reference resolved by name once and then kept in a static
 * field. getChildren works only from the element passed in, not from the model stored by
 * setResourceModel.
 */
package com.ibm.wcm.resource.wizards.resourcebuilder.views.graph;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IJoin;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.sort.ResourceColumnArrayComparator;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class GraphControlContentProvider implements IContentProvider
{
	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002";
	
	IResourceModel resourceModel;
	/**
	 * A single comparator instance, reused by every getChildren call to order a table's columns.
	 */
	Comparator resourceColumnComparator = new ResourceColumnArrayComparator();
	
	
  public Object[] getChildren(Object parentElement)
  {
	// The conditional resolves this class by name only while the static field is still null, then
	// stores it, so later trace calls reuse the same Class.
	WizardEnvironment.traceEntry(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.GraphControlContentProvider")), "getChildren");
    if (parentElement instanceof IResourceTable)
    {
    	IResourceTable table = (IResourceTable)parentElement;
		IResourceColumn[] columns = table.getResourceColumns();
	  	// Sorts the array returned by the table in place before it is copied; a null array here
	  	// makes Arrays.sort throw NullPointerException.
	  	Arrays.sort(columns, resourceColumnComparator);
		
		int size = columns.length;
	    // Copying into a Vector and calling toArray gives a new Object[] in sorted order; a table
	    // with zero columns produces an empty array, not null.
	    java.util.Vector resourceColumns = new java.util.Vector();

		for (int i=0;i<size;i++)
	    	resourceColumns.add(columns[i]);
	    WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.GraphControlContentProvider")), "getChildren 1");
    	return resourceColumns.toArray();
    	
    }
    else if (parentElement instanceof IResourceModel)
    {
    	IResourceModel resModel = (IResourceModel)parentElement;
    	// Joins are returned exactly as the model gives them, unsorted, and a null result passes
    	// straight through to the viewer.
    	IJoin[] joins = resModel.getJoins();
    	WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.GraphControlContentProvider")), "getChildren 2");
    	return joins;
    }
    // Reached for anything that is neither a table nor a model, for example a column or a join,
    // which therefore has no children.
    WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.GraphControlContentProvider")), "getChildren 3");
    return null;
  }

  /**
   * Tables and resource models are always reported
   * as having children.
   */
  public boolean hasChildren(Object element)
  {
WizardEnvironment.traceEntry(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.GraphControlContentProvider")), "hasChildren");
    if (element instanceof IResourceTable || element instanceof IResourceModel)
	{
		WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.GraphControlContentProvider")), "hasChildren true");
    	return true;
	}
	
	WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.GraphControlContentProvider")), "hasChildren false");
	return false;
  }

  public void dispose()
  {
  }

  public void inputChanged(Viewer aViewer, Object oldIn, Object newIn)
  {
  }
  
  /**
   * Only stores the reference; no check is made on it here.
   */
  public void setResourceModel(IResourceModel resModel)
  {
WizardEnvironment.traceEntry(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.GraphControlContentProvider")), "setResourceModel");
    resourceModel = resModel;
WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.GraphControlContentProvider")), "setResourceModel");
  }
  
  /**
   * Looks up a class by name and rethrows ClassNotFoundException as NoClassDefFoundError carrying
   * the same message.
   */
  static Class class$(String className) {
	try {
	  return Class.forName(className);
	} catch (ClassNotFoundException e) {
	  throw new NoClassDefFoundError(e.getMessage());
	}
  }
  /**
   * Cached Class for the trace calls; it stays null until the first trace call fills it.
   */
  static Class class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$GraphControlContentProvider;
}
