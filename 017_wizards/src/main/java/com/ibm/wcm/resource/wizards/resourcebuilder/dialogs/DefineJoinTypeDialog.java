package com.ibm.wcm.resource.wizards.resourcebuilder.dialogs;

import com.ibm.etools.b2b.gui.ViewUtility;
import com.ibm.etools.sqlbuilder.SQLBuilderPlugin;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IJoin;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.plugin.PluginMessages;

import java.text.MessageFormat;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog that lets the user choose between an inner join and a left outer
 * join of two tables, showing a description of the selected join kind.
 */

public class DefineJoinTypeDialog extends org.eclipse.jface.dialogs.Dialog
{
  Button innerJoinRadio, leftOuterJoinRadio;
  Label textLabel;

  int joinKind;
IResourceModel domainModel;
	String dialogInstr = "";
	String JOINSINNNERJOINDESCRIPTION = PluginMessages.getString("DefineJoinTypeDialog.innerText");
	String JOINSOUTERJOINDESCRIPTION = PluginMessages.getString("DefineJoinTypeDialog.outerText");

	String leftJoinName = null;
	String rightJoinName = null;

	SelectionListener selectionListener = new SelectionListener()
	{
		public void widgetSelected(SelectionEvent e)
		{
			WizardEnvironment.traceEntry(DefineJoinTypeDialog.class, "widgetSelected");
			protocolModified();
			WizardEnvironment.traceExit(DefineJoinTypeDialog.class, "widgetSelected");
		}  // widgetSelected

		public void widgetDefaultSelected(SelectionEvent e)
		{
			WizardEnvironment.traceEntry(DefineJoinTypeDialog.class, "widgetDefaultSelected no-opt");
			WizardEnvironment.traceExit(DefineJoinTypeDialog.class, "widgetDefaultSelected no-opt");
		}  // widgetDefaultSelected
	};

  /**
   * Creates the dialog with the initial join kind and the names of the two
   * joined tables, which are filled into the join descriptions.
   */
  public DefineJoinTypeDialog(Shell shell, int kind, IResourceModel domainModel, String leftJoinName, String rightJoinName)
  {
    super(shell);
	WizardEnvironment.traceEntry(DefineJoinTypeDialog.class, "DefineJoinTypeDialog");
	// The instruction text is loaded before createDialogArea runs so that createInputPanel can use
	// it.
	dialogInstr = SQLBuilderPlugin.getGUIString("_UI_DEFINE_JOIN_DIALOG_INSTR");
    joinKind = kind;
	this.domainModel = domainModel;
    setShellStyle(133232);
    this.leftJoinName = leftJoinName;
    this.rightJoinName = rightJoinName;
	WizardEnvironment.traceExit(DefineJoinTypeDialog.class, "DefineJoinTypeDialog");
  }

  protected void configureShell(Shell shell)
  {
	WizardEnvironment.traceEntry(DefineJoinTypeDialog.class, "configureShell");
	super.configureShell(shell);
    shell.setText(SQLBuilderPlugin.getGUIString("_UI_DEFINE_JOIN_DIALOG_TITLE"));
	WizardEnvironment.traceExit(DefineJoinTypeDialog.class, "configureShell");
  }

  protected void initButtons()
  {
	WizardEnvironment.traceEntry(DefineJoinTypeDialog.class, "initButtons");
	String textItem;
    // Kinds other than INNER and LEFT_OUTER leave both radios unselected and keep the inner join
    // text set in createInputPanel.
    if (joinKind == IJoin.INNER)
    {
      innerJoinRadio.setSelection(true);
		textItem = formatText(JOINSINNNERJOINDESCRIPTION, new Object[]{leftJoinName, rightJoinName});
		textLabel.setText(textItem);
    }
    else if (joinKind == IJoin.LEFT_OUTER)
    {
      leftOuterJoinRadio.setSelection(true);
		textItem = formatText(JOINSOUTERJOINDESCRIPTION, new Object[]{leftJoinName, rightJoinName});
		textLabel.setText(textItem);
    }
	WizardEnvironment.traceExit(DefineJoinTypeDialog.class, "initButtons");
  }

 /**
   * Invoked when a button in the button bar pressed.
   * On OK the selected join kind is stored; the dialog is then closed.
   */
  protected void buttonPressed(int buttonId)
  {
	WizardEnvironment.traceEntry(DefineJoinTypeDialog.class, "buttonPressed");
    // Only OK_ID stores the selection; any other button closes the dialog with the kind left as
    // passed in.
    if (buttonId == IDialogConstants.OK_ID)
    {
      // If neither radio is selected, joinKind keeps its previous value.
      if (innerJoinRadio.getSelection())
      {
        joinKind = IJoin.INNER;
      }
      else if (leftOuterJoinRadio.getSelection())
      {
        joinKind = IJoin.LEFT_OUTER;
      }
    }
    close();
	WizardEnvironment.traceExit(DefineJoinTypeDialog.class, "buttonPressed");
  }

  /**
   *  Create the dialog area containing the fields to the dialog.
   *
   *@param Composite the parent composite
   *@return Control the Control created
   */
  public Control createDialogArea(Composite parent)
  {
	WizardEnvironment.traceEntry(DefineJoinTypeDialog.class, "createDialogArea");
	Composite client = new Composite(parent, SWT.NONE);
    GridLayout gl = new GridLayout();
    gl.numColumns = 1;
    client.setLayout(gl);

	// - This ensures that the client area is enlarged on window resize.
	GridData gd = new GridData();
	gd.verticalAlignment = GridData.FILL;
	gd.horizontalAlignment = GridData.FILL;
	gd.grabExcessHorizontalSpace = true;
	gd.grabExcessVerticalSpace = true;
	client.setLayoutData(gd);

    // The radios must exist before listeners are attached and before initButtons runs, or these
    // calls throw a NullPointerException.
    createInputPanel(client);
    innerJoinRadio.addSelectionListener(selectionListener);
    leftOuterJoinRadio.addSelectionListener(selectionListener);

    initButtons();
	WizardEnvironment.traceExit(DefineJoinTypeDialog.class, "createDialogArea");
    return client;
  }  // createDialogArea

	/**
	 * Convert an I18N message into a displayable string
	 * 
	 * @param	textString the message pattern
	 * @param	subs the substitutions; null entries are replaced by empty strings
	 * @return	String the message string
	 */
	public static String formatText(String textString, Object subs[])
	{
		WizardEnvironment.traceEntry(DefineJoinTypeDialog.class, "formatText");

		// The caller's array is modified in place so that MessageFormat prints nothing rather than
		// "null" for a missing table name.
		for (int i=0; i < subs.length; i++)
		if (subs[i] == null)
		subs[i] = "";

		WizardEnvironment.traceExit(DefineJoinTypeDialog.class, "formatText");
		// The pattern follows MessageFormat rules, so {0} takes the left table name and {1} the
		// right one.
		return MessageFormat.format(textString, subs);
	}

protected void protocolModified()
  {
	WizardEnvironment.traceEntry(DefineJoinTypeDialog.class, "protocolModified");

	String message=null;

	// This text runs on every selection event, including the event for the radio being deselected,
	// so it reads the current selection rather than the event source.
	if (innerJoinRadio.getSelection())
	{
		String textItem = formatText(JOINSINNNERJOINDESCRIPTION, new Object[]{leftJoinName, rightJoinName});
		textLabel.setText(textItem);
	}
	else if (leftOuterJoinRadio.getSelection())
	{
		String textItem = formatText(JOINSOUTERJOINDESCRIPTION, new Object[]{leftJoinName, rightJoinName});
		textLabel.setText(textItem);
	}

	WizardEnvironment.traceExit(DefineJoinTypeDialog.class, "protocolModified");
  }

  Composite createInputPanel(Composite parent)
  {
	WizardEnvironment.traceEntry(DefineJoinTypeDialog.class, "createInputPanel");
    Composite panel = ViewUtility.createComposite(parent, 1);

    ViewUtility.createLabel(panel, dialogInstr);
	leftOuterJoinRadio = ViewUtility.createRadioButton(panel, SQLBuilderPlugin.getGUIString("_UI_RADIO_LEFT_OUTER_JOIN"));
	innerJoinRadio = ViewUtility.createRadioButton(panel, SQLBuilderPlugin.getGUIString("_UI_RADIO_INNER_JOIN"));
    // The description label is added to the outer parent, not to the radio panel, so it sits below
    // the panel in the client's single-column grid.
    textLabel = new Label(parent, 2368);
	// - This ensures that the client area is enlarged on window resize.
	GridData gd = new GridData();
	gd.verticalAlignment = GridData.FILL;
	gd.horizontalAlignment = GridData.FILL;
	gd.grabExcessHorizontalSpace = true;
	gd.grabExcessVerticalSpace = true;
	textLabel.setLayoutData(gd);
	
	// The inner join text is shown first; initButtons, called after this panel is built, replaces
	// it when the initial kind is a left outer join.
	String textItem = formatText(JOINSINNNERJOINDESCRIPTION, new Object[]{leftJoinName, rightJoinName});
	textLabel.setText(textItem);
	String title = SQLBuilderPlugin.getGUIString("_UI_DEFINE_JOIN_DIALOG_TITLE");
	
	// The filler stays hidden; it only adds a row of space below the description.
	Label spacer = ViewUtility.createHorizontalFiller(parent, 1);
	
	// The padded title and its length are computed but not used in sizing.
	String testTitle = "       "+title +"      ";
	int length = testTitle.length();
	
	int INCREASE_WIDTH = 0;
	int INCREASE_HEIGHT = 50;
	String width = PluginMessages.getString("DefineJoinTypeDialog.width");
	String height = PluginMessages.getString("DefineJoinTypeDialog.height");
	// Unparsable or missing size strings fall back to 0, so the initial height of 50 never
	// survives a parse failure.
	try
	{
		INCREASE_WIDTH = Integer.parseInt(width);
	}
	catch(Exception e)
	{
		INCREASE_WIDTH = 0;			
	}
	try
	{
		INCREASE_HEIGHT = Integer.parseInt(height);
	}
	catch(Exception e)
	{
		INCREASE_HEIGHT = 0;			
	}
	// A configured width or height above 200 is replaced by 50, not by 200; negative values pass
	// through unchanged.
	if(INCREASE_WIDTH > 200) INCREASE_WIDTH = 50;
	if(INCREASE_HEIGHT > 200) INCREASE_HEIGHT = 50;

	int widthHint = 0;
	int widthHint1 = 0;
	int widthHint2 = 0;
	
	// the label is made wide enough for the longer of the two descriptions
	widthHint1 = (JOINSINNNERJOINDESCRIPTION.length() * 3) + INCREASE_WIDTH;
	widthHint2 = (JOINSOUTERJOINDESCRIPTION.length() * 3) + INCREASE_WIDTH;
	if(widthHint1 > widthHint2)
		widthHint = widthHint1;
	else
		widthHint = widthHint2;
	
	// The hints are set on the label's layout data after setLayoutData, which works because the
	// same GridData object is shared.
	gd.widthHint = widthHint;
	gd.heightHint = INCREASE_HEIGHT;
	// try to set the font for spacer.
	try
	{
		Font pFont = parent.getFont();
		// The font tweak is best effort: any failure is ignored and the filler keeps its default
		// font.
		if((pFont != null) && (pFont.getFontData() != null))
		{
			FontData pFontData = pFont.getFontData()[0];
			pFontData.setStyle(SWT.BOLD);
			spacer.setFont(new Font(Display.getCurrent(), pFontData));
		}
	}
	catch(Exception e)
	{
		
	}
    spacer.setVisible(false);	
	WizardEnvironment.traceExit(DefineJoinTypeDialog.class, "createInputPanel");
    return panel;
  }  // createInputPanel end

   /**
     * Get the join type selected by the user.
     *
     *@return 1 for an inner join, 3 for a left outer join, otherwise the kind passed to the constructor.
     */
  public int getJoinType()
  {
	WizardEnvironment.traceEntry(DefineJoinTypeDialog.class, "getJoinType");
	WizardEnvironment.traceExit(DefineJoinTypeDialog.class, "getJoinType");
    // Returns the value stored when OK was pressed, or the constructor's kind if the dialog was
    // cancelled or not yet closed.
    return joinKind;
  }

}
