/*
 * Stand-in for the IDE workbench (host program), part 2: the one launcher that does the
 * workbench's part. It starts the Eclipse runtime (Platform33), starts the plug-ins, and opens
 * their real wizards, pages and actions in SWT/JFace windows, found through the same
 * contributions (org.eclipse.ui.newWizards, propertyPages, actionSets, preferencePages) the IDE
 * reads. Without --auto a window stays open for the user; with --auto the launcher makes the
 * user's choices itself and prints the result.
 *
 *   java workbench.IdeLauncher <job> [--auto]
 *   jobs: J1-J4 (cheat-sheet actions, see CheatSheetJobs), J12 (new portlet project, with the template feature J5-J7), J13 (new portlet in a
 *         project), J8 (portlet API property page), J11 (preview preferences), J16 (JSR 168
 *         example), J18 (debug utility on a portlet project), J21 (new portlet project with the
 *         content publishing feature)
 */
package workbench;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.internal.ide.IDEInternalWorkbenchImages;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class IdeLauncher {

	/** The perspective the workbench window opens: the IDE's resource perspective (see Perspective). */
	public static final String PERSPECTIVE = "org.eclipse.ui.resourcePerspective";

	private static Thread ui;
	private static Display display;
	private static Throwable failure;

	/**
	 * Starts the runtime, every installed plug-in (as the IDE does when they are first used) and
	 * the workbench with its window on a UI thread of its own; returns once the window is open.
	 */
	public static synchronized void start() throws Exception {
		if (ui != null)
			return;
		BundleContext ctx = Platform33.start();
		// the platform's plug-ins first; the product plug-ins once the workbench runs, as in the IDE
		List platform = new ArrayList();
		List product = new ArrayList();
		Bundle[] all = ctx.getBundles();
		for (int i = 0; i < all.length; i++)
			if (all[i].getHeaders().get("Fragment-Host") == null && all[i].getState() != Bundle.ACTIVE)
				(java.util.Arrays.asList(Platform33.PLUGINS).contains(all[i].getSymbolicName()) ? product : platform).add(all[i]);
		startAll(platform);
		final java.util.concurrent.CountDownLatch open = new java.util.concurrent.CountDownLatch(1);
		ui = new Thread(() -> {
			try {
				display = new Display();
				noPrintServer();
				PlatformUI.createAndRunWorkbench(display, new Advisor(open));
			} catch (Throwable t) {
				failure = t;
			} finally {
				open.countDown();
			}
		}, "workbench");
		ui.start();
		open.await();
		if (failure != null || !PlatformUI.isWorkbenchRunning())
			throw new IllegalStateException("The workbench did not start", failure);
		ui(() -> {
			startAll(product);
			return null;
		});
		// as the application server plug-in does when it starts: WAS_50_PLUGINDIR names its folder
		com.ibm.etools.portal.project.wizard.PortletProjectWizard.addVariables(new String[][] { { "WAS_50_PLUGINDIR", "com.ibm.was_v5" } });
	}

	/**
	 * A text editor asks SWT for the printers when it opens. On a machine without a print server
	 * the GTK 2 printer list of SWT 3.3 never completes (its CUPS backend keeps waiting), so the
	 * launcher's GTK lists the printers of the lpr backend alone; a current SWT (GTK 3) is told to
	 * list none.
	 */
	private static void noPrintServer() {
		System.setProperty("org.eclipse.swt.internal.gtk.disablePrinting", "true");
		try {
			Class.forName("org.eclipse.swt.internal.gtk.OS").getMethod("gtk_rc_parse_string", byte[].class)
					.invoke(null, new Object[] { "gtk-print-backends = \"lpr\"\n\0".getBytes() });
		} catch (ReflectiveOperationException e) {
			// a GTK 3 SWT has no resource files; the property above serves it
		}
	}

	/**
	 * Starts the plug-ins; one whose start needs another that has not started yet is started again
	 * after it (the order the IDE's lazy start would give).
	 */
	private static void startAll(List bundles) {
		Map failed = new LinkedHashMap();
		for (boolean progress = true; progress && !bundles.isEmpty();) {
			progress = false;
			failed.clear();
			for (Iterator i = bundles.iterator(); i.hasNext();) {
				Bundle b = (Bundle) i.next();
				try {
					b.start();
					i.remove();
					progress = true;
				} catch (org.osgi.framework.BundleException e) {
					failed.put(b.getSymbolicName(), e.getNestedException() != null ? e.getNestedException() : e);
				}
			}
		}
		for (Iterator i = failed.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			System.err.println("not started: " + e.getKey() + ": " + e.getValue());
		}
	}

	/** The launcher's part of the IDE application: one window with the resource perspective. */
	static class Advisor extends WorkbenchAdvisor {
		private final java.util.concurrent.CountDownLatch open;

		Advisor(java.util.concurrent.CountDownLatch open) {
			this.open = open;
		}

		public void initialize(IWorkbenchConfigurer configurer) {
			// resources show their names and icons in the workbench's viewers, as in the IDE
			org.eclipse.ui.internal.ide.model.WorkbenchAdapterBuilder.registerAdapters();
			// the images the Problems view asks the workbench for (its category, the marker
			// severities), declared from the IDE plug-in's icons as the IDE's advisor declares them
			Bundle ide = Platform.getBundle(org.eclipse.ui.internal.ide.IDEWorkbenchPlugin.IDE_WORKBENCH);
			String[][] images = {
				{ IDEInternalWorkbenchImages.IMG_ETOOL_PROBLEM_CATEGORY, "icons/full/etool16/problem_category.gif" },
				{ IDEInternalWorkbenchImages.IMG_OBJS_ERROR_PATH, "icons/full/obj16/error_tsk.gif" },
				{ IDEInternalWorkbenchImages.IMG_OBJS_WARNING_PATH, "icons/full/obj16/warn_tsk.gif" },
				{ IDEInternalWorkbenchImages.IMG_OBJS_INFO_PATH, "icons/full/obj16/info_tsk.gif" },
			};
			for (int i = 0; i < images.length; i++)
				configurer.declareImage(images[i][0], ImageDescriptor.createFromURL(FileLocator.find(ide, new Path(images[i][1]), null)), true);
		}

		public String getInitialWindowPerspectiveId() {
			return PERSPECTIVE;
		}

		public IAdaptable getDefaultPageInput() {
			return ResourcesPlugin.getWorkspace().getRoot();
		}

		public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
			configurer.setInitialSize(new org.eclipse.swt.graphics.Point(1000, 700));
			return new WorkbenchWindowAdvisor(configurer);
		}

		public void postStartup() {
			open.countDown();
		}
	}

	/** The resource perspective: the navigator beside the editor area, the problems below. */
	public static class Perspective implements IPerspectiveFactory {
		public void createInitialLayout(IPageLayout layout) {
			layout.addView(IPageLayout.ID_RES_NAV, IPageLayout.LEFT, 0.25f, layout.getEditorArea());
			layout.addView(IPageLayout.ID_PROBLEM_VIEW, IPageLayout.BOTTOM, 0.75f, layout.getEditorArea());
		}
	}

	/** Runs the step on the workbench's UI thread (as a user's action runs) and returns its result. */
	public static <T> T ui(java.util.concurrent.Callable<T> step) throws Exception {
		if (Display.getCurrent() != null)
			return step.call();
		final List<T> result = new ArrayList<T>(java.util.Collections.singletonList((T) null));
		final Exception[] error = new Exception[1];
		display.syncExec(() -> {
			try {
				result.set(0, step.call());
			} catch (Exception e) {
				error[0] = e;
			}
		});
		if (error[0] != null)
			throw error[0];
		return result.get(0);
	}

	/** Closes the workbench (as File > Exit does) and waits for its UI thread to end. */
	public static void close() throws Exception {
		ui(() -> workbench().close());
		ui.join();
	}

	public static Display display() {
		return display;
	}

	public static IWorkbench workbench() {
		return PlatformUI.getWorkbench();
	}

	/** The workbench window the user works in. */
	public static IWorkbenchWindow window() {
		return workbench().getActiveWorkbenchWindow();
	}

	/** The contribution with this id to the extension point (such as org.eclipse.ui.newWizards). */
	public static IConfigurationElement contribution(String point, String id) {
		IConfigurationElement found = find(Platform.getExtensionRegistry().getConfigurationElementsFor(point), id);
		if (found == null)
			throw new IllegalArgumentException("No " + point + " contribution " + id);
		return found;
	}

	private static IConfigurationElement find(IConfigurationElement[] elements, String id) {
		for (int i = 0; i < elements.length; i++) {
			if (id.equals(elements[i].getAttribute("id")))
				return elements[i];
			IConfigurationElement inner = find(elements[i].getChildren(), id);
			if (inner != null)
				return inner;
		}
		return null;
	}

	/** Makes the new-wizard contributed under id, as File > New does. */
	public static INewWizard newWizard(String id, Object selection) throws Exception {
		INewWizard wizard = (INewWizard) contribution("org.eclipse.ui.newWizards", id).createExecutableExtension("class");
		wizard.init(workbench(), selection == null ? StructuredSelection.EMPTY : new StructuredSelection(selection));
		return wizard;
	}

	/** A wizard dialog whose buttons the launcher can press. */
	public static class Dialog extends WizardDialog {
		public Dialog(IWizard wizard) {
			super((Shell) null, wizard);
			setBlockOnOpen(false);
		}

		/** Shows every page once, so each creates its controls, and comes back to the first. */
		public void visitPages() {
			IWizardPage first = getCurrentPage();
			IWizardPage[] pages = getWizard().getPages();
			for (int i = 0; i < pages.length; i++)
				showPage(pages[i]);
			showPage(first);
		}

		public IWizard wizard() {
			return getWizard();
		}

		public boolean finish() {
			finishPressed();
			return getReturnCode() == OK;
		}
	}

	public static Dialog openWizard(IWizard wizard) {
		Dialog dialog = new Dialog(wizard);
		dialog.create();
		dialog.getShell().setSize(700, 600);
		dialog.open();
		return dialog;
	}

	/** The text fields of a page, in order. */
	public static List texts(Control c) {
		List list = new ArrayList();
		if (c instanceof Text)
			list.add(c);
		if (c instanceof Composite) {
			Control[] kids = ((Composite) c).getChildren();
			for (int i = 0; i < kids.length; i++)
				list.addAll(texts(kids[i]));
		}
		return list;
	}

	/** The buttons of the style (such as SWT.RADIO) under c, in order. */
	public static List buttons(Control c, int style) {
		List list = new ArrayList();
		if (c instanceof org.eclipse.swt.widgets.Button && (c.getStyle() & style) != 0)
			list.add(c);
		if (c instanceof Composite) {
			Control[] kids = ((Composite) c).getChildren();
			for (int i = 0; i < kids.length; i++)
				list.addAll(buttons(kids[i], style));
		}
		return list;
	}

	/** The first control of the type in the tree under c, or null. */
	public static Control find(Control c, Class type) {
		if (type.isInstance(c))
			return c;
		if (c instanceof Composite) {
			Control[] kids = ((Composite) c).getChildren();
			for (int i = 0; i < kids.length; i++) {
				Control found = find(kids[i], type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Sets the text field that now holds the value "from" to "to", as typing would. */
	public static void type(Control page, String from, String to) {
		List t = texts(page);
		for (int i = 0; i < t.size(); i++) {
			Text text = (Text) t.get(i);
			if (from.equals(text.getText())) {
				text.setText(to);
				return;
			}
		}
		throw new IllegalArgumentException("No field holds " + from);
	}

	/**
	 * Opens a preference or property page in a window of its own sized to the page, as the
	 * properties dialog shows it (the dialog's page tree needs JFace viewers that this SWT no longer
	 * serves).
	 */
	public static Shell openPage(String name, org.eclipse.jface.preference.IPreferencePage page) {
		Shell shell = new Shell(display());
		shell.setText(name);
		shell.setLayout(new org.eclipse.swt.layout.FillLayout());
		page.createControl(shell);
		shell.pack();
		shell.open();
		return shell;
	}

	/**
	 * Once a window of the type (such as a wizard dialog that an action opens and waits on) is
	 * open, runs the user's step in it, from within its event loop.
	 */
	public static void whenOpen(final Class type, final java.util.function.Consumer<org.eclipse.jface.window.Window> step) {
		display.timerExec(100, new Runnable() {
			public void run() {
				Shell[] shells = display.getShells();
				for (int i = 0; i < shells.length; i++)
					if (!shells[i].isDisposed() && shells[i].isVisible() && type.isInstance(shells[i].getData())) {
						step.accept((org.eclipse.jface.window.Window) shells[i].getData());
						return;
					}
				display.timerExec(100, this);
			}
		});
	}

	/** Clicks the button with this label (without its mnemonic) under c. */
	public static void press(Control c, String label) {
		List all = buttons(c, org.eclipse.swt.SWT.PUSH);
		for (int i = 0; i < all.size(); i++) {
			org.eclipse.swt.widgets.Button b = (org.eclipse.swt.widgets.Button) all.get(i);
			if (label.equals(b.getText().replace("&", ""))) {
				b.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
				return;
			}
		}
		throw new IllegalArgumentException("No button " + label);
	}

	/** Checks the item with this text in the check list (a table) under c, as a click does. */
	public static void check(Control c, String label) {
		org.eclipse.swt.widgets.Table table = (org.eclipse.swt.widgets.Table) find(c, org.eclipse.swt.widgets.Table.class);
		org.eclipse.swt.widgets.TableItem[] items = table.getItems();
		for (int i = 0; i < items.length; i++)
			if (label.equals(items[i].getText())) {
				items[i].setChecked(true);
				org.eclipse.swt.widgets.Event e = new org.eclipse.swt.widgets.Event();
				e.item = items[i];
				e.detail = org.eclipse.swt.SWT.CHECK;
				table.notifyListeners(org.eclipse.swt.SWT.Selection, e);
				return;
			}
		throw new IllegalArgumentException("No item " + label);
	}

	/**
	 * Runs the event loop until the shell is closed (the user's session with a window); as in the
	 * workbench's loop, an exception of a listener is logged and the loop goes on.
	 */
	public static void runUntilClosed(Shell shell) {
		Display d = shell.getDisplay();
		while (!shell.isDisposed())
			try {
				if (!d.readAndDispatch())
					d.sleep();
			} catch (Throwable t) {
				t.printStackTrace();
			}
	}

	public static IProject project(String name) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("usage: IdeLauncher <J1|J2|J3|J4|J8|J9|J11|J12|J13|J16|J18|J21|W1|W3|W5> [--auto]");
			System.exit(2);
		}
		boolean auto = args.length > 1 && "--auto".equals(args[1]);
		start();
		final String job = args[0];
		try {
			ui(() -> {
				Jobs.run(job, auto);
				return null;
			});
		} catch (Exception e) {
			e.printStackTrace();
			close();
			System.exit(1);
		}
		// with --auto the launcher closes the workbench; else it stays open until the user closes it
		if (auto)
			close();
		else
			ui.join();
		org.eclipse.core.runtime.adaptor.EclipseStarter.shutdown();
		System.exit(0);
	}
}
