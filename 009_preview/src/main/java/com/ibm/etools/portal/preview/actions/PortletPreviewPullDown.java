/*
 * Provides a toolbar pull-down whose menu offers Preview and Reset items. The button itself
 * repeats whichever action the static lastAction names, and its icon and tooltip follow that
 * value. lastAction is shared by all instances and is updated by the property change listener that
 * init registers. selectionChanged creates the preview and reset delegates lazily, forwards each
 * selection to them, and refreshes the button; run depends on it having been called first, since
 * both delegates start as null.
 */
package com.ibm.etools.portal.preview.actions;

import com.ibm.etools.portal.preview.ImageResource;
import com.ibm.etools.portal.preview.PortletPreviewConstants;
import com.ibm.etools.portal.preview.PortletPreviewPlugin;
import com.ibm.etools.portal.preview.PreviewPortletActionDelegate;
import com.ibm.etools.portal.preview.ResetPortletPreviewActionDelegate;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate2;

/**
 * A pull down delegate for portlet preview
 */

public class PortletPreviewPullDown
	extends PreviewPortletActionDelegate
	implements IWorkbenchWindowPulldownDelegate2 {

	/**
	 * Only one menu is kept: each getMenu call disposes the previous one before building a new
	 * one, and dispose releases the last.
	 */
	protected Menu menu;
	protected IAction action;
	protected PreviewPortletActionDelegate preview = null;
	protected ResetPortletPreviewActionDelegate reset = null;	
	/**
	 * Captured after the superclass has decided enablement for the current selection, and read by
	 * run and initialize.
	 */
	protected boolean disabled;
	protected PropertyChangeListener listener;	

	public PortletPreviewPullDown() {
		super();
		action = null;
	}

	public Menu getMenu(Menu menu) {
		if (this.menu != null) {
			this.menu.dispose();
		}
		this.menu = new Menu(menu);
		return createMenu(this.menu);
	}

	public Menu getMenu(Control parent) {
		if (menu != null) {
			menu.dispose();
		}
		menu = new Menu(parent);
		return createMenu(menu);
	}

	/**
	 * A positive index prefixes the label with a mnemonic, so index 3 and text "Reset" become "&3
	 * Reset". Index 10 or more adds nothing, and -1, as createMenu passes, leaves the text
	 * unchanged. The action's own text is changed.
	 */
	private void createMenuForAction(Menu parent, IAction action, int index) {
		if (index > 0) {
			StringBuffer buffer = new StringBuffer();
			if (index < 10) {
				//add the numerical accelerator
				buffer.append('&'); //$NON-NLS-1$
				buffer.append(index);
				buffer.append(' ');
			}
			buffer.append(action.getText());
			action.setText(buffer.toString());
		}
		ActionContributionItem item = new ActionContributionItem(action);
		// An index of -1 appends the item at the end of the menu.
		item.fill(parent, -1);
	}

	/**
	 * Creates the actions menu
	 */
	protected Menu createMenu(Menu menu) {

		// Preview
		createMenuForAction(menu, new PreviewPortletAction(selection), -1);

		// Reset
		createMenuForAction(menu, new ResetPortletPreviewAction(selection), -1);

		// Fresh actions are built from the current selection each time a menu is created, so the
		// items reflect the latest selection.
		return menu;
	}

	/**
	 * Disposes the menu.
	 */
	public void dispose() {
		if (menu != null) {
			menu.dispose();
		}
		if (listener != null) {
			// Removes the listener added in init so it no longer updates lastAction.
			removePropertyChangeListener(listener);
		}
	}

	/**
	 * Initialize listener for action 
	 * @param window
	 */
	public void init(IWorkbenchWindow window) {

		listener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				// The event's new value must be a Byte, as run in the reset delegate sends; any
				// other type makes this cast throw.
				lastAction = ((Byte) event.getNewValue()).byteValue();
				initialize();
			}
		};

		if (listener != null) {
			addPropertyChangeListener(listener);
		}

		// The listener is registered before the superclass init runs.
		super.init(window);

	}

	//--------------------------------------------------------------------
	// Var 
	//--------------------------------------------------------------------
	public static byte lastAction = PortletPreviewConstants.START_PREVIEW;

	protected byte getLastAction() {
		return lastAction;
	}

	//--------------------------------------------------------------------
	// IActionDelegate
	//--------------------------------------------------------------------

	/**
	* Notifies this action delegate that the selection in the workbench has changed.
	* @param action the action proxy that handles presentation portion of the action
	* @param selection the current selection, or <code>null</code> if there
	*   is no selection.
	*/
	public void selectionChanged(IAction action, ISelection selection) {
		// Kept so initialize can later change this button's icons and tooltip.
		this.action = action;

		super.selectionChanged(action, selection);
		disabled = !action.isEnabled();

		// Both delegates are created once and then receive every later selection, so they stay in
		// step with this pull-down.
		if (preview == null) {
			preview = new PreviewPortletActionDelegate();
		}
		if (preview != null) {
			preview.selectionChanged(action, selection);
		}
		
		if (reset == null) {
			reset = new ResetPortletPreviewActionDelegate();
		}
		if (reset != null) {
			reset.selectionChanged(action, selection);
		}

		if (!disabled) {
			action.setEnabled(true);
		}

		// Refreshes the button for the current lastAction and enablement.
		initialize();
	}

	/** 
	 * <code>run</code>: Implementation of <code>IActionDelegate</code>.
	 * A Tool Bar button is clicked.
	 */
	public void run(IAction action) {

		// A disabled button does nothing, and preview or reset is null until selectionChanged has
		// been called.
		if (!disabled) {
			// Any value other than START_PREVIEW runs reset, while initialize() only updates the
			// icons for START_PREVIEW and START_RESET.
			if (lastAction == PortletPreviewConstants.START_PREVIEW) {
				preview.run(action);
			} else {
				reset.run(action);
			}
		}
	}

	protected void initialize() {
		// Before the first selectionChanged there is no button to update.
		if (action == null) {
			return;
		}

		// An enabled button gets the normal and hover images, while a disabled one shows the
		// disabled image in both. The disabled image descriptor is set in either case.
		if (lastAction == PortletPreviewConstants.START_PREVIEW) {
			// Portlet Preview
			if (!disabled) {
				action.setImageDescriptor(ImageResource.getImageDescriptor("IMG_ETOOL_CLIENT"));
				action.setHoverImageDescriptor(ImageResource.getImageDescriptor("IMG_CTOOL_CLIENT"));
			} else {
				action.setImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT"));
				action.setHoverImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT"));
			}
			action.setDisabledImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT"));
			action.setToolTipText(PortletPreviewPlugin.getResourceStr("Label_actionSetPreviewPortlet"));
		} else if (lastAction == PortletPreviewConstants.START_RESET) {
			// Reset Portlet Preview
			if (!disabled) {
				action.setImageDescriptor(ImageResource.getImageDescriptor("IMG_ETOOL_CLIENT2"));
				action.setHoverImageDescriptor(ImageResource.getImageDescriptor("IMG_CTOOL_CLIENT2"));
			} else {
				action.setImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT2"));
				action.setHoverImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT2"));
			}
			action.setDisabledImageDescriptor(ImageResource.getImageDescriptor("IMG_DTOOL_CLIENT2"));
			action.setToolTipText(PortletPreviewPlugin.getResourceStr("Label_actionSetResetPortletPreview"));
		}		

	}

}
