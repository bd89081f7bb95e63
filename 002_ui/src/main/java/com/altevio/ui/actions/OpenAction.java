/*
 * Opens every selected object in its "open" editor through the PervasiveUI object registry. The
 * action counts as applicable only if each selected object has an "open" editor registered.
 */
package com.altevio.ui.actions;

import com.altevio.ui.Messages;
import com.altevio.ui.PervasiveUI;

import java.util.Iterator;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;

/**
 * Open facet(s) action.
 */
public class OpenAction extends SelectionProviderAction {
    
    /**
     * Constructor.
     */
    public OpenAction(Shell shell, ISelectionProvider selProvider) {
        super(selProvider, "open"); //$NON-NLS-1$
        setToolTipText(Messages.TOOLTIP_OPEN.get());
        setText(Messages.LABEL_OPEN.get());
    }

    /**
     * Run the action.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        IStructuredSelection sel = getStructuredSelection();
        // Each element is opened by its own call, in selection order, on the active workbench
        // page.
        for (Object obj : sel.toList()) {
            PervasiveUI.getObjectRegistry().open(
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
                    obj, true, "open"); //$NON-NLS-1$
        }
    }
    
    
    
    @SuppressWarnings("unchecked")
    public boolean isApplicableForSelection() {
        // A single object lacking an "open" editor returns false; an empty selection returns true
        // since nothing is checked.
        Iterator iterator = getStructuredSelection().iterator();
        while (iterator.hasNext()) {
            if (!PervasiveUI.getObjectRegistry().hasEditor(iterator.next(), "open")) { //$NON-NLS-1$
                return false;
            }
        }
        return true;
    }

}
