/*
 * Refreshes each facet set in a viewer's selection and skips elements that are not IFacetSet. If a
 * refresh throws CoreException, an error dialog shows the exception's message.
 */
package com.altevio.ui.actions;

import com.altevio.core.facets.IFacetSet;
import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;

/** Refresh facet(s) action.
 */

public class RefreshAction extends SelectionProviderAction {

    /**
     * Constructor.
     */
    public RefreshAction(Shell shell, ISelectionProvider selProvider) {
        super(selProvider, "refresh"); //$NON-NLS-1$
        setToolTipText(Messages.TOOLTIP_REFRESH.get());
        setText(Messages.LABEL_REFRESH.get());
        setActionDefinitionId("com.altevio.pvsw.ui.views.navigator.refresh"); //$NON-NLS-1$
        // "refresh" is one of the image keys that Plugin registers in initializeImageRegistry.
        setImageDescriptor(Plugin.getDefault().getImageRegistry().getDescriptor("refresh")); //$NON-NLS-1$
    }

    /**
     * Run the action.
     */
    public void run() {
        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

        // An empty selection makes run do nothing.
        IStructuredSelection selection = getStructuredSelection();
        // The try wraps the whole loop, so the first CoreException stops it and the sets after the
        // failing one are not refreshed.
        try {
            for (Object obj : selection.toList()) {
                if(obj instanceof IFacetSet) {
                    ((IFacetSet)obj).refresh();
                }
            }
        } catch (CoreException e) {
            MessageDialog.openError(
                    shell,
                    Messages.REFRESH_ACTION_DIALOG_TITLE.get(),
                    e.getMessage());
        }
    }
}
