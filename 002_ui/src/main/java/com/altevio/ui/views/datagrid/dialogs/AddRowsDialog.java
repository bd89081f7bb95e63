/*
 * Dialog in which the user fills in one new grid row and adds it, possibly many times before
 * closing. createDialogArea builds a GridRowEditor over the grid model, a side column with Add and
 * Reset buttons, and a refresh check box. Add commits the edited row through the editor and counts
 * successes, and Reset restores the default values. The dialog also acts as the editor's message
 * handler, so messages appear in the title area and exceptions open dialogs. Closing by the Close
 * button or the window close box runs closeDialog, which saves the refresh choice, disposes the
 * editor, notifies the listener and may refresh the grid.
 */
package com.altevio.ui.views.datagrid.dialogs;

import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;
import com.altevio.ui.table.IMessageHandler;
import com.altevio.ui.util.UIUtils;
import com.altevio.ui.views.datagrid.DataGrid;

import java.util.EventObject;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.help.WorkbenchHelp;

public class AddRowsDialog extends TitleAreaDialog implements IMessageHandler {
	/**
	 * Ids for the custom buttons, kept above the standard OK and Cancel ids 0 and 1.
	 */
	private static final int CLOSE_BTN_NUM = 2;
	private static final int ADD_BTN_NUM = 3;
	private static final int RESET_BTN_NUM = 4;
	
	private DataGrid dataGrid;
	private GridRowEditor editor;
	private Button refreshCheckBox;
	private Label messageArea;
	/**
	 * Counts the rows added successfully while the dialog is open. It drives the success message
	 * and decides whether closing saves the refresh preference and refreshes the grid.
	 */
	private int addCnt = 0;
	/**
	 * closeDialog calls this without a null check, so it must be set through
	 * setDialogClosedListener before the dialog closes.
	 */
	private DialogClosedListener listener;
	
	public AddRowsDialog(Shell parentShell, DataGrid dataGrid) {
		super(parentShell);
		this.dataGrid = dataGrid;
		setShellStyle(SWT.MAX | SWT.RESIZE);
	}
	
	
	/**
	 * Sets DialogClosedListener for this dialog.
	 */
	public void setDialogClosedListener(DialogClosedListener l) {
		listener = l;
	}
	
	/**
	 * @see com.altevio.ui.table.IMessageHandler#showError(java.lang.String, Exception)
	 */
	public void showError(String details, Exception ex) {
		// The exception is logged unless it is a CoreException with INFO severity. It is then
		// shown in a dialog together with the given details.
		logSystemError(ex);
		Plugin.getDefault().showDialog(ex, details);
	}
	
	/**
	 * @see com.altevio.ui.table.IMessageHandler#showError(Exception)
	 */
	public void showError(Exception ex) {
		logSystemError(ex);
		Plugin.getDefault().showDialog(ex);
	}
	
	/**
	 * @see com.altevio.ui.table.IMessageHandler#showInfoMessage(java.lang.String)
	 */
	public void showInfoMessage(String msg) {
		setMessage(msg, IMessageProvider.INFORMATION);
	}

	/**
	 * @see com.altevio.ui.table.IMessageHandler#showWarningMessage(java.lang.String)
	 */
	public void showWarningMessage(String msg) {
		setMessage(msg, IMessageProvider.WARNING);
	}

	/**
	 * @see com.altevio.ui.table.IMessageHandler#showErrorMessage(java.lang.String)
	 */
	public void showErrorMessage(String msg) {
		setMessage(msg, IMessageProvider.ERROR);
	}
	/**
	 * @see com.altevio.ui.table.IMessageHandler#showVetoResult(boolean, java.lang.String)
	 */
	public void showVetoResult(boolean showConfirmDialog, String msg) {
		// Veto results appear in the title area as error messages instead of a separate dialog.
		setMessage(msg, IMessageProvider.ERROR);	
	}
	
	/**
	 * @see com.altevio.ui.table.IMessageHandler#showValidationResult(boolean, java.lang.String)
	 */
	public void showValidationResult(boolean showConfirmDialog, String msg) {
		setMessage(msg, IMessageProvider.ERROR);
	}
	
	/*
	 * @see org.eclipse.jface.window.Window#handleShellCloseEvent()
	 */
	protected void handleShellCloseEvent() {
		// The window close box goes through closeDialog, so the preference is saved, the editor is
		// disposed and the listener is notified, just as with the Close button.
		closeDialog();
	}
	
	/* 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		UIUtils.removeTitleTextFromTabList(parent);
		setTitle(Messages.ADD_ROWS_DLG_TITLE.get());
		setTitleImage(Plugin.getDefault().getImageRegistry().get("addrow_b"));
		Composite contents = new Composite(parent, SWT.NULL);
		WorkbenchHelp.setHelp(contents, "com.altevio.ui.dataGridAddRowsDialog");
		contents.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 10;
		contents.setLayout(layout);
		
		// create grid row editor control
		editor = new GridRowEditor(contents, dataGrid.getModel(), this);
		GridData gd = new GridData(GridData.FILL_BOTH);
		editor.setLayoutData(gd);
		
		// create action area control
		ActionArea area = new ActionArea(contents);
		gd = new GridData(GridData.FILL_VERTICAL);
		gd.verticalAlignment = GridData.BEGINNING;
		area.setLayoutData(gd);	
		
		// create refresh check box that should be enabled if rows in this dialog are added
		refreshCheckBox = new Button(contents, SWT.CHECK);
		// The initial state comes from the stored preference. The box stays disabled until the
		// first successful add, because the refresh is used only when rows were added.
		refreshCheckBox.setSelection(
			Plugin.getDefault().getPreferenceStore().getBoolean("datagrid.refresh"));
		refreshCheckBox.setText(Messages.ADD_ROWS_DLG_REFRESH_TEXT.get());
		refreshCheckBox.setEnabled(false);
		
		return editor;
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// Close is the only button in the button bar, and it is the default button; no OK or
		// Cancel button is created.
		Button closeButton = createButton(parent, CLOSE_BTN_NUM,
				Messages.ADD_ROWS_DLG_CLOSE_BTN_TEXT.get(), true);
		closeButton.setToolTipText(Messages.ADD_ROWS_DLG_CLOSE_BTN_TOOLTIP.get());	
		closeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				closeDialog();
			}
		});
		
	}
	
	/**
	 * Closes dialog, disposes its composites, fires event to notify listeners,
	 * persists preferences and refreshes the grid data if rows were added.
	 */
	protected void closeDialog() {
		// The return code is OK no matter how the dialog was closed.
		setReturnCode(IDialogConstants.OK_ID);
		// The check box is read here, before close() disposes it. Example: with addCnt 2 and the
		// box checked, true is stored and the grid is refreshed; with addCnt 0 both steps are
		// skipped and the stored preference stays as it was.
		boolean refresh = addCnt > 0 && refreshCheckBox.getSelection();
		if (addCnt > 0) {
			Plugin.getDefault().getPreferenceStore().setValue(
				"datagrid.refresh",
				refreshCheckBox.getSelection());
		}
		// The editor's table viewer is disposed before the shell closes.
		editor.close();
		close();
		listener.dialogClosed(new EventObject(this));
		// The grid refresh runs last, after the dialog is gone and the listener has been told.
		if (refresh) {
			dataGrid.getModel().getContentProvider().refreshData();
		}
	}
	
	/**
	 * @see org.eclipse.jface.window.Window#configureShell(Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.ADD_ROWS_DLG_DIALOG_TITLE.get());
	}
	
	/**
	 * Adds added row to the data grid model.
	 */
	protected void add() {
		try {
			// The counter is incremented only after applyRow returns, so a failed add leaves the
			// count and the message unchanged. The third successful add reports 3.
			editor.applyRow();
			setMessage(Messages.ADD_ROWS_DLG_SUCCESS_TEXT.get(
				new Integer(++addCnt)), IMessageProvider.INFORMATION);
			refreshCheckBox.setEnabled(true);
		} catch (Exception ex) {
			showError(Messages.ADD_ROWS_ADD_ROW_ERROR_TITLE.get(), ex);
		}
	}

	/**
	 * Resets cells to default values.
	 */
	protected void clear() {
		editor.reset();
	}

	/**
	 * Logs system errors.
	 */
	private void logSystemError(Exception ex) {
		boolean logError = true;
		// A CoreException whose status severity is INFO is shown but not logged; every other
		// exception is written to the plugin log.
		if (ex instanceof CoreException) {
			IStatus status = ((CoreException)ex).getStatus();
			if (status.getSeverity() == IStatus.INFO) {
				logError = false;
			} 
		} 
		if (logError) {
			Plugin.getDefault().log(ex);
		} 
	}
	
	class ActionArea extends Composite {
		ActionArea(Composite parent) {
			super(parent, SWT.NONE); 
			GridLayout gl = new GridLayout();
			setLayout(gl);
			// These buttons are made with the dialog's createButton under their own ids, although
			// they sit in this side composite rather than in the button bar.
			Button button = createButton(
				this, ADD_BTN_NUM, Messages.ADD_ROWS_DLG_ADD_BTN_TEXT.get(), true);
			button.setToolTipText(Messages.ADD_ROWS_DLG_ADD_BTN_TOOLTIP.get());
			button.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					add();
				}
			});
			button = createButton(this, RESET_BTN_NUM, Messages.ADD_ROWS_DLG_RESET_BTN_TEXT.get(), false);
			button.setToolTipText(Messages.ADD_ROWS_DLG_RESET_BTN_TOOLTIP.get());
			button.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					clear();
				}
			});
	
			// The layout fields are set after the buttons are added; they take effect when the
			// composite is laid out.
			gl.marginWidth = gl.marginHeight = 0;
			gl.verticalSpacing = 8;
			gl.numColumns = 1;
		}
	}

	
}
