package com.altevio.core.facets;

import org.eclipse.core.runtime.IAdaptable;

/**
 * A node of the product's object model, shown in the navigators.
 */
public interface IFacet extends IAdaptable {

	String getName();

	/**
	 * @return the set that holds this facet, or null for a root
	 */
	IFacetSet getParent();
}
