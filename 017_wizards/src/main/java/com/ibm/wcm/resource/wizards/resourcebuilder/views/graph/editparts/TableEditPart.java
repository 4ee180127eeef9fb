/*
 * Builds and maintains the draw2d figure for one table of a resource model in a GEF graph view.
 * createFigure sizes a scroll pane from the table's column and table names, converting character
 * counts to pixels through joinControl, so that control must be set before GEF first asks for the
 * figure. Child edit parts come from getModelChildren, one per domain column in comparator order,
 * and land in the scroll pane's view panel. Join queries filter resourceModel's joins by this
 * table. update forwards changes to the column children and refreshes the title label.
 */
package com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.editparts;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.contentspot.ui.util.PixelConverter;
import com.ibm.wcm.resource.wizards.model.IJoin;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.PluginMessages;
import com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.figures.TableFrameBorder;
import com.ibm.wcm.resource.wizards.sort.ResourceColumnArrayComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LabeledBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.Panel;
import org.eclipse.draw2d.ScrollPane;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Control;

/**
 * Supports viewing and manipulating of IResourceTable objects
 */
public class TableEditPart extends AbstractGraphicalEditPart
	implements ISQLEditPart {

	/**
	 * Static, so every table frame border in the view shares this one font.
	 */
	private static Font titleFont =
		JFaceResources.getViewerFont();

	/**
	 * Supplies joins and the primary table, and is handed to each ColumnEditPart when createChild
	 * runs.
	 */
	private IResourceModel resourceModel = null;
	
	/**
	 * Read only in createFigure to convert characters to pixels; if it is null then, the scroll
	 * pane gets no preferred size.
	 */
	protected Control joinControl;
	
	/**
	 * Used by both createFigure and getModelChildren, so the sizing pass and the child order see
	 * the same column sequence.
	 */
	private Comparator resourceColumnComparator = 
				new ResourceColumnArrayComparator();


	public TableEditPart(IResourceModel sm) {
		super();
		WizardEnvironment.traceEntry(TableEditPart.class,"TableEditPart");
		this.resourceModel = sm;
		WizardEnvironment.traceExit(TableEditPart.class,"TableEditPart");
	}

	/**
	 * Reads the model of the nearest SQLRootEditPart rather than the resourceModel field, so the
	 * two can differ; it expects such an ancestor to exist.
	 */
	public IResourceModel getStatement() {
		WizardEnvironment.traceEntry(TableEditPart.class,"getStatement");
		IResourceModel resModel = (IResourceModel) this.getMyRoot().getModel();
		WizardEnvironment.traceExit(TableEditPart.class,"getStatement");
		return resModel;
	}

	/**
	 * Returns the nearest SQLRootEditPart ancestor, or null when the parent chain ends without
	 * one.
	 */
	public EditPart getMyRoot() {
		WizardEnvironment.traceEntry(TableEditPart.class,"getMyRoot");
		EditPart part = this.getParent();
		// walk up the parent chain until the root edit part is reached
		while (!(part instanceof SQLRootEditPart) && part != null) {
			part = part.getParent();
		}
		WizardEnvironment.traceExit(TableEditPart.class,"getMyRoot");
		return part;
	}

	public void setResourceModel(IResourceModel model) {
		WizardEnvironment.traceEntry(TableEditPart.class,"setResourceModel");
		this.resourceModel = model;
		WizardEnvironment.traceExit(TableEditPart.class,"setResourceModel");
	}

	/**
	 * @see AbstractGraphicalEditPart#createEditPolicies()
	 */
	protected void createEditPolicies() {
		// none
	}

	/**
	 * @see GraphicalEditPart#getContentPane()
	 */
	public IFigure getContentPane() {
		WizardEnvironment.traceEntry(TableEditPart.class,"getContentPane");
		// Column figures are added to the scroll pane's view panel, not to the pane itself; this
		// relies on createFigure returning a ScrollPane.
		IFigure figure = ((ScrollPane) getFigure()).getView();
		WizardEnvironment.traceExit(TableEditPart.class,"getContentPane");
		return figure;
	}

	/**
	 * @see AbstractGraphicalEditPart#createFigure()
	 */
	protected IFigure createFigure() {
		WizardEnvironment.traceEntry(TableEditPart.class,"createFigure");
		// Minimum size in character units: 13 characters wide and 2 rows high, before pixel
		// conversion.
		int dimensionW = 13;
		int dimensionH = 2;
		
		Object model = getModel();
		// A model that is not a table keeps the minimum size.
		if ( model!=null && model instanceof IResourceTable ) {
			IResourceTable resourceTable = (IResourceTable)model;
			IResourceColumn[] resourceColumns = resourceTable.getDomainColumns();
			// Sorts the array returned by getDomainColumns in place.
			Arrays.sort(resourceColumns,resourceColumnComparator);
			int length = resourceColumns.length;
			// One row per column: 5 columns give 5 rows, while 1 column stays at the minimum of 2.
			if ( length>dimensionH ) {
				dimensionH = length;
			}
			// Width becomes the longest column or table name, but never below 13; columns "ID" and
			// "CUSTOMER_NAME_FULL" (18) with table "ORDERS" give 18.
			for ( int i=0; i<length; i++ ) {
				IResourceColumn resourceColumn = resourceColumns[i];
				if ( resourceColumn.getName().length()>dimensionW ) {
					dimensionW = resourceColumn.getName().length();
				}
			}
			if ( resourceTable.getName().length()>dimensionW ) {
				dimensionW = resourceTable.getName().length();
			}
			// Primary tables get nine more characters, so the example above becomes 27;
			// refreshTitleBar also appends a primary marker to their title.
			if ( resourceTable.isPrimaryTable()) {
				dimensionW += 9;
			}
		}

		ScrollPane scrollPane = new ScrollPane();
		((Figure)scrollPane.getHorizontalScrollBar()).setPreferredSize(new Dimension(13,13));
		((Figure)scrollPane.getVerticalScrollBar()).setPreferredSize(new Dimension(13,13));
		scrollPane.getVerticalScrollBar().setStepIncrement(17);

		// The label text is set later by refreshTitleBar, which changes it only when the border is
		// a LabeledBorder.
		TableFrameBorder tableFrameBorder = new TableFrameBorder();		
		tableFrameBorder.setFont(titleFont);
		scrollPane.setBorder(tableFrameBorder);

		Panel contents = new Panel();
		contents.setBorder(new MarginBorder(new Insets(2,2,0,0)));
		contents.setBackgroundColor(ColorConstants.white);
		// A vertical flow layout stacks the column figures one per line, 1 pixel apart.
		FlowLayout fl = new FlowLayout(false);
		fl.setMajorSpacing(1);
		fl.setMinorSpacing(0);
		contents.setLayoutManager(fl);
		scrollPane.setView(contents);
		SQLRootEditPart domRoot = null;
		if (joinControl != null) {
			PixelConverter pc = new PixelConverter(joinControl);
			int widthFactor = 69;
			int heightFactor = 40;
			// Offsets come from the message bundle; a value that is missing or not a number falls
			// back to the same defaults, 69 and 40.
			String sW = PluginMessages.getString("TableEditPart.width");
			String sH = PluginMessages.getString("TableEditPart.height");
			try { widthFactor = Integer.parseInt(sW); }
			catch (Exception e) { widthFactor = 69; }
			try { heightFactor = Integer.parseInt(sH); }
			catch (Exception e) { heightFactor = 40; }
			// For example, 5 rows at 15 pixels per row give 75 + 40 = 115, and 27 characters at 7
			// pixels give 189 + 69 = 258.
			dimensionH = pc.convertHeightInCharsToPixels(dimensionH) + heightFactor;
			dimensionW = pc.convertWidthInCharsToPixels(dimensionW) + widthFactor;
			scrollPane.setPreferredSize(new Dimension(dimensionW,dimensionH));
		}
		// The new pane is passed in directly because GEF has not yet stored the figure, and
		// calling getFigure here would re-enter createFigure.
		refreshTitleBar(scrollPane);
		WizardEnvironment.traceExit(TableEditPart.class,"createFigure");
		return scrollPane;
	}

	/**
	 * Returns a fresh list of the sorted domain columns; GEF builds one child through createChild
	 * for each entry.
	 */
	protected List getModelChildren() {
		WizardEnvironment.traceEntry(TableEditPart.class,"getModelChildren");
		IResourceColumn[] columnArray = getTable().getDomainColumns();
		Arrays.sort(columnArray,resourceColumnComparator);
		int arrayCount = columnArray.length;
		ArrayList resultList = new ArrayList();
		for ( int i=0; i<arrayCount; i++ ) {
			resultList.add(columnArray[i]);
		}
		WizardEnvironment.traceExit(TableEditPart.class,"getModelChildren");
		return resultList;
	}


	/**
	 * Each column part receives its column, this table part and the resourceModel as it stands at
	 * creation time.
	 */
	protected EditPart createChild(Object model) {
		WizardEnvironment.traceEntry(TableEditPart.class,"createChild");
		EditPart editPart = new ColumnEditPart(model, this,resourceModel);
		editPart.setModel(model);
		WizardEnvironment.traceExit(TableEditPart.class,"createChild");
		return editPart;
	}

	
	/**
	 * gets the model object
	 * @return IResourceTable table for this editpart
	 */
	public IResourceTable getTable() {
		WizardEnvironment.traceEntry(TableEditPart.class,"getTable");
		// The cast runs before the check, so the else branch returns null only for a null model.
		IResourceTable table = (IResourceTable) getModel();
		if (table instanceof IResourceTable) {
			WizardEnvironment.traceExit(TableEditPart.class,"getTable 1");
			return table;
		} else {
			WizardEnvironment.traceExit(TableEditPart.class,"getTable 2");
			return null;
		}
	}

	/**
	 * Turns a null alias name into an empty string; the model must be non-null.
	 */
	String getTableAliasName() {
		WizardEnvironment.traceEntry(TableEditPart.class,"getTableAliasName");
		String result = getTableAlias().getName();
		if (result == null) {
			WizardEnvironment.traceExit(TableEditPart.class,"getTableAliasName 1");
			return "";  
		} else {
			WizardEnvironment.traceExit(TableEditPart.class,"getTableAliasName 1");
			return result; 
		}
	}	

	/**
	 * Returns the same model object as getTable, but without the instanceof check.
	 */
	public IResourceTable getTableAlias() {
		WizardEnvironment.traceEntry(TableEditPart.class,"getTableAlias");
		IResourceTable tableAlias = (IResourceTable) getModel();
		WizardEnvironment.traceExit(TableEditPart.class,"getTableAlias");
		return tableAlias;
	}

	/**
	 * For any table model the list holds only resourceModel's primary table, even when this part
	 * shows the primary table itself; for other models the result is null.
	 */
	List getLeftJoinTables() {
		WizardEnvironment.traceEntry(TableEditPart.class,"getLeftJoinTables");
		ArrayList result = new ArrayList();
		Object model = this.getModel();
		if (model instanceof IResourceTable) {
			IResourceTable table = (IResourceTable) model;
			result.add(resourceModel.getPrimaryTable());
			WizardEnvironment.traceExit(TableEditPart.class,"getLeftJoinTables 1");
			return result;
		} else {
			WizardEnvironment.traceExit(TableEditPart.class,"getLeftJoinTables 2");
			return null;
		}
	}

	/**
	 * Collects the joins whose target table equals this part's table; it returns null rather than
	 * an empty list when none match, so callers must check for null.
	 */
	List getRightTableSideJoins() {
		WizardEnvironment.traceEntry(TableEditPart.class,"getRightTableSideJoins");
		ArrayList result = new ArrayList();
		Object model = this.getModel();
		if (model instanceof IResourceTable) {
			IResourceTable table = (IResourceTable) model;
			IJoin joinArray[] = resourceModel .getJoins();
			int count = joinArray.length;
			for (int i = 0; i < count; i++) {
				IJoin join = joinArray[i];
				if (join.getTargetTable().equals(table)) {
					result.add(join);
				}
			}
			if (result.size() > 0) {
				WizardEnvironment.traceExit(TableEditPart.class,"getRightTableSideJoins 1");
				return result; 
			}
		}
		WizardEnvironment.traceExit(TableEditPart.class,"getRightTableSideJoins 2");
		return null;
	}
	
	/**
	 * Mirrors getRightTableSideJoins, but matches on the join's originating table.
	 */
	List getLeftTableSideJoins() {
		WizardEnvironment.traceEntry(TableEditPart.class,"getLeftTableSideJoins");
		ArrayList result = new ArrayList();
		Object model = this.getModel();
		if (model instanceof IResourceTable) {
			IResourceTable table = (IResourceTable) model;
			IJoin joinArray[] = resourceModel.getJoins();
			int count = joinArray.length;
			for (int i = 0; i < count; i++) {
				IJoin join = joinArray[i];
				if (join.getOriginatingTable().equals(table)) {
					result.add(join);
				}
			}
			if (result.size() > 0) {
				WizardEnvironment.traceExit(TableEditPart.class,"getLeftTableSideJoins 1");
				return result; 
			}
		}
		WizardEnvironment.traceExit(TableEditPart.class,"getLeftTableSideJoins 2");
		return null;
	}
	
	public void update(Object obj, Object subjectId) {
		WizardEnvironment.traceEntry(TableEditPart.class,"update");
		List list = this.getChildren();
		for (int i=0;i <list.size(); i++) {
			// The cast assumes every child is a ColumnEditPart, which is the only kind createChild
			// makes.
			ColumnEditPart cep = (ColumnEditPart)list.get(i);
			cep.update(obj, subjectId);
		}
		// A null subjectId acts as a broadcast; otherwise only a change aimed at this table
		// refreshes its title.
		if (subjectId==null || subjectId.equals(this.getModel())) {
			refreshTitleBar();
		}
		WizardEnvironment.traceExit(TableEditPart.class,"update");
	}

	protected void refreshFromModel(Object model) {
		WizardEnvironment.traceEntry(TableEditPart.class,"refreshFromModel");
		// Ignores its argument and rebuilds the title from this part's own model.
		refreshTitleBar(getFigure());
		WizardEnvironment.traceExit(TableEditPart.class,"refreshFromModel");
	}

	private void refreshTitleBar() {
		WizardEnvironment.traceEntry(TableEditPart.class,"refreshTitleBar");
		refreshTitleBar(getFigure());
		WizardEnvironment.traceExit(TableEditPart.class,"refreshTitleBar");
	}

	private void refreshTitleBar(IFigure figure) {
		WizardEnvironment.traceEntry(TableEditPart.class,"refreshTitleBar(figure)");
		String title = "";
		Object model = this.getModel();
		IResourceTable table = null;
		// A model that is not a table leaves the title empty.
		if (model instanceof IResourceTable) {
			title = ((IResourceTable) this.getModel()).getName();
			table = (IResourceTable)model;
		}
		Object border = figure.getBorder(); 
		// With any other kind of border, nothing changes and nothing is repainted.
		if (border instanceof LabeledBorder) {
			if (resourceModel != null) {
				if ( table!=null ) {
					// The localized primary marker is added only when resourceModel is set;
					// "ORDERS" then becomes "ORDERS" followed by a space and the marker.
					if ( table.isPrimaryTable()) {
						((LabeledBorder) figure.getBorder()).setLabel(title+" "+PluginMessages.getString("TableEditPart.primary"));
					} else {
						((LabeledBorder) figure.getBorder()).setLabel(title);
					}
				} else {
					((LabeledBorder) figure.getBorder()).setLabel(title);
				}
			} else {
				((LabeledBorder) figure.getBorder()).setLabel(title);
			}
			figure.repaint();
		}
		WizardEnvironment.traceExit(TableEditPart.class,"refreshTitleBar(figure)");
	}
	

	protected IFigure getLayer(Object key) {
		WizardEnvironment.traceEntry(TableEditPart.class,"refreshTitleBar(figure)");
		// Only adds tracing around the inherited layer lookup.
		IFigure figure = super.getLayer(key);
		WizardEnvironment.traceExit(TableEditPart.class,"refreshTitleBar(figure)");
		return figure;
	}

	public void setJoinControl(Control tree) {
		WizardEnvironment.traceEntry(TableEditPart.class,"setControl");
		WizardEnvironment.traceExit(TableEditPart.class,"setControl");
		// Must be called before the figure is first created, because createFigure reads this
		// control only once.
		joinControl = tree;
	}

	public Control getJoinControl() {
		WizardEnvironment.traceEntry(TableEditPart.class,"getControl");
		WizardEnvironment.traceExit(TableEditPart.class,"getControl");
		return joinControl;
	}

}
