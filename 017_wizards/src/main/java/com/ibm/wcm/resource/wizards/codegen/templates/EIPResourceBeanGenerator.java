/*
 * Generates resource bean source exactly as the parent generator does, but with an EIP item id
 * column temporarily attached to the root table. The column is added before super.generate and
 * removed afterward, so the caller's table returns to its prior column set.
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.eip.EIPItemIdColumn;

public class EIPResourceBeanGenerator extends ResourceBeanGenerator
{
private static final String copyright="Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	/**
	 * @see AbstractGenerator#generate(IResourceModel, IResourceTable)
	 */
	public String generate(IResourceModel resourceModel, IResourceTable rootTable) 
    {
        // Temporarily add the EIP item id column while the bean is generated
        IResourceColumn idColumn  = new EIPItemIdColumn( rootTable);
        rootTable.addResourceColumn(idColumn);
        // Removal runs only if generation returns normally; an exception here leaves the id column
        // attached to rootTable.
        String returnStr =  super.generate(resourceModel, rootTable);
        rootTable.removeResourceColumn(idColumn);
		return returnStr;
	}
}
