package com.altevio.ui.example;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

import com.altevio.ui.Plugin;
import com.altevio.ui.views.datagrid.DataGrid;
import com.altevio.ui.views.datagrid.actions.DataGridRowsTabularDataModel;
import com.altevio.ui.views.textoutput.TabularOutputFormatter;
import com.altevio.ui.views.textoutput.TextOutput;
import com.altevio.ui.views.textoutput.TextViewOutputAppender;

/**
 * Opens the library's views once the window is up: the navigator over a sample database, the
 * data grid over the rows of its orders table, and the text output of the same rows.
 */
public class ExampleStartup implements IStartup {

	public void earlyStartup() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		// earlyStartup runs off the UI thread, so the view work is posted to the display thread.
		workbench.getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {
					// Takes the first window's active page; a window must be open by the time this
					// runs.
					IWorkbenchPage page = workbench.getWorkbenchWindows()[0].getActivePage();
					((ExampleNavigator) page.showView(ExampleNavigator.ID)).getViewer().expandAll();
					OrdersModel orders = new OrdersModel();
					DataGrid grid = (DataGrid) page.showView(DataGrid.ID);
					grid.setModel(orders);
					TextOutput output = (TextOutput) page.showView(TextOutput.ID);
					// Uses the same rows as the grid, so the text output lists the same orders.
					new TabularOutputFormatter(new DataGridRowsTabularDataModel(grid, orders.getRows(), true))
						.appendOutput(new TextViewOutputAppender(output), true);
				} catch (Exception e) {
					// Any failure, including a view of an unexpected class, is shown in a dialog
					// and logged instead of escaping the runnable.
					Plugin.getDefault().showDialogAndLog(e);
				}
			}
		});
	}
}
