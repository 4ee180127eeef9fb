package com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.editparts;

import com.ibm.wcm.resource.wizards.WizardEnvironment;

import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A XYLayout with the ability to preCalculate child bounds during
 * <code>calculatePreferredSize()</code>. Frequently due to the structure of GEF,
 * EditParts are not added as childen to the model immediately <i>before</i>
 * <code>calculatePreferredSize()</code> is called, so the associated Figures
 * are not created until after <code>calculatePreferredSize()</code>.
 * The calculations done in <code>calculatePreferredSize()</code> then can not
 * be based on the bounds of children. This problem can be worked around
 * by precalculating child bounds; i.e., doing the calculations twice.
 */
public class RootViewXYLayout extends XYLayout {
	/**
	 * These limits and xLocal/yLocal are not read by calculatePreferredSize, which uses its own
	 * literal 120, 100 and 10 values.
	 */
	static final int maxWidth = 200;
	static final int maxHeight = 500;
	static int xLocal = 10, yLocal = 10;
				
	/**
	 * This implementation calculates and stores constraints for children
	 * that do not have one yet, laying them out side by side.
	 * @see org.eclipse.draw2d.AbstractLayout#calculatePreferredSize(org.eclipse.draw2d.IFigure, int, int)
	 */
	protected Dimension calculatePreferredSize(IFigure parent, int wHint, int hHint) {
		WizardEnvironment.traceEntry(RootViewXYLayout.class, "calculatePreferredSize");		
		
		// List of all children
		List children = parent.getChildren();
		Rectangle r = null;
		
		// Starting point of the first new table; each later table is shifted right by its width
		// plus an 85 pixel gap.
		int x = 10;
		int y = 10;

		Dimension prefSize = null;
		Iterator i = children.iterator();
		
		// The returned location is discarded, so this call does not affect the layout.
		parent.getClientArea().getLocation();
		int width = 0;
		int height = 0;
		

		while (i.hasNext()) {
			IFigure figure = (IFigure)i.next();
			
			if (figure instanceof Label) {
				// Labels get no constraint here and do not advance x, so they take no slot in the
				// row.
				continue;  // continue if the added figure is the header of the table.
			}
			
			// Get the current constraint
			r = (Rectangle)super.getConstraint(figure);
	
			//define the bounds for the table
			prefSize = figure.getPreferredSize();
			// Two pixels are added to the preferred width, so a 150 wide table starts at 152 and
			// is then capped to 120.
			width = prefSize.width + 2;
			height = prefSize.height;
			
			//if no constraint has been previously set, create a new one, update the hash map
			if(r == null){
				// check that the table does not exceed the maximum allowable width
			    if (width > 120){	
			    	// Narrowing a table adds 14 to its height, presumably room for a horizontal
			    	// scrollbar; a 200x90 table becomes 120x104 and is then capped by the height
			    	// check.
			    	width = 120;
			    	height = height + 14;			    				    	
				    
			    }	
				//check that the table does not exceed the maximum allowable height
				if (height > 100){
					height = 100;
					// Shortening a table adds 14 to its width but never past 120, so an 80x300
					// table becomes 94x100.
					if (width + 14 < 120)
				    		width = width + 14;
				    else
				    	width = 120;
				 }									    
				 					
				//create a constraint & update the map				
				r = new Rectangle(x,y,width,height);							
				// Only children without a constraint get one; an existing constraint is kept
				// unchanged but its width still moves x for the next table.
				super.setConstraint(figure, r);			    	
			} 		
			// based on table width, calculate x coordinate of next location
			x = x + r.width + 85;							
		}
		// x and y are passed as the width and height hints; y stays 10 throughout.
		WizardEnvironment.traceExit(RootViewXYLayout.class, "calculatePreferredSize");
		// Let super calculate the overall size
		return super.calculatePreferredSize(parent, x, y);
	}
}
