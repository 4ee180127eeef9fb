/*
 * Builds the right-click menu for the graph view of a resource model. Each time the menu is built,
 * it first takes the current model from the first selected edit part that carries a statement. It
 * then offers table actions or join actions, based only on the kind of the first selected edit
 * part. The four actions are created once and reused: each is handed its target table, join or
 * edit part just before it is added, so it acts on whatever the last menu build set. Both nested
 * actions read back into the provider, and the table removal uses the provider's current model
 * when it runs.
 */
package com.ibm.wcm.resource.wizards.resourcebuilder.views.graph;

import com.ibm.etools.sqlbuilder.SQLBuilderPlugin;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.resourcebuilder.actions.CreateJoinAction;
import com.ibm.wcm.resource.wizards.resourcebuilder.actions.DefineJoinTypeAction;
import com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.editparts.ISQLEditPart;
import com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.editparts.JoinEditPart;
import com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.editparts.TableEditPart;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;

public class GraphContextMenuProvider extends ContextMenuProvider {

    /**
     * These action fields are filled once by initActions and retargeted on every menu build rather
     * than recreated.
     */
    RemoveSelectedTableAction removeTable;
    CreateJoinAction createJoin;
    DefineJoinTypeAction defineJoinType;
    RemoveJoinAction removeJoin;
    /**
     * This is the current model, replaced by setCurrentStatement whenever the selection yields a
     * statement. It is read at run time by RemoveSelectedTableAction and for the table count.
     */
    IResourceModel resourceModel;

    public GraphContextMenuProvider(EditPartViewer editViewer, IResourceModel domainModel) {
        super(editViewer);
        initActions(domainModel);
    }

    /**
     * This must run before any menu is built, because addContextActions and setCurrentStatement
     * dereference these fields without checks. The constructor guarantees that order.
     */
    public void initActions(IResourceModel resourceModel) {
        WizardEnvironment.traceEntry(GraphContextMenuProvider.class, "initActions");
        this.resourceModel = resourceModel;
        removeTable = new RemoveSelectedTableAction(this);
        createJoin = new CreateJoinAction(resourceModel);
        defineJoinType = new DefineJoinTypeAction(resourceModel);
        removeJoin = new RemoveJoinAction(this);
        WizardEnvironment.traceExit(GraphContextMenuProvider.class, "initActions");
    }

    /**
     * It contributes no menu entries and only traces entry and exit.
     */
    protected void addGlobalActions(IMenuManager menu) {
        WizardEnvironment.traceEntry(GraphContextMenuProvider.class, "addGlobalActions");
        WizardEnvironment.traceExit(GraphContextMenuProvider.class, "addGlobalActions");
    }

    protected void addContextActions(IMenuManager menu, List selectedEditParts) {
        WizardEnvironment.traceEntry(GraphContextMenuProvider.class, "addContextActions");

        EditPart part = null;

        // Only the first selected part decides the menu. With a null or empty list, part stays
        // null, neither branch below matches, and no context actions are added.
        if (selectedEditParts != null) {
            Iterator iter = selectedEditParts.iterator();
            if (iter.hasNext()) {
                part = ((EditPart) iter.next());
            }
        }

        if (part instanceof TableEditPart) {
            IResourceTable table = null;
            table = ((TableEditPart) part).getTable();

            IResourceTable[] tableArray = resourceModel.getResourceTables();
            // A join needs a second table, so join creation appears only when the model holds two
            // or more tables. For example, with one table the menu shows only the remove-table
            // entry.
            if (tableArray.length > 1) {
                createJoin.setSourceTable(table);
                menu.add(createJoin);
            }
            // The table is set before the action is added, so running it removes exactly the table
            // that was clicked.
            removeTable.setTable(table);

            menu.add(removeTable);
        } else if (part instanceof JoinEditPart) {
            JoinEditPart joinPart = (JoinEditPart) part;

            // The define-join-type action receives both the join object and its edit part.
            defineJoinType.setSQLJoin(joinPart.getSQLJoin());
            defineJoinType.setJoinEditPart(joinPart);

            removeJoin.setJoinPart(joinPart);
            menu.add(defineJoinType);
            menu.add(removeJoin);

        }
        WizardEnvironment.traceExit(GraphContextMenuProvider.class, "addContextActions");
    }

    protected IResourceModel getCurrentStatement() {
        WizardEnvironment.traceEntry(GraphContextMenuProvider.class, "getCurrentStatement");
        WizardEnvironment.traceExit(GraphContextMenuProvider.class, "getCurrentStatement");
        return resourceModel;
    }

    /**
     * This keeps createJoin in step with the provider, so new joins go into the same model that
     * the table count and table removal use.
     */
    protected void setCurrentStatement(IResourceModel statement) {

        resourceModel = statement;
        createJoin.setStatement(statement);
    }

    /**
     * It scans the selection in order, adopts the statement of the first ISQLEditPart and stops.
     * If none is found, the previous model stays current.
     */
    protected void updateCurrentStatement(EditPartViewer viewer) {
        List editParts = viewer.getSelectedEditParts();

        Iterator iter = editParts.iterator();
        while (iter.hasNext()) {
            EditPart part = (EditPart) iter.next();
            if (part instanceof ISQLEditPart) {
                IResourceModel statement = ((ISQLEditPart) part).getStatement();
                setCurrentStatement(statement);
                return;
            }
        }
    }

    /**
     * The model is refreshed before the context actions are added, so the table count and
     * createJoin reflect the statement behind the current selection.
     */
    public void buildContextMenu(IMenuManager menu) {
        WizardEnvironment.traceEntry(GraphContextMenuProvider.class, "buildContextMenu");

        updateCurrentStatement(getViewer());
        addGlobalActions(menu);
        addContextActions(menu, getViewer().getSelectedEditParts());
        WizardEnvironment.traceExit(GraphContextMenuProvider.class, "buildContextMenu");
    }

    /**
     * This action removes the table chosen at the last menu build from the provider's current
     * model.
     */
    static class RemoveSelectedTableAction extends Action {
        IResourceTable table;
        private final GraphContextMenuProvider provider;

        public RemoveSelectedTableAction(GraphContextMenuProvider provider) {
            super(SQLBuilderPlugin.getGUIString("_UI_ACTION_REMOVE_TABLE_EDIT"));
            this.provider = provider;
            WizardEnvironment.traceEntry(GraphContextMenuProvider.class, "RemoveSelectedTableAction");
            WizardEnvironment.traceExit(GraphContextMenuProvider.class, "RemoveSelectedTableAction");
        }

        public void setTable(IResourceTable table) {
            WizardEnvironment.traceEntry(GraphContextMenuProvider.class, "setTable");
            this.table = table;
            WizardEnvironment.traceExit(GraphContextMenuProvider.class, "setTable");
        }


        public void run() {
            WizardEnvironment.traceEntry(GraphContextMenuProvider.class, "run");
            // If no table was set or no model exists, the action does nothing. After a removal,
            // the model is notified with a null argument.
            if (table != null && provider.resourceModel != null) {
                provider.resourceModel.removeResourceTable(table);

                provider.resourceModel.notify(null);
            }

            WizardEnvironment.traceExit(GraphContextMenuProvider.class, "run");
        }


    }

    /**
     * This action removes the join whose edit part was set at the last menu build, handing the
     * removal to that edit part.
     */
    static class RemoveJoinAction extends Action {

        JoinEditPart joinPart;
        private final GraphContextMenuProvider provider;

        public RemoveJoinAction(GraphContextMenuProvider provider) {
            super(SQLBuilderPlugin.getGUIString("_UI_ACTION_REMOVE_JOIN"));
            this.provider = provider;
            WizardEnvironment.traceEntry(GraphContextMenuProvider.class, "RemoveJoinAction");
            WizardEnvironment.traceExit(GraphContextMenuProvider.class, "RemoveJoinAction");
        }

        public void setJoinPart(JoinEditPart part) {
            WizardEnvironment.traceEntry(GraphContextMenuProvider.class, "setJoinPart");
            joinPart = part;
            WizardEnvironment.traceExit(GraphContextMenuProvider.class, "setJoinPart");
        }

        public void run() {
            WizardEnvironment.traceEntry(GraphContextMenuProvider.class, "run");
            // setJoinPart must have been called first, since joinPart is used here without a null
            // check.
            joinPart.removeJoin();
            WizardEnvironment.traceExit(GraphContextMenuProvider.class, "run");
        }
    }
}
