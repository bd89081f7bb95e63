/*
 * Copies the grid's selected rows to the system clipboard as formatted plain text. run first
 * copies the cell values of the selection into a DataGridRowsTabularDataModel without column
 * names. It then renders that model through TabularOutputFormatter into a string buffer and places
 * the string on a clipboard bound to the grid's display. The icon is taken from the workbench's
 * global Copy action.
 */
package com.altevio.ui.views.datagrid.actions;

import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;
import com.altevio.ui.views.datagrid.DataGrid;
import com.altevio.ui.views.textoutput.ITabularDataModel;
import com.altevio.ui.views.textoutput.StringBufferOutputAppender;
import com.altevio.ui.views.textoutput.TabularOutputFormatter;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public class CopyRowsToClipboardAction extends Action {
	private DataGrid dataGrid;
	
	public CopyRowsToClipboardAction(DataGrid dataGrid) {
		this.dataGrid = dataGrid;
		setImageDescriptor(getCopyImageDescriptor());
		setDisabledImageDescriptor(Plugin.getDefault().getImageRegistry().getDescriptor("copy_d"));
		setText(Messages.COPY_ACTION_TEXT.get());
		setToolTipText(Messages.COPY_ACTION_TOOLTIP.get());
	}
	
	public void run() {
		Object[] rows = dataGrid.getSelectedElements();
		ITabularDataModel tdModel = null;
		try {
			// Building the model reads every cell of every selected row through the content
			// provider, which may throw. On failure the error is shown and logged, and the
			// clipboard is not touched.
			tdModel = new DataGridRowsTabularDataModel(dataGrid, rows, false);
		} catch (Exception ex) {
			Plugin.getDefault().showDialogAndLog(ex);
			return;
		}
		TabularOutputFormatter output = new TabularOutputFormatter(tdModel);
		StringBuffer sb = new StringBuffer();
		output.appendOutput(new StringBufferOutputAppender(sb), false);
		Clipboard clipboard = new Clipboard(dataGrid.getSite().getShell().getDisplay());
		// The clipboard holds native resources, so it is disposed in finally even if setContents
		// throws.
		try {
			clipboard.setContents(new Object[] {sb.toString()}, 
				new Transfer[] {TextTransfer.getInstance()});
		} finally {
			clipboard.dispose();
		}
	}
	
	private ImageDescriptor getCopyImageDescriptor() {
		// get copy image from global Copy action
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// A temporary Copy action is created only to read its image descriptor, and it is disposed
		// right after.
		ActionFactory.IWorkbenchAction copyAction = ActionFactory.COPY.create(window);
		ImageDescriptor result = copyAction.getImageDescriptor();
		copyAction.dispose();
		return result;	
	}
}
