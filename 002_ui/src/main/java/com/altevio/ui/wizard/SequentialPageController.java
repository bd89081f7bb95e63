/*
 * Keeps wizard pages in one ordered list and answers navigation by position. A page's neighbours
 * in the list are its previous and next pages.
 */
package com.altevio.ui.wizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;

public class SequentialPageController implements IPageController {
  protected List<IWizardPage> pages;
  
  public SequentialPageController() {
    pages = new ArrayList<IWizardPage>();
  }
  
  public SequentialPageController(IWizardPage[] pageArray) {
    // Copies the array into a new ArrayList, so later adds do not touch the caller's array.
    pages = new ArrayList<IWizardPage>(Arrays.asList(pageArray));
  }
  
  public void addPage(IWizardPage page) {
    pages.add(page);
  }
  
  public void addPage(int index, IWizardPage page) {
    pages.add(index, page);
  }

  public void prependPage(IWizardPage page) {
    // Compares by identity, so a page that is already first is not added again at the head.
    if (page != pages.get(0)) {
      pages.add(0, page);
    }
  }
  
  public IWizardPage nextPage(IWizardPage currentPage) {
    int currentIndex = pages.indexOf(currentPage);
    // The last page has no next page, so null is returned.
    return (currentIndex == (pages.size() - 1)) ?
        null :
          pages.get(currentIndex + 1);
  }
  
  public IWizardPage previousPage(IWizardPage currentPage) {
    int currentIndex = pages.indexOf(currentPage);
    // The first page, or one that is not in the list, has no previous page.
    return (currentIndex <= 0) ?
        null :
          pages.get(currentIndex - 1);
  }  
  
}
