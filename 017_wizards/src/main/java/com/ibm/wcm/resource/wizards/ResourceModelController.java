/*
 * Lets a user maintain the tables and columns of a resource model from a Tree or Table control,
 * through dialogs opened from mouse events. The maintenance type given to the constructor decides
 * which actions a click offers. A non-primary button builds a context menu for the single selected
 * item, and a double-click goes straight to the matching edit dialog. Each create, edit or delete
 * path opens a blocking dialog and calls notify(null) on the model once the user confirms.
 * setInput must be called before any action runs, since these paths read resourceModel.
 */
package com.ibm.wcm.resource.wizards;

import com.ibm.wcm.resource.wizards.dialogs.ResourceColumnDialog;
import com.ibm.wcm.resource.wizards.dialogs.ResourceTableDialog;
import com.ibm.wcm.resource.wizards.model.AbstractModelObject;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.impl.ResourceColumnImpl;
import com.ibm.wcm.resource.wizards.model.impl.ResourceTableImpl;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ResourceModelController implements MouseListener {
    private static final String copyright = "Licensed Materials - Property of Sample Vendor\n\n0000-A00\n\n\u00a9 Copyright Sample Vendor Inc.  2001, 2002"; //$NON-NLS-1$

    /**
     * Filled once per controller from the plugin descriptor; it supplies every action label,
     * tooltip and confirmation text used below.
     */
    final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();

    /**
     * Allow for creating and editing of Tables.
     */
    public static final int TABLES = 1;

    /**
     * Allow for creating, editing and deleting of Columns.
     */
    public static final int COLUMNS = 2;

    /**
     * Allow for editing of Tables only.
     */
    public static final int TABLES_EDIT_ONLY = 3;
    
    /**
     * Allow for editing and deleting of Columns only.
     */
    public static final int COLUMNS_EDIT_ONLY = 4;

    /**
     * Holds one of TABLES, COLUMNS, TABLES_EDIT_ONLY or COLUMNS_EDIT_ONLY. It is compared
     * directly, so any other value produces a context menu with no entries.
     */
    private int type;
    
    /**
     * Stays null until setInput is called; createTable reads it before its dialog even opens.
     */
    protected IResourceModel resourceModel;

    /**
     * Keeps the most recently built menu manager so the next right-click can dispose of it, which
     * leaves at most one live context menu per controller.
     */
    private MenuManager contextMenuManager;
    
    /**
     * The maintenance type is stored as given, without a range check.
     */
    public ResourceModelController(int maintenanceType) {
        super();
        type = maintenanceType;
    }
    
    public void setInput(IResourceModel theInput) {
        resourceModel = theInput;
    }
    public void mouseDoubleClick(MouseEvent e) {
    	WizardEnvironment.traceEntry(ResourceModelController.class, "mouseDoubleClick"); //$NON-NLS-1$
        WizardEnvironment.trace("event="+e, WizardEnvironment.TRACE_LEVEL_FINE); //$NON-NLS-1$
        Control control = null;

        if (e.getSource() instanceof Control) {
            control = (Control) e.getSource();
            // Is non-null only when exactly one item is selected and its data is an
            // AbstractModelObject.
            AbstractModelObject selection = getSelectedModelObject(e);
				// A column is edited on double-click under every maintenance type. In TABLES mode
				// this differs from the context menu, which offers the owning table instead.
				if (selection != null) {
					// Double-click edits a table only where the maintenance type allows it, as the
					// context menu does.
					if (selection instanceof ResourceTableImpl && (type == TABLES || type == TABLES_EDIT_ONLY))
						editTable((ResourceTableImpl) selection, control.getShell());
					else if (selection instanceof ResourceColumnImpl)
						editColumn((ResourceColumnImpl) selection, control.getShell());
				}
        }
        WizardEnvironment.traceExit(ResourceModelController.class, "mouseDoubleClick"); //$NON-NLS-1$
    }

    public void mouseDown(MouseEvent e) {
    	WizardEnvironment.traceEntry(ResourceModelController.class, "mouseDown"); //$NON-NLS-1$
        // Only non-primary buttons, such as button 3, build a menu; a left click just records the
        // trace entry and exit.
        if (e.button != 1) {
            WizardEnvironment.trace("event="+e, WizardEnvironment.TRACE_LEVEL_FINE); //$NON-NLS-1$
            final Control control = e.getSource() instanceof Control ? (Control) e.getSource() : null;

					if (control != null) {
						// Disposes the previous manager before it is replaced, so menus from
						// earlier clicks do not pile up.
						if (contextMenuManager != null)
							contextMenuManager.dispose();
						MenuManager menuManager = new MenuManager();
						contextMenuManager = menuManager;
						// Create Table is added before the selection is checked, so in TABLES mode
						// a click with nothing selected still offers it.
						if (type == TABLES) {
							menuManager.add(new Action(messages.getString("CREATE_TABLE_ACTION")) { //$NON-NLS-1$
								public void run() {
									createTable(control.getShell());
								}
								public String getToolTipText() {
									return messages.getString("CREATE_TABLE_ACTION_TOOLTIP"); //$NON-NLS-1$
								}
							});
						}
						
						// Reads the selection the control holds when the button goes down. A
						// right-click that does not change the selection acts on the earlier item.
						AbstractModelObject selection = getSelectedModelObject(e);
						if (selection != null) {
							// A selected table gives Edit Table in TABLES or TABLES_EDIT_ONLY mode
							// and Create Column in COLUMNS mode. In TABLES mode, for example, the
							// menu reads Create Table, Edit Table.
							if (selection instanceof ResourceTableImpl) {
								if (type == TABLES || type == TABLES_EDIT_ONLY)
									menuManager.add(createEditTableAction((ResourceTableImpl) selection, control.getShell()));
								if (type == COLUMNS)
									menuManager.add(createCreateColumnAction((ResourceTableImpl) selection, control.getShell()));
							} else if (selection instanceof ResourceColumnImpl) {
								ResourceColumnImpl resourceColumn = (ResourceColumnImpl) selection;
								// In COLUMNS mode a column offers Create Column on its owning
								// table, but only when that table is a ResourceTableImpl. Edit and
								// Delete for the column itself follow.
								if (type == COLUMNS) {
									IResourceTable table = ((ResourceColumnImpl) selection).getOwningTable();
									if (table instanceof ResourceTableImpl)
										menuManager.add(createCreateColumnAction((ResourceTableImpl) table, control.getShell()));
									menuManager.add(createEditColumnAction(resourceColumn, control.getShell()));
									menuManager.add(createDeleteColumnAction(resourceColumn, control.getShell()));
								} else if (type == COLUMNS_EDIT_ONLY) {
									menuManager.add(createEditColumnAction(resourceColumn, control.getShell()));
									menuManager.add(createDeleteColumnAction(resourceColumn, control.getShell()));
								} else if (type == TABLES || type == TABLES_EDIT_ONLY) {
									IResourceTable table = resourceColumn.getOwningTable();
									if (table instanceof ResourceTableImpl)
										menuManager.add(createEditTableAction((ResourceTableImpl) table, control.getShell()));
								}
							}
						}
						// The menu is created on the clicked control and shown at once, built
						// fresh for this click.
						Menu menu = menuManager.createContextMenu(control);
						menu.setVisible(true);
					}
				}
				WizardEnvironment.traceExit(ResourceModelController.class, "mouseDown"); //$NON-NLS-1$
    }

    public void mouseUp(MouseEvent e) {
    }

    /**
     * Each factory returns a new Action that captures the target and shell. Its run delegates to
     * the matching method, and the bundle is read each time the tooltip is asked for.
     */
    public Action createEditTableAction(final ResourceTableImpl table, final Shell shell) {
    	return new Action(messages.getString("EDIT_TABLE_ACTION")) { //$NON-NLS-1$
			public void run() {
				editTable(table, shell);
			}
			public String getToolTipText() {
				return messages.getString("EDIT_TABLE_ACTION_TOOLTIP"); //$NON-NLS-1$
			}
		};
	}

	/**
	 * The new column goes to the captured table, which in COLUMNS mode is the clicked column's
	 * owning table.
	 */
	public Action createCreateColumnAction(final ResourceTableImpl table, final Shell shell) {
		return new Action(messages.getString("CREATE_COLUMN_ACTION")) { //$NON-NLS-1$
			public void run() {
				createColumn(table, shell);
			}
			public String getToolTipText() {
				return messages.getString("CREATE_COLUMN_ACTION_TOOLTIP"); //$NON-NLS-1$
			}
		};
	}

	public Action createEditColumnAction(final ResourceColumnImpl column, final Shell shell) {
		return new Action(messages.getString("EDIT_COLUMN_ACTION")) { //$NON-NLS-1$
			public void run() {
				editColumn(column, shell);
			}
			public String getToolTipText() {
				return messages.getString("EDIT_COLUMN_ACTION_TOOLTIP"); //$NON-NLS-1$
			}
		};
	}

	/**
	 * Deletion still asks for confirmation inside deleteColumn; the action itself removes nothing.
	 */
	public Action createDeleteColumnAction(final ResourceColumnImpl column, final Shell shell) {
		return new Action(messages.getString("DELETE_COLUMN_ACTION")) { //$NON-NLS-1$
			public void run() {
				deleteColumn(column, shell);
			}
			public String getToolTipText() {
				return messages.getString("DELETE_COLUMN_ACTION_TOOLTIP"); //$NON-NLS-1$
			}
		};
	}

	/**
	 * Only Tree and Table sources are examined. Any other source, an empty selection or a multiple
	 * selection gives null, as does item data that is not an AbstractModelObject.
	 */
	public AbstractModelObject getSelectedModelObject(MouseEvent e) {
        Object data = null;
    	ResourceTableImpl selection = null;

        if (e.getSource() instanceof Tree) {
            TreeItem[] items = ((Tree) e.getSource()).getSelection();
            if (items.length == 1)
                data = items[0].getData();
        } else if (e.getSource() instanceof Table) {
            TableItem[] items = ((Table) e.getSource()).getSelection();
            if (items.length == 1)
                data = items[0].getData();
        }

        if (data != null && data instanceof AbstractModelObject)
            return (AbstractModelObject) data;
        else
            return null;
    }

    /**
     * The table is built against the model before the dialog opens so that the dialog fills it in.
     * Only on OK is it added to the domain and then to the model; a cancel simply drops it.
     */
    public void createTable(Shell shell) {
    	ResourceTableImpl table = new ResourceTableImpl(resourceModel);
		ResourceTableDialog dlg = new ResourceTableDialog(shell, table, resourceModel, messages.getString("CREATE_TABLE_ACTION")); //$NON-NLS-1$
		// Blocking makes open() return only after the dialog closes, so getReturnCode reads the
		// user's final choice.
		dlg.setBlockOnOpen(true);
		dlg.open();
		if(dlg.getReturnCode() == Window.OK) {
		    resourceModel.getDomain().addDomainTable(table);
		    resourceModel.addResourceTable(table);
		    resourceModel.notify(null);
		}
    }
    
    /**
     * The dialog works on the existing table object. This method adds nothing itself and only
     * notifies the model on OK.
     */
    public void editTable(ResourceTableImpl table,Shell shell) {

	    ResourceTableDialog dlg = new ResourceTableDialog(shell, table, resourceModel, messages.getString("EDIT_TABLE_ACTION")); //$NON-NLS-1$
	    dlg.setBlockOnOpen(true);
	    dlg.open();
	    if(dlg.getReturnCode()==ResourceTableDialog.OK) {
	        resourceModel.notify(null);
	    }
    }
    
    /**
     * The dialog gets the owning table; this method itself only notifies the model when OK is
     * returned.
     */
    public void createColumn(ResourceTableImpl table,Shell shell)
    {
        ResourceColumnDialog dlg=new ResourceColumnDialog(shell,table);
        dlg.setBlockOnOpen(true);
        dlg.open();
        if(dlg.getReturnCode()==ResourceColumnDialog.OK)
        {
            resourceModel.notify(null);
        }
    }

    /**
     * The dialog is given the column itself, and the model is notified only when OK is returned.
     */
    public void editColumn(ResourceColumnImpl column,Shell shell)
    {
        ResourceColumnDialog dlg=new ResourceColumnDialog(shell,column);
        dlg.setBlockOnOpen(true);
        dlg.open();

        if(dlg.getReturnCode()==ResourceColumnDialog.OK)
        {
            resourceModel.notify(null);
        }
    }

    /**
     * The column's name, from getName(true, true), fills placeholder {0} of the confirmation
     * question. On confirm the column is removed from both the resource and domain column lists of
     * its owning table, then the model is notified; on cancel nothing changes.
     */
    public void deleteColumn(ResourceColumnImpl column,Shell shell)
    {
        boolean rc=MessageDialog.openConfirm(shell,messages.getString("DELETE_COLUMN_CONFIRM_TITLE"), //$NON-NLS-1$
           MessageFormat.format(messages.getString("DELETE_COLUMN_CONFIRM_QUESTION"),new String[]{column.getName(true,true)})); //$NON-NLS-1$

        if(rc)
        {
            IResourceTable table=column.getOwningTable();
            table.removeResourceColumn(column);
            table.removeDomainColumn(column);
            resourceModel.notify(null);
        }
    }
}
