/*
 * Stand-in for the IDE workbench (host program), part 2: the one launcher that does the
 * workbench's part. It starts the Eclipse runtime (Platform33), starts the plug-ins, and opens
 * their real wizards, pages and actions in SWT/JFace windows, found through the same
 * contributions (org.eclipse.ui.newWizards, propertyPages, actionSets, preferencePages) the IDE
 * reads. Without --auto a window stays open for the user; with --auto the launcher makes the
 * user's choices itself and prints the result.
 *
 *   java workbench.IdeLauncher <job> [--auto]
 *   jobs: J12 (new portlet project, with the template feature J5-J7), J13 (new portlet in a
 *         project), J8 (portlet API property page), J11 (preview preferences), J16 (JSR 168
 *         example), J18 (debug utility on a portlet project)
 */
package workbench;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class IdeLauncher {

	private static boolean started;

	/** Starts the runtime and every installed plug-in (as the IDE does when they are first used). */
	public static synchronized void start() throws Exception {
		if (started)
			return;
		BundleContext ctx = Platform33.start();
		// the registry (started at start level 2) may still be starting on the start level thread:
		// the workbench object reads it
		Bundle[] early = ctx.getBundles();
		for (int i = 0; i < early.length; i++)
			if ("org.eclipse.equinox.registry".equals(early[i].getSymbolicName()) && early[i].getState() != Bundle.ACTIVE)
				early[i].start();
		createWorkbench(display());
		// the registry, preferences and jobs first: the runtime and its 2.x layer read them when they start
		List order = new ArrayList();
		String[] first = { "org.eclipse.equinox.registry", "org.eclipse.equinox.preferences", "org.eclipse.core.jobs",
				"org.eclipse.core.contenttype", "org.eclipse.equinox.app" };
		Bundle[] all = ctx.getBundles();
		for (int f = 0; f < first.length; f++)
			for (int i = 0; i < all.length; i++)
				if (first[f].equals(all[i].getSymbolicName()))
					order.add(all[i]);
		for (int i = 0; i < all.length; i++)
			if (!order.contains(all[i]))
				order.add(all[i]);
		Bundle[] bundles = (Bundle[]) order.toArray(new Bundle[order.size()]);
		for (int i = 0; i < bundles.length; i++) {
			if (bundles[i].getHeaders().get("Fragment-Host") != null || bundles[i].getState() == Bundle.ACTIVE)
				continue;
			try {
				bundles[i].start();
			} catch (org.osgi.framework.BundleException e) {
				// A plug-in whose startup needs the full workbench (PlatformUI) stays stopped.
				Throwable cause = e.getNestedException() != null ? e.getNestedException() : e;
				System.err.println("not started: " + bundles[i].getSymbolicName() + ": " + cause);
			}
		}
		started = true;
	}

	/**
	 * Makes the workbench object of this display through its own (private) constructor, as
	 * PlatformUI.createAndRunWorkbench does first, but does not run it: there is no workbench
	 * window. Plug-ins then find PlatformUI.getWorkbench() and its help system; the workbench
	 * plug-in itself (with the org.eclipse.ui plug-in) is not on Maven Central to run the rest.
	 */
	private static void createWorkbench(Display display) throws Exception {
		java.lang.reflect.Constructor c = org.eclipse.ui.internal.Workbench.class.getDeclaredConstructor(Display.class,
				org.eclipse.ui.application.WorkbenchAdvisor.class);
		c.setAccessible(true);
		// the workbench's API preference store (org.eclipse.ui), as the workbench plug-in gives it
		org.eclipse.ui.internal.util.PrefUtil.setUICallback(new org.eclipse.ui.internal.util.PrefUtil.ICallback() {
			private final org.eclipse.ui.preferences.ScopedPreferenceStore store = new org.eclipse.ui.preferences.ScopedPreferenceStore(
					new org.eclipse.core.runtime.preferences.InstanceScope(), "org.eclipse.ui");

			public org.eclipse.jface.preference.IPreferenceStore getPreferenceStore() {
				return store;
			}

			public void savePreferences() {
				try {
					store.save();
				} catch (java.io.IOException e) {
					throw new RuntimeException(e);
				}
			}
		});
		c.newInstance(display, new org.eclipse.ui.application.WorkbenchAdvisor() {
			public String getInitialWindowPerspectiveId() {
				return null;
			}
		});
	}

	public static Display display() {
		Display d = Display.getCurrent();
		return d != null ? d : new Display();
	}

	public static IWorkbench workbench() {
		return org.eclipse.ui.PlatformUI.getWorkbench();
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
	 * Opens a preference or property page in a window of its own, as the properties dialog shows
	 * it (the dialog's page tree needs JFace viewers that this SWT no longer serves).
	 */
	public static Shell openPage(String name, org.eclipse.jface.preference.IPreferencePage page) {
		Shell shell = new Shell(display());
		shell.setText(name);
		shell.setLayout(new org.eclipse.swt.layout.FillLayout());
		page.createControl(shell);
		shell.setSize(600, 400);
		shell.open();
		return shell;
	}

	/** Runs the event loop until the shell is closed (the user's session with a window). */
	public static void runUntilClosed(Shell shell) {
		Display d = shell.getDisplay();
		while (!shell.isDisposed())
			if (!d.readAndDispatch())
				d.sleep();
	}

	public static IProject project(String name) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("usage: IdeLauncher <J8|J9|J11|J12|J13|J16|J18|W1|W3|W5> [--auto]");
			System.exit(2);
		}
		boolean auto = args.length > 1 && "--auto".equals(args[1]);
		start();
		display();
		Jobs.run(args[0], auto);
		org.eclipse.core.runtime.adaptor.EclipseStarter.shutdown();
		System.exit(0);
	}
}
