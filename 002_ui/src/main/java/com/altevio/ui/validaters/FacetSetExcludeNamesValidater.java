/*
 * Adds every name returned by facetSet.getNames() to the inherited exclusion list through
 * addExcludeString. A null facetSet leaves the list empty, and a CoreException from getNames
 * escapes the constructor.
 */
package com.altevio.ui.validaters;

import com.altevio.core.facets.IFacetSet;
import com.altevio.ui.validaters.validate.InvalidListTextValidater;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Text;

public class FacetSetExcludeNamesValidater extends ExcludeStringsTextInputValidater {

  private InvalidListTextValidater textValidater;

  public FacetSetExcludeNamesValidater(Text tx, final IFacetSet facetSet, boolean allowWhitespace) throws CoreException {
    super(tx,allowWhitespace);

    textValidater = new InvalidListTextValidater(true);
    this.addValidater(textValidater);

    if (facetSet == null) {
      return; // no existing names to exclude
    }

    String invalidNames[] = facetSet.getNames();
    for (int x = 0; x < invalidNames.length; x++) {
      addExcludeString(invalidNames[x]);
    }
  }
}
