/*
 * Opens every selected object in its "edit" editor through the PervasiveUI object registry. The
 * action counts as applicable only when the registry has an "edit" editor for every selected
 * object.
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
 * Edit facet(s) action.
 */
public class EditAction extends SelectionProviderAction {

    /**
     * Constructor.
     */
    public EditAction(Shell shell, ISelectionProvider selProvider) {
        super(selProvider, "edit"); //$NON-NLS-1$
        setToolTipText(Messages.TOOLTIP_EDIT.get());
        setText(Messages.LABEL_EDIT.get());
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
                    obj, true, "edit"); //$NON-NLS-1$
        }
    }
    
    @SuppressWarnings("unchecked")
    public boolean isApplicableForSelection() {
        // One object without an "edit" editor makes the whole selection inapplicable; an empty
        // selection gives true because the loop never runs.
        Iterator iterator = getStructuredSelection().iterator();
        while (iterator.hasNext()) {
            if (!PervasiveUI.getObjectRegistry().hasEditor(iterator.next(), "edit")) { //$NON-NLS-1$
                return false;
            }
        }
        return true;
    }

}
