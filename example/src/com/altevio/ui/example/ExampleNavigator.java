/*
 * Supplies the navigator with a fixed facet tree: one shared root named "sample" that holds a
 * single table set with three plain tables under it. The static block builds the tree once, when
 * the class loads. The set's refresh announces a reload through that shared root, so it reaches
 * the listeners registered there.
 */
package com.altevio.ui.example;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.PlatformObject;

import com.altevio.core.facets.FacetRoot;
import com.altevio.core.facets.IFacet;
import com.altevio.core.facets.IFacetChangeEvent;
import com.altevio.core.facets.IFacetRoot;
import com.altevio.core.facets.IFacetSet;
import com.altevio.ui.views.navigator.NavigatorTreeView;

/** A navigator over a sample database: its set of tables, each shown under its name. */
public class ExampleNavigator extends NavigatorTreeView {

	public static final String ID = "com.altevio.ui.example.navigator";

	private static final FacetRoot ROOT = new FacetRoot("sample");

	static {
		// Adding the set fires ADDED through the root, but the root is new at this point and has
		// no listeners, so no one is told.
		ROOT.addFacet(new Tables("orders", "customers", "products"));
	}

	public IFacetRoot getFacetRoot() {
		return ROOT;
	}

	/** A table of the sample database. */
	public static class Table extends PlatformObject implements IFacet {
		private final String name;
		/**
		 * Tables sets this on each child it creates; the set itself is added straight to the root,
		 * so its own parent stays null.
		 */
		private IFacetSet parent;

		Table(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public IFacetSet getParent() {
			return parent;
		}

		public boolean isPermanent() {
			return true;
		}

		public boolean isInUse() {
			return false;
		}

		/**
		 * Deletion does nothing here, and isPermanent reports every table as one that cannot be
		 * deleted.
		 */
		public void delete() {
		}

		public boolean hasOperationPending() {
			return false;
		}

		public String getPendingOperationPresentation() {
			return null;
		}
	}

	/** The tables of the database; plugin.xml contributes its label. */
	public static class Tables extends Table implements IFacetSet {
		private final List<Table> tables = new ArrayList<>();

		Tables(String... names) {
			super("tables");
			for (String name : names) {
				Table table = new Table(name);
				// Linking each child back to the set lets getParent lead from a table to its set.
				table.parent = this;
				tables.add(table);
			}
		}

		public Object[] toArray() {
			return tables.toArray();
		}

		public Iterator getIterator() {
			// The iterator runs over the live list, unlike FacetRoot's copy; only the constructor
			// adds to the list.
			return tables.iterator();
		}

		public boolean isEmpty() {
			return tables.isEmpty();
		}

		public void refresh() {
			// Only listeners registered for this set, or for all facets, hear the RELOADED event,
			// and nothing is sent while FacetRoot events are disabled.
			ROOT.fireFacetChange(IFacetChangeEvent.RELOADED, this);
		}

		public String[] getNames() {
			String[] names = new String[tables.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = tables.get(i).getName();
			}
			return names;
		}
	}
}
