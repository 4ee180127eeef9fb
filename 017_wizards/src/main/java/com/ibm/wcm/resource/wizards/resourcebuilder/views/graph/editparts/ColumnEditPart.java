/*
 * Draws one table column on the graph canvas as a row holding a checkbox, a name label and, for
 * primary key columns, a key icon, and keeps that row in step with the resource model. Ticking or
 * clearing the checkbox adds the column to, or removes it from, its owning table's resource
 * columns and then notifies the resource model. Join conditions that start at this column become
 * source connections and those that end at it become target connections; both are found through
 * the parent TableEditPart's left-side and right-side join lists. Every anchor is an
 * EdgeChopBoxConnector built from this row's figure and the parent's figure. The root model is
 * reached through getMyRoot, which scans the root's children for an SQLRootEditPart.
 */
package com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.editparts;

import com.ibm.etools.sqlbuilder.SQLBuilderPlugin;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IJoin;
import com.ibm.wcm.resource.wizards.model.IJoinCondition;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.figures.EdgeChopBoxConnector;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ChangeEvent;
import org.eclipse.draw2d.ChangeListener;
import org.eclipse.draw2d.Clickable;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.Toggle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * The ColumnEditPart is responsible for creating the visual representation of a Column
 * that appears inside a TableEditPart on the canvas.
 *
 */
public class ColumnEditPart extends AbstractGraphicalEditPart
	implements NodeEditPart, ISQLEditPart
{
	/**
	 * One font shared by every column row; refreshVisuals applies it to the name label each time
	 * it runs.
	 */
	private static Font columnFont = JFaceResources.getViewerFont();

	//this is for multiple columns in table.
	IResourceColumn currentColumn;
	
	/**
	 * Supplies the left-side and right-side join lists that decide which join conditions attach to
	 * this row.
	 */
	TableEditPart tableEditPart;
	
	/**
	 * Holds join edit parts keyed by originating table name, originating column name, target table
	 * name and target column name joined with no separator; for example tables "A" and "B" with
	 * columns "ID" and "AID" give the key "AIDBAID".
	 */
	protected Hashtable joinHashTable = new Hashtable();
	
    /**
     * Null until createFigure runs, so getCheckBox and refreshVisuals need the figure to exist
     * first.
     */
    protected Toggle checkBox;
    protected Label keyIcon;
	protected static final Image unCheckedImage = SQLBuilderPlugin.getSQLImage("icons/checkboxoff.gif");
    protected static final Image checkedImage = SQLBuilderPlugin.getSQLImage("icons/checkboxon.gif");
    /**
     * Each instance keeps its own pair of image labels, because MyCheckBox swaps them in as the
     * toggle's contents.
     */
    protected Label unCheckedLabel = new Label(unCheckedImage);
    protected Label checkedLabel = new Label(checkedImage);

	protected Label label;
	
    /**
     * Set by the constructor and used for join lookups and change notification. createEditPolicies
     * and getStatement read the model of the SQLRootEditPart instead.
     */
    private IResourceModel resourceModel;

    protected JoinEditPart joinEditPart = null;
    /**
     * Refers to the same column as currentColumn once the constructor has run; refreshVisuals and
     * isColumnPrimaryKey still branch on it being null.
     */
    protected IResourceColumn resourceColumn = null;

    protected List targets;
    protected List sources;

    public static final String GENERIC_CHARACTER = "Character";
    public static final String GENERIC_INTEGER   = "Integer";
    public static final String GENERIC_DECIMAL   = "Decimal";
    public static final String GENERIC_BINARY    = "Binary";
    public static final String GENERIC_DATE      = "Date";
    public static final String GENERIC_TIME      = "Time";
    public static final String GENERIC_TIMESTAMP = "Timestamp";
    public static final String GENERIC_BLOB      = "BLOB";
    public static final String GENERIC_OTHER      = "Other";
		
	/**
	 * Creates an edit part for the given column model.
	 * @param resourceModel IResourceModel resourceModel
	 */
	public ColumnEditPart(Object model, TableEditPart tableEditPart, IResourceModel resourceModel) 
	{
        WizardEnvironment.traceEntry(ColumnEditPart.class,
                "ColumnEditPart");
		// The model must be an IResourceColumn, or the cast throws; the same object is stored in
		// currentColumn and handed to setModel.
		setModel(currentColumn = (IResourceColumn) model);
		this.tableEditPart = tableEditPart;
		this.resourceModel = resourceModel;
		this.resourceColumn = currentColumn;
        WizardEnvironment.traceExit(ColumnEditPart.class,
                "ColumnEditPart");

	}
	
	public TableEditPart getTableEditPart()
	{
        WizardEnvironment.traceEntry(ColumnEditPart.class, "getTableEditPart");
        WizardEnvironment.traceExit(ColumnEditPart.class, "getTableEditPart");
        	
		return tableEditPart;

	}

	/**
	 * @see org.eclipse.gef.GraphicalEditPart#createFigure()
	 */
	protected IFigure createFigure() 
	{
        WizardEnvironment.traceEntry(ColumnEditPart.class, "createFigure");
        // FlowLayout lays children out left to right in the order they are added: checkbox, then
        // name label, then the key icon if there is one.
        Figure f = new Figure();
        f.setLayoutManager(new FlowLayout());

        // MyCheckBox reads this part's unCheckedLabel, which is set by a field initializer and so
        // already exists at this point.
        checkBox = new MyCheckBox(this);
        checkBox.addChangeListener(new CheckBoxListener());

        // The key label is always created so refreshVisuals can set or clear its icon later. Here
        // it is added only for primary key columns.
        keyIcon = new Label("");

        f.add(checkBox);

        label = new Label("");
        f.add(label);

		// Check to see if the column is a primary key column
		if (isColumnPrimaryKey())
        {
			keyIcon.setIcon(
					SQLBuilderPlugin.getSQLImage("icons/PrimaryKey.gif"));
			f.add(keyIcon);
		}
		
		WizardEnvironment.traceExit(ColumnEditPart.class, "createFigure");
		
		return f;
	}

	/**
	 * Method setModel.
	 * @param model Object
	 */
	public void setModel(Object model) 
	{
        WizardEnvironment.traceEntry(ColumnEditPart.class, "setModel");
        super.setModel(model);
        WizardEnvironment.traceExit(ColumnEditPart.class, "setModel");
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
	 */
	@Override
	protected void createEditPolicies()
    {
        WizardEnvironment.traceEntry(ColumnEditPart.class, "createEditPolicies");
        
        // Needs an SQLRootEditPart among the root's children. The policy gets that part's model,
        // not the resourceModel field.
        IResourceModel resourceModel = ((IResourceModel)(getMyRoot().getModel()));

        ColumnEditPolicy columnEditPolicy = new ColumnEditPolicy(resourceModel);
        installEditPolicy("PrimaryDrag Policy", columnEditPolicy);
        WizardEnvironment.traceExit(ColumnEditPart.class, "createEditPolicies");
	}

	/**
	 * Refreshes the attached connections and this edit part.
	 */
	public void update(Object o1, Object o2)
	{
        WizardEnvironment.traceEntry(ColumnEditPart.class, "update");

		// Each attached connection is cast to JoinEditPart, the type createConnection builds for
		// new connections.
		List sConnections = this.getSourceConnections();
		for (int i=0; i<sConnections.size(); i++)
        {
			JoinEditPart jep = (JoinEditPart)sConnections.get(i);
			jep.refreshVisuals();
		}
		
		List tConnections = this.getTargetConnections();
		for (int i=0; i<tConnections.size(); i++)
        {
			JoinEditPart jep = (JoinEditPart)tConnections.get(i);
			jep.refreshVisuals();
		}
		
		// refresh() in GEF also reconciles children and source and target connections against
		// getModelSourceConnections and getModelTargetConnections, so joins added or removed in
		// the model appear or vanish here.
		refreshVisuals();
		refresh();

        WizardEnvironment.traceExit(ColumnEditPart.class, "update");
	}

	/**
	 * @see org.eclipse.gef.NodeEditPart#getSourceConnectionAnchor(ConnectionEditPart)
	 */
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection)
	{
        WizardEnvironment.traceEntry(ColumnEditPart.class, "getSourceConnectionAnchor");
        // A new anchor is built on every call. It pairs the column row's figure with the enclosing
        // table figure, so connections attach to the table's edge at the column's height.
        ConnectionAnchor anchor = new EdgeChopBoxConnector(getFigure(), 
        		((AbstractGraphicalEditPart) getParent()).getFigure());
        WizardEnvironment.traceExit(ColumnEditPart.class, "getSourceConnectionAnchor");
        return anchor;
	}

	/**
	 * @see org.eclipse.gef.NodeEditPart#getSourceConnectionAnchor(Request)
	 */
	public ConnectionAnchor getSourceConnectionAnchor(Request request)
	{
		ConnectionAnchor anchor = new EdgeChopBoxConnector(getFigure(), 
				((AbstractGraphicalEditPart) getParent()).getFigure());
		return anchor;
	}

	/**
	 * Returns the source anchor for the given location.
	 */
	public ConnectionAnchor getSourceConnectionAnchor(int x, int y)
    {
        // The x and y position is not used; the anchor is the same one the other source variants
        // build.
        WizardEnvironment.traceEntry(ColumnEditPart.class, "getSourceConnectionAnchor request");
        ConnectionAnchor anchor = new EdgeChopBoxConnector(getFigure(), 
                ((AbstractGraphicalEditPart) getParent()).getFigure());
        WizardEnvironment.traceExit(ColumnEditPart.class, "getSourceConnectionAnchor request");
        return anchor;
	}

	/**
	 * @see org.eclipse.gef.NodeEditPart#getTargetConnectionAnchor(ConnectionEditPart)
	 */
	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection)
	{
        WizardEnvironment.traceExit(ColumnEditPart.class, "getTargetConnectionAnchor");

        ConnectionAnchor anchor = new EdgeChopBoxConnector(getFigure(), 
                ((AbstractGraphicalEditPart) getParent()).getFigure());

        WizardEnvironment.traceExit(ColumnEditPart.class, "getTargetConnectionAnchor");

        return anchor;
	}

	/**
	 * @see org.eclipse.gef.NodeEditPart#getTargetConnectionAnchor(Request)
	 */
	public ConnectionAnchor getTargetConnectionAnchor(Request request)
	{
		ConnectionAnchor anchor = new EdgeChopBoxConnector(getFigure(), 
				((AbstractGraphicalEditPart) getParent()).getFigure());
		return anchor;
	}

	/**
	 * Returns the target anchor for the given location.
	 */
	public ConnectionAnchor getTargetConnectionAnchor(int x, int y)
    {
        WizardEnvironment.traceEntry(ColumnEditPart.class, "getTargetConnectionAnchor");

        // As with the source anchors, the location is ignored and a fresh edge anchor is returned.
        ConnectionAnchor anchor = new EdgeChopBoxConnector(getFigure(), 
                ((AbstractGraphicalEditPart) getParent()).getFigure());

        WizardEnvironment.traceExit(ColumnEditPart.class, "getTargetConnectionAnchor");

        return anchor;
	}

	/**
	 * Returns the column's Java type, or an empty string if it has none.
	 */
	public String getToolTip() {
        WizardEnvironment.traceEntry(ColumnEditPart.class, "getToolTip");

		IResourceColumn cvb = (IResourceColumn) getModel();
		// A null Java type becomes "", so callers never get null from this method.
		String columnType = cvb.getSVJavaTypeString();

		if (columnType == null)
			columnType = "";

        WizardEnvironment.traceExit(ColumnEditPart.class, "getToolTip " + columnType);

		return columnType;
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#refreshVisuals()
	 */
	protected void refreshVisuals() 
	{
        WizardEnvironment.traceEntry(ColumnEditPart.class, "refreshVisuals");

		String columnName = null;
		IFigure f = getFigure();
		
		// The shown text is the column's display name if it has one, and otherwise its plain name.
		if (resourceColumn != null)
        {
			columnName = resourceColumn.getDisplayName();
			if (columnName == null)
				columnName = currentColumn.getName();
		}
		else
			columnName = currentColumn.getName();
		
		((Figure)getLabel()).setFont(columnFont);
		getLabel().setText(columnName);
        ((Clickable)getCheckBox()).setSelected(isColumnSelected());
		
		// The key icon is set for primary key columns and cleared for others, and the label is
		// added to the figure in both cases.
		if (isColumnPrimaryKey())
        {
			keyIcon.setIcon(
					SQLBuilderPlugin.getSQLImage("icons/PrimaryKey.gif"));
			f.add(keyIcon);
		}
		else
        {
			keyIcon.setIcon(null);
			f.add(keyIcon);
		}

        WizardEnvironment.traceExit(ColumnEditPart.class, "refreshVisuals");

	}

    protected Toggle getCheckBox()
    {
        WizardEnvironment.traceEntry(ColumnEditPart.class, "getCheckBox");

        WizardEnvironment.traceExit(ColumnEditPart.class, "getCheckBox");

        return this.checkBox;
    }

    public DragTracker getDragTracker(Request request)
    {
        WizardEnvironment.traceEntry(ColumnEditPart.class, "getDragTracker");
        // Dragging from a column starts a new connection only when the root model is an
        // IResourceModel; otherwise GEF's default tracker is used.
        Object model = getMyRoot().getModel();

        if (model instanceof IResourceModel)
        {
            ConnectionCreationDragTracker cDTracker;
            cDTracker = new ConnectionCreationDragTracker(this);
            WizardEnvironment.traceExit(ColumnEditPart.class, "getDragTracker 1");
            return cDTracker;
        }
        WizardEnvironment.traceExit(ColumnEditPart.class, "getDragTracker 2");

        return super.getDragTracker(request);
    }

	public Label getLabel()
    {
        WizardEnvironment.traceEntry(ColumnEditPart.class, "getLabel");
        WizardEnvironment.traceExit(ColumnEditPart.class, "getLabel");

        return this.label;
	}

    public IResourceModel getStatement()
    {
        WizardEnvironment.traceEntry(ColumnEditPart.class, "getStatement");
        WizardEnvironment.traceExit(ColumnEditPart.class, "getStatement");

        return (IResourceModel)(getMyRoot().getModel());
    }

    public EditPart getMyRoot()
    {
        WizardEnvironment.traceExit(ColumnEditPart.class, "getMyRoot");

        // Takes the first child of the GEF root that is an SQLRootEditPart, or null if there is
        // none.
        List children = getRoot().getChildren();
        Iterator iterator = children.iterator(); 

        while (iterator.hasNext())
        {
            Object child = iterator.next();
            if (child instanceof SQLRootEditPart)
            {
                WizardEnvironment.traceExit(ColumnEditPart.class, "getMyRoot 1");

                return (EditPart)child;
            }
        }

        WizardEnvironment.traceExit(ColumnEditPart.class, "getMyRoot 2");

        return null;
    }
	
	private boolean isColumnPrimaryKey() 
	{
		
        WizardEnvironment.traceEntry(ColumnEditPart.class, "isColumnPrimaryKey");

        boolean primaryKey = false;
		IResourceTable 	tvb;
        IResourceColumn[] resourceColumns = null;
		
		// With no resourceColumn the result is false. Otherwise the column is compared by equals
		// against the owning table's primary key columns, stopping at the first match.
		if (this.resourceColumn != null)
        {
			tvb = resourceColumn.getOwningTable();
			resourceColumns = tvb.getResourcePrimaryKeyColumns();
			
			int size = resourceColumns.length;
			
			for (int i = 0; i < size; i++)
            {
				if (resourceColumn.equals(resourceColumns[i]))
                {
					primaryKey = true;
					break;
				}
			}
		}
		
        WizardEnvironment.traceExit(ColumnEditPart.class, "isColumnPrimaryKey");

        return primaryKey;
	}

	private boolean isColumnSelected()
    {
        WizardEnvironment.traceEntry(ColumnEditPart.class, "isColumnSelected");

        boolean columnSelected = false;
        
        // Here "selected" means the column is among the owning table's resource columns, not that
        // it is selected in the viewer.
        IResourceTable tvb = currentColumn.getOwningTable();
        IResourceColumn[] columns = tvb.getResourceColumns();
        
        int size = columns.length;

        for (int i = 0; i < size; i++)
        {
            IResourceColumn column = columns[i];
            if (column.equals(currentColumn))
            {
                columnSelected = true;
            }
        }
        
        WizardEnvironment.traceExit(ColumnEditPart.class, "isColumnSelected");

        return columnSelected;
    }

	/**
	 * Method createConnection.
	 * @param model Object
	 * @return ConnectionEditPart
	 */
	protected ConnectionEditPart createConnection(Object model)
    {
        WizardEnvironment.traceEntry(ColumnEditPart.class, "createConnection");

		ConnectionEditPart connection = null;
		IJoinCondition jcModel ;
		// The viewer's registry maps each model to its edit part. If a JoinEditPart for this
		// condition already exists, for example one created from the column at the other end, it
		// is reused.
		connection = (ConnectionEditPart)(getRoot().getViewer().getEditPartRegistry().get(model));
		
		if (connection != null)
        {
            WizardEnvironment.trace(ColumnEditPart.class.getName() + ":createConnection - Join found.");
		}
		
		IJoin join = null;
		// Only IJoinCondition models can get a join; for any other model with no registered part,
		// the result stays null.
		if (connection == null && model instanceof IJoinCondition)
        {
		    join = getJoin((IJoinCondition)model);
            WizardEnvironment.trace(ColumnEditPart.class.getName() + ":createConnection - Join not found. (joinHashTable). Creating new join.");
		}

		if (connection == null && join != null)
        {
		    IResourceTable rt = (IResourceTable) this.tableEditPart.getModel();
			// The join condition serves both as the connection's model and as its condition, and
			// it is paired with the join between the two tables.
			connection = new JoinEditPart(model, join, 
			        (IJoinCondition) model, this.resourceModel);
			String key;

			if (connection == null && model instanceof IJoinCondition)
            {
				jcModel = (IJoinCondition) model;
				// The key comes from the condition's two ends; for example table "ORD", column
				// "CID", target "CUST" and column "ID" give "ORDCIDCUSTID".
				key = jcModel.getOriginatingColumn().getOwningTable().getName()
				 + jcModel.getOriginatingColumn().getName()
				 + jcModel.getTargetColumn().getOwningTable().getName() 
				 + jcModel.getTargetColumn().getName();
				joinHashTable.put(key, connection);
			}
			
		}

		if (connection == null)
        {
            WizardEnvironment.trace(ColumnEditPart.class.getName() + ":createConnection - JoinEditPart is null.");
        }

        WizardEnvironment.traceExit(ColumnEditPart.class, "createConnection");

		return connection;
		
	}

    protected IJoin getJoin(IJoinCondition jc)
    {
        WizardEnvironment.traceEntry(ColumnEditPart.class, "getJoin");


        IJoin join = null;
        IResourceTable table1 = jc.getOriginatingColumn().getOwningTable();
        IResourceTable table2 = jc.getTargetColumn().getOwningTable();
        // The join is looked up by the tables of the condition's originating and target columns,
        // and null is returned when the model has no join between them.
        join = this.resourceModel.getJoin(table1, table2);
        if (join == null)
        {
            WizardEnvironment.trace(ColumnEditPart.class.getName() + ":getJoin - The requested join is null.");
        }
        WizardEnvironment.traceExit(ColumnEditPart.class, "getJoin");

        return join;
    }

	protected List getModelSourceConnections()
    {
        WizardEnvironment.traceEntry(ColumnEditPart.class, "getModelSourceConnections");

		// A new list is built on each call and also kept in the sources field.
		sources = new ArrayList();

        List leftSideJoins = this.tableEditPart.getLeftTableSideJoins();

        // With no left-side joins, the row has no source connections and the empty list is
        // returned.
        if (leftSideJoins == null)
		{
			return sources;
		}
         
        Iterator iterator = leftSideJoins.iterator();

		while (iterator.hasNext())
        {
			IJoin join = (IJoin) iterator.next();
			IJoinCondition[] jcArray = join.getJoinConditions();
				
			int size = jcArray.length;
			
			for (int i = 0; i < size; i++)
            {
				IJoinCondition jc = jcArray[i];
				IResourceColumn jcColumn = jc.getOriginatingColumn();
				// Only conditions that start at this column are kept. A join with several
				// conditions on this column adds each of them.
				if (jcColumn.equals(this.currentColumn))
                {
					sources.add(jc);
				}
			}
		}

        WizardEnvironment.traceExit(ColumnEditPart.class, "getModelSourceConnections");

		return sources;
	}

	protected List getModelTargetConnections()
    {
        WizardEnvironment.traceEntry(ColumnEditPart.class, "getModelTargetConnections");

		targets = new ArrayList();
		
		// Mirrors getModelSourceConnections, but reads the right-side joins and matches each
		// condition's target column.
		List rightSideJoins = this.tableEditPart.getRightTableSideJoins();
		
		if (rightSideJoins == null)
		{
			return targets;
		}

		Iterator iterator = rightSideJoins.iterator();

		while (iterator.hasNext())
        {
			IJoin join = (IJoin) iterator.next();
			IJoinCondition[] jcArray = join.getJoinConditions();
			
			int size = jcArray.length;
			
			for (int i = 0; i < size; i++)
            {
				IJoinCondition jc = jcArray[i];
				IResourceColumn targetColumn = jc.getTargetColumn();
				if (targetColumn.equals(this.currentColumn))
                {
					targets.add(jc);
				}
			}
		}

        WizardEnvironment.traceExit(ColumnEditPart.class, "getModelTargetConnections");

        return targets;
	}

    public void checkBoxAction(boolean isChecked)
    {
        WizardEnvironment.traceEntry(ColumnEditPart.class, "checkBoxAction");

        // Without a resource model the click changes nothing in the model and sends no
        // notification.
        if (this.resourceModel != null)
        {
            // Adds the column to its owning table's resource columns or removes it, which is what
            // isColumnSelected later reads back.
            if (isChecked)
                currentColumn.getOwningTable().addResourceColumn(this.currentColumn);
            else
                currentColumn.getOwningTable().removeResourceColumn(this.currentColumn);

            // Notifies the model's listeners after the change so views can redraw.
            resourceModel.notify(null);
        }
        WizardEnvironment.traceExit(ColumnEditPart.class, "checkBoxAction");

    }

    /**
     *
     * Listener for the CheckBox.
     */
    protected class CheckBoxListener implements ChangeListener
    {

        /**
         * Constructor for CheckBoxListener.
         */
        public CheckBoxListener()
        {
            super();
        }

        /**
         * @see org.eclipse.draw2d.ChangeListener#handleStateChanged(ChangeEvent)
         */
        public void handleStateChanged(ChangeEvent arg0)
        {
            WizardEnvironment.traceEntry(ColumnEditPart.class, "handleStateChanged");

            // The source is cast to MyCheckBox, so this listener only suits the checkbox built in
            // createFigure.
            MyCheckBox checkBox = (MyCheckBox) arg0.getSource();
            String event = arg0.getPropertyName();

            // The "pressed" property changes on both press and release. Acting only once the
            // button model is no longer pressed runs checkBoxAction once per click, on release,
            // with the box's current selection.
            if (event.equals("pressed") && !checkBox.getModel().isPressed())
            {
                checkBoxAction(checkBox.isSelected());
            }
            WizardEnvironment.traceExit(ColumnEditPart.class, "handleStateChanged");

            return ;
        }

    }
    
    /**
     * A Toggle whose contents are the owning edit part's checked or unchecked image label, chosen
     * from the toggle's selection.
     */
    public static class MyCheckBox extends Toggle {
            
            
            // package private
        final ColumnEditPart ep;
            
            public MyCheckBox(ColumnEditPart editPart)
            {
        // Starts with the unchecked image; the listener below swaps it when the selection changes.
        super(editPart.unCheckedLabel);
        this.ep = editPart;
        // swaps the checked/unchecked image when the selection changes
        addChangeListener(new ChangeListener() {
           public void handleStateChanged(ChangeEvent evt)
           {
               if (evt.getPropertyName() == "selected")
               {
                   // Shows ep.checkedLabel when selected and ep.unCheckedLabel otherwise, so the
                   // image follows both user clicks and setSelected calls from refreshVisuals.
                   setContents(isSelected() ? ep.checkedLabel : ep.unCheckedLabel);
               }
           }});
    }
        }


}
