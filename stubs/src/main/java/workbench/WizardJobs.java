/*
 * Stand-in for the IDE workbench (host program): the user's steps of the jobs of the resource,
 * content spot and template wizards (parts 017 and 018) that the launcher runs (see IdeLauncher).
 *
 *   W1  File > New > Resource: the new resource wizard (datasource, connection, tables, columns,
 *       joins, mappings, deployment, finish) on a new web project, over a Derby table (with
 *       --auto: prints the project's files)
 *   W3  File > New > Resource templates: the template generation wizard on a project that holds a
 *       resource made through W1 (with --auto: prints the templates written)
 *   W5  Add Content Publishing Nature on a new web project (with --auto: prints its natures and
 *       class path)
 */
package workbench;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class WizardJobs {

	/** The ids of the new resource wizard and of the template wizard (org.eclipse.ui.newWizards). */
	static final String RESOURCE_WIZARD = "com.ibm.wcm.resource.wizards.NewResourceWizard";
	static final String TEMPLATE_WIZARD = "com.ibm.wcm.resource.wizards.template.NewTemplateGenerationWizard";

	public static void run(String job, boolean auto) throws Exception {
		if ("W1".equals(job))
			Jobs.print(newResource(Jobs.webProject("ResourceProject", true), auto, true));
		else if ("W3".equals(job))
			newTemplates(newResource(Jobs.webProject("TemplateProject", true), true, false), auto);
		else if ("W5".equals(job))
			addNature(Jobs.webProject("ContentProject", true), auto);
		else
			throw new IllegalArgumentException("Unknown job " + job);
	}

	/**
	 * W1: File > New > Resource on the project. The Derby database NewsDB with the table NEWS
	 * stands for the user's database. The user's steps (--auto): the SQL protocol, connecting to a
	 * database (method page); the embedded driver with the database's URL, Connect (connection
	 * page); the table NEWS, all its columns, NEWSID its key (notebook page); the package, with or
	 * without the presentation templates (finish page); the template pages as they come; Finish
	 * generates the files into the project, which is given the content publishing nature when the
	 * wizard asks.
	 */
	public static IProject newResource(IProject project, boolean auto, boolean templates) throws Exception {
		String url = newsDatabase();
		IdeLauncher.Dialog dialog = IdeLauncher.openWizard(IdeLauncher.newWizard(RESOURCE_WIZARD, project));
		dialog.getShell().setSize(800, 650);
		if (!auto) {
			System.out.println("the database's URL: " + url);
			IdeLauncher.runUntilClosed(dialog.getShell());
			return project;
		}
		print(dialog);
		choose(dialog.getCurrentPage().getControl(), "SQL");
		nextPage(dialog);
		IdeLauncher.type(dialog.getCurrentPage().getControl(), "jdbc:derby:", url);
		IdeLauncher.press(dialog.getCurrentPage().getControl(), "Connect");
		print(dialog);
		Control tables = tab(dialog.getCurrentPage().getControl(), "Tables");
		pick(tables, "NEWS");
		IdeLauncher.press(tables, "  >  ");
		Control columns = tab(dialog.getCurrentPage().getControl(), "Columns");
		IdeLauncher.press(columns, " >> ");
		pick(columns, "NEWSID (VARCHAR)");
		IdeLauncher.press(columns, "Primary Key");
		print(dialog);
		nextPage(dialog);
		IdeLauncher.type(dialog.getCurrentPage().getControl(), "", "com.acme.news");
		check(dialog.getCurrentPage().getControl(), "Generate presentation templates", templates);
		finish(dialog, "Yes");
		return project;
	}

	/**
	 * W3: File > New > Resource templates on the project. The user's steps (--auto): the project
	 * and its resource News (Refresh lists the project's resources), the pages as they come (file
	 * names, style, input form, hidden metadata, summary); Finish writes the templates and the
	 * collection's .hrf again (Yes to All to overwrite it). Prints the templates.
	 */
	public static void newTemplates(IProject project, boolean auto) throws Exception {
		IdeLauncher.Dialog dialog = IdeLauncher.openWizard(IdeLauncher.newWizard(TEMPLATE_WIZARD, project));
		dialog.getShell().setSize(800, 650);
		if (!auto) {
			IdeLauncher.runUntilClosed(dialog.getShell());
			return;
		}
		Control page = dialog.getCurrentPage().getControl();
		((Combo) IdeLauncher.find(page, Combo.class)).setText(project.getName());
		IdeLauncher.press(page, "Refresh");
		pick(page, "News");
		finish(dialog, "Yes to All");
		project.getFolder("WebContent/templates").accept(r -> {
			if (r.getType() == IResource.FILE)
				System.out.println("---- " + r.getProjectRelativePath());
			return true;
		});
	}

	/**
	 * Presses Next until the wizard can finish, then Finish; a question the wizard asks on the
	 * way is answered with the button named.
	 */
	static void finish(IdeLauncher.Dialog dialog, String answer) {
		print(dialog);
		while (!dialog.wizard().canFinish() && dialog.getCurrentPage().canFlipToNextPage())
			nextPage(dialog);
		IdeLauncher.whenOpen(MessageDialog.class, w -> IdeLauncher.press(w.getShell(), answer));
		System.out.println("finished: " + (dialog.wizard().canFinish() && dialog.finish()));
	}

	static void nextPage(IdeLauncher.Dialog dialog) {
		IdeLauncher.press(dialog.getShell(), "Next >");
		print(dialog);
	}

	/** Prints the page the wizard shows, with its message. */
	static void print(IdeLauncher.Dialog dialog) {
		IWizardPage p = dialog.getCurrentPage();
		System.out.println("page " + p.getTitle() + (p.getErrorMessage() != null ? ": " + p.getErrorMessage() : ""));
	}

	/** An embedded Derby database holding the table NEWS; returns its URL. */
	static String newsDatabase() throws Exception {
		String url = "jdbc:derby:memory:NewsDB";
		try (Connection c = DriverManager.getConnection(url + ";create=true")) {
			if (!c.getMetaData().getTables(null, "APP", "NEWS", null).next())
				c.createStatement().execute("CREATE TABLE APP.NEWS (NEWSID VARCHAR(20) NOT NULL PRIMARY KEY, TITLE VARCHAR(100), CITY VARCHAR(3), RANK INTEGER)");
		}
		return url;
	}

	/** Clicks the tab with this name under c; returns its page. */
	static Control tab(Control c, String name) {
		TabFolder folder = (TabFolder) IdeLauncher.find(c, TabFolder.class);
		TabItem[] items = folder.getItems();
		for (int i = 0; i < items.length; i++)
			if (items[i].getText().equals(name)) {
				folder.setSelection(i);
				click(folder, items[i]);
				return items[i].getControl();
			}
		throw new IllegalArgumentException("No tab " + name);
	}

	/** Clicks the radio button with this label under c; the others of its group go off. */
	static void choose(Control c, String label) {
		List all = IdeLauncher.buttons(c, SWT.RADIO);
		for (int i = 0; i < all.size(); i++) {
			Button b = (Button) all.get(i);
			if (label.equals(b.getText().replace("&", ""))) {
				Control[] group = b.getParent().getChildren();
				for (int j = 0; j < group.length; j++)
					if (group[j] instanceof Button && (group[j].getStyle() & SWT.RADIO) != 0)
						((Button) group[j]).setSelection(group[j] == b);
				b.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new IllegalArgumentException("No radio button " + label);
	}

	/** Clicks the check box with this label under c if it is not already as wanted. */
	static void check(Control c, String label, boolean on) {
		List all = IdeLauncher.buttons(c, SWT.CHECK);
		for (int i = 0; i < all.size(); i++) {
			Button b = (Button) all.get(i);
			if (label.equals(b.getText().replace("&", ""))) {
				if (b.getSelection() != on) {
					b.setSelection(on);
					b.notifyListeners(SWT.Selection, new Event());
				}
				return;
			}
		}
		throw new IllegalArgumentException("No check box " + label);
	}

	/**
	 * Clicks the item with this text in the first tree or table under c that holds one (tree
	 * items are opened on the way, as the user opens them).
	 */
	static void pick(Control c, String text) {
		if (!pick0(c, text))
			throw new IllegalArgumentException("No item " + text);
	}

	private static boolean pick0(Control c, String text) {
		if (c instanceof Tree) {
			TreeItem item = find(((Tree) c).getItems(), text);
			if (item != null) {
				((Tree) c).setSelection(new TreeItem[] { item });
				click(c, item);
			}
			return item != null;
		}
		if (c instanceof Table) {
			TableItem[] items = ((Table) c).getItems();
			for (int i = 0; i < items.length; i++)
				if (items[i].getText().equals(text)) {
					((Table) c).setSelection(i);
					click(c, items[i]);
					return true;
				}
			return false;
		}
		if (c instanceof Composite) {
			Control[] kids = ((Composite) c).getChildren();
			for (int i = 0; i < kids.length; i++)
				if (pick0(kids[i], text))
					return true;
		}
		return false;
	}

	private static TreeItem find(TreeItem[] items, String text) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].getText().equals(text))
				return items[i];
			if (items[i].getItemCount() > 0) {
				Event e = new Event();
				e.item = items[i];
				items[i].getParent().notifyListeners(SWT.Expand, e);
				items[i].setExpanded(true);
				TreeItem inner = find(items[i].getItems(), text);
				if (inner != null)
					return inner;
			}
		}
		return null;
	}

	private static void click(Control c, Item item) {
		Event e = new Event();
		e.item = item;
		c.notifyListeners(SWT.Selection, e);
	}

	/** The project's pop-up action Add Content Publishing Nature, as the Navigator runs it. */
	static void addNature(final IProject project, boolean auto) throws Exception {
		final Shell shell = new Shell(IdeLauncher.display());
		final org.eclipse.ui.IWorkbenchPartSite site = (org.eclipse.ui.IWorkbenchPartSite) java.lang.reflect.Proxy.newProxyInstance(
				WizardJobs.class.getClassLoader(), new Class[] { org.eclipse.ui.IWorkbenchPartSite.class },
				(o, m, a) -> m.getName().equals("getShell") ? shell : null);
		org.eclipse.ui.IWorkbenchPart part = (org.eclipse.ui.IWorkbenchPart) java.lang.reflect.Proxy.newProxyInstance(
				WizardJobs.class.getClassLoader(), new Class[] { org.eclipse.ui.IWorkbenchPart.class },
				(o, m, a) -> m.getName().equals("getSite") ? site : null);
		org.eclipse.ui.IObjectActionDelegate action = (org.eclipse.ui.IObjectActionDelegate) IdeLauncher
				.contribution("org.eclipse.ui.popupMenus", "com.ibm.wcm.resource.wizards.projectActions").getChildren("action")[0]
				.createExecutableExtension("class");
		action.setActivePart(null, part);
		action.selectionChanged(null, new StructuredSelection(project));
		action.run(null);
		if (auto) {
			System.out.println("natures: " + java.util.Arrays.toString(project.getDescription().getNatureIds()));
			org.eclipse.jdt.core.IClasspathEntry[] cp = JavaCore.create(project).getRawClasspath();
			for (int i = 0; i < cp.length; i++)
				System.out.println("  classpath " + cp[i].getPath());
		}
	}
}
