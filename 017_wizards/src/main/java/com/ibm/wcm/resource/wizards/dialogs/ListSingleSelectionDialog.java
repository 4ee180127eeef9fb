package com.ibm.wcm.resource.wizards.dialogs;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 *	Special list selection dialog for selecting a single item from the list.
 */
public class ListSingleSelectionDialog extends SelectionDialog {

	private static final String copyright =
	"Licensed Materials - Property of IBM\n" +
	"\n" +
	"5724-B88\n" +
	"\n" +
	"© Copyright IBM Corp.  2001, 2002";

	/*
	 * The element to use as an input
	 */
	private Object inputElement;

	/*
	 * The label provider which provides labels for the list items.
	 */
	private ILabelProvider labelProvider;
	
	/*
	 * The content provider for the list.
	 */
	private IStructuredContentProvider contentProvider;

	/**
	 * Holds the viewer's table control.
	 */
	private TableViewer listViewer;

	/**
	 * This is the selection listener on the viewer
	 */
	private ISelectionChangedListener selListener;

	/* 
	 * The size of the selection widget in pixels.
	 */
	private static final int SIZING_SELECTION_WIDGET_HEIGHT = 250;
	/**
	 * Both sizes are pixel hints for the table, not fixed sizes. The layout may still grow the
	 * table, since it fills both directions.
	 */
	private static final int SIZING_SELECTION_WIDGET_WIDTH = 300;

	/**
	 * 
	 * Creates a single choice list selection dialog.
	 * @param parentShell  the parent shell
	 * @param input    the root element to populate this dialog with	
	 * @param contentProvider - the content provider for the list (based on the structured content)
	 * @param labelProvider   the label provider used to show text and images for each item in the list.
	 * @param title - the title of the dialog
	 * @param message - the message above the list
	 */
	public ListSingleSelectionDialog(Shell parentShell, Object input, IStructuredContentProvider contentProvider, 
        ILabelProvider labelProvider, String title, String message) {
		super(parentShell);
		setTitle(title);
		// initialize
		inputElement = input;	
		this.contentProvider = contentProvider;
		this.labelProvider = labelProvider;
		setMessage(message);
	}


	/**
	 * Creates the dialog's contents
	 *
	 * @param parent  the paret composite
	 * @returns the dialog area composite holding the message and the list
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		// Message above the list
		createMessageArea(composite);
		// SWT.SINGLE lets at most one row be selected, so okPressed can take only the first
		// element.
		listViewer = new TableViewer(composite, SWT.SINGLE | SWT.BORDER);
		
		// Resize items to tableviewer.
		GridData gData = new GridData(GridData.FILL_BOTH);
		gData.heightHint = SIZING_SELECTION_WIDGET_HEIGHT;
		gData.widthHint = SIZING_SELECTION_WIDGET_WIDTH;
		listViewer.getTable().setLayoutData(gData);

		// create listener and add it to the viewer; it enables OK only while an item is selected
		selListener = new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = listViewer.getSelection();
				if (selection instanceof IStructuredSelection) {
					Button okButton = getOkButton();
					// The listener can run before the button bar exists, and after the dialog
					// closes. In both cases there is no usable OK button, so it does nothing.
					if (okButton == null || okButton.isDisposed())
						return;

					if (!((IStructuredSelection) selection).isEmpty())
						okButton.setEnabled(true);
					else
						okButton.setEnabled(false);
				}
			}
		};
		listViewer.addSelectionChangedListener(selListener);

		// Load label provider that will use it to show items in the viewer.
		listViewer.setLabelProvider(labelProvider);
		listViewer.setContentProvider(contentProvider);
		// The input is set last, because the viewer needs both providers in place to build its
		// rows.
		initializeViewer();
		return composite;
	}

	/*
	 * Initialize the viewer with elements from the input element.
	 */
	private void initializeViewer() {
		listViewer.setInput(inputElement);		
	}

	/**
	 * The OK button only exists once the button bar is created, so run the
	 * selection listener here to set its initial enablement.
	 */
	public Control createButtonBar(Composite parent) {
		Control c = super.createButtonBar(parent);
		// A null event is fine here, because the listener reads the selection from the viewer and
		// not from the event.
		if (selListener != null)
			selListener.selectionChanged(null);
			
		return c;
	}
	
	/**
	 * On OK, check the selection.  
	 */
	protected void okPressed() {
		// If the content provider returns null, setResult is skipped and the dialog's result is
		// left unchanged.
		Object kids[] = contentProvider.getElements(inputElement);
		if (kids != null) {
			// put the selected element in the result list
			ArrayList resultList = new ArrayList();
			ISelection sel1 = listViewer.getSelection();
			if (sel1 instanceof IStructuredSelection) {
				IStructuredSelection structSel = (IStructuredSelection) sel1;
				if (!structSel.isEmpty())
					resultList.add(structSel.getFirstElement());
			}
			// With an empty selection the result is an empty list. The listener normally keeps OK
			// disabled in that state.
			setResult(resultList);
		}
		super.okPressed();
	}
}
