package com.altevio.ui.actions;

import com.altevio.ui.Messages;

import java.io.File;

import org.eclipse.core.runtime.Platform;

/**
 * Action to view the out of process logging file.
 */
public class ViewLogAction extends AbstractViewLogAction {
    
    /**
     * Constuctor.
     */
    public ViewLogAction() {
        setText(Messages.VIEW_LOG_ACTION_LABEL.get());
    }

    /**
     * {@inheritDoc} 
     */
    @Override
    public void run() {
        // This shows the platform's own log file, the same file that ClearLogFileAction deletes.
        File logFile = Platform.getLogFileLocation().toFile();
        openLogFile(logFile);
    }

}
