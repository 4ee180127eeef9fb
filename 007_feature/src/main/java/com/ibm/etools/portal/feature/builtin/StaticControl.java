/*
 * Builds static wizard widgets from a type string: a label, a horizontal separator, or a group,
 * page or indented composite. Each widget spans two grid columns and is added to the caller's
 * controls list. Only the three composite types are returned, each with its own two-column grid
 * layout. An unknown type creates nothing and returns null.
 */
package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.portal.feature.controls.ITemplateControl;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Static controls used in wizard pages.
 */
public class StaticControl extends StaticControlTemplate implements ITemplateControl {
	/*
	 * Implements ITemplateControl.createControl
	 * 
	 * @see com.ibm.etools.portal.feature.controls.ITemplateControl#createControl(org.eclipse.swt.widgets.Composite, java.lang.String, java.lang.String, java.lang.String, java.lang.String, int, int, java.util.List)
	 */
	public Composite createControl(
			Composite parentComposite,
			String type,
			String label,
			String id,
			String value,
			int widthHint,
			int heightHint,
			List controls) {
		Composite result = null;
		if (type.equals("label")) { //$NON-NLS-1$
			Label control = new Label(parentComposite, SWT.NONE);
			control.setText(label);
			control.setLayoutData(newGridData(GridData.FILL_HORIZONTAL, widthHint, heightHint));
			controls.add(control);
		}
		else if (type.equals("separator")) { //$NON-NLS-1$
			Label control = new Label(parentComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
			control.setLayoutData(newGridData(GridData.FILL_HORIZONTAL, widthHint, heightHint));
			controls.add(control);
		}
		else if (type.equals("group")) { //$NON-NLS-1$
			Group groupControl = new Group(parentComposite, SWT.NONE);
			groupControl.setText(label);
			groupControl.setLayoutData(newGridData(GridData.FILL_HORIZONTAL, widthHint, heightHint));
			// Gives the group the same two-column grid without equal column widths that the page
			// and indent composites use.
			groupControl.setLayout(new GridLayout(2, false));
			result = groupControl;
			controls.add(result);
		}
		else if (type.equals("page")) { //$NON-NLS-1$
			result = new Composite(parentComposite, SWT.NONE);
			result.setLayoutData(newGridData(GridData.FILL_HORIZONTAL, widthHint, heightHint));
			result.setLayout(new GridLayout(2, false));
			controls.add(result);
		}
		else if (type.equals("indent")) { //$NON-NLS-1$
			result = new Composite(parentComposite, SWT.NONE);
			GridData gridData = newGridData(GridData.FILL_HORIZONTAL, widthHint, heightHint);
			// Shifts the composite 20 pixels right, and the zero margins keep its children aligned
			// with that indent without adding more space.
			gridData.horizontalIndent = 20;
			result.setLayoutData(gridData);
			GridLayout layout = new GridLayout(2, false);
			layout.marginWidth = layout.marginHeight = 0;
			result.setLayout(layout);
			controls.add(result);
		}
		
		return result;
	}
	
	/*
	 * Creates new GridData to send to control.
	 * 
	 * @param style 
	 * @param widthHint 
	 * @param heightHint
	 * @return GridData
	 */
	private static GridData newGridData(int style, int widthHint, int heightHint) {
		GridData result = new GridData(style);
		// Spans both columns of the two-column grids created here, so each widget takes a full
		// row.
		result.horizontalSpan = 2;
		// Unlike LocaleControl, no fallback width is applied, so the caller's hints are used
		// exactly as given.
		result.widthHint = widthHint;
		result.heightHint = heightHint;
		return result;
	}
}
