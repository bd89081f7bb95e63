/*
 * Shows a log file that a subclass picks. openLogFile reports a missing file with an information
 * dialog and stops; otherwise it asks the workbench to open the file in the system external
 * editor. Only if that throws does useExplicitEditors launch a program by name on Linux or
 * Windows. Every failure ends in a dialog shown through the plug-in's shared instance.
 */
package com.altevio.ui.actions;

import com.altevio.core.util.OSUtils;
import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;
import com.altevio.ui.editors.FileEditorInput;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Abstract Action for viewing log files.
 */
public abstract class AbstractViewLogAction extends Action {

    /**
     * Constructor.
     */
    public AbstractViewLogAction() {
        // Action's constructor takes this string as the action's text; the concrete subclasses
        // replace it with setText.
        super("viewlog"); //$NON-NLS-1$
    }
    
    /**
     * Open the file.
     * @param logFile the log file
     */
    protected void openLogFile(File logFile) {
        if (logFile.exists() == false) {
            MessageDialog.openInformation(
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
                    Messages.INFO_NO_LOG_TITLE.get(), 
                    Messages.INFO_NO_LOG_MSG.get());
            return;
        }
        try {
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(
                    new FileEditorInput(logFile), "org.eclipse.ui.systemExternalEditor"); //$NON-NLS-1$
        } catch (Exception x) {
            // Any exception from the editor, not just a checked one, leads to the program-launch
            // fallback.
            useExplicitEditors(logFile.getAbsolutePath(), x);
        }
    }

    private void useExplicitEditors(String osFileName, Exception originalErr) {
        // Linux that is not also reported as Mac runs kwrite, Windows runs write, and every other
        // platform just shows the original error.
        if (OSUtils.isMac() == false && OSUtils.isLinux()) {
            try {
                Runtime.getRuntime().exec(new String[] {"kwrite", osFileName}); //$NON-NLS-1$
            } catch (IOException ioErr) {
                // The two localized messages are joined with no separator, so the editor failure
                // is followed directly by the launch failure.
                Plugin.getDefault().showDialog(
                        originalErr,
                        null,
                        originalErr.getLocalizedMessage() + ioErr.getLocalizedMessage(),
                        IStatus.ERROR);
            }

        } else if (OSUtils.isWindows()) {
            try {
                Runtime.getRuntime().exec(new String[] {"write", osFileName}); //$NON-NLS-1$
            } catch (IOException ioErr) {
                Plugin.getDefault().showDialog(
                        originalErr,
                        null,
                        originalErr.getLocalizedMessage() + ioErr.getLocalizedMessage(),
                        IStatus.ERROR);
            }            
        }
        else {
            Plugin.getDefault().showDialog(originalErr);
        }
    }
}
