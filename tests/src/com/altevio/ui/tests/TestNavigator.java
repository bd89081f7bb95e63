package com.altevio.ui.tests;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IEditorInput;

import com.altevio.core.facets.FacetRoot;
import com.altevio.core.facets.IFacetChangeEvent;
import com.altevio.core.facets.IFacetRoot;
import com.altevio.core.facets.IFacetSet;
import com.altevio.core.facets.IFacet;
import com.altevio.ui.IObjectEditorInputFactory;
import com.altevio.ui.editors.FileEditorInput;
import com.altevio.ui.views.navigator.NavigatorTreeView;

/** A caller's navigator over the facets that {@link #ROOT} holds, with the facet classes it shows. */
public class TestNavigator extends NavigatorTreeView {

	static final String ID = "com.altevio.ui.tests.TestNavigator";

	/**
	 * One static root shared by every navigator and facet; delete and refresh announce their
	 * changes on it.
	 */
	static final FacetRoot ROOT = new FacetRoot("databases");

	public IFacetRoot getFacetRoot() {
		return ROOT;
	}

	/** A facet of a set; deleting it removes it from the set and announces that. */
	static class Facet extends PlatformObject implements IFacet {
		/**
		 * Package-visible so tests set the name, set, permanence and use directly.
		 */
		String name;
		FacetSet parent;
		boolean permanent;
		boolean inUse;

		Facet(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public IFacetSet getParent() {
			return parent;
		}

		public boolean isPermanent() {
			return permanent;
		}

		public boolean isInUse() {
			return inUse;
		}

		public void delete() {
			// Only a facet placed in a FacetSet can be deleted, since that constructor sets
			// parent.
			parent.children.remove(this);
			ROOT.fireFacetChange(IFacetChangeEvent.REMOVED, this);
		}

		public boolean hasOperationPending() {
			return false;
		}

		public String getPendingOperationPresentation() {
			return null;
		}
	}

	/** A facet that the object registry labels, and opens in a text editor through its input factory. */
	static class Procedure extends Facet {
		Procedure(String name) {
			super(name);
		}
	}

	/** A facet whose label and icon come from Procedure's, through "extends". */
	static class View extends Facet {
		View(String name) {
			super(name);
		}
	}

	/** A facet whose type has an editor entry and no object entry. */
	static class Manifest extends Facet {
		Manifest(String name) {
			super(name);
		}
	}

	/** Opens a procedure as a text file that holds its name. */
	public static class ProcedureInputFactory implements IObjectEditorInputFactory {
		public IEditorInput getEditorInput(Object obj) {
			try {
				// createTempFile needs a prefix of at least three characters, so shorter names
				// throw IllegalArgumentException.
				File file = File.createTempFile(((Facet) obj).getName(), ".sql");
				// getBytes uses the platform charset.
				Files.write(file.toPath(), ((Facet) obj).getName().getBytes());
				return new FileEditorInput(file);
			} catch (IOException e) {
				// On a file error there is no input.
				return null;
			}
		}

		public String getEditorId() {
			return "org.eclipse.ui.DefaultTextEditor";
		}
	}

	/** A set of facets; a refresh counts itself, and fails when told to. */
	static class FacetSet extends Facet implements IFacetSet {
		final List<IFacet> children = new ArrayList<>();
		int refreshes;
		String refreshError;

		FacetSet(String name, Facet... children) {
			super(name);
			for (Facet child : children) {
				// The parent is set here; a facet made on its own has none.
				child.parent = this;
				this.children.add(child);
			}
		}

		public Object[] toArray() {
			return children.toArray();
		}

		public Iterator getIterator() {
			// The iterator runs over a copy, so a facet deleted during iteration raises no
			// ConcurrentModificationException.
			return new ArrayList<>(children).iterator();
		}

		public boolean isEmpty() {
			return children.isEmpty();
		}

		public void refresh() throws CoreException {
			// A failing refresh neither counts nor sends RELOADED.
			if (refreshError != null) {
				throw new CoreException(new Status(IStatus.ERROR, "com.altevio.ui.tests", refreshError));
			}
			refreshes++;
			ROOT.fireFacetChange(IFacetChangeEvent.RELOADED, this);
		}

		public String[] getNames() {
			String[] names = new String[children.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = children.get(i).getName();
			}
			return names;
		}
	}
}
