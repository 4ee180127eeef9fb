package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.portal.feature.controls.ITemplateControl;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/** Button control handler.
  */
public class ButtonControl extends InputControlTemplate implements ITemplateControl, SelectionListener {

  /** The button widget.
    */
  private Button button = null;

  /** Create a button control.
    * @param parent composite created after getting event list feature item values.
    * @return SWT control created.
    */
  public Composite createControl(Composite parent, String controlId, String description, String controlName, String value, int width, int height, List controlList) {
    init(controlName, true);

    // Any controlId other than "radio" produces a check box, so an unknown or null id silently
    // becomes SWT.CHECK.
    int style = "radio".equals(controlId) ? SWT.RADIO : SWT.CHECK; //$NON-NLS-1$
    button = new Button(parent, style);
    button.setText(description);
    button.addSelectionListener(this);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    // Spans both grid columns because a button carries its own text and has no separate label
    // cell.
    gd.horizontalSpan = 2;
    gd.widthHint = width;
    gd.heightHint = height;
    button.setLayoutData(gd);
    controlList.add(button);

    // Must follow widget creation, since setValue dereferences button and would throw if called
    // earlier.
    setValue(value);
    // Returns null; the created widgets reach the caller only through controlList.
    return null;
  }

  /** Notify the default handler of the button click operation.
    * @param event the selection event.
    */
  public void widgetDefaultSelected(SelectionEvent event) {
  }

  /** Notify the parent composite of the button selection operation.
    * @param event the selection event.
    */
  public void widgetSelected(SelectionEvent event) {
    // Each toggle reports a change, including the one fired when the user clears a selection.
    notifyValueChange();
  }

  /** Set value is called during initialization.
    * @param value the value to be updated to the button control; this is in XML format.
    */
  public void setValue(String value) {
    // Only the exact lowercase "true" selects the button; null, "TRUE" or any other text clears
    // it.
    button.setSelection("true".equals(value)); //$NON-NLS-1$
  }

  /** Get the value for updating portal object.
    * @return value to be stored into portal object; this is in XML format.
    */
  public String getValue() {
    // Always yields exactly "true" or "false", so a value round-trips through setValue unchanged.
    return button.getSelection() ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
  }

  /** String constant for true and false.
    */
  private static final String STR_TRUE = "true"; //$NON-NLS-1$
  private static final String STR_FALSE = "false"; //$NON-NLS-1$
}
