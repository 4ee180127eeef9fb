/*
 * Lists, in a single-column table, the resource tables defined by .hrf files found under a
 * project's resource collection folder. The input is an IProject. The content provider walks that
 * folder recursively and parses each .hrf file with a DTD-validating DOM parser into a
 * ResourceModelImpl. It wraps the model's primary table, plus the owning table of each nested
 * joined property, in an HrfFileWrapper that also carries the model and project. The label
 * provider shows each table's display name, and the three accessors unwrap a selected element back
 * into its model, table or project.
 */
package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.NestedResourceProperty;
import com.ibm.wcm.resource.wizards.model.impl.ResourceModelImpl;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.websphere.personalization.xml.PznDOMParser;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.xerces.parsers.DOMParser;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AvailModelTableViewer extends TableViewer {
	/**
	 * Field initializers run after the super constructor returns, so this holds the Table passed
	 * to super.
	 */
	private Table table = this.getTable();
	private TableColumn col1;

	public AvailModelTableViewer(Composite parent) {
		super(new Table(parent, SWT.BORDER | SWT.V_SCROLL));

		GridData gd = new GridData(GridData.FILL_BOTH);
		table.setLayoutData(gd);
		table.setLinesVisible(false);
		table.setHeaderVisible(false);

		col1 = new TableColumn(table, 4);
		col1.setWidth(500);

		AvailModelContentProvider provider = new AvailModelContentProvider();
		this.setContentProvider(provider);
		this.setLabelProvider(new AvailModelLabelProvider(this));
		// No input is set yet, so this refresh shows no rows until setInput supplies a project.
		this.refresh();
	}

	/**
	 * Any element that is not a wrapper, including null, gives null; the other two accessors
	 * follow the same rule.
	 */
	public IResourceModel getResourceModel(Object wrapper) {
		if (wrapper instanceof HrfFileWrapper)
			return ((HrfFileWrapper) wrapper).getResourceModel();
		return null;
	}

	public IProject getProject(Object wrapper) {
		if (wrapper instanceof HrfFileWrapper)
			return ((HrfFileWrapper) wrapper).getContainingProject();
		return null;
	}

	public IResourceTable getResourceTable(Object wrapper) {
		if (wrapper instanceof HrfFileWrapper)
			return ((HrfFileWrapper) wrapper).getResourceTable();
		return null;

	}

	static class AvailModelLabelProvider extends LabelProvider {

		private final AvailModelTableViewer owner;

		AvailModelLabelProvider(AvailModelTableViewer owner) {
			this.owner = owner;
		}

		/**
		 * A wrapper whose table is null shows an empty label.
		 */
		public String getText(Object element) {
			String label = "";
			if (element instanceof HrfFileWrapper) {
				IResourceTable table = ((HrfFileWrapper) element).getResourceTable();
				if (table != null)
					label = table.getDisplayName();
			}
			return label;
		}
	}

	class AvailModelContentProvider implements IStructuredContentProvider {

		public void dispose() {
			//do nothing
		}

		/**
		 * Only an IProject input produces rows; any other input gives an empty array. The folder
		 * is the workspace root location joined with the project's resource collection path.
		 */
		public Object[] getElements(Object element) {
			ArrayList resModels = new ArrayList();

			if (element instanceof IProject) {
				File resFolder = new File(ResourcesPlugin.getWorkspace().getRoot().getLocation().append(WCMPlugin.getResourceCollectionPath((IProject) element)).toString());
				resModels = findHrfFiles(resFolder, (IProject) element, "");
			}

			return resModels.toArray();
		}

		/**
		 * Recurses into every subfolder before listing this folder's .hrf files, so entries from
		 * deeper folders come first. folderPath gains one "/name" per level: a file under
		 * subfolders a then b gets folderPath "/a/b" and package "a.b", while a file directly in
		 * the root folder gets package "".
		 */
		private ArrayList findHrfFiles(File resFolder, IProject proj, String folderPath) {
			ArrayList resModels = new ArrayList();

			FileFilter fFilter = new HrfFolderFilter();
			File[] hrfFolders = resFolder.listFiles(fFilter);
			// listFiles returns null when the folder is missing or not a directory, which yields
			// an empty list here.
			if (hrfFolders != null) {
				for (int j = 0; j < hrfFolders.length; j++) {
					resModels.addAll(findHrfFiles(hrfFolders[j], proj, folderPath + "/" + hrfFolders[j].getName()));
				}
				// look for hrf files
				FilenameFilter fnFilter = new HrfFilenameFilter();
				File[] hrfFiles = resFolder.listFiles(fnFilter);
				WCMPlugin.getResourceCollectionPath(proj);
				String packageName = folderPath;
				if (packageName != null) {
					if (packageName.startsWith("/"))
						packageName = packageName.substring(1);
					packageName = packageName.replace('/', '.');
				}
				for (int j = 0; j < hrfFiles.length; j++) {
					IResourceModel resModel = initializeModel(hrfFiles[j], packageName);
					// A file yields one wrapper for its primary table plus one per
					// NestedResourceProperty among the joined properties, all sharing the same
					// model and project.
					resModels.add(new HrfFileWrapper(resModel, resModel.getPrimaryTable(), proj));
					// add nested properties
					IResourceProperty[] joinedProperties = resModel.getPrimaryTable().getJoinedProperties();
					for (int i = 0; i < joinedProperties.length; i++) {
						if (joinedProperties[i] instanceof NestedResourceProperty)
							resModels.add(new HrfFileWrapper(resModel, ((NestedResourceProperty) joinedProperties[i]).getOwningTable(), proj));
					}
				} // end hrf file iteration
			} // end if
			return resModels;
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// Only a non-null new input triggers a refresh; clearing the input leaves the rows as
			// they were.
			if (newInput != null) {
				viewer.refresh();
			}
		}
		
	/**
	 * Returns a model even when parsing fails: the exception goes to
	 * WizardEnvironment.handleThrowable and the model comes back partly initialized, without a
	 * package name if the failure came before setPackageName. The stream is closed in the finally
	 * block either way.
	 */
	public IResourceModel initializeModel(File hrfFile, String packageName)
	{
		ResourceModelImpl resourceModel = new ResourceModelImpl(null);
		Element resourceDefElement = null;
		InputStream contents = null;
		try
		{
		 	contents = new FileInputStream(hrfFile);
	  	
			if (contents != null)
			{
				// The DTD folder path is the resolved plugin install path with "dtd" appended
				// directly to it.
				String dtdPath = new StringBuffer().append(Platform.resolve(WCMPlugin.getDefault().getDescriptor().getInstallURL()).getPath()).append("dtd").toString();
				DOMParser parser = new PznDOMParser(dtdPath);

				parser.parse(new InputSource(contents));
		  		Document doc = parser.getDocument();
				if (doc != null) {
		      		NodeList nodeList = doc.getElementsByTagName("ResourceCollectionDefinition");
		      		// Only the first ResourceCollectionDefinition element is used; with none, the
		      		// model stays uninitialized but still receives the package name.
		      		if (nodeList.getLength() > 0) 
			  			resourceDefElement = (Element) nodeList.item(0);
				}
			}
			if (resourceDefElement != null) {	
		  		resourceModel.initializeFromDOM(resourceDefElement);
			}	
		  
		  	resourceModel.setPackageName(packageName);
			} catch (Exception e) {
				WizardEnvironment.handleThrowable(e);
			} finally {
				if (contents != null) {
					try {
						contents.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}
		
			return resourceModel;
	}
	}

	class HrfFilenameFilter implements FilenameFilter {
		public HrfFilenameFilter() {
		}
		public boolean accept(File file, String name) {
			int index = name.lastIndexOf('.');
			// Compares the text after the last dot, case-sensitively, with "hrf"; "orders.hrf"
			// gives "hrf" and passes. With no dot the index is -1, so the whole name is compared.
			return (name.substring(index + 1).equals("hrf") && (new File(file, name)).isFile());
		}
	}

	class HrfFolderFilter implements FileFilter {
		public HrfFolderFilter() {
		}
		public boolean accept(File file) {
			// Accepts every directory, so the search descends into all subfolders.
			return file.isDirectory();
		}
	}

	/**
	 * Several wrappers can share one model and project and differ only in the table they carry.
	 */
	class HrfFileWrapper {
		IResourceModel model;
		IResourceTable table;
		IProject containingProject;
		public HrfFileWrapper(IResourceModel tempModel, IResourceTable tempTable, IProject container) {
			model = tempModel;
			table = tempTable;
			containingProject = container;
		}
		public IResourceModel getResourceModel() {
			return model;
		}
		public IProject getContainingProject() {
			return containingProject;
		}
		public IResourceTable getResourceTable() {
			return table;
		}
	}
}
