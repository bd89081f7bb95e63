/*
 * Reloads the grid data by asking its model's content provider to refresh. It is exposed under a
 * grid-specific command id with a refresh icon and localized texts.
 */
package com.altevio.ui.views.datagrid.actions;

import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;
import com.altevio.ui.views.datagrid.DataGrid;

import org.eclipse.jface.action.Action;

public class RefreshAction extends Action {
	private DataGrid dataGrid;
	
	public RefreshAction(DataGrid dataGrid) {
		this.dataGrid = dataGrid;
		// No disabled image is set, unlike the add and delete actions.
		setActionDefinitionId("com.altevio.pvsw.ui.views.datagrid.refreshGrid");
		setImageDescriptor(Plugin.getDefault().getImageRegistry().getDescriptor("refresh"));
		setText(Messages.REFRESH_ACTION_TEXT.get());
		setToolTipText(Messages.REFRESH_ACTION_TOOLTIP.get());
	}
	
	public void run() {
		dataGrid.getModel().getContentProvider().refreshData();
	}
}
