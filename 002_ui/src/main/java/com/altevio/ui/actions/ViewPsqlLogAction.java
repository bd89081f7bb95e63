/*
 * Opens the PSQL log through the base class's missing-file and editor handling, finding the file
 * under the data directory of a component of the PSQL product.
 */
package com.altevio.ui.actions;

import com.altevio.core.products.IComponent;
import com.altevio.core.products.ProductManager;
import com.altevio.ui.Messages;

import java.io.File;

/**
 * Action to view the psql log.
 */
public class ViewPsqlLogAction extends AbstractViewLogAction {
    
    /**
     * Constuctor.
     */
    public ViewPsqlLogAction() {
        setText(Messages.VIEW_PSQL_LOG_ACTION_LABEL.get());
    }

    /**
     * {@inheritDoc} 
     */
    @Override
    public void run() {
        openLogFile(getPSQLLogFile());
    }
    
    private File getPSQLLogFile() {
        // Looks up product "com.altevio.psql" at version "9.0.0"; the first component with a
        // non-empty data directory whose log file exists is used.
        IComponent[] components = ProductManager.getProduct("com.altevio.psql", "9.0.0").getComponents();
        for (int i=0; i < components.length; i++) {
            String psqlHome = components[i].getDataDirectory();
            if(psqlHome != null && psqlHome.length() > 0) {                
                // For the data directory /data on a Unix system this gives /data/logs/pvsw.log.
                String logFile = psqlHome + File.separatorChar + "logs"
                        + File.separatorChar + "pvsw.log";
                File file = new File(logFile);
                if(file.exists()) {
                    return file;
                }
            }
        }
        // no log file found; return one that does not exist so the caller reports it
        return new File("non-existing-log-file.x_x");
    }
}
