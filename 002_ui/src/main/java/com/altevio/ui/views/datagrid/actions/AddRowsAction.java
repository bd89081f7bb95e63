/*
 * Toolbar and menu action that asks the grid to open its add-rows dialog. It carries a
 * grid-specific command id for key binding, registry images for its enabled and disabled states,
 * and a localized label and tooltip.
 */
package com.altevio.ui.views.datagrid.actions;

import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;
import com.altevio.ui.views.datagrid.DataGrid;

import org.eclipse.jface.action.Action;

public class AddRowsAction extends Action {
	private DataGrid dataGrid;
	
	public AddRowsAction(DataGrid dataGrid) {
		this.dataGrid = dataGrid;
		setActionDefinitionId("com.altevio.pvsw.ui.views.datagrid.addRows");
		setImageDescriptor(Plugin.getDefault().getImageRegistry().getDescriptor("addrow"));
		setDisabledImageDescriptor(Plugin.getDefault().getImageRegistry().getDescriptor("addrow_d"));
		setText(Messages.ADD_ACTION_TEXT.get());
		setToolTipText(Messages.ADD_ACTION_TOOLTIP.get());
	}
	
	/**
	 * The dialog is built and shown by the grid itself.
	 */
	public void run() {
		dataGrid.openAddRowsDialog();
	}
}
