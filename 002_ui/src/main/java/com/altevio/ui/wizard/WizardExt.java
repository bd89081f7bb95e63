/*
 * Bases a JFace wizard on a shared model object and an IPageController that decides page order in
 * place of the default list. Finishing first applies the current page, then runs the subclass's
 * finish() under a wait cursor. Any exception is turned into an error dialog and a false result. A
 * controller must be set before any page navigation or prepend, since those calls go straight to
 * it.
 */
package com.altevio.ui.wizard;

import com.altevio.ui.BaseUiPlugin;
import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class WizardExt extends Wizard {

  /**
   * Shared by all pages through WizardPageExt.getModel.
   */
  private Object model;
  private IPageController controller;
  private String contextId;
  
  public WizardExt() {
  }
  
  public WizardExt(String title) {
    this.setWindowTitle(title);
  }
  
  public abstract void finish() throws Exception;

  public void setController(IPageController controller) {
    this.controller = controller;
  }
  
  public void setHelpContextId(String helpContextId) {
    this.contextId = helpContextId;
  }

  public String getHelpContextId() {
    return contextId;
  }
  
  public void setModel(Object model) {
    this.model = model;
  }
  
  public Object getModel() {
    return model;
  }

  public boolean performFinish() {
    
    // Assumes the current page is a WizardPageExt; its applyPage runs before finish() so the
    // page's latest input is stored first.
    WizardPageExt page = (WizardPageExt) getCurrentPage();
    page.applyPage();
    
    boolean valid = true;
    
    final Cursor waitCursor = new Cursor(null, SWT.CURSOR_WAIT);

    Display.getCurrent().getActiveShell().setCursor(waitCursor);
    try {
      finish();
    } catch (Exception e) {
      valid = false;
      // On failure the dialog title is built from the window title. Returning false keeps the
      // wizard open.
      Plugin.getDefault().showDialog(e, Messages.WIZARD_FINISH_ERROR_TITLE.get(this.getWindowTitle()));
    } finally {
      // The cursor is cleared on every shell rather than only the one it was set on, in case the
      // active shell changed while finish() ran.
      Shell[] shells = Display.getCurrent().getShells();
      for (int i = 0; i < shells.length; i++) {
        if (shells[i] != null) {               
          shells[i].setCursor(null);
        }
      }
      // The cursor is disposed only after no shell uses it.
      waitCursor.dispose();
    }
    
    return valid;
  }
  
  public void showDialogAndLog(final BaseUiPlugin plugin, final Exception e) {
    // asyncExec runs the dialog later on the UI thread, so this method can be called from a
    // background thread.
    Display.getDefault().asyncExec(
        new Runnable() {
          public void run() {
            plugin.showDialogAndLog(e);
          }
        }
    );    
  }
  
  public void prependPage(IWizardPage page) {
    controller.prependPage(page);
  }
  
  public IWizardPage getCurrentPage() {
    return this.getContainer().getCurrentPage();
  }
  
  public IWizardPage getNextPage(IWizardPage page) {
    return controller.nextPage(page);
  }
  
  public IWizardPage getPreviousPage(IWizardPage page) {
    return controller.previousPage(page);
  }
 
}
