/*
 * Sorts navigator tree elements in the default ViewerSorter order and re-sorts on updates to only
 * one property.
 */
package com.altevio.ui.views.navigator;

import org.eclipse.jface.viewers.ViewerSorter;

public class NavigatorTreeSorter extends ViewerSorter
{
	public boolean isSorterProperty(Object element, String property)
	{
		// Only this property name causes an update to re-sort; any other property leaves the order
		// unchanged.
		if (property.equals("org.eclipse.jface.text"))
			return true;

		return false;
	}


}
