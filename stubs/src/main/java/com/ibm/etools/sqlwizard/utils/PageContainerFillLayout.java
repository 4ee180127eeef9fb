/*
 * Stand-in for the vendor IDE's SQL statement wizard (com.ibm.etools.sqlwizard.utils): the layout
 * of a notebook's page container, which asks for a given size and fills its client area (less the
 * margins) with each page.
 */
package com.ibm.etools.sqlwizard.utils;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

public class PageContainerFillLayout extends Layout {

	private final int marginWidth;
	private final int marginHeight;
	private final int width;
	private final int height;

	public PageContainerFillLayout(int marginWidth, int marginHeight, int width, int height) {
		this.marginWidth = marginWidth;
		this.marginHeight = marginHeight;
		this.width = width;
		this.height = height;
	}

	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		return new Point(wHint != -1 ? wHint : width, hHint != -1 ? hHint : height);
	}

	public void layout(Composite composite, boolean flushCache) {
		Rectangle area = composite.getClientArea();
		Control[] children = composite.getChildren();
		for (int i = 0; i < children.length; i++)
			children[i].setBounds(area.x + marginWidth, area.y + marginHeight, Math.max(0, area.width - 2 * marginWidth),
					Math.max(0, area.height - 2 * marginHeight));
	}
}
