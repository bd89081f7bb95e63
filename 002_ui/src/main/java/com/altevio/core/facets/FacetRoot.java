package com.altevio.core.facets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.PlatformObject;

/**
 * The root of a facet tree: it holds the top facets that a caller adds and hands the changes that
 * the facets announce to the listeners. While events are disabled (as the navigator does while it
 * reads facets), announced changes are dropped.
 */
public class FacetRoot extends PlatformObject implements IFacetRoot {

	/**
	 * Static, so disabling events silences every FacetRoot at once, not only this one.
	 */
	private static boolean eventsEnabled = true;

	private final String name;
	private final List<IFacet> facets = new ArrayList<>();
	/**
	 * Keyed by listener, so adding a listener again replaces the facet it watches. A null value
	 * means all facets. Listeners are told in the order they were first added.
	 */
	private final Map<IFacetChangeListener, IFacet> listeners = new LinkedHashMap<>();

	public FacetRoot(String name) {
		this.name = name;
	}

	public static void enableFacetChangeEvent(boolean enable) {
		eventsEnabled = enable;
	}

	/**
	 * Adds a top facet and announces it.
	 */
	public void addFacet(IFacet facet) {
		facets.add(facet);
		// Announced with the root itself as the facet, so only listeners of the root or of all
		// facets hear it.
		fireFacetChange(IFacetChangeEvent.ADDED, this);
	}

	/**
	 * Removes a top facet and announces it.
	 */
	public void removeFacet(IFacet facet) {
		facets.remove(facet);
		// Announced with the removed facet, so that facet's own listeners hear it as well as
		// listeners of all facets.
		fireFacetChange(IFacetChangeEvent.REMOVED, facet);
	}

	/**
	 * Tells the listeners of the facet, and those of all facets, that it changed.
	 * @param type one of the types of {@link IFacetChangeEvent}
	 */
	public void fireFacetChange(final int type, final IFacet facet) {
		if (!eventsEnabled) {
			return;
		}
		IFacetChangeEvent event = new IFacetChangeEvent() {
			public int getType() {
				return type;
			}

			public IFacet getFacet() {
				return facet;
			}
		};
		// Iterates over a copy so that a listener may add or remove listeners while it is being
		// told.
		for (Map.Entry<IFacetChangeListener, IFacet> entry : new ArrayList<>(listeners.entrySet())) {
			// Identity match: a listener hears the events of its own facet, or every event when it
			// was added with null.
			if (entry.getValue() == null || entry.getValue() == facet) {
				entry.getKey().facetChanged(event);
			}
		}
	}

	public void addFacetChangeListener(IFacet facet, IFacetChangeListener listener) {
		listeners.put(listener, facet);
	}

	public void removeFacetChangeListener(IFacetChangeListener listener) {
		listeners.remove(listener);
	}

	public String getName() {
		return name;
	}

	public IFacetSet getParent() {
		return null;
	}

	public boolean isPermanent() {
		return true;
	}

	public boolean isInUse() {
		return false;
	}

	/**
	 * The root is permanent and has no set to be deleted from.
	 */
	public void delete() {
		throw new UnsupportedOperationException();
	}

	public boolean hasOperationPending() {
		return false;
	}

	public String getPendingOperationPresentation() {
		return null;
	}

	public Object[] toArray() {
		return facets.toArray();
	}

	public Iterator getIterator() {
		// A copy, so adding or removing facets during iteration does not upset the caller's
		// iterator.
		return new ArrayList<>(facets).iterator();
	}

	public boolean isEmpty() {
		return facets.isEmpty();
	}

	public void refresh() {
		fireFacetChange(IFacetChangeEvent.RELOADED, this);
	}

	public String[] getNames() {
		String[] names = new String[facets.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = facets.get(i).getName();
		}
		return names;
	}
}
