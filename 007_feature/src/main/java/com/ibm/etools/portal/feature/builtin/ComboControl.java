package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.portal.feature.controls.ITemplateControl;
import com.ibm.etools.portal.feature.utilities.StringUtility;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** Combo control handler.
  */
public class ComboControl extends InputControlTemplate implements ITemplateControl, ModifyListener {

  /** The combo widget.
    */
  private Combo combo = null;

  /** Create a combo control.
    * @param parent composite created after getting event list feature item
    * values.
    * @return SWT control created.
    */
  public Composite createControl(Composite parent, String controlId, String description, String controlName, String value, int width, int height, List controlList) {
    init(controlName, false);

    int colspan = 2;

    // An empty description creates no label and lets the combo take both columns; a null
    // description throws here.
    if (description.length() > 0) {
      Label label = new Label(parent, SWT.NONE);
      label.setText(description);
      controlList.add(label);
      colspan = 1;
    }

    // This first layout data is replaced below by gd, so only the spanned data takes effect.
    combo = new Combo(parent, SWT.DROP_DOWN|SWT.BORDER);
    combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    combo.addModifyListener(this);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.horizontalSpan = colspan;
    // Zero or negative width falls back to a 300 pixel hint.
    gd.widthHint = (width > 0) ? width : 300;
    combo.setLayoutData(gd);
    controlList.add(combo);

    // Called after the listener is attached, so filling the combo may already trigger
    // notifyValueChange.
    setValue(value);
    return null;
  }

  /** Notify the default handler of the modify text operation.
    * @param event the modify event.
    */
  public void modifyText(ModifyEvent event) {
    notifyValueChange();
  }

  /** Set value is called during initialization.
    * @param value the value to be updated to the combo control; this is in
    * XML format.
    */
  public void setValue(String value) {
    // Clears the item list but not the text; a null or empty value leaves the previous text in
    // place.
    combo.removeAll();
    if (value != null) {
      // The value is a newline separated list whose first entry is the initial text, e.g.
      // "b\na\nb" shows "b" with items a and b.
      String[] v = StringUtility.stringToArray(value, '\n');
      if (v.length > 0) {
        combo.setText(v[0]);
        // A single entry sets the text only; with two or more, every entry after the first
        // becomes an item. stringToArray drops an empty first entry, as in "\nAppA\nAppB", so
        // there every entry is an item.
        if (v.length > 1) {
          for (int i = value.startsWith("\n") ? 0 : 1; i < v.length; i++) {
            combo.add(v[i]);
          }
        }
      }
    }
  }

  /** Get the value for updating portal object.
    * @return value to be stored into portal object; this is in XML format.
    */
  public String getValue() {
    return combo.getText();
  }
}
