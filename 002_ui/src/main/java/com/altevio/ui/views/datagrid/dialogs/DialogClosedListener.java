package com.altevio.ui.views.datagrid.dialogs;

import java.util.EventObject;

/**
 * Interface that declares method to be called when dialog is closed.
 */
public interface DialogClosedListener {
	/**
	 * Called once by AddRowsDialog after it has closed.
	 */
	public void dialogClosed(EventObject e);	
}
