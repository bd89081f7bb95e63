/*
 * Deletes the facets in a viewer's selection after a single confirmation that quotes the selection
 * size. Through isApplicableForSelection it also tells callers whether the selection holds
 * anything permanent. run and isPermanentSelected both reload the shared selection field from the
 * provider before iterating it.
 */
package com.altevio.ui.actions;

import com.altevio.core.facets.IFacet;
import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;

import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;

/**
 * Delete facets(s) action.
 */
public class DeleteAction extends SelectionProviderAction {

    /**
     * Constructor.
     */
    public DeleteAction(Shell shell, ISelectionProvider selProvider) {
        // SelectionProviderAction tracks this provider's selection; the string is only the initial
        // text, which setText replaces.
        super(selProvider, "delete"); //$NON-NLS-1$
        setToolTipText(Messages.TOOLTIP_DELETE.get());
        setText(Messages.LABEL_DELETE.get());
        setActionDefinitionId("org.eclipse.ui.edit.delete"); //$NON-NLS-1$
        setImageDescriptor(Plugin.getDefault().getImageRegistry().getDescriptor("remove")); //$NON-NLS-1$
    }

    /**
     * Run the action.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // Records whether the question has been asked, so a selection of three facets prompts
        // once, not three times.
        boolean confirmationPrompted = false;
        boolean proceed = false;

        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

        selection = getStructuredSelection();
        Iterator iterator = selection.iterator();
        while (iterator.hasNext()){
            try { // unchecked conversion here cause iterator is in fact over IFacets
                IFacet facet = (IFacet) iterator.next();
                // The first in-use facet stops the loop with a warning, and facets earlier in the
                // selection have already been deleted by then.
                if (facet.isInUse()) {
                    MessageDialog.openWarning(
                            shell,
                            Messages.CORE_UI_DEL_ACTION_INUSE_TITLE.get(),
                            Messages.CORE_UI_DEL_ACTION_INUSE_MSG.get());
                    break;
                } else {
                    if(!confirmationPrompted) {
                        confirmationPrompted = true;
                        // This one answer is reused for every later facet, and the count shown is
                        // the whole selection size even if an in-use facet stops the run partway.
                        proceed =  MessageDialog.openQuestion(
                                shell,
                                Messages.CORE_UI_DEL_ACTION_CONFIRM_DIALOG_TITLE.get(new Integer(selection.size())),
                                Messages.CORE_UI_DEL_ACTION_CONFIRM_DIALOG_MSG.get(new Integer(selection.size())));
                    }
                    if(proceed){
                        facet.delete();
                    }
                    else {
                        // Declining happens at the first deletable facet, so nothing in the
                        // selection is deleted.
                        break;
                    }
                }
            } catch (Exception e) {
                // report the failure and go on with the remaining facets
                MessageDialog.openError(
                        shell,
                        Messages.DEL_ACTION_DIALOG_TITLE.get(),
                        e.getMessage());
            }
        }
    }

    //Check to see if there are any permanent facets selected.
    private boolean isPermanentSelected() {
        selection = getStructuredSelection();
        // With no selection nothing counts as permanent, so the action stays applicable.
        if (selection == null)
            return false;

        Iterator iterator = selection.iterator();
        while (iterator.hasNext()) {
            //a selected non-IFacet is treated as permanent
            Object obj = iterator.next();
            if (!(obj instanceof IFacet))
                return true;
            if (((IFacet)obj).isPermanent())
                return true;
        }
        return false;
    }
    
    /**
     * False as soon as any selected element is permanent or not an IFacet; an empty selection is
     * applicable.
     */
    public boolean isApplicableForSelection() {
        return !isPermanentSelected();
    }

    /**
     * Package-visible and overwritten on each run or applicability check, so it is only as current
     * as the last of those calls.
     */
    IStructuredSelection selection;

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {}
}
