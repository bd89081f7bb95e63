/*
 * Decides wizard page order: next and previous pages, and adding a page at the front.
 */
package com.altevio.ui.wizard;

import org.eclipse.jface.wizard.IWizardPage;

public interface IPageController {

  public abstract void prependPage(IWizardPage page);
  
  public abstract IWizardPage nextPage(IWizardPage page);

  public abstract IWizardPage previousPage(IWizardPage page);

}
