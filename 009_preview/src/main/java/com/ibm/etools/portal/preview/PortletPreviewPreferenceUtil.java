/*
 * Stateless factory for SWT widgets in a GridLayout: each method creates one control under the
 * given parent, attaches GridData and returns the control. Several overloads only forward with
 * fixed arguments, so composite creation ends in the five-argument createGridComposite and labels
 * in the three-argument createLabel. findComboItem is the one lookup, giving the index of an exact
 * item match or -1.
 */
package com.ibm.etools.portal.preview;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class PortletPreviewPreferenceUtil {

    /**
     * Check box that fills its cell horizontally but does not grab spare space.
     */
    public Button createCheckBox(Composite parent, String message) {

        Button button = new Button(parent, SWT.CHECK | SWT.LEFT);
        button.setText(message);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        button.setLayoutData(gd);

        return button;
    }

    /**
     * The style goes straight to SWT; only horizontal fill is added.
     */
    public Combo createCombo(Composite parent, int style) {
        Combo combo = new Combo(parent, style);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        combo.setLayoutData(gd);
        return combo;
    }

    /**
     * Composite with no margins or spacing that grabs no spare space, for nesting controls
     * tightly.
     */
    public Composite createDummyComposite(Composite parent, int numColumns) {
        return createGridComposite(parent, numColumns, false, false, true);
    }

    public Composite createComposite(Composite parent, int numColumns) {
        return createGridComposite(parent, numColumns, false, false);
    }
    
    public Composite createGridComposite(Composite parent, int numColumns, boolean horizontalGrab, boolean verticalGrab) {
        return createGridComposite(parent, numColumns, horizontalGrab, verticalGrab, false);
    }
    
    /**
     * With zeroMargins both spacings and both margins become 0; otherwise the GridLayout defaults
     * stay. The composite always fills its cell and grabs spare width or height only as the two
     * flags ask.
     */
    public Composite createGridComposite(Composite parent, int numColumns, boolean horizontalGrab, boolean verticalGrab, boolean zeroMargins) {

        Composite composite = new Composite(parent, SWT.NULL);

        GridLayout layout = new GridLayout();
        layout.numColumns = numColumns;

        if (zeroMargins) {
            layout.horizontalSpacing = 0;
            layout.verticalSpacing = 0;
            layout.marginHeight = 0;
            layout.marginWidth = 0;
        }

        composite.setLayout(layout);

        GridData gd = new GridData();
        gd.verticalAlignment = GridData.FILL;
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = horizontalGrab;
        gd.grabExcessVerticalSpace = verticalGrab;
        composite.setLayoutData(gd);

        return composite;
    }

    /**
     * Group with 2-pixel column spacing that grabs spare width but not height.
     */
    public Group createGroup(Composite parent, int numColumns) {

        Group group = new Group(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = numColumns;
        layout.horizontalSpacing = 2;

        group.setLayout(layout);

        GridData gd = new GridData();
        gd.verticalAlignment = GridData.FILL;
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;

        group.setLayoutData(gd);

        return group;
    }
    
    public Label createLabel(Composite parent, String message) {
        return createLabel(parent, message, 1);
    }

    /**
     * The span lets headings and spacer labels cover several columns, for example 2 in the
     * preference page's two-column grid.
     */
    public Label createLabel(Composite parent, String message, int horizontalSpan) {

        Label label = new Label(parent, SWT.LEFT);
        label.setText(message);
        GridData gd = new GridData();
        gd.horizontalSpan = horizontalSpan;
        gd.horizontalAlignment = GridData.FILL;
        label.setLayoutData(gd);

        return label;
    }

    /**
     * A width hint of -1 equals SWT.DEFAULT, so no width hint is applied.
     */
    public Text createText(Composite group, String text) {

        Text t = createText(group, -1, 1);
        t.setText(text);
        return t;
    }

    public Text createText(Composite group, String text, int widthHint) {

        Text t = createText(group, widthHint, 1);
        t.setText(text);
        return t;
    }

    /**
     * Single-line bordered field that grabs width, so it fills the second column of a label and
     * field row.
     */
    public Text createTextField(Composite group) {

        Text text = new Text(group, SWT.SINGLE | SWT.BORDER);
        GridData gd = new GridData();
        gd.verticalAlignment = GridData.FILL;
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        text.setLayoutData(gd);

        return text;
    }

    /**
     * Set up exactly like createTextField; masking the text is left to the caller through
     * setEchoChar.
     */
    public Text createPasswordTextField(Composite group) {

        Text text = new Text(group, SWT.SINGLE | SWT.BORDER );
        GridData gd = new GridData();
        gd.verticalAlignment = GridData.FILL;
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        text.setLayoutData(gd);

        return text;
    }

    /**
     * FILL_HORIZONTAL both fills and grabs width; widthHint and span are applied on top of it.
     */
    public Text createText(Composite parent, int widthHint, int horizontalSpan) {

        Text t = new Text(parent, SWT.LEFT | SWT.BORDER);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = horizontalSpan;
        data.widthHint = widthHint;
        t.setLayoutData(data);
        return t;
    }

    public Table createTable(Composite parent) {
        return createTable(parent, SWT.BORDER|SWT.SINGLE);    
    }
    
    /**
     * A height hint of three item heights makes the table start about three rows tall while still
     * filling both directions.
     */
    public Table createTable(Composite parent, int style) {
        Table table = new Table(parent, style);
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.heightHint = table.getItemHeight()*3;
        table.setLayoutData(gd);
        return table;    
    }
    public Button createPushButton(Composite parent, String buttonName) {
        return createPushButton(parent, buttonName, true);
    }

    /**
     * With fillHorzontal false no GridData is set, so the button keeps its preferred size.
     */
    public Button createPushButton(Composite parent, String buttonName, boolean fillHorzontal) {

        Button button = new Button(parent, SWT.PUSH);
        button.setText(buttonName);
        if (fillHorzontal) {
            GridData gd = new GridData();
            gd.horizontalAlignment = GridData.FILL;
            button.setLayoutData(gd);
        }
        return button;
    }

    /**
     * Radio button that grabs spare space in both directions; buttons sharing a parent form one
     * group.
     */
    public Button createRadioButton(Composite parent, String message) {

        Button button = new Button(parent, SWT.RADIO | SWT.LEFT);
        button.setText(message);
        GridData gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        button.setLayoutData(gd);

        SelectionListener listener = new SelectionListener() {

            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
            }
        };

        button.addSelectionListener(listener);
        return button;
    }
    
    /**
     * Linear scan using equals, returning the first matching index or -1; value must not be null
     * because equals is called on it. Example: with items a and b, looking up b returns 1.
     */
    public int findComboItem(Combo combo, String value) {
        int count = combo.getItemCount();
        for (int i=0; i<count; ++i) {
            String item = combo.getItem(i);
            if (value.equals(item))
                return i;
        }
        return -1;        
    }
}
