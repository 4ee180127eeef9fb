/*
 * Offers one radio button per portal level read from the extension registry, with a read-only box
 * for the chosen level's description. Choosing a level, by click or through setWpLevel, records
 * its index, shows its description and pushes its JSP level into the given J2EELevelsComposite.
 * The getters then return the portal level, variables and class paths of that index. A single
 * SelectionChangeListener hears about clicks.
 */
package com.ibm.etools.portal.project.ui;

import com.ibm.etools.portal.project.portalinfo.PortalInformation;
import com.ibm.etools.portal.project.portalinfo.PortalInformationRegistoryReader;
import com.ibm.etools.webtools.webproject.ui.J2EELevelsComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Creates the controls for the portal specfic changes of the web-project
 * wizard-page
 */
public class PortletLevelsComposite extends Composite implements Listener {

	private static final int SIZING_INDENTATION_WIDTH = 15;
	private J2EELevelsComposite levelsControl;
	private PortalInformation[] portalInfo;
	private Button[] fWPProjectButton;
	private Text description;
	private int wpLevel;
	/**
	 * Index of the entry marked default, or -1 when none is. If several entries are marked, the
	 * last one wins.
	 */
	private int wpDefault = -1;
	private SelectionChangeListener listener;

	/**
	 * Creates a <code>PortletLevelsComposite</code>.
	 * 
	 * @param parent
	 */
	public PortletLevelsComposite(Composite parent, J2EELevelsComposite levelsControl) {
		super(parent, SWT.NONE);
		this.levelsControl = levelsControl;
		// The reader leaves its array null when the extension point or its extensions are missing,
		// hence the empty array below.
		portalInfo = (new PortalInformationRegistoryReader())
				.getPortalInformations();
		if (portalInfo == null)
			portalInfo = new PortalInformation[0];
		createControls(this);
	}

	protected void createControls(Composite parent) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		parent.setLayout(gridLayout);

		// portalInfo is never null here; an empty array stands in when no extensions exist.
		fWPProjectButton = new Button[portalInfo.length];
		for (int x = 0; x < portalInfo.length; x++) {
			fWPProjectButton[x] = new Button(parent, SWT.RADIO);
			GridData data = new GridData();
			data.horizontalSpan = 2;
			fWPProjectButton[x].setLayoutData(data);
			fWPProjectButton[x].addListener(SWT.Selection, this);
			fWPProjectButton[x].setText(portalInfo[x].getLabel());
			if(portalInfo[x].getDefault()) {
				wpDefault = x;
			}
		}
		
		description = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		description.setEditable(false);
		description.setTextLimit(Text.LIMIT);
		description.setSize(320,80);	
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = 320;
		gridData.heightHint = 80;
		gridData.horizontalSpan = 2;
		description.setLayoutData(gridData);

		GridLayout linkLayout = new GridLayout();
		linkLayout.marginWidth = 0;
		
		// Without a default, no button is selected and no description or JSP level is pushed.
		if (wpDefault != -1)
			setWpLevel(wpDefault, true);
	}

	/**
	 * level must be a valid index into portalInfo. setGUI is false when the call comes from a
	 * click, because the button already shows the selection. For a JSP level of 2.0 the composite
	 * receives "JSP 2.0".
	 */
	public void setWpLevel(int level, boolean setGUI) {
		wpLevel = level;
		if (setGUI)
			fWPProjectButton[wpLevel].setSelection(true);
		description.setText(portalInfo[wpLevel].getDescription());
		levelsControl.setJSPLevel("JSP " + portalInfo[wpLevel].getJSPLevel()); //$NON-NLS-1$
	}

	public String getWpLevel() {
		return (wpLevel < 0) ? null : portalInfo[wpLevel].getPortalLevel();
	}

	public String[][] getVariables() {
		return (wpLevel < 0) ? null : portalInfo[wpLevel].getVariables();
	}

	public String[] getClassPaths() {
		return (wpLevel < 0) ? null : portalInfo[wpLevel].getClassPaths();
	}

	public void handleEvent(Event event) {
      for(int x=0; x<fWPProjectButton.length; x++) {
          // Selecting a radio button also sends a selection event to the button it deselects. The
          // getSelection test skips that one, so the listener hears only about the new choice.
          if(event.widget == fWPProjectButton[x] && fWPProjectButton[x].getSelection()) {
    			setWpLevel(x, false);
              if(listener != null)
                  listener.selectionChanged();
              break;
          }
      }
	}
	
	/**
	 * Keeps only the first listener. The remover clears it whatever argument is passed.
	 */
	public void addSelectionChangeListener(SelectionChangeListener l) {
  		if (this.listener == null) {
			this.listener = l;
		}
    }

	public void removeSelectionChangeListener(SelectionChangeListener l) {
		this.listener = null;
	}

	public interface SelectionChangeListener {
	  	public void selectionChanged();
	}  
  
} // PortletLevelsComposite
