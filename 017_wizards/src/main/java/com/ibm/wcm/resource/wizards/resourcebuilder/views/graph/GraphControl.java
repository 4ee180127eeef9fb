/*
 * Shows an IResourceModel as a GEF graph inside a JFace viewer. The constructor builds the
 * graphical viewer with key handling, an edit domain whose default tool is a selection tool, a
 * context menu and a content provider. createControl then makes the SWT canvas, binds it to that
 * viewer, registers a drop target and attaches hover and key listeners. setInput creates one root
 * edit part for the first model and reuses it for later inputs, and refresh updates that part
 * later on the UI thread. The root part is given whatever getControl returns, which is null until
 * createControl has run.
 */
package com.ibm.wcm.resource.wizards.resourcebuilder.views.graph;

import com.ibm.etools.emf.edit.ui.dnd.LocalTransfer;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.resourcebuilder.views.RDBTableDropListener;
import com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.editparts.ColumnEditPart;
import com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.editparts.SQLRootEditPart;

import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.gef.ui.parts.GraphicalViewerImpl;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Viewer that displays the resource model as a graph.
 */
public class GraphControl extends ContentViewer{
	/**
	 * Holds the model from the constructor or the last setInput; the context menu keeps the
	 * constructor's model, and the drop listener gets the value current when createControl runs.
	 */
	protected IResourceModel resourceModel = null;
	protected EditDomain editDomain = null;
	/**
	 * Stays null until createControl runs; getControl returns it unchanged.
	 */
	protected Control control;
	protected MyGraphicalViewerImpl graphView;
	protected GraphContextMenuProvider menuHandler;
	
	
	public GraphControl(IResourceModel resourceModel) {
		super();
		WizardEnvironment.traceEntry(GraphControl.class, "GraphControl");
		this.resourceModel = resourceModel;
		graphView = new MyGraphicalViewerImpl(this);
		GraphicalViewerKeyHandler graphKeyHandler = new GraphicalViewerKeyHandler(graphView);
		graphView.setKeyHandler(graphKeyHandler);

		// The domain is built without an editor part; setting the default tool before loading it
		// makes the selection tool active for the viewer added next.
		editDomain = new DefaultEditDomain(null);
		DefaultEditDomain def = (DefaultEditDomain) editDomain;
		def.setDefaultTool(new SelectionTool());
		editDomain.loadDefaultTool();
		editDomain.addViewer(graphView);
		menuHandler = new GraphContextMenuProvider(graphView, resourceModel);
		graphView.setContextMenu(menuHandler);
		GraphControlContentProvider graphControlContentProvider = new GraphControlContentProvider();
		graphControlContentProvider.setResourceModel(resourceModel);
		setContentProvider(graphControlContentProvider);
		WizardEnvironment.traceExit(GraphControl.class, "GraphControl");
	}
	
	public Control getControl() {
		WizardEnvironment.traceEntry(GraphControl.class, "getControl");
		WizardEnvironment.traceExit(GraphControl.class, "getControl");
		return control;
	}
	
	public void refresh() {
		WizardEnvironment.traceEntry(GraphControl.class, "refresh");
    // asyncExec queues the update on this display's UI thread and returns at once, so refresh must
    // be called from a UI thread, where Display.getCurrent is not null.
    Display.getCurrent().asyncExec(
      new Runnable() {
        public void run() {
          WizardEnvironment.traceEntry(GraphControl.class, "refresh-run");
          // currentPart is null before the first model input and after dispose, so a queued update
          // then does nothing.
          if (currentPart != null) {
            currentPart.update(null, null);
          }
          WizardEnvironment.traceExit(GraphControl.class, "refresh-run");
        }
      });
    WizardEnvironment.traceExit(GraphControl.class, "refresh");
  }	
	
	public void setSelection(ISelection selection, boolean reveal) {
	}

	/**
	 * The root edit part is created once by setInput and cleared by handleDispose;
	 * currentStatement is the model last given to it, compared by identity in setInput.
	 */
	SQLRootEditPart currentPart = null;
	IResourceModel currentStatement = null;
	
	public ISelection getSelection() {
		WizardEnvironment.traceEntry(GraphControl.class, "getSelection");

		WizardEnvironment.traceExit(GraphControl.class, "getSelection");
		return null;
	}

	/**
	 * Sets the canvas tooltip to that of the column edit part under the pointer; the constructor
	 * registers it for mouse, track and move events, so creating it is all that is needed.
	 */
	public static class HoverTrackAdapter extends MouseTrackAdapter implements MouseMoveListener, MouseListener {
		protected ColumnEditPart currentColumnPart;
		protected Control control;
		/**
		 * True between mouseDown and mouseUp; while set, mouseMove does no lookup, so dragging
		 * never changes the tooltip.
		 */
		boolean isMouseDown;
		private final GraphControl graphControl;

		public HoverTrackAdapter(GraphControl graphControl, Control control) {
			this.graphControl = graphControl;
			currentColumnPart = null;
			isMouseDown=false;
			WizardEnvironment.traceEntry(GraphControl.class, "HoverTrackAdapter");
			this.control=control;
			control.addMouseListener(this);
			control.addMouseTrackListener(this);
			control.addMouseMoveListener(this);
			WizardEnvironment.traceExit(GraphControl.class, "HoverTrackAdapter");
		}

		public void mouseExit(MouseEvent e) {
			control.setToolTipText(null);
			currentColumnPart=null;
		}

		public void mouseMove(MouseEvent e) {
			if(!isMouseDown) {
				WizardEnvironment.traceEntry(GraphControl.class, "mouseMove");
				// first test if we're still hovering over the same column... if so, don't bother to change the tooltip
				if(	currentColumnPart==null || 
						!currentColumnPart.getFigure().containsPoint(new Point(e.x,e.y))) {
					// The tooltip is replaced only when the part found differs from the last
					// column, such as moving from one column to another or onto empty space, which
					// clears it.
					EditPart part = graphControl.graphView.findObjectAt(new Point(e.x, e.y));
					if (part != currentColumnPart) {
						control.setToolTipText(null); //unset first to force the tooltip ?
						if (part instanceof ColumnEditPart) {
							currentColumnPart = (ColumnEditPart) part;
							String tooltip = currentColumnPart.getToolTip();
							control.setToolTipText(tooltip);
						} else {
							currentColumnPart = null;
						}
					}
					WizardEnvironment.traceExit(GraphControl.class, "mouseMove");
				}
			}
		}

		public void mouseDoubleClick(MouseEvent e) {
		}

		public void mouseUp(MouseEvent e) {
			isMouseDown=false;
		}

		public void mouseDown(MouseEvent e) {
			// Clearing the remembered column here makes the first move after release look up the
			// part again.
			control.setToolTipText(null);
			currentColumnPart=null;
			isMouseDown=true;
		}
	}

	public void createControl(Composite comp) {
		// setControl connects the GEF viewer to this canvas so it paints and takes events there.
		control = new Canvas(comp, SWT.BORDER);
		graphView.setControl(control);

		// Copy, move and link drops of local transfer data are accepted and handed to the drop
		// listener with this viewer and the current model.
		int operations = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK;
	    Transfer[] types = new Transfer[]{LocalTransfer.getInstance()};
	    DropTarget target = new DropTarget(control, operations);
	    target.setTransfer(types);
	    target.addDropListener(new RDBTableDropListener(this, resourceModel));
	    
	    // No reference is kept because the adapter's constructor registers it with the canvas.
	    new HoverTrackAdapter(this, control); 
	    
		control.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ke) {
				WizardEnvironment.traceEntry(GraphControl.class, "keyPressed");
				if (ke.character == SWT.DEL) {
					List list = graphView.getSelectedEditParts();
					EditPart part = null;
					if (list != null) {
						Iterator iter = list.iterator();
						if (iter.hasNext())
							part = (EditPart) iter.next();
					}
				}
				WizardEnvironment.traceExit(GraphControl.class, "keyPressed");
			}

		});
		// hookControl adds the JFace dispose listener, which leads to handleDispose when the
		// canvas is disposed.
		hookControl(control);
	}
	
	/**
	 * GEF viewer that holds a reference to its owning GraphControl; setMyControl only wraps
	 * setControl with tracing.
	 */
	static protected class MyGraphicalViewerImpl extends GraphicalViewerImpl{
		private final GraphControl graphControl;

		protected MyGraphicalViewerImpl(GraphControl graphControl) {
			super();
			this.graphControl = graphControl;
		}
		public void setMyControl(Control control) {
			WizardEnvironment.traceEntry(GraphControl.class, "setMyControl");
			setControl(control);
			WizardEnvironment.traceExit(GraphControl.class, "setMyControl");
		}
	}

	protected void handleDispose(DisposeEvent event) {
		WizardEnvironment.traceEntry(GraphControl.class, "handleDispose");
		super.handleDispose(event);
		// Dropping the root part makes any refresh still queued skip its update.
		currentPart = null;
		WizardEnvironment.traceExit(GraphControl.class, "handleDispose");
	}

	/**
	 * Set the input, which in this case, is the model we are showing.
	 */
	public void setInput(Object o) {
		WizardEnvironment.traceEntry(GraphControl.class, "setInput");
		super.setInput(o);
		// Inputs that are not resource models only reach the superclass and leave the graph
		// unchanged.
		if (o instanceof IResourceModel) {
			resourceModel = (IResourceModel) o;
			// For the first model the root part is built, the menu actions are set up and the part
			// becomes the viewer's contents.
			if (currentPart == null) {
				currentPart = new SQLRootEditPart(resourceModel);
				currentPart.setModel(o);
				currentPart.setJoinControl(getControl());
				menuHandler.initActions(resourceModel);
				graphView.setContents(currentPart);
				currentStatement = (IResourceModel) o;
				return;
			} else {
				// The same model instance only has its figure invalidated; a different instance
				// replaces the root part's model; both then refresh the part.
				if (currentStatement == o)
					currentPart.getFigure().invalidate();
				else {
					currentPart.setModel(o);
					currentStatement = (IResourceModel) o;
				}
				currentPart.refresh();
			}
		}
		WizardEnvironment.traceExit(GraphControl.class, "setInput");
	}

	
}
