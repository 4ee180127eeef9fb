/*
 * Stand-in for the vendor IDE's server tools UI: asks which launchable client to use.
 */
package com.ibm.etools.server.ui.internal.wizard;

import java.util.List;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.server.core.ILaunchableClient;

public class SelectClientWizard extends Wizard {

	private final List clients;
	private org.eclipse.swt.widgets.List list;
	private ILaunchableClient selected;

	public SelectClientWizard(List clients) {
		this.clients = clients;
		setWindowTitle("Select a client");
	}

	public void addPages() {
		addPage(new WizardPage("client") {
			public void createControl(Composite parent) {
				Composite c = new Composite(parent, SWT.NONE);
				c.setLayout(new FillLayout());
				list = new org.eclipse.swt.widgets.List(c, SWT.SINGLE | SWT.BORDER);
				for (int i = 0; i < clients.size(); i++)
					list.add(((ILaunchableClient) clients.get(i)).getLabel());
				list.select(0);
				setControl(c);
			}
		});
	}

	public boolean performFinish() {
		int i = list.getSelectionIndex();
		selected = i < 0 ? null : (ILaunchableClient) clients.get(i);
		return true;
	}

	public ILaunchableClient getSelectedClient() {
		return selected;
	}
}
