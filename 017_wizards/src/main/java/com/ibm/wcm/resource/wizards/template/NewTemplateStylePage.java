/*
 * Runs a wizard page where the user picks a company logo image and one of three stylesheet options
 * for generated templates: none, one stylesheet shared by all templates, or a separate stylesheet
 * for each template output. Each time the page is shown, setVisible fetches the resource model and
 * table from whichever wizard hosts the page, then copies the logo and stylesheet settings from
 * that table's template model into the widgets. Widget selections and text edits flow the other
 * way: they write paths into the same template model, and then setPageComplete recomputes the
 * error message and the completion flag. Paths picked through the browse dialogs are relative to
 * the web root and are stored with the prefix held in templatePathRelativeToProjectRoot.
 * createControl must run before setVisible or any listener, because those use the widget fields it
 * creates.
 */
package com.ibm.wcm.resource.wizards.template;

import com.ibm.etools.j2ee.common.dialogs.FilteredFileSelectionDialog;
import com.ibm.wcm.resource.wizards.NewResourceWizard;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.codegen.schemes.AddTemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.DetailTemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.EditTemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.PreviewTemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.ShowTemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.SummaryTemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.TemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.template.IResourceTemplateModel;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.viewers.OutputDescriptorViewerSorter;
import com.ibm.wcm.resource.wizards.viewers.TemplateOutputViewer;

import java.util.ResourceBundle;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * The dialog page在catalogs wizard为模板生成提供style选择。
 */
public class NewTemplateStylePage
  extends WizardPage
  implements SelectionListener, ModifyListener
{
  /** Copyright marker */
  private final static String copyright = 
	"Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n\u00a9 Copyright Example Vendor Ltd.  2001, 2002"; //$NON-NLS-1$

  /**
   * Used to load the messages.
   */
  private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();
  
	/** Resource table 模式 */
	private IResourceTable          resourceTable;

	/** 资源模型 */
	private IResourceModel          resourceModel;	

	/** Labeled checkbox for the company logo */
	private Button                  coLogoCB;

	/** Browse button for the company logo */
	private Button                  coLogoBrowsePB;	

	/** Text field for the company logo */
	private Text                    coLogoTF;

	/** Radio button for no styleshhet */
	private Button                  noSSRadio;

	/** Radio button for all catalog jsps to use the same stylesheet */
	private Button                  sameSSRadio;

	/** Radio button for the catalog jsps use different stylsheets */
	private Button                  diffSSRadio;

	/** Labeled text field for the stylesheet associated with all jsps */
	private Text                    sameSSTF;

	/** Browse button for the stylesheet associated with all jsps */
	private Button                  sameSSBrowsePB;

	/** Browse button  for a given catalog jsp stylesheet */
	private Button                  diffSSBrowsePB;

	/** Table of catalog jsp stylesheets */
	private TemplateOutputViewer    diffSSOutputViewer;

	/**
	 * Prefix added to chosen logo and stylesheet paths before they are stored in the model. The
	 * same-stylesheet and logo-checkbox handlers strip it first if the text already starts with
	 * it, so it is never doubled. For example, a chosen file themes/a.css is stored as
	 * ../../../themes/a.css.
	 */
	private String                  templatePathRelativeToProjectRoot = "../../../"; //$NON-NLS-1$

	/** 
	 * public构造函数
	 */
	public NewTemplateStylePage(String pageName) {
		super(pageName);
	}
  
	/**
	 * 建立这页的控制
	 *
	 * @param parent  Page的parent
	 */
	
	public void createControl(Composite parent) {
		// Title and description are looked up in the plugin's resource bundle. A missing key makes
		// getString throw MissingResourceException, so every key used on this page must exist in
		// that bundle.
		setTitle(messages.getString("STYLE_PAGE_TITLE")); //$NON-NLS-1$
		setDescription(messages.getString("STYLE_PAGE_DESCRIPTION")); //$NON-NLS-1$
       
		//建立 top-level composite
		Composite topLevel = new Composite(parent, SWT.NONE);
		//单列页面
		topLevel.setLayout(new GridLayout());
		// The single-column top composite stacks the logo row, the stylesheet label and the three
		// radio sections vertically.
		topLevel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
      
		// Company Logo - label, standard text, and choose button
		Composite coLogoComposite = new Composite(topLevel, SWT.NONE);
		GridLayout coLogoLayout = new GridLayout();
		// Three columns keep the checkbox, the text field and the browse button on one row.
		coLogoLayout.numColumns = 3;
		coLogoComposite.setLayout(coLogoLayout);
		coLogoComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      
		// Company Logo checkbox
		coLogoCB = new Button(coLogoComposite, SWT.CHECK); 
		coLogoCB.setText(messages.getString("COMPANY_LOGO_LABEL")); //$NON-NLS-1$,
		// The page itself listens to every button and to the table, and widgetSelected tells them
		// apart by the event source.
		coLogoCB.addSelectionListener(this);
      
		// Company Logo text field
		coLogoTF = new Text(coLogoComposite, SWT.BORDER);
		coLogoTF.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Each edit of the logo field fires modifyText, which stores the text exactly as typed.
		coLogoTF.addModifyListener(this);

		// Company Logo browse button
		coLogoBrowsePB = new Button(coLogoComposite, SWT.PUSH);
		coLogoBrowsePB.setText(messages.getString("LOGO_FOLDER_BROWSE")); //$NON-NLS-1$
		coLogoBrowsePB.addSelectionListener(this);

		// Stylesheets - Primary composite      
		Composite selectionComposite = new Composite(topLevel, SWT.NONE);
		selectionComposite.setLayout(new GridLayout());
		selectionComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      
		// Stylesheets - Label
		createLabel(selectionComposite, messages.getString("STYLESHEET_LABEL")); //$NON-NLS-1$
      
		// Stylesheets - No style sheet
		Composite noSSComposite = new Composite(topLevel, SWT.NONE);
		noSSComposite.setLayout(new GridLayout());
		noSSComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Each radio sits in its own composite, and SWT groups radios only within one parent. That
		// is why the selection handlers clear the other two radios by hand.
		noSSRadio = new Button(noSSComposite, SWT.RADIO);
		noSSRadio.setText(messages.getString("NO_STYLESHEET_LABEL")); //$NON-NLS-1$
		// None starts selected so the page opens in a valid state. setVisible later overrides this
		// from the model.
		noSSRadio.setSelection(true);
		noSSRadio.addSelectionListener(this);

		// single stylesheet composite
		Composite sameSSComposite = new Composite(topLevel, SWT.NONE);
		sameSSComposite.setLayout(new GridLayout());
		sameSSComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		sameSSRadio = new Button(sameSSComposite, SWT.RADIO);
		sameSSRadio.setText(messages.getString("SAME_STYLESHEET_LABEL")); //$NON-NLS-1$,
		sameSSRadio.addSelectionListener(this);

		Composite sameSSTFComposite = new Composite(sameSSComposite, SWT.NONE);
		GridLayout sameSSTFLayout = new GridLayout();
		sameSSTFLayout.numColumns = 2;
		// A 20-pixel margin indents the shared-stylesheet field and its button under their radio.
		sameSSTFLayout.marginWidth = 20;
		sameSSTFComposite.setLayout(sameSSTFLayout);
		sameSSTFComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      
		sameSSTF = new Text(sameSSTFComposite, SWT.BORDER);
		sameSSTF.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));        
		sameSSTF.addModifyListener(this);

		sameSSBrowsePB = new Button(sameSSTFComposite, SWT.PUSH);
		sameSSBrowsePB.setText(messages.getString("SAME_STYLESHEET_FOLDER_BROWSE")); //$NON-NLS-1$
		sameSSBrowsePB.addSelectionListener(this);

		// Stylesheets - with composite
		Composite diffSSComposite = new Composite(topLevel, SWT.NONE);
		diffSSComposite.setLayout(new GridLayout());
		diffSSComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		diffSSRadio = new Button(diffSSComposite, SWT.RADIO);
		diffSSRadio.setText(messages.getString("DIFFERENT_STYLESHEET_LABEL")); //$NON-NLS-1$,
		diffSSRadio.addSelectionListener(this);

		Composite diffSSTableComposite = new Composite(diffSSComposite, SWT.NONE);
		GridLayout diffSSTableLayout = new GridLayout();
		diffSSTableLayout.marginWidth = 20;
		diffSSTableComposite.setLayout(diffSSTableLayout);
		diffSSTableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// The viewer's table lists the template outputs. Its model, table and input are assigned
		// in setVisible, not here, because the model is only available once the page is shown.
		diffSSOutputViewer = new TemplateOutputViewer(diffSSTableComposite);
		diffSSOutputViewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		// Table selection events reach widgetSelected, which turns the per-row browse button on
		// only while a row is selected.
		diffSSOutputViewer.getTable().addSelectionListener(this);
		diffSSOutputViewer.setSorter(new OutputDescriptorViewerSorter());

		diffSSBrowsePB = new Button(diffSSTableComposite, SWT.PUSH);
		diffSSBrowsePB.setText(messages.getString("DIFFERENT_STYLESHEET_FOLDER_BROWSE")); //$NON-NLS-1$
		diffSSBrowsePB.addSelectionListener(this);

		setControl(topLevel);
		// Attaches the context help id to the page control so help requests on this page find the
		// matching topic.
		WorkbenchHelp.setHelp(getControl(), "com.ibm.wcm.resource.wizards.tgen0003"); //$NON-NLS-1$
	}

	/**
	 * 返回标签的新建.
	 *
	 * @param container 标签的容器
	 * @param text 标签文本
	 */
    
	public static Label createLabel(Composite container, String text) {
     // Shared helper that makes a left-aligned label filling the width of its grid cell and
     // returns it to the caller.
     Label label = new Label(container, SWT.LEFT);
     label.setText(text);
     GridData data = new GridData();
     data.horizontalAlignment = GridData.FILL;
     label.setLayoutData(data);
     return label;
	}

    
	/**
	 * 设定这页的可视性.
	 * 
	 * @param bVisible 表明这页的可视性的Boolean值
	 */
    
	
    public void setVisible(boolean bVisible) {
       // Trace entry and exit bracket the whole method, including the inherited setVisible call.
       WizardEnvironment.traceEntry(getClass(), "setVisible");  //$NON-NLS-1$
       
       if(bVisible) {
           // The model and table are re-read on every showing, so the widgets reflect whatever the
           // host wizard's earlier page currently holds.
           setInput();
           //Initialize the table if the input is null
           if(diffSSOutputViewer.getInput() == null) {                    
	           // The viewer is set up only on the first showing. Model and table are set before
	           // setInput so the viewer has them when it builds its rows. Later showings reuse the
	           // first input and only refresh.
	           diffSSOutputViewer.setResourceModel(resourceModel);
	           diffSSOutputViewer.setResourceTable(resourceTable);		
	           diffSSOutputViewer.setInput(resourceTable);
           }
    
	       // The checkbox mirrors the model's logo flag. When the flag is off, the field and
	       // browse button are disabled so no logo path can be edited.
	       coLogoCB.setSelection(resourceTable.getResourceTemplateModel().isLogoEnabled());
	       if(resourceTable.getResourceTemplateModel().isLogoEnabled()) {
	         coLogoTF.setText(resourceTable.getResourceTemplateModel().getLogoName());
	         coLogoBrowsePB.setEnabled(true);
	       }
	       else {
	         coLogoTF.setEnabled(false);
	         coLogoBrowsePB.setEnabled(false);
	       }
	       // Three-way choice on the stored option type. Any value other than DIFFERENT_STYLESHEET
	       // or SAME_STYLESHEET falls through to the None defaults.
	       if( resourceTable.getResourceTemplateModel().getStylesheetOptionType() == IResourceTemplateModel.DIFFERENT_STYLESHEET ) {
	         noSSRadio.setSelection(false);
	         sameSSRadio.setSelection(false);
	         sameSSTF.setEnabled(false);
	         sameSSBrowsePB.setEnabled(false);
	         diffSSRadio.setSelection(true);
	         diffSSOutputViewer.getTable().setEnabled(true);
	         // Per-row browsing needs a selected row, so the button follows the table's current
	         // selection.
	         diffSSBrowsePB.setEnabled(diffSSOutputViewer.getTable().getSelection().length > 0);
	         diffSSOutputViewer.refresh();
	       }
	       else if( resourceTable.getResourceTemplateModel().getStylesheetOptionType() == IResourceTemplateModel.SAME_STYLESHEET ) {
	         noSSRadio.setSelection(false);
	         sameSSRadio.setSelection(true);
	         sameSSTF.setEnabled(true);
	         // The add-template stylesheet name stands in for the shared one. Setting the text
	         // fires modifyText, which copies this value into all six stylesheet names in the
	         // model.
	         sameSSTF.setText(resourceTable.getResourceTemplateModel().getAddTemplateStylesheetName());
	         sameSSBrowsePB.setEnabled(true);
	         diffSSRadio.setSelection(false);
	         diffSSOutputViewer.getTable().setEnabled(false);
	         diffSSBrowsePB.setEnabled(false);
	       }
	       else {
                  /* If we have "None" selected, then finish in default state */
                  noSSRadio.setSelection(true);
                  sameSSRadio.setSelection(false);
                  sameSSTF.setEnabled(false);
                  sameSSBrowsePB.setEnabled(false);
                  diffSSRadio.setSelection(false);
                  diffSSOutputViewer.getTable().setEnabled(false);
                  diffSSBrowsePB.setEnabled(false);
	       }
       }
       // The inherited call runs for both showing and hiding. It comes after the widgets are
       // synced, so the page appears already filled in.
       super.setVisible(bVisible);
      WizardEnvironment.traceExit(getClass(), "setVisible"); //$NON-NLS-1$
	}
    
    /**
     * Picks the source of the model and table by the host wizard's type. For any other wizard type
     * both fields keep their previous values, which are null before the first successful call.
     */
    private void setInput() {
          
        if((getWizard()) instanceof NewResourceWizard) {
              resourceModel = ((NewResourceWizard)(getWizard())).getNotebookPage().getResourceModel();
	   	  // With the resource wizard, the table is the model's primary table. With the
	   	  // template-generation wizard, the model page supplies both model and table.
	   	  resourceTable = resourceModel.getPrimaryTable();	   	
           }
           else if((getWizard()) instanceof NewTemplateGenerationWizard) {		                	   
	   	  resourceModel = ((NewTemplateGenerationWizard)(getWizard())).getAvailableModelPage().getResourceModel();
	   	  resourceTable = ((NewTemplateGenerationWizard)(getWizard())).getAvailableModelPage().getResourceTable();	   	
        }
    }

    /**
     * 接收通知时, 用户缺省地选择了列表或树的一项, 或者按下了回车键或双击了项
     *
     * @param e SelectionEvent
     */
    
    public void widgetDefaultSelected(SelectionEvent e) { 
    }
    
    /**
     * 接收通知, 用户选择了列表或树的一项或所有项, 或者按下了回车键或双击了项
     *
     * @param e SelectionEvent
     */

    public void widgetSelected(SelectionEvent e) {
           
       // Dispatches on the widget that fired. Each branch updates the dependent widgets and the
       // template model, and every path ends with setPageComplete.
       Object widget = e.getSource();
       // None clears the add, edit, show and preview stylesheet names to null and records
       // NO_STYLESHEET as the option type.
       if( widget == noSSRadio ) {
          sameSSRadio.setSelection(false);
          sameSSTF.setEnabled(false);
          sameSSBrowsePB.setEnabled(false);
          diffSSRadio.setSelection(false);
          diffSSOutputViewer.getTable().setEnabled(false);
          diffSSBrowsePB.setEnabled(false);
          IResourceTemplateModel model = resourceTable.getResourceTemplateModel();
          model.setAddTemplateStylesheetName(null);
          model.setEditTemplateStylesheetName(null);
          model.setShowTemplateStylesheetName(null);
          model.setPreviewTemplateStylesheetName(null);
          model.setStylesheetOptionType(IResourceTemplateModel.NO_STYLESHEET);
       }
       else if( widget == sameSSRadio ) {
           noSSRadio.setSelection(false);
           sameSSTF.setEnabled(true);
           sameSSBrowsePB.setEnabled(true);
           diffSSRadio.setSelection(false);
           diffSSOutputViewer.getTable().setEnabled(false);
           diffSSBrowsePB.setEnabled(false);    
           
           // Strips the prefix if present, then adds it back, so both a.css and ../../../a.css are
           // stored as ../../../a.css. The result goes into the add, edit, show and preview names.
           String sameSS = sameSSTF.getText();
           if (sameSS.startsWith(templatePathRelativeToProjectRoot)) {
              sameSS = sameSS.substring(templatePathRelativeToProjectRoot.length());
           }
           IResourceTemplateModel model = resourceTable.getResourceTemplateModel();
           model.setAddTemplateStylesheetName(templatePathRelativeToProjectRoot + sameSS);
           model.setEditTemplateStylesheetName(templatePathRelativeToProjectRoot + sameSS);
           model.setShowTemplateStylesheetName(templatePathRelativeToProjectRoot + sameSS);
           model.setPreviewTemplateStylesheetName(templatePathRelativeToProjectRoot + sameSS);
           model.setStylesheetOptionType(IResourceTemplateModel.SAME_STYLESHEET);
       }
       else if( widget == diffSSRadio ) {
           noSSRadio.setSelection(false);
           sameSSRadio.setSelection(false);
           sameSSTF.setEnabled(false);
           sameSSBrowsePB.setEnabled(false);
           diffSSOutputViewer.getTable().setEnabled(true);
           // The per-row button is only switched on here when a row is already selected. Otherwise
           // it keeps its current state.
           if (diffSSOutputViewer.getTable().getSelection().length > 0) {
                 diffSSBrowsePB.setEnabled(true);
           }
           
           // Copies each table row's stylesheet into the model slot chosen by the row descriptor's
           // subclass. Rows of any other descriptor type are skipped. The option type is recorded
           // before the loop.
           TableItem[] items = diffSSOutputViewer.getTable().getItems();
           IResourceTemplateModel model = resourceTable.getResourceTemplateModel();
           model.setStylesheetOptionType(IResourceTemplateModel.DIFFERENT_STYLESHEET);
           for(int index = 0; index < items.length; index++) {
              TemplateOutputDescriptor descriptor = (TemplateOutputDescriptor)(items[index].getData());
              if(descriptor instanceof AddTemplateOutputDescriptor) {
                 model.setAddTemplateStylesheetName(descriptor.getStyleSheetName());
              }
              else if (descriptor instanceof EditTemplateOutputDescriptor) {
                 model.setEditTemplateStylesheetName(descriptor.getStyleSheetName());
              }
              else if (descriptor instanceof ShowTemplateOutputDescriptor) {
                 model.setShowTemplateStylesheetName(descriptor.getStyleSheetName());
              }
              else if (descriptor instanceof PreviewTemplateOutputDescriptor) {
                 model.setPreviewTemplateStylesheetName(descriptor.getStyleSheetName());
              }
              else if (descriptor instanceof DetailTemplateOutputDescriptor) {
                 model.setDetailTemplateStylesheetName(descriptor.getStyleSheetName());
              }
              else if (descriptor instanceof SummaryTemplateOutputDescriptor) {
                 model.setSummaryTemplateStylesheetName(descriptor.getStyleSheetName());
              }
           }
       }
       else if( widget == coLogoCB ) {
           // The model's logo flag follows the checkbox. When checked, the field text is
           // normalized with the prefix as in the same-stylesheet case. When unchecked, the logo
           // name becomes the empty string and both logo controls are disabled.
           resourceTable.getResourceTemplateModel().setIsLogoEnabled(coLogoCB.getSelection());
           if (coLogoCB.getSelection()) {
                 String logoName = coLogoTF.getText();
                 if (logoName.startsWith(templatePathRelativeToProjectRoot)) {
                       logoName = logoName.substring(templatePathRelativeToProjectRoot.length());
                 }
                 resourceTable.getResourceTemplateModel().setLogoName(templatePathRelativeToProjectRoot + logoName);
                 coLogoTF.setEnabled(true);
                 coLogoBrowsePB.setEnabled(true);
           }
           else {
                 resourceTable.getResourceTemplateModel().setLogoName("");                 
                 coLogoTF.setEnabled(false);
                 coLogoBrowsePB.setEnabled(false);
           }
       }
       else if( widget == coLogoBrowsePB ) {
           // chooseLogo returns a web-root-relative path, or null on cancel. setText fires
           // modifyText, which stores the unprefixed text first. The next lines then overwrite it
           // with the prefixed path, so this order must be kept.
           String logoName = chooseLogo();
           if( logoName != null ) {
              coLogoTF.setText(logoName);
              IResourceTemplateModel model = resourceTable.getResourceTemplateModel();
              model.setLogoName(templatePathRelativeToProjectRoot + logoName);
           }
       }
       else if( widget == sameSSBrowsePB ) {
           // The field shows the prefixed path. Its setText already fires modifyText, which writes
           // that value to all six names. The explicit setters write the same value again, and the
           // refresh redraws the table rows.
           String styleSheet = chooseStyleSheet();
           if (styleSheet != null ) {
              sameSSTF.setText(templatePathRelativeToProjectRoot + styleSheet);
              IResourceTemplateModel model = resourceTable.getResourceTemplateModel();
              model.setAddTemplateStylesheetName(templatePathRelativeToProjectRoot + styleSheet);
              model.setEditTemplateStylesheetName(templatePathRelativeToProjectRoot + styleSheet);
              model.setShowTemplateStylesheetName(templatePathRelativeToProjectRoot + styleSheet);
              model.setPreviewTemplateStylesheetName(templatePathRelativeToProjectRoot + styleSheet);
              model.setDetailTemplateStylesheetName(templatePathRelativeToProjectRoot + styleSheet);
              model.setSummaryTemplateStylesheetName(templatePathRelativeToProjectRoot + styleSheet);
              diffSSOutputViewer.refresh();
           }
       }
       else if( widget == diffSSBrowsePB ) {
           String styleSheet = chooseStyleSheet();
           if (styleSheet != null ) {
              // Only the first selected row is used. The button is enabled only while the
              // selection is non-empty, so items[0] exists when this runs.
              TableItem[] items = diffSSOutputViewer.getTable().getSelection();
              TemplateOutputDescriptor descriptor = (TemplateOutputDescriptor)(items[0].getData());
              IResourceTemplateModel model = resourceTable.getResourceTemplateModel();                
              if (descriptor instanceof AddTemplateOutputDescriptor) {
                 model.setAddTemplateStylesheetName(templatePathRelativeToProjectRoot + styleSheet);
              }
              else if (descriptor instanceof EditTemplateOutputDescriptor) {
                 model.setEditTemplateStylesheetName(templatePathRelativeToProjectRoot + styleSheet);
              }
              else if (descriptor instanceof ShowTemplateOutputDescriptor) {
                 model.setShowTemplateStylesheetName(templatePathRelativeToProjectRoot + styleSheet);
                }
              else if (descriptor instanceof PreviewTemplateOutputDescriptor) {
                 model.setPreviewTemplateStylesheetName(templatePathRelativeToProjectRoot + styleSheet);
              }
              else if (descriptor instanceof DetailTemplateOutputDescriptor) {
                 model.setDetailTemplateStylesheetName(templatePathRelativeToProjectRoot + styleSheet);
              }
              else if (descriptor instanceof SummaryTemplateOutputDescriptor) {
                 model.setSummaryTemplateStylesheetName(templatePathRelativeToProjectRoot + styleSheet);
              }
              diffSSOutputViewer.refresh();
              items = diffSSOutputViewer.getTable().getSelection();      
              // After the refresh, per-row browsing stays on only if exactly one row with
              // descriptor data is still selected.
              diffSSBrowsePB.setEnabled(((items.length == 1) && ((TemplateOutputDescriptor)(items[0].getData()) != null)));
           }
       }
       else if( widget == diffSSOutputViewer.getTable() ) {
           // Per-row browsing is enabled only while a table row is selected.
           diffSSBrowsePB.setEnabled(diffSSOutputViewer.getTable().getSelection().length > 0);
       }
       // Recomputes the error message and completion flag after every handled or ignored
       // selection.
       setPageComplete();
    }
    
    /**
     * modifyText
     * @param e ModifyEvent
     */
    
    public void modifyText(ModifyEvent e) {
           
       // The logo text is stored as typed, without the prefix. The browse handler adds the prefix
       // only for dialog choices.
       Object widget = e.getSource();
       if( widget == coLogoTF  ) {
           IResourceTemplateModel model = resourceTable.getResourceTemplateModel();
           model.setLogoName(coLogoTF.getText());
       }
       else if( widget == sameSSTF ) {
           // The shared-stylesheet text is copied unchanged into all six per-template names. The
           // table is refreshed so its rows show the same value.
           String sameSS = sameSSTF.getText();           
           IResourceTemplateModel model = resourceTable.getResourceTemplateModel();
           model.setAddTemplateStylesheetName(sameSS);
           model.setEditTemplateStylesheetName(sameSS);
           model.setShowTemplateStylesheetName(sameSS);
           model.setPreviewTemplateStylesheetName(sameSS);
           model.setDetailTemplateStylesheetName(sameSS);
           model.setSummaryTemplateStylesheetName(sameSS);
           diffSSOutputViewer.refresh();
       }
       // Keeps the error text and the Next button in step with each edit.
       setPageComplete();
    }

    /**
     * 打开文件浏览器选择wcm库里的一个样式表
     * @return Name of the stylesheet such as StyleCatalog/themes/SSTimeless.css
     */
    protected String chooseStyleSheet() {

      // The dialog lists only css files, and the next lines limit it to a single choice inside the
      // target project.
      FilteredFileSelectionDialog dialog = new FilteredFileSelectionDialog(getShell(),
                                                            messages.getString("STYLESHEET_SELECTION_TITLE"),
                                                            messages.getString("STYLESHEET_SELECTION_MESSAGE"),
                                                            new String[] {"css"},
                                                            true);
      // 检索目标工程
      IProject project = null;
      // For the resource wizard, the project is named by the first segment of the finish page's
      // source path. For example, /Shop/Web Content/x resolves to project Shop. Otherwise the
      // model page supplies the project directly.
      if((getWizard()) instanceof NewResourceWizard) {
             
         IPath outputContainerPath = ((NewResourceWizard)(getWizard())).getFinishPage().getSourcePath();
         project = ResourcesPlugin.getWorkspace().getRoot().getProject(outputContainerPath.segment(0));
      }
      else {
	 project = ((NewTemplateGenerationWizard)(getWizard())).getAvailableModelPage().getProject();
      }

      dialog.setInput(project); 
      dialog.setAllowMultiple(false); //only one selection  
      // open blocks until the dialog closes. getFirstResult is then null if nothing was chosen,
      // and the method returns null.
      dialog.open();
    
      Object result = dialog.getFirstResult();
      if ( result != null) {

         // Return the file path relative to the project's web root
         IFile existingFile = (IFile)result;
         IPath fullPathToFile = existingFile.getFullPath();
         // Removes as many leading segments as the project's web root path has. For instance, if
         // that path has two segments, /Shop/Web Content/themes/a.css becomes themes/a.css.
         String fileName = fullPathToFile.removeFirstSegments(WCMPlugin.getWebRootPath(project).segmentCount()).toString();

         return fileName;
      }
      return null;      
    }
    
    /**
     * 打开文件浏览器选择一个公司徽标图像
     * @return path of the image relative to the web root, or null if none was chosen
     */
    protected String chooseLogo() {

      // Same flow as chooseStyleSheet, but filtered to common image extensions and returning the
      // chosen image's path.
      FilteredFileSelectionDialog dialog = new FilteredFileSelectionDialog(getShell(),
                                                            messages.getString("LOGO_SELECTION_TITLE"), //$NON-NLS-1$
                                                            messages.getString("LOGO_SELECTION_MESSAGE"), //$NON-NLS-1$
                                                            new String[] {"bmp", "gif", "jpg", "jpeg", "jpe", "png"}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
                                                            true);

      IPath outputContainerPath = null;
      if((getWizard()) instanceof NewResourceWizard) {
        outputContainerPath = ((NewResourceWizard)(getWizard())).getFinishPage().getSourcePath();
      }
      else {
	   // The project resource's full path begins with the project name, so the lookup below
	   // resolves the same project as the resource-wizard branch does.
	   outputContainerPath = ((IResource)(((NewTemplateGenerationWizard)(getWizard())).getAvailableModelPage().getProject())).getFullPath();
      }

      IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(outputContainerPath.segment(0));

      dialog.setInput(project);
      dialog.setAllowMultiple(false); //only one selection
      dialog.open();

      Object result = dialog.getFirstResult();
      if ( result != null) {

         // Return the file path relative to the project's web root
         IFile existingFile = (IFile)result;
         IPath fullPathToFile = existingFile.getFullPath();
         // The leading segments are removed just as for stylesheets, giving a path relative to the
         // web root with no prefix.
         String fileName = fullPathToFile.removeFirstSegments(WCMPlugin.getWebRootPath(project).segmentCount()).toString();

         return fileName;
      }
      return null;
    }

    /**
     * 返回页是否完成.
     */
    public boolean isPageComplete() {
        // Starts true so the per-template check matters only when the different-stylesheets option
        // is selected.
        boolean bAddEditShowPreviewDefined = true;
        if(diffSSRadio.getSelection()) {
          IResourceTemplateModel model = resourceTable.getResourceTemplateModel();
          // Every per-template stylesheet name must be non-empty before the different-stylesheets
          // option counts as complete.
          bAddEditShowPreviewDefined = ((model.getAddTemplateStylesheetName().length() > 0) &&
                                        (model.getAddTemplateStylesheetName().length() > 0) &&
                                        (model.getEditTemplateStylesheetName().length() > 0) &&
                                        (model.getShowTemplateStylesheetName().length() > 0) &&
                                        (model.getPreviewTemplateStylesheetName().length() > 0) &&
                                        (model.getDetailTemplateStylesheetName().length() > 0) &&
                                        (model.getSummaryTemplateStylesheetName().length() > 0));
        }
        // The page is complete when the chosen stylesheet option is satisfied and the logo is
        // either off or named. For example, same-stylesheet with an empty field gives false even
        // if the logo is fine.
        return (((noSSRadio.getSelection() ||
                  (sameSSRadio.getSelection() && (sameSSTF.getText().length() > 0)) ||
                  (diffSSRadio.getSelection() && bAddEditShowPreviewDefined)
                 ) &&
                 (!coLogoCB.getSelection() ||
                   (coLogoCB.getSelection() && (coLogoTF.getText().length() > 0)))
                ));
    }

    /**
     * 返回该页是否能翻到下一页.
     * 返回值是否返回方法isPageComplete()的值
     * 
     */
    public boolean canFlipToNextPage() {
        // The Next button follows exactly the same rule as completion.
        return isPageComplete();
    } 
    
    /**
     * 设定页面完成并设定该页的错误信息
     */    
    public void setPageComplete() {
        // Repeats the per-template check so the right error message can be chosen. Error priority
        // is logo, then same stylesheet, then different stylesheets, and only the first failing
        // one is shown.
        boolean bAddEditShowPreviewDefined = true;
        String errorText = null;

        if(diffSSRadio.getSelection()) {
          IResourceTemplateModel model = resourceTable.getResourceTemplateModel();
          bAddEditShowPreviewDefined = ((model.getAddTemplateStylesheetName().length() > 0) &&
                                        (model.getAddTemplateStylesheetName().length() > 0) &&
                                        (model.getEditTemplateStylesheetName().length() > 0) &&
                                        (model.getShowTemplateStylesheetName().length() > 0) &&
                                        (model.getPreviewTemplateStylesheetName().length() > 0) &&
                                        (model.getDetailTemplateStylesheetName().length() > 0) &&
                                        (model.getSummaryTemplateStylesheetName().length() > 0));
        }
        if (coLogoCB.getSelection() && (coLogoTF.getText().length() == 0)) {
          errorText = messages.getString("UI_ER_CO_LOGO_NOT_SPECIFIED"); //$NON-NLS-1$
        }
        else if (sameSSRadio.getSelection() && (sameSSTF.getText().length() == 0)) {
          errorText = messages.getString("UI_ER_SAME_STYLESHEET_NOT_SPECIFIED"); //$NON-NLS-1$
        }
        else if (diffSSRadio.getSelection() && !bAddEditShowPreviewDefined) {
          errorText = messages.getString("UI_ER_DIFF_STYLESHEET_NOT_SPECIFIED"); //$NON-NLS-1$
        }
        // A null message clears any earlier error from the page.
        setErrorMessage(errorText);
        // Calls the inherited boolean overload with a fresh result, which updates the wizard's
        // buttons.
        setPageComplete(isPageComplete()); 
    } 
}
