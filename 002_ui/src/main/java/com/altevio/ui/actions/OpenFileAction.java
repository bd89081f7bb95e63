/*
 * Lets the user pick a file and opens it in the workbench's default editor for its name.
 * checkEditors reads, once, the extensions that editors declare on the workbench editors extension
 * point into extList, and getFile turns them into file-dialog filters. run and hasEditors both
 * call checkEditors first, because getFile and hasEditors read extList without a null check.
 */
package com.altevio.ui.actions;

import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;
import com.altevio.ui.editors.FileEditorInput;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Action to Open files we know about.
 */
public class OpenFileAction extends Action
{
    /**
     * Together with EDITOR_EXT_POINT this names the extension point org.eclipse.ui.editors, which
     * checkEditors queries.
     */
    private static final String EDITOR_PLUGIN  = "org.eclipse.ui"; //$NON-NLS-1$
    
    private static final String EDITOR_EXT_POINT = "editors"; //$NON-NLS-1$
    private static final String TAG_EDITOR      = "editor"; //$NON-NLS-1$
    private static final String ATT_EXTENSIONS  = "extensions"; //$NON-NLS-1$
    private static final String ATT_LAUNCHER    = "launcher"; //$NON-NLS-1$
    private static final String ATT_CLASS       = "class"; //$NON-NLS-1$

    private IWorkbenchWindow window;
    /**
     * Null until the first checkEditors call, then one lower-cased extensions attribute per editor
     * element that declares a non-empty one.
     */
    private List extList;
        
    /** Constructor. */
    public OpenFileAction() {
        setText(Messages.LABEL_OPEN.toString());
        setActionDefinitionId("com.altevio.pvsw.ui.fileOpen"); //$NON-NLS-1$
    }
    
    /**
     * Run the action.
     */
    public void run() {
       
        // Has to come before getFile, which sizes its filter array from extList.
        checkEditors();         
        File file = getFile();
        // A cancelled dialog or a path that does not exist ends the action without any message.
        if(file == null || !file.exists()) {
            return;
        }
        try {
            IEditorDescriptor editorDesc = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(file.getName());
            // Fallback for when the registry has no default editor for the file name, such as a
            // file whose extension no editor declares.
            String editorID = "org.eclipse.ui.DefaultTextEditor"; //$NON-NLS-1$
            if(editorDesc != null) {
                editorID = editorDesc.getId();
            }
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(new FileEditorInput(file), editorID);
        } catch (Exception e) {
            // Any failure while opening is both shown to the user and logged.
            Plugin.getDefault().showDialogAndLog(e);
        }
    }
    
    private File getFile() {
        FileDialog dlg = new FileDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), SWT.OPEN);
        String[] extArray = new String[extList.size()];
        int cnt = 0;
        for (Iterator iter = extList.iterator(); iter.hasNext();) {
            String element = (String) iter.next();
            // Each stored value becomes one filter, e.g. "sql" becomes "*.sql" and "sql, txt"
            // becomes "*.sql;*.txt".
            extArray[cnt++] = "*." + element.replaceAll("\\s*,\\s*", ";*."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        // Filters are sorted as strings, so "*.sql" is listed before "*.txt".
        Arrays.sort(extArray);
        dlg.setFilterExtensions(extArray);
        String name = dlg.open();
        // FileDialog.open returns null when the user cancels.
        if(name == null || name.length() <=0) {
            return null;
        }
        return new File(name);
    }
    
    /**
     * Returns <code>true</code> if editors could be found else
     * <code>false</code>.
     * @return <code>true</code> if editors could be found
     */
    public boolean hasEditors() {
        checkEditors();
        // True once at least one editor declares a non-empty extensions attribute.
        return !extList.isEmpty();
    }
    
    private void checkEditors() {
        // The list is built only once, so editors added to the registry later are not picked up.
        if(extList == null) {
            extList = new LinkedList();
            IExtensionRegistry extReg = Platform.getExtensionRegistry();
            IExtensionPoint extPt = extReg.getExtensionPoint(EDITOR_PLUGIN,EDITOR_EXT_POINT);
            if(extPt != null) {
                IExtension[] exti = extPt.getExtensions();
                for (int j = 0; j < exti.length; j++) {
                    IConfigurationElement[] ice = exti[j].getConfigurationElements();
                    for (int i = 0; i < ice.length; i++) {
                        if(ice[i].getName().equals(TAG_EDITOR)) {
                            String exts = ice[i].getAttribute(ATT_EXTENSIONS);
                            if(exts != null && exts.length() > 0) {
                                // Stored lower-cased, so an attribute "SQL, Txt" is kept as "sql,
                                // txt".
                                extList.add(exts.toLowerCase());
                            }
                        }
                    }
                }
            }
        }
    }
}
