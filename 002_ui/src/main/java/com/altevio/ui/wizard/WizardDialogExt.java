package com.altevio.ui.wizard;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog that can drop the progress monitor area from the layout and toggle Cancel and Back on
 * demand.
 */
public class WizardDialogExt extends WizardDialog
{
	private boolean removeProgressPart;
	private ProgressMonitorPart progressPart;
	
	/**
	 * Creates a new wizard dialog for the given wizard.
	 * 
	 * @param parentShell the parent shell
	 * @param newWizard the wizard this dialog is working on
	 * @param removeProgressPart whether the progress monitor part is excluded from the layout
	 */
	public WizardDialogExt(Shell parentShell, IWizard newWizard, boolean removeProgressPart)
	{
		super(parentShell,newWizard);
		this.removeProgressPart = removeProgressPart;
	}
	
	/**
	 * Enables/disables the Cancel button
	 * @param enabled
	 */
	public void setCancelButtonEnabled( boolean enabled )
	{
		// Valid only once the button bar exists, that is after the dialog has been created.
		getButton(IDialogConstants.CANCEL_ID).setEnabled(enabled);
	}
	
	/**
	 * Enables/disables the Back button
	 * @param enabled
	 */
	public void setBackButtonEnabled( boolean enabled )
	{
		getButton(IDialogConstants.BACK_ID).setEnabled(enabled);
	}
	
	@Override
    protected Control createDialogArea(Composite parent) {
		Control control = super.createDialogArea(parent);
		// The progress part is created before this returns, so the field is set; marking it
		// excluded lets GridLayout skip it and give its space to the page.
		if( removeProgressPart )
		{
			((GridData)progressPart.getLayoutData()).exclude = true;
		}
		return control;
	}
	
	@Override
    protected ProgressMonitorPart createProgressMonitorPart(
            Composite composite, GridLayout pmlayout) {
       // The part is kept so createDialogArea can reach its layout data.
       progressPart = super.createProgressMonitorPart(composite, pmlayout);
       return progressPart;
    }
}
