package com.altevio.core.facets;

/**
 * A change of a facet.
 */
public interface IFacetChangeEvent {

	/** The facet's label changed. */
	int CHANGED = 1;
	/** The facet was removed from its set. */
	int REMOVED = 2;
	/** The facet was deleted. */
	int DELETED = 4;
	/** Facets were added to the set. */
	int ADDED = 8;
	/** The set's facets were loaded again. */
	int RELOADED = 16;

	/**
	 * @return one of CHANGED, REMOVED, DELETED, ADDED, RELOADED
	 */
	int getType();

	/**
	 * The facet the change concerns. FacetRoot gives the root itself for ADDED and RELOADED.
	 */
	IFacet getFacet();
}
