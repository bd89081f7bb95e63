package com.altevio.core.facets;

import org.eclipse.core.runtime.CoreException;

/**
 * A facet that holds other facets.
 */
public interface IFacetSet extends IFacet {

	/**
	 * @return the facets in this set
	 */
	Object[] toArray() throws CoreException;
}
