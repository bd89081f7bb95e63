/*
 * Answers tree questions about facet sets, namely their children and whether they have any, by
 * running the lookup as a job on the element's database. The caller waits up to two seconds and
 * gets a placeholder answer if the job has not finished by then. Pending lookups are tracked as
 * PlaceHolder keys in two concurrent maps: getMap holds children arrays and hasMap holds
 * has-children booleans. A job that outlives the wait posts UpdateResult to the caller's display
 * to fill its placeholder. Elements with no database run the task directly on the calling thread.
 */
package com.altevio.ui.views.navigator;

import com.altevio.core.facets.FacetRoot;
import com.altevio.core.facets.IFacet;
import com.altevio.core.facets.IFacetChangeEvent;
import com.altevio.core.facets.IFacetSet;
import com.altevio.psql.utilities.core.IDatabase;
import com.altevio.psql.utilities.core.IDatabaseMember;
import com.altevio.ui.Plugin;
import com.altevio.ui.util.JobDescUtil;
import com.altevio.ui.util.PCCJobExecutor;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class AsyncNavigatorContentProvider extends NavigatorContentProvider {

	/**
	 * Milliseconds that getChildren and hasChildren block before giving up and returning a
	 * placeholder answer.
	 */
	static private final int WAIT_MS = 2000;

	/**
	 * A placeholder whose job timed out is never removed, so later calls keep reading its value
	 * from here.
	 */
	private Map<PlaceHolder, Object> getMap = new ConcurrentHashMap<PlaceHolder, Object>();
	private Map<PlaceHolder, Object> hasMap = new ConcurrentHashMap<PlaceHolder, Object>();
	private NavigatorTreeView.NavigatorFacetFilter filter;

	public AsyncNavigatorContentProvider() {
		super();
	}

	public AsyncNavigatorContentProvider(NavigatorTreeView.NavigatorFacetFilter filter) {
		super();
		this.filter = filter;
	}
	
	/**
	 * With no filter every child is kept; AsyncGetChildren calls this for each child it iterates.
	 */
	protected boolean filterObject(Object child) {
		if (filter != null) {
			return filter.accept(child);
		}
		else {
			return true;
		}
	}

	public Object getParent(Object child) {
		if (child instanceof PlaceHolder) {
			// A placeholder hangs under the element it stands in for.
			return ((PlaceHolder) child).getElement();
		}
		else if (child instanceof IFacet) {
			return ((IFacet) child).getParent();
		}
		else {
			return null;
		}
	}
	
	
	public Object [] getChildren(Object parent) {

		if (parent instanceof PlaceHolder) {
			return new Object [0];
		}

                if(!(parent instanceof IFacetSet))
                        return new Object[0];

		// A timed-out fetch left its placeholder here; its value is the empty array until
		// UpdateResult stores the fetched children, and no second job is started meanwhile.
		PlaceHolder phFromMap = PlaceHolder.findPlaceHolder(getMap, parent);
		if(phFromMap != null) {
			return ((Object[])phFromMap.getValue());
		}

		PlaceHolder ph = new PlaceHolder(viewer, parent, getMap, new Object[]{});
		// Registered before the job starts so hasChildren sees a pending fetch and answers true.
		getMap.put(ph, parent);

		// Display.getCurrent() is null off a UI thread; the task only posts to it after a
		// placeholder was returned.
		AsyncTask asyncTask = new AsyncGetChildren(Display.getCurrent(), parent, ph);
		IDatabase db = getDatabaseForElement(parent);
        if( db != null) {
        	PCCJobExecutor.INSTANCE.executeSQLJob(db, asyncTask, JobDescUtil.getFetchingFacetChildrenDesc((IFacetSet)parent));
			// wait briefly; if the job is still running, show a placeholder until it finishes
			synchronized( asyncTask) {
				try {
					// The task sets completed before taking this monitor to notify, so a finish
					// between this check and wait() still wakes the caller. An interrupt is
					// swallowed and handled like a timeout.
					if(!asyncTask.hasCompleted())
						asyncTask.wait( WAIT_MS);
				} catch( InterruptedException in) {}

				if(!asyncTask.hasCompleted()) {
					// Set while holding the monitor, before the task can enter its notify block,
					// so the task's later read sees true and it posts the result itself.
					asyncTask.setHasPlaceHolder( true);
					return new Object[]{ ph };
				}
			}
		} else {
			try {
				// Runs synchronously; AsyncGetChildren catches every exception, and hasPlaceHolder
				// stays false so nothing is posted.
				asyncTask.run( null);
			} catch( Exception ignored) {
				// can't happen
			}
		}

		Exception exception = asyncTask.getException();
		// A failure shows a dialog and collapses the parent to two levels; the result is then an
		// empty array.
		if(exception != null && !"LoginCancelled".equals(exception.getMessage())) {
			Plugin.getDefault().showDialogAndLog(exception);
			viewer.collapseToLevel(parent, 2);
		}
		// The synchronous path caches nothing, so the next call fetches again.
		getMap.remove( ph);

		return ((Object[])asyncTask.getResult());
	}


	public boolean hasChildren(Object parent) {
		if (parent instanceof PlaceHolder) {
			return false;
		}
		
                if(!(parent instanceof IFacetSet))
                        return false;
                // The filter can rule out expanding this parent at all.
                if(filter != null && !filter.allowChildren(parent))
                        return false;

		PlaceHolder phFromMap = PlaceHolder.findPlaceHolder(hasMap, parent);
		if(phFromMap != null) {
			return ((Boolean)phFromMap.getValue()).booleanValue();
		}

		// A children fetch still pending keeps the expand control until its answer comes.
		phFromMap = PlaceHolder.findPlaceHolder(getMap, parent);
		if(phFromMap != null) {
			return true;
		}

		// Starts as true so a timed-out lookup keeps the expand control until the real answer is
		// stored.
		PlaceHolder ph = new PlaceHolder(viewer, parent, hasMap, Boolean.valueOf(true));
		hasMap.put(ph, parent);

		IDatabase db = getDatabaseForElement(parent);
		AsyncTask asyncTask = new AsyncHasChildren(Display.getCurrent(), parent, ph);
		if( db != null) {
			PCCJobExecutor.INSTANCE.executeSQLJob(db, asyncTask, JobDescUtil.getHasChildrenDesc((IFacetSet)parent));
			synchronized( asyncTask) {
				try {
					if(!asyncTask.hasCompleted())
						asyncTask.wait( WAIT_MS);
				} catch( InterruptedException in) {}

				if(!asyncTask.hasCompleted()) {
					asyncTask.setHasPlaceHolder( true);
					return true;
				}
			}
		} else {
			try {
				asyncTask.run( null);
			} catch( Exception ignored) {
				// can't happen
			}
		}
		hasMap.remove( ph);

		// Never null: run's finally always stores a Boolean.
		return ((Boolean)asyncTask.getResult()).booleanValue();
	}


	public void facetChanged( IFacetChangeEvent event) {
		// Events from non-UI threads are handed to the workbench display asynchronously, so the
		// superclass only runs on a UI thread.
		if (Display.getCurrent() != null) {
			super.facetChanged(event);
		}
		else {
	        PlatformUI.getWorkbench().getDisplay().asyncExec(
                            new Runnable() {
                                public void run() {
                    				AsyncNavigatorContentProvider.super.facetChanged(event);
                                }
                            }
                        );
		}
	}

	
	private IDatabase getDatabaseForElement(Object obj) {
		// An IDatabase is itself excluded and yields null, so its children are looked up
		// synchronously.
		if(obj instanceof IDatabaseMember && !(obj instanceof IDatabase))
			return ((IDatabaseMember) obj).getDatabase();
		return null;
	}

	/**
	 * result, ex and completed are written by the job thread; hasPlaceHolder is written by the
	 * waiting caller under this task's monitor.
	 */
	abstract class AsyncTask implements IRunnableWithProgress {
		protected boolean hasPlaceHolder = false;
        protected Object result;
		protected AtomicBoolean completed = new AtomicBoolean();
		protected Exception ex;

		void setHasPlaceHolder(boolean hasPlaceHolder) {
			this.hasPlaceHolder = hasPlaceHolder;
		}

		Object getResult() {
			return result;
		}

		boolean hasCompleted() {
			return completed.get();
		}

		Exception getException() {
			return ex;
		}
	}
	

	class AsyncGetChildren extends AsyncTask {

		private Display display;
		private Object element;
		private PlaceHolder holder;

		AsyncGetChildren( Display display, Object element, PlaceHolder holder) {
			this.display = display;
			this.element = element;
			this.holder = holder;
		}

		public void run( IProgressMonitor monitor) {
			Object[] children = null;
			try {
				// Change events stay off while the set is iterated and are switched back on in
				// finally even if iteration fails.
				FacetRoot.enableFacetChangeEvent( false);
				IFacetSet facetSet = (IFacetSet) element;
				List<Object> kids = new LinkedList<Object>();
				Iterator<?> iterator = facetSet.getIterator();
				while (iterator.hasNext()) {
					Object child = iterator.next();
					if (filterObject(child)) {
						kids.add(child);
					}
				}
				children = kids.toArray();				
			} catch (Exception e) {
				// A cancelled login gives an empty list without recording ex, so no dialog
				// follows.
				if(e.getMessage() != null && e.getMessage().equals("LoginCancelled"))
					children = new Object[]{};
				else {
					ex = e;
					children = new Object[]{};
				}
			} finally {
				FacetRoot.enableFacetChangeEvent( true);
				// Order matters: result is stored before completed is set, and completed before
				// notify, so a woken or checking caller reads a filled result.
				result = children;
				completed.set(true);
				synchronized( this) {
					this.notify();
				}

				// Only a caller that already returned a placeholder relies on these posted
				// updates; otherwise the caller reads result itself. After an error the placeholder
				// still gets its empty result, so a later call fetches again.
				if(hasPlaceHolder) {
					if(ex != null)
						display.asyncExec( new ShowExceptionAndCollapseTree(ex, element));
					display.asyncExec( new UpdateResult( holder, children));
				}
			}
		}

	}
	

	class AsyncHasChildren extends AsyncTask {
		private Display display;
		private Object element;
		private PlaceHolder holder;

        AsyncHasChildren( Display display, Object element, PlaceHolder holder) {
			this.display = display;
			this.element = element;
			this.holder = holder;
		}

		public void run( IProgressMonitor monitor) {
			Boolean has = Boolean.FALSE;
			try {
				FacetRoot.enableFacetChangeEvent( false);
				// Any exception below is treated as having no children.
				has = new Boolean( !((IFacetSet) element).isEmpty());
			} catch (Exception e) {
                has = Boolean.FALSE;
			} finally {
				FacetRoot.enableFacetChangeEvent( true);
				result = has;
				completed.set(true);
				synchronized( this) {
					this.notify();
				}

				if (hasPlaceHolder) {
					display.asyncExec(new UpdateResult(holder, has));
				}
			}
		}
	}

	/**
	 * Posted with asyncExec, so the placeholder value is set on the display thread.
	 */
	class UpdateResult implements Runnable {
		private PlaceHolder holder;
		private Object value;

		UpdateResult( PlaceHolder holder, Object value) {
			this.holder = holder;
			this.value = value;
		}

		public void run() {
			holder.setValue( value);
		}

	}

	class ShowExceptionAndCollapseTree implements Runnable {
		private Exception ex;
		private Object element;

		ShowExceptionAndCollapseTree( Exception ex, Object element) {
			this.ex = ex;
			this.element = element;
		}

		public void run() {
			Plugin.getDefault().showDialogAndLog(ex);
            // Collapses the failed element's subtree to two levels.
            viewer.collapseToLevel(element, 2);
		}
	}
}
