package com.ibm.wcp.author.feedback.reports;

import com.ibm.jsw.taglib.ModelHandler;
import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.utils.Logger;

import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;

/**
 * ModelHandler for the element report parameters form. It holds one current ElementParms bean, and
 * every id-based lookup returns that same bean.
 */
public class ElementParmsHandler implements ModelHandler
{   
   private ElementParms elementParms = null;
   private String p_selectedElementID = null;
   /** Creates new ElementParmsHandler */
   public ElementParmsHandler()
   {   
      elementParms = new ElementParms();
      // The bean is filled with defaults so the form has values before anything is submitted.
      elementParms=initElementParms(elementParms); 
   }

	public ElementParms initElementParms(ElementParms m_elementParms)
	{
		// init default values			
        if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "initElementParms");	
		// GregorianCalendar months are zero-based, so 0 is January. The range starts at a fixed
		// day and ends at the current time.
		m_elementParms.setStartDate(new java.util.GregorianCalendar(2000, 0, 1, 0, 0, 0).getTime());
        m_elementParms.setEndDate(new java.util.GregorianCalendar().getTime());
		      
	    // initialize number of records to show select options
	    ElementSelectForm[] rows;
	    // Choices for how many report rows to show. The id is the array index, and the name and
	    // value are the row count, from 10 to 50 in steps of 10.
	    rows = new ElementSelectForm[5];
	    rows[0] = new ElementSelectForm();
	    rows[0].setId("0");
	    rows[0].setName("10");
	    rows[0].setValue("10");
	    rows[1] = new ElementSelectForm();
	    rows[1].setId("1");
	    rows[1].setName("20");
	    rows[1].setValue("20");
	    rows[2] = new ElementSelectForm();
	    rows[2].setId("2");
	    rows[2].setName("30");
	    rows[2].setValue("30");
	    rows[3] = new ElementSelectForm();
	    rows[3].setId("3");
	    rows[3].setName("40");
	    rows[3].setValue("40");
	    rows[4] = new ElementSelectForm();
	    rows[4].setId("4");
	    rows[4].setName("50");
	    rows[4].setValue("50");
	    m_elementParms.setRowsModel(rows);					
	    ElementSelectForm[] orderBy;
	    // Sort order choices: index 0 is descending ("DES") and index 1 is ascending ("ASC"). The
	    // names look like message keys.
	    orderBy = new ElementSelectForm[2];
	    orderBy[0] = new ElementSelectForm();
	    orderBy[0].setId("0");
	    orderBy[0].setName("reportDescending");
	    orderBy[0].setValue("DES");
	    orderBy[1] = new ElementSelectForm();
	    orderBy[1].setId("1");
	    orderBy[1].setName("reportAscending");
	    orderBy[1].setValue("ASC");
	    m_elementParms.setOrderByModel(orderBy);
		    
		// By default neither chart nor table is shown, and the chart type, if switched on, is a
		// pie chart.
		m_elementParms.setChartOnOff("OFF");
		m_elementParms.setTableOnOff("OFF");
		m_elementParms.setChartType ("PIE");
		if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "initElementParms", elementParms.toString());	

		return m_elementParms;
	}

   public ElementParms findItemById(String id)
   {   
      if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "findItemById", "ID passed in: " + id);
      
      if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "findItemById", elementParms.toString());
      // The id is only traced; the current bean is returned whatever the id is.
      return elementParms;
   }
   /** Set the selected element by ID */
   public void setSelectedElementID(String selectedID)
   {
        if (Logger.isTraceEnabled(Logger.L1)) Logger.trace(Logger.L1, "ElementParmsHandler", "setSelectedElementID", "Selected ID: " + selectedID);     

        p_selectedElementID = selectedID;

	}
	/**
	 * Get the currently selected tree node's ID
	 */
	public String getSelectedElementID()
	{
		if (Logger.isTraceEnabled(Logger.L1)) Logger.trace(Logger.L1, "ElementParmsHandler", "getSelectedElementID", "Selected ID: " + p_selectedElementID);     
		return p_selectedElementID;
	}		
   //get the row count options
   public ElementSelectForm[] getRows(String selectedID)
   {  
      // The selectedID argument is ignored; the options come from the current bean.
      return elementParms.getRowsModel();      
   }         
   //get the sort order options
   public ElementSelectForm[] getOrderBy(String selectedID)
   {         
     return elementParms.getOrderByModel();      
   }       
      
   /**
	* This method is called by the Form bean to determine if the Add button
	* should be enabled or not. If this returns false the button is
	* rendered as disabled.
	*/
    public boolean canAdd(String id)
    {   
		 if (Logger.isTraceEnabled(Logger.L1)) Logger.trace(Logger.L1, "ElementParmsHandler", "canAdd", "ID: " + id);     
		 // The Add button is always enabled.
		 return true;
    } 

    /**
	* This method is called by the Form bean to determine if the Edit button
	* should be enabled or not. If this returns false the button is
	* rendered as disabled.
	*/
    public boolean canEdit(String id)
    {   
		if (Logger.isTraceEnabled(Logger.L1)) Logger.trace(Logger.L1, "ElementParmsHandler", "canEdit", "ID: " + id);     
		return true;
    }

    /* (non-Javadoc)
	 * @see com.ibm.jsw.taglib.ModelHandler#canDelete(java.lang.String[])
	 */
	public boolean canDelete(String[] id) {
		if (Logger.isTraceEnabled(Logger.L1)) Logger.trace(Logger.L1, "ElementParmsHandler", "canDelete", "returning true");     
		return true;
	}

	/**
	* This method is called by the Form bean to determine if the Duplicate button
	* should be enabled or not. If this returns false the button is
	* rendered as disabled.
	*/
    public boolean canDuplicate(String[] id)
    {   
		if (Logger.isTraceEnabled(Logger.L1)) Logger.trace(Logger.L1, "ElementParmsHandler", "canDuplicate", "returning true");     
		return true;
    }

    /**
	* This method is called by the Form bean to determine if the Move button
	* should be enabled or not. If this returns false the button is
	* rendered as disabled.
	*/
    public boolean canMove(String[] id)
    {   
		if (Logger.isTraceEnabled(Logger.L1)) Logger.trace(Logger.L1, "ElementParmsHandler", "canMove", "returning true");     
		return true;
    }

	/**
	 * Return the Id String that the tree will use as the key for the tree nodes.  
	 * This might be something like "elementId", the actual value of the id can be 
	 * obtained by resolving it later.
	 * @return String a unique id String
	 */
	public String getIdProperty() 
	{
		String id = "id";
		if (Logger.isTraceEnabled(Logger.L1)) Logger.trace(Logger.L1, "ElementParmsHandler", "getIdProperty", "Returing ID property: " + id);     
		return id;
	}

	/**
	 * Return the Id for the given item; the same fixed id is returned for every item.
	 * @return String the id String
	 */
	public String getItemId(Object item) 
	{
		// Every item gets the same id, which matches the single-bean model of this handler.
		String id = "11111";
		if (Logger.isTraceEnabled(Logger.L1)) Logger.trace(Logger.L1, "ElementParmsHandler", "getItemId", "Returing ID: " + id);     
		return id;
	}

	/**
	 * Return the display name of the given item
	 * @param item Data object for the tree node
	 * @return The display string for the node name
	 */
	public String getItemDisplayName(Object item) 
	{
		String name = "";
		if (Logger.isTraceEnabled(Logger.L1)) Logger.trace(Logger.L1, "ElementParmsHandler", "getItemDisplayName", "Returing name: " + name);     
		return name;
	}

	/**
	* This method is called by the Form bean to get the confirm message
	* to display as part of a delete. If this returns an empty string
	* then simply delete. If it returns a message then confirm before deleting
	*/
	public String getConfirmDeleteMsg(String id, HttpServletRequest request)
	{   
		// An empty message means a delete goes ahead without asking the user to confirm.
		String msg = "";
		if (Logger.isTraceEnabled(Logger.L1)) Logger.trace(Logger.L1, "ElementParmsHandler", "getConfirmDeleteMsg(1)", "Returing msg: " + msg);     
		return msg;
	}      

	/**
	* This method is called by the Form bean to get the confirm message
	* to display as part of a delete. If this returns an empty string
	* then simply delete. If it returns a message then confirm before deleting
	*/
	public String getConfirmDeleteMsg(String[] id, HttpServletRequest request)
	{   
		String msg = "";
		if (Logger.isTraceEnabled(Logger.L1)) Logger.trace(Logger.L1, "ElementParmsHandler", "getConfirmDeleteMsg(2)", "Returing msg: " + msg);     
		return msg;
	}   

	/**
	 * Returns the object that maps to the various properties on the reports
	 * form page for the given ID.
	 * <p>
	 * @param id The ID of the selected item.
	 * @return the appropriate edit form bean.
	 * @exception ModelHandlerException if data cannot be found
	 */
	public Object getItem(String id, HttpServletRequest request) throws ModelHandlerException
	{   
		String msg = "";
		if (Logger.isTraceEnabled(Logger.L1)) Logger.trace(Logger.L1, "ElementParmsHandler", "getItem", "ID passed in: " + id);     
		return findItemById(id);
	} 

    /**
	* Creates a new form bean initialized with the default values and
	* makes it the current one.
	* <p>
	* @param args Any data from the parent node
	*
	* @return the appropriate edit form bean.
	* @exception ModelHandlerException if data cannot be found
	*/   
    public Object newItem(Object[] args, HttpServletRequest request) throws ModelHandlerException
    {   
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "newItem");     		
	
		// A new bean replaces the current one, so earlier submitted values are lost.
		elementParms = new ElementParms();
    	elementParms=initElementParms(elementParms);      	 
	    if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "newItem", elementParms.toString());     		    	 
    	return elementParms;  
    } 


    /**
	* Returns the current form bean for editing.
	* <p>
	* @param id the ID used to reference the correct object.
	* @return the appropriate edit form bean.
	* @exception ModelHandlerException if data cannot be found
	*/   
    public Object editItem(String id, HttpServletRequest request) throws ModelHandlerException
    {   
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "editItem", "ID passed in: " + id); 
		if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "editItem", elementParms.toString());     		    	
		return elementParms;   
    }

    /**
	* Validates the submitted form data; nothing is checked here.
	* <p>
	* @exception ModelHandlerException if the data is not valid
	*/
    public void validateItem(Object o, HttpServletRequest request) throws ModelHandlerException
    {
		if (Logger.isTraceEnabled(Logger.L1)) Logger.trace(Logger.L1, "ElementParmsHandler", "validateItem", "just return");     		    
    }

	/**
	 * Stores the submitted form bean as the current one.
	 * @param item The submitted form bean.
	 * @param request The Servlet Request object
	 * @exception ModelHandlerException if there is a problem submitting the data.
	 */    
	public void submitItem(Object item, HttpServletRequest request) throws ModelHandlerException 
	{
	
		// The item must be an ElementParms. With trace on, a null item fails on toString; with
		// trace off, the cast accepts null and the current bean becomes null.
		if (Logger.isTraceEnabled(Logger.L1)) Logger.trace(Logger.L1, "ElementParmsHandler", "submitItem", item.toString());     		    
		elementParms = (ElementParms)item;
	}
	
	/**
	 * Called when the form is about to be cancelled; does nothing.
	 * @param originalId Node id associated with the original tree node
	 * @param request The Servlet Request object
	 * @exception ModelHandlerException if there is a problem.
	 */      
	public void cancelItem(String originalId, HttpServletRequest request) throws ModelHandlerException 
	{
	}

	/**
	 * Delete a single item; does nothing.
	 * @param id the ID associated with the edited node
	 * @exception ModelHandlerException thrown if the delete operation cannot be performed.
	 */
	public void deleteItem(String id, HttpServletRequest request) throws ModelHandlerException 
	{
	}

	/**
	 * Delete multiple items; does nothing.
	 * @param ids An array of IDs associated with the edited nodes
	 * @exception ModelHandlerException thrown if the delete operation cannot be performed.
	 */
	public void deleteItems(String[] ids, HttpServletRequest request) throws ModelHandlerException
	{
	}   

	/**
	 * Duplicate the specified items; not supported.
	 * @param ids An array of IDs associated with the duplicated nodes
	 * @return always <code>null</code>
	 * @exception ModelHandlerException thrown if the duplicate operation cannot be performed.
	 */
	public Object[] duplicateItems(String[] ids, HttpServletRequest request) throws ModelHandlerException
	{
		// Callers get null rather than an empty array.
		return null;
	}   

	 /**
	 * Move multiple items to a new location; does nothing.
	 * <p>
	 * @param ids An array of IDs associated with the nodes to be moved.
	 * @param targetId The id of the new parent node.
	 * @exception ModelHandlerException thrown if the move operation cannot be performed.
	 */
	public void moveItems(String[] ids, String targetId, HttpServletRequest request) throws ModelHandlerException 
	{
	}   
	public Object duplicateItem(String ids)
	throws ModelHandlerException
	{
		return null;
	}	
}
