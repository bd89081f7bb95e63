package com.altevio.core.facets;

/**
 * Told of the changes of the facets under a root.
 */
public interface IFacetChangeListener {

	/**
	 * Called at once by the root's fireFacetChange, and never while events are disabled.
	 */
	void facetChanged(IFacetChangeEvent event);
}
