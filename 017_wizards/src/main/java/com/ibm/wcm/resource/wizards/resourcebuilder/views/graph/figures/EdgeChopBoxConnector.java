package com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.figures;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Anchors a join line on a column row, at the left or right edge of the column's table figure
 * (the side facing the other end of the line), so lines leave the table frame beside the row.
 */
public class EdgeChopBoxConnector extends ChopboxAnchor {

	private IFigure tableFigure;

	public EdgeChopBoxConnector(IFigure columnFigure, IFigure tableFigure) {
		super(columnFigure);
		this.tableFigure = tableFigure;
	}

	public Point getLocation(Point reference) {
		Rectangle column = getBox().getCopy();
		getOwner().translateToAbsolute(column);
		Rectangle table = tableFigure.getBounds().getCopy();
		tableFigure.translateToAbsolute(table);
		// a row scrolled out of the table's view is anchored at the nearer end of the table
		int y = column.y + column.height / 2;
		y = Math.max(table.y, Math.min(y, table.bottom() - 1));
		int x = reference.x < table.x + table.width / 2 ? table.x : table.right() - 1;
		return new Point(x, y);
	}

	public Point getReferencePoint() {
		Rectangle column = getBox().getCopy();
		getOwner().translateToAbsolute(column);
		return column.getCenter();
	}
}
