/*
 * Deletes the grid's selected rows after the user confirms. It binds to the standard workbench
 * delete command. The label and tooltip are formatted for one row, while the confirmation title
 * and message use the actual number of selected indices.
 */
package com.altevio.ui.views.datagrid.actions;

import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;
import com.altevio.ui.views.datagrid.DataGrid;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;

public class DeleteRowsAction extends Action {
	private DataGrid dataGrid;
	
	public DeleteRowsAction(DataGrid dataGrid) {
		this.dataGrid = dataGrid;
		setActionDefinitionId("org.eclipse.ui.edit.delete");
		setImageDescriptor(Plugin.getDefault().getImageRegistry().getDescriptor("removerow"));
		setDisabledImageDescriptor(Plugin.getDefault().getImageRegistry().getDescriptor("removerow_d"));
		setText(Messages.DEL_ACTION_TEXT.get(new Integer(1)));
		setToolTipText(Messages.DEL_ACTION_TEXT.get(new Integer(1)));
	}
	
	public void run() {
		// The selection is read as row indices, and these are passed unchanged to the content
		// provider.
		int[] rows = dataGrid.getSelectionIndices();
		if (!MessageDialog.openConfirm(dataGrid.getViewSite().getShell(), 
			Messages.DEL_ACTION_CONFIRM_DIALOG_TITLE.get(new Integer(rows.length)), 
			Messages.DEL_ACTION_CONFIRM_DIALOG_MSG.get(new Integer(rows.length)))) {
			// Cancelling the confirmation leaves the data unchanged.
			return;
		}
		try {
			dataGrid.getModel().getContentProvider().deleteRows(rows);
		} catch (Exception ex) {
			Plugin.getDefault().showDialogAndLog(ex);
		}
	}
}
