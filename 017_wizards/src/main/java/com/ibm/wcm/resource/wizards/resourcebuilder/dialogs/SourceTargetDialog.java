package com.ibm.wcm.resource.wizards.resourcebuilder.dialogs;

import com.ibm.etools.b2b.gui.ViewUtility;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.PluginMessages;
import com.ibm.wcm.resource.wizards.resourcebuilder.actions.BuildJoinHelper;
import com.ibm.wcm.resource.wizards.sort.ResourceColumnArrayComparator;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class SourceTargetDialog extends Dialog {

  Combo srcColumnField;

  IResourceColumn[] allSrcColumn;

  Combo tgtTableField;

  Combo srcTableField;

  Vector tableCache = new Vector();

  Combo tgtColumnField;

  IResourceColumn[] allTgtColumn;

  IResourceColumn sourceColumn;

  IResourceColumn targetColumn;

  IResourceTable targetTable;

  IResourceTable sourceTable;

  IResourceModel resourceModel;

  Comparator resourceColumnComparator = new ResourceColumnArrayComparator();

  String dialogInstr = "";

  ComboBoxSelectListener comboBoxListener;

  /** 
  * Creates a new instance of SourceTargetDialog
  * @param iResourceModel The resource model wrapping the tables that we have to
  * join.
  * @param iResourceTable The current source resource table. If it is not the
  * primary table of the resource model, it becomes the target table and the
  * primary table becomes the source table.
  *  
  *  
  */
  public SourceTargetDialog(
    Shell parentShell,
    IResourceModel iResourceModel,
    IResourceTable iResourceTable) {

    super(parentShell);

    WizardEnvironment.traceEntry(SourceTargetDialog.class,
      "SourceTargetDialog");
    dialogInstr =
      PluginMessages.getString(
        "SourceTargetDialog._UI_DIALOG_SOURCE_AND_TARGET_TEXT");
    comboBoxListener = new ComboBoxSelectListener();
    sourceTable = iResourceTable;

    resourceModel = iResourceModel;

    // If the given table is not the primary table, join it as target to the primary table.
    IResourceTable primaryTable = resourceModel.getPrimaryTable();
    // With a primary table present, the primary table is always the source and the given table
    // becomes the target unless it is the primary table itself.
    if (primaryTable != null) {
      if (!primaryTable.equals(sourceTable)) {
        targetTable = sourceTable;
        sourceTable = primaryTable;
      }
    } else {
      WizardEnvironment.trace(
        "SourceTargetDialog: No primary table was specified. Exiting.");
      // Runs before any shell or widgets exist.
      close();
    }

    WizardEnvironment.traceExit(SourceTargetDialog.class,
      "SourceTargetDialog");
  }

  protected void configureShell(Shell shell) {

    super.configureShell(shell);
    WizardEnvironment.traceEntry(SourceTargetDialog.class, "configureShell");
    shell.setText(
      PluginMessages.getString("SourceTargetDialog._UI_DIALOG_SOURCE_AND_TARGET_TITLE"));
    WizardEnvironment.traceExit(SourceTargetDialog.class, "configureShell");
  }

  public void initializeTableCombos() {

    WizardEnvironment.traceEntry(
      SourceTargetDialog.class,
      "initializeTableCombos");

    IResourceTable aResourceTable = sourceTable;

    int targetTableIndex = 0;

    allSrcColumn = aResourceTable.getResourceColumns();
    // Sorting must happen before the combo is filled so combo indices match array indices later.
    Arrays.sort(allSrcColumn, resourceColumnComparator);

    String srcAlias = sourceTable.getDisplayName();
    if ((srcAlias != null) && (!srcAlias.equals(""))) {
      srcAlias = " (" + srcAlias + ")";
    } else {
      srcAlias = "";
    }

    // Shows the name with the display name in parentheses when one is set, for example "T1
    // (Orders)". The source combo holds only this one entry and is disabled, so the source table
    // cannot be changed here.
    srcTableField.add(sourceTable.getName() + srcAlias);
    srcTableField.select(0);
    srcTableField.setEnabled(false);

    int length = allSrcColumn.length;
    for (int i = 0; i < length; i++) {
      srcColumnField.add(allSrcColumn[i].getName());
    }
    IResourceTable[] tableArray = resourceModel.getResourceTables();

    length = tableArray.length;

    int primaryTableShift = 0;

    for (int i = 0; i < length; i++) {
      IResourceTable resourceTable = tableArray[i];

      // Compared by reference, while the target match below uses equals.
      if (resourceTable != sourceTable) {
        // tableCache and tgtTableField are filled in the same order and only here, so a combo
        // selection index can be used directly as a tableCache index in populateTargetColumn and
        // buttonPressed.
        tableCache.addElement(resourceTable);

        if (targetTable != null) {
          if (targetTable.equals(resourceTable)) {
            // The source table is left out of the combo and the cache, so every table after it
            // sits one slot earlier; subtracting primaryTableShift keeps this index aligned with
            // tgtTableField and tableCache. For example, with tables [A, S, B] and source S, B is
            // at array index 2 but combo index 1.
            targetTableIndex = i - primaryTableShift;
          }
        }

        String alias = resourceTable.getDisplayName();
        if ((alias != null) && (!alias.equals(""))) {
          alias = " (" + alias + ")";
        } else {
          alias = "";
        }

        tgtTableField.add(resourceTable.getName() + alias);
      } else {
        primaryTableShift = 1;
      }
    }

    // No selection is made for a table without columns, so buttonPressed then passes a null source
    // column to checkJoin.
    if (allSrcColumn.length > 0) {
      srcColumnField.select(0);
    }

    // When no target table was passed in, this stays 0 and the first non-source table is
    // preselected. If the model holds no other table, tableCache is empty and no target table or
    // column is selected.
    if (tableCache.size() > 0) {
      tgtTableField.select(targetTableIndex);

      populateTargetColumn(targetTableIndex);
    }

    WizardEnvironment.traceExit(
      SourceTargetDialog.class,
      "initializeTableCombos");
  }

  protected void buttonPressed(int buttonId) {

    WizardEnvironment.traceEntry(SourceTargetDialog.class, "buttonPressed");

    if (buttonId == IDialogConstants.OK_ID) {

      int index = -1;
      index = tgtTableField.getSelectionIndex();
      if (index < 0) {
        targetTable = null;
      } else {
        // Reads tableCache rather than keeping targetTable as set by populateTargetColumn, so the
        // value always follows the combo as it stands when OK is pressed.
        targetTable = (IResourceTable) tableCache.elementAt(index);
      }

      index = srcColumnField.getSelectionIndex();
      if (index < 0) {
        sourceColumn = null;
      } else {
        // Index is valid because srcColumnField was filled from allSrcColumn after it was sorted,
        // in the same order.
        sourceColumn = allSrcColumn[index];
      }

      index = tgtColumnField.getSelectionIndex();
      if (index < 0) {
        targetColumn = null;
      } else {
        // allTgtColumn is replaced on every target table change together with the combo items, so
        // indices stay matched.
        targetColumn = allTgtColumn[index];
      }

      BuildJoinHelper bj = new BuildJoinHelper(resourceModel);

      int status =
        bj.checkJoin(
          sourceTable,
          targetTable,
          sourceColumn,
          targetColumn,
          false);

      // A status other than JOIN_VALID keeps the dialog open and shows an error; only JOIN_VALID
      // reaches super.buttonPressed and closes with OK. Codes not listed below, such as
      // PERS_JOIN_NON_PRIMARY, keep the generic invalid join text.
      if (status != BuildJoinHelper.JOIN_VALID) {
        //set dialog here 
        MessageBox message =
          new MessageBox(this.getShell(), SWT.ICON_ERROR | SWT.OK);
        message.setText(
          PluginMessages.getString(
            "SourceTargetDialog._UI_MSG_INVALID_JOIN_TITLE"));

        String lineSep =
          System.getProperties().getProperty("line.separator");
        String msgStr =
          PluginMessages.getString("SourceTargetDialog._WARN_INVALID_JOIN");

        if (status == BuildJoinHelper.JOIN_COL_TYPE_MISMATCH) {
          msgStr =
            PluginMessages.getString(
              "SourceTargetDialog.IncompatibleTypesError");
        } else if (status == BuildJoinHelper.JOIN_COL_USED) {
          msgStr =
            PluginMessages.getString("SourceTargetDialog.JoinExists");
        } else if (status == BuildJoinHelper.JOIN_SAME_TABLE) {
          msgStr =
            PluginMessages.getString("SourceTargetDialog._WARN_COLUMN_USED");
        } else if (
          status == BuildJoinHelper.PERS_NO_PRIMARY_TABLE) {
          msgStr =
            PluginMessages.getString(
              "SourceTargetDialog.PrimaryTableError");
        } else if (status == BuildJoinHelper.PERS_JOIN_EXISTS) {
          msgStr =
            PluginMessages.getString("SourceTargetDialog.JoinExists");
        }

        message.setMessage(msgStr);
        message.open();

        WizardEnvironment.traceExit(
          SourceTargetDialog.class,
          "buttonPressed 1");
        // Returning here skips super.buttonPressed, so the dialog stays open for the user to
        // correct the selection.
        return;
      }
    }

    // Cancel and any other button go straight to the default handling without a join check.
    super.buttonPressed(buttonId);
    WizardEnvironment.traceExit(SourceTargetDialog.class, "buttonPressed 2");
  }

  /**
   * Returns the sourceTable.
   * @return IResourceTable
   */
  public IResourceTable getSourceTable() {

    WizardEnvironment.traceEntry(SourceTargetDialog.class, "getSourceTable");
    WizardEnvironment.traceExit(SourceTargetDialog.class, "getSourceTable");
    return sourceTable;
  }

  /**
   * Returns the targetTable.
   * @return IResourceTable
   */
  public IResourceTable getTargetTable() {

    WizardEnvironment.traceEntry(SourceTargetDialog.class, "getTargetTable");
    WizardEnvironment.traceExit(SourceTargetDialog.class, "getTargetTable");
    return targetTable;
  }

  /**
   * Returns the sourceColumn.
   * @return IResourceColumn
   */
  public IResourceColumn getSourceColumn() {

    WizardEnvironment.traceEntry(SourceTargetDialog.class, "getSourceColumn");
    WizardEnvironment.traceExit(SourceTargetDialog.class, "getSourceColumn");
    return sourceColumn;
  }

  /**
   * Returns the targetColumn.
   * @return IResourceColumn
   */
  public IResourceColumn getTargetColumn() {

    WizardEnvironment.traceEntry(SourceTargetDialog.class, "getTargetColumn");
    WizardEnvironment.traceExit(SourceTargetDialog.class, "getTargetColumn");
    return targetColumn;
  }

  /**
   * Creates the source and target groups of the dialog.
   * @param parent
   * 
   * @return control
   */
  public Control createDialogArea(Composite parent) {
    //create the upper components of the dialog

    WizardEnvironment.traceEntry(SourceTargetDialog.class, "createDialogArea");

    //outer Composite
    Composite client = new Composite(parent, SWT.NONE);

    //Grid layout
    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    layout.makeColumnsEqualWidth = true;
    client.setLayout(layout);

    //group for source table and column
    Group grp1 =
      ViewUtility.createGroup(
        client,
        2,
        PluginMessages.getString("SourceTargetDialog._UI_GROUP_SOURCE"),
        false);
    ViewUtility.createLabel(
      grp1,
      PluginMessages.getString("SourceTargetDialog._UI_LABEL_TABLE"));
    srcTableField = ViewUtility.createComboBox(grp1);

    ViewUtility.createLabel(
      grp1,
      PluginMessages.getString("SourceTargetDialog._UI_LABEL_COLUMN"));
    srcColumnField = ViewUtility.createComboBox(grp1);

    //group for target table and column
    Group grp2 =
      ViewUtility.createGroup(
        client,
        2,
        PluginMessages.getString("SourceTargetDialog._UI_GROUP_TARGET"),
        false);

    ViewUtility.createLabel(
      grp2,
      PluginMessages.getString("SourceTargetDialog._UI_LABEL_TARGET_TABLE"));
    tgtTableField = ViewUtility.createComboBox(grp2);

    ViewUtility.createLabel(
      grp2,
      PluginMessages.getString("SourceTargetDialog._UI_LABEL_TARGET_COLUMN"));
    tgtColumnField = ViewUtility.createComboBox(grp2);

    // Added before initializeTableCombos, which fills the target column combo directly for the
    // initial selection instead of relying on this listener.
    tgtTableField.addSelectionListener(comboBoxListener);

    // Must run after all four combos are created, since it fills them.
    initializeTableCombos();

    WizardEnvironment.traceExit(SourceTargetDialog.class, "createDialogArea");

    return client;
  }

  /**
   * Fills the target column combo with the domain columns of the cached
   * target table at the given index.
   * @param index
   */
  void populateTargetColumn(int index) {
    WizardEnvironment.traceEntry(
      SourceTargetDialog.class,
      "populateTargetColumn");

    // Also updates targetTable, so the getter reflects the current combo choice even before OK is
    // pressed.
    targetTable = (IResourceTable) tableCache.elementAt(index);

    // Clears the previous table's columns so indices restart at 0 for the new allTgtColumn.
    tgtColumnField.removeAll();

    //get all the columns for the table
    allTgtColumn = targetTable.getDomainColumns();
    Arrays.sort(allTgtColumn, resourceColumnComparator);

    int length = allTgtColumn.length;
    for (int i = 0; i < length; i++) {
      IResourceColumn aResourceColumn = allTgtColumn[i];

      tgtColumnField.add(aResourceColumn.getName());
    }

    // With no domain columns, nothing is selected and buttonPressed passes a null target column.
    if (allTgtColumn.length > 0) {
      tgtColumnField.select(0);
    }

    WizardEnvironment.traceExit(
      SourceTargetDialog.class,
      "populateTargetColumn");
  }

  /**
   * Performs actions in response to the user's changing the setting of the target table. Fills the column list with
   * the columns for the selected table.
   */
  class ComboBoxSelectListener implements SelectionListener {

    public void widgetDefaultSelected(SelectionEvent e) {

    }

    public void widgetDoubleSelected(SelectionEvent e) {

    }

    public void widgetSelected(SelectionEvent e) {

      WizardEnvironment.traceEntry(
        SourceTargetDialog.class,
        "widgetSelected");

      int index = tgtTableField.getSelectionIndex();
      // A negative index means no item is selected; the current column list is kept.
      if (index < 0) {
        WizardEnvironment.traceExit(
          SourceTargetDialog.class,
          "widgetSelected 1");
        return;
      }

      populateTargetColumn(index);

      WizardEnvironment.traceExit(
        SourceTargetDialog.class,
        "widgetSelected 2");
    }

  }
}
