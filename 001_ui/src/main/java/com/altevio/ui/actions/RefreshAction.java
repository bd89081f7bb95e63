package com.altevio.ui.actions;

import com.altevio.core.facets.IFacetSet;
import com.altevio.psql.utilities.core.LoginException;
import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;

import java.util.Iterator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;

/**
 * The RefreshAction allows the user to refresh the origin of the data for root 
 * elements and update its children.
 * 
 * 
 * @see SelectionProviderAction
 */
public class RefreshAction extends SelectionProviderAction {
	
	/**
	 * Create a RefreshAction.
	 * @param shell Shell
	 */
	public RefreshAction(Shell shell, ISelectionProvider selectionProvider) {
		
		super(selectionProvider, "refresh");
		this.setToolTipText(Messages.TOOLTIP_REFRESH.get());
		this.setText(Messages.LABEL_REFRESH.get());
		this.setActionDefinitionId("com.altevio.pvsw.ui.views.navigator.refresh");
		this.setImageDescriptor(Plugin.getDefault().getImageRegistry().getDescriptor("refresh"));
		
	}

	/**
	 * Refresh every selected facet set
	 */
	@SuppressWarnings("unchecked")
	public void run() {
		
		// The shell is taken up front so it can parent the error dialog.
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		IStructuredSelection selection = getStructuredSelection();	
		
		try {
			// Items that are not IFacetSet are skipped. The first refresh error ends the loop, so
			// later items are not refreshed.
			for (Iterator iter = selection.iterator(); iter.hasNext();) {
				Object treeObj = iter.next();	
				if (treeObj instanceof IFacetSet) {
					((IFacetSet)treeObj).refresh();
				}
			}			
		}	
		catch (LoginException lge) {
			// Login failures are ignored here
		} 
		catch (CoreException ace) {
			// Only CoreException is shown to the user, and a LoginException is dropped with no
			// dialog.
			MessageDialog.openError(shell, Messages.REFRESH_ACTION_DIALOG_TITLE.get(), ace.getMessage());			
		}
	}	
}
