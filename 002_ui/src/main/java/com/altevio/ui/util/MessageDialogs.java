package com.altevio.ui.util;

import com.altevio.ui.Messages;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Shell;

/**
 * MessageDialogs 
 * 
 * This class is used for simple Message and Confirm prompts.  It does not
 * handle complicated cases such as SQL execution messages, query editor
 * builder exit messages, etc.  However, it does handle some commonly used
 * message scenarios such as a pending operation, a confirmation for exiting 
 * an Editor while a SQL operation is running, etc.
 * 
 */
public class MessageDialogs
{
	/**
	 * Blocks until the user closes the information dialog.
	 */
	public static void showOperationPendingMessage(Shell parentShell, String opName, 
			String facetName, String facetType)
	{
		String dialogMsg = Messages.PENDING_OP_DIALOG_MSG.get(new Object[] {opName, facetName, facetType});
		MessageDialog.openInformation(parentShell, Messages.PENDING_OP_DIALOG_TITLE.get(), 
				dialogMsg);
	}

	/**
	 * Show the user a message indicating that a wizard is finishing itself in the background.
	 * 
	 * @param parentShell The calling parent.  This allows the dialog to be modal.
	 */
	public static void showWizardAsyncFinishMessage(Shell parentShell)
	{
		MessageDialog.openInformation(parentShell, Messages.WIZARD_FINISH_PENDING_DIALOG_TITLE.get(), 
				Messages.WIZARD_FINISH_PENDING_DIALOG_MSG.get());
	}
	
	
	/**
	 * Show the user a confirmation dialog informing them that a background task is running and they need to 
	 * decide if they want to proceed closing the Query Editor window. 
	 * 
	 * @param parentShell The calling parent.  This allows the dialog to be modal.
	 * @return true if the user wants to proceed and close the window.
	 */
	public static boolean confirmEditorCloseWhenBackgroundTaskRunning(Shell parentShell)
    {
	    return MessageDialog.openConfirm(parentShell, 
	    		Messages.SQL_BG_CONFIRM_DIALOG_TITLE.get(), 
	    		Messages.EDITOR_SQL_BG_CLOSE_CONFIRM_DIALOG_MSG.get());
    }
	
	/**
	 * Show the user a confirmation dialog informing them that a background task is running and they need to 
	 * decide if they want to proceed closing Pervasive Control Center. 
	 * 
	 * @param parentShell The calling parent.  This allows the dialog to be modal.
	 * @return true if the user wants to proceed and close PCC.
	 */
	public static boolean confirmPCCCloseWhenBackgroundTaskRunning(Shell parentShell)
    {
	    return MessageDialog.openConfirm(parentShell, 
	    		Messages.SQL_BG_CONFIRM_DIALOG_TITLE.get(), 
	    		Messages.PCC_SQL_BG_EXIT_CONFIRM_DIALOG_MSG.get());
    }	

	/**
	 * Show the user a confirmation dialog informing them that a background task is running and they need to 
	 * decide if they want to proceed executing their SQL. 
	 * 
	 * @param parentShell The calling parent.  This allows the dialog to be modal.
	 * @return true if the user wants to proceed and execute the SQL.
	 */
	public static boolean confirmEditorExecuteWhenBackgroundTaskRunning(Shell parentShell)
    {
	    return MessageDialog.openConfirm(parentShell, 
	    		Messages.SQL_BG_CONFIRM_DIALOG_TITLE.get(), 
	    		Messages.EDITOR_SQL_BG_EXECUTE_CONFIRM_DIALOG_MSG.get());
    }	
	
	/**
	 * Show a dialog to the user that has the option to disable the dialog from being shown again. 
	 * 
	 * @param parentShell The calling parent.  This allows the dialog to be modal.
	 * @param dialogTitle The name of the dialog
	 * @param message The message that the user wants to prompt the user with.
	 * @return True if the user checked the toggle, False if they didn't.
	 */
	public static boolean showMessageWithDontShowAgainToggle(Shell parentShell, 
	    String dialogTitle, String message)
    {
		// The toggle starts unchecked and no preference store or key is passed, so nothing is
		// saved; callers must persist the choice themselves.
		MessageDialogWithToggle dialog = MessageDialogWithToggle.openInformation(parentShell, 
	    		dialogTitle, message, Messages.DONT_SHOW_AGAIN_DIALOG_TEXT.get(), false, null, null);
	    
	    return dialog.getToggleState();
    }
	
	/**
	 * Show an OK/Cancel dialog to the user that has the option to disable the dialog from being shown again.
	 * This is the same as {@link MessageDialogs#showMessageWithDontShowAgainToggle(Shell, String, String)}
	 * except that this returns the button the user clicked to close the dialog.
	 * 
	 * @param parentShell The calling parent.  This allows the dialog to be modal.
	 * @param dialogTitle The name of the dialog
	 * @param message The message that the user wants to prompt the user with.
	 * @return The {@link MessageDialogWithToggle} that represents the toggle and the button hit.
	 */
	public static MessageDialogWithToggle confirmWithDontShowAgainToggle(Shell parentShell, 
	    String dialogTitle, String message)
    {
		// Returned whole so callers can read both the button pressed (getReturnCode) and the
		// toggle state; as above, nothing is stored.
		MessageDialogWithToggle dialog = MessageDialogWithToggle.openOkCancelConfirm(parentShell, 
	    		dialogTitle, message, Messages.DONT_SHOW_AGAIN_DIALOG_TEXT.get(), false, null, null);

	    return dialog;
    }
}
