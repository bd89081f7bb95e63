/*
 * An editor part with nothing to save that shows the application's name twice: as the tab title
 * set in init and as a centered label made in createPartControl.
 */
package com.altevio.psql.utilities.ui.welcome;

import com.altevio.ui.Messages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;

/**
 * The welcome page that the workbench opens at start; it shows the application's name.
 */
public class WelcomeEditor extends EditorPart {

	private Label label;

	/**
	 * EditorPart leaves init to its subclasses, so the site and input are stored here; the part
	 * name set next becomes the editor tab's title.
	 */
	public void init(IEditorSite site, IEditorInput input) {
		setSite(site);
		setInput(input);
		setPartName(Messages.APP_NAME.get());
	}

	public void createPartControl(Composite parent) {
		label = new Label(parent, SWT.CENTER);
		label.setText(Messages.APP_NAME.get());
	}

	public void setFocus() {
		// The label exists only after createPartControl has run, so focus can be given only once
		// the control has been made.
		label.setFocus();
	}

	public void doSave(IProgressMonitor monitor) {
	}

	public void doSaveAs() {
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}
}
