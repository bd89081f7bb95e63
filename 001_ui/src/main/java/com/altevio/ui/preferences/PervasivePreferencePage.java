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
 * <code>PervasivePreferencePage</code> displays product information.
 *
 */
@SuppressWarnings("deprecation")
public class PervasivePreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public PervasivePreferencePage() {
		
		super(FLAT);
		// JFace only honours this if it is called before the page's controls are created, so it
		// belongs in the constructor.
		noDefaultAndApplyButton();
	}
	
	public void init(IWorkbench workbench) {
		
	} // init()
	
	protected Control createContents(Composite parent) {
		
		// This assumes the parent's layout is a GridLayout; setting two columns puts the image on
		// the left and each label on the right.
		GridLayout layout = (GridLayout)parent.getLayout();
		layout.numColumns = 2;
		
		Label infoLabel = new Label(parent, SWT.NONE);
		infoLabel.setImage(Plugin.getDefault().getImageRegistry().get("pref_intro"));
		GridData gridData = new GridData();
		// The image spans eight rows so the text labels stack beside it instead of wrapping under
		// it.
		gridData.verticalSpan = 8;
		infoLabel.setLayoutData(gridData);
		
		String version = CorePlugin.getDefault().getVersion();
		// The version needs at least two dot-separated parts; for example, "3.2.1" gives "3" and
		// "2", so the title ends in "3.2".
		String[] split = version.split("\\.");
		
		Label aboutL = new Label(parent, SWT.NONE);
		aboutL.setText("Example SQL " + split[0] + "." + split[1]);
		aboutL.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
		
		Label versionL = new Label(parent, SWT.NONE);
		versionL.setText("Build: " + version);
		versionL.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
		
		Label copyrightL = new Label(parent, SWT.NONE);
		copyrightL.setText(Messages.ABOUT_APP_COPYRIGHT.get());		
		copyrightL.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
		
		Label addressL = new Label(parent, SWT.NONE);
		addressL.setText("100 Example Street");
		addressL.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
		
		Label address2L = new Label(parent, SWT.NONE);
		address2L.setText("Example City, EX 00000");
		address2L.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
		
		Label phoneL = new Label(parent, SWT.NONE);
		phoneL.setText("1-800-555-0100");
		phoneL.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
		
		Label webL = new Label(parent, SWT.NONE);
		webL.setText("www.vendor.example");
		webL.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
	    
		return parent;
	} // createContents()

	protected void createFieldEditors() {
		
	} // createFieldEditors()
	
} // PervasivePreferencePage
