package com.altevio.ui.preferences;

import com.altevio.core.CorePlugin;
import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Read-only preference page that is contributed to the Preferences
 * dialog and shows the product version and contact information.
 */
public class PervasivePreferencePage
	extends FieldEditorPreferencePage
	implements IWorkbenchPreferencePage {
	
	private Label imageLabel;
	
	public PervasivePreferencePage() {
		super(GRID);
		// Called in the constructor because JFace creates these buttons when the page control is
		// built, which happens later.
		noDefaultAndApplyButton();
	}
	
	/**
	 * Lays out the intro image next to the version and contact labels.
	 * <p>
	 * {@inheritDoc}
	 */
	protected Control createContents(Composite parent){
		// The cast requires the parent to use a GridLayout. Two columns put the image on the left
		// and each following label on the right.
		GridLayout layout = (GridLayout)parent.getLayout();
		layout.numColumns = 2;
		
		this.imageLabel = new Label(parent, SWT.NONE);
		this.imageLabel.setImage(Plugin.getDefault().getImageRegistry().get("pref_intro"));
		GridData data = new GridData();
		// Spanning eight rows keeps the image in column one while the labels that follow fill
		// column two, one row at a time.
		data.verticalSpan = 8;
		this.imageLabel.setLayoutData(data);
		
		String buildId = CorePlugin.getDefault().getVersion();
		// split takes a regular expression, so the dot is escaped. A version of the form x.y.z
		// gives the heading x.y; a version without a dot leaves no fields[1], and the lookup
		// throws.
		String[] fields = buildId.split("\\.");
		Label label = new Label(parent, SWT.NONE);
		label.setText("Pervasive PSQL "+fields[0]+"."+fields[1]);
		// FILL_HORIZONTAL combined with HORIZONTAL_ALIGN_END right-aligns each label within the
		// second column.
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
		
		label = new Label(parent, SWT.NONE);
		label.setText("Build: "+buildId);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
		
		label = new Label(parent, SWT.NONE);
		label.setText(Messages.ABOUT_APP_COPYRIGHT.get());
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
		
		label = new Label(parent, SWT.NONE);
		label.setText("100 Example Street");
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
		
		label = new Label(parent, SWT.NONE);
		label.setText("Example City, ST 00000");
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
		
		label = new Label(parent, SWT.NONE);
		label.setText("1-800-555-0100");
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
		
		label = new Label(parent, SWT.NONE);
		label.setText("www.vendor.example");
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
		
		return parent;
	}
	
	/**
	 * This page has no editable preferences, it is a read only 'splash' page
	 */
	protected void createFieldEditors() {
	}

	/**
	 * {@inheritDoc}
	 */
	public void init(IWorkbench workbench) {
	}
}
