/*
 * Deletes the platform log file after the user confirms, and shows a dialog only when the file
 * exists but cannot be deleted.
 */
package com.altevio.ui.actions;

import com.altevio.ui.Messages;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Action to clear the out of process log file.
 */
public class ClearLogFileAction extends Action {

    /**
     * Contructor.
     */
    public ClearLogFileAction() {
        setText(Messages.CLEAR_LOG_ACTION_LABEL.get());
    }

    /**
     * {@inheritDoc}
     */
    public void run() {
        // Display.getCurrent returns null off the UI thread, so run has to be called on it.
        Shell shell = Display.getCurrent().getActiveShell();
        boolean proceed = 
            MessageDialog.openConfirm(
                    shell, 
                    getText(), 
                    Messages.VERIFY_PCCLOG_ACTION_MSG.get());
        if (!proceed) {
            return;
        }

        File logFile = Platform.getLogFileLocation().toFile();
        // A log that is already absent counts as cleared, because delete is attempted only when
        // the file exists.
        if (logFile.exists() && logFile.delete() == false) {
            MessageDialog.openInformation(
                    shell, 
                    Messages.ERROR_PCCLOG_ACTION_TITLE.get(), 
                    Messages.ERROR_PCCLOG_ACTION_MSG.get());
        }
    }

}
