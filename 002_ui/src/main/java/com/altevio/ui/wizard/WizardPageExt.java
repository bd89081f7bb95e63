/*
 * Gives wizard pages of WizardExt a standard content composite, a model taken from the wizard and
 * navigation through the wizard's controller. Moving to the next page first calls applyPage on the
 * current page if it is visible, so the data is stored before the next page is chosen. setVisible
 * tracks visibility and calls the pageVisible hook each time the page is shown. Subclasses supply
 * createContent and applyPage.
 */
package com.altevio.ui.wizard;

import com.altevio.ui.util.UIUtils;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public abstract class WizardPageExt extends WizardPage {
  
  private static int TOP_MARGIN = 10;
  private static int LEFT_MARGIN = 10;
  /**
   * Updated by setVisible and read by getNextPage to decide whether to apply the current page.
   */
  private boolean visible = false;
  
  public WizardPageExt(String pageName) {
    super(pageName);
  }
  
  public WizardPageExt(String pageName, String windowTitle, ImageDescriptor titleImage) {
    this(pageName, windowTitle, "", titleImage);
  }

  public WizardPageExt(String pageName, String windowTitle, String windowDescription, ImageDescriptor titleImage) {
    super(pageName, windowTitle, titleImage);
    setDescription(windowDescription);
  }
  
  public Object getModel() {
    return ((WizardExt) getWizard()).getModel();
  }

  public void setVisible(boolean visible) {
    super.setVisible(visible);
    this.visible = visible;
    if (visible) {
      // Runs after super.setVisible, so the page's controls are already shown when the hook runs.
      this.pageVisible();
    }
  }
 
  public abstract void applyPage();
  
  public void cancelPage() {
  }
  
  public void pageVisible() {
  }

  public void checkComplete() {
  }

  public void setPreviousPage(IWizardPage page) {
    // A page that has no predecessor of its own is added to the front of the controller's order,
    // so navigating back from this page can reach it.
    if (page.getPreviousPage() == null) {
      ((WizardExt) getWizard()).prependPage(page);
    }
  }

  public IWizardPage getNextPage() {
    IWizardPage page = ((WizardExt) getWizard()).getCurrentPage();
    // Only a WizardPageExt that is currently visible is applied.
    if ((page instanceof WizardPageExt) && ((WizardPageExt) page).isVisible()) {
      ((WizardPageExt) page).applyPage();
    }
    // The next page comes from the wizard, which in WizardExt asks its controller.
    return this.getWizard().getNextPage(this);
  }

  public IWizardPage getPreviousPage() {
    return this.getWizard().getPreviousPage(this);
  }
  
  public boolean isVisible() {
    return visible;
  }

  public void createControl(Composite parent) {    
    Composite control = new Composite(parent, SWT.NONE);
    GridLayout controlLayout = new GridLayout();
    controlLayout.marginHeight = TOP_MARGIN;
    controlLayout.marginWidth = LEFT_MARGIN;
    controlLayout.numColumns = 1;
    control.setLayout(controlLayout);
    // The content composite uses a one-column grid with 10-pixel margins and fills horizontally.
    // Subclasses add their widgets to it in createContent.
    GridData controlGridData = 
        new GridData(GridData.FILL_HORIZONTAL);
    control.setLayoutData(controlGridData);
    createContent(control);
    
    String helpContextId = ((WizardExt) getWizard()).getHelpContextId();
    // Help is linked only when the wizard was given a help context id.
    if (helpContextId != null) {
      PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, helpContextId);
    }

    // setControl runs after createContent so the page's control is registered with all its content
    // in place.
    setControl(control);
    UIUtils.removeTitleTextFromTabList(parent.getParent().getParent());
  }
  
  public abstract void createContent(Composite parent);
}
