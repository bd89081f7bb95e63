/*
 * Abstract workbench view that shows a facet tree from the root returned by getFacetRoot, together
 * with its actions, menus and toolbar. createPartControl builds the tree viewer and its providers,
 * creates the refresh, open, edit, delete and properties actions, binds them to global handlers,
 * context menu, view menu and toolbar, adds viewer listeners, and finally sets the root as input.
 * Selection changes enable or disable toolbar actions, a double click toggles one level of
 * expansion, and an open event tries the object registry's "open" then "edit" handlers before the
 * properties dialog. Subclasses supply the root and may override the hooks for help IDs, extra
 * facet listeners, the view menu, toolbar state and opening.
 */
package com.altevio.ui.views.navigator;

import com.altevio.core.facets.IFacetRoot;
import com.altevio.core.facets.IFacetSet;
import com.altevio.open.eclipse.dynamicproperties.DynamicPropertyDialogAction;
import com.altevio.ui.Messages;
import com.altevio.ui.PervasiveUI;
import com.altevio.ui.actions.DeleteAction;
import com.altevio.ui.actions.EditAction;
import com.altevio.ui.actions.OpenAction;
import com.altevio.ui.actions.RefreshAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IKeyBindingService;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.ViewPart;

public abstract class NavigatorTreeView extends ViewPart
{
	/**
	 * Protected so subclasses can use them; each is created in createActions against the shell and
	 * the tree viewer.
	 */
	protected RefreshAction refreshAction;
	protected DeleteAction  deleteAction;
	protected OpenAction    openAction;
	protected EditAction     editAction;

	/**
	 * Set up in createPartControl; the other fields likewise stay null until it runs.
	 */
	private TreeViewer                facetTreeViewer;
	private NavigatorContentProvider  contentProvider;
	private ILabelProvider            labelProvider;
	private IToolBarManager           toolbar;
	private DynamicPropertyDialogAction propAction;
  


	public void createPartControl( Composite parent )
	{
		// create a full-size background composite
		Composite composite = new Composite( parent, SWT.NONE );
		composite.setLayout( new FillLayout() );

		// SWT.MULTI allows several selected nodes, so actions check the selection for
		// applicability.
		facetTreeViewer = new TreeViewer( composite, SWT.MULTI | SWT.BORDER );
		facetTreeViewer.getTree().setBounds( 3, 3, 252, 492 );

		contentProvider = new NavigatorContentProvider();

		facetTreeViewer.setContentProvider( contentProvider );

		// Labels come from the elements' workbench adapters with decorations, not from
		// NavigatorLabelProvider.
		labelProvider = WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider();
		facetTreeViewer.setLabelProvider(labelProvider);

		// Actions must exist before the next steps, which register, add or enable the action
		// fields.
		createActions();            //create only new instances
		registerGlobalActions();    //bind to global actions
		internalBuildPopupMenu();   //register with Eclipse
		internalBuildViewMenu();
		initViewToolbar();

		setHelpContextIDs();

		getSite().setSelectionProvider(getViewer());

		initListeners();

		// getFacetRoot is called twice, once for this hook and once for the input, so it should
		// return the same root both times.
		addFacetChangeListeners(getFacetRoot());

		// Setting the input last lets the content provider register as change listener on the root
		// once everything else is wired.
		facetTreeViewer.setInput(getFacetRoot());
	}

	/**
	 * Root of the facets shown in the tree; used both as viewer input and for
	 * addFacetChangeListeners.
	 */
	abstract public IFacetRoot getFacetRoot();

	/**
	 * Hooks for subclasses; both do nothing here.
	 */
	protected void setHelpContextIDs()
	{

	}

	protected void addFacetChangeListeners(IFacetRoot root)
	{

	}

	public void setFocus()
	{
		getViewer().getControl().setFocus();
	}


	public TreeViewer getViewer()
	{
		return (facetTreeViewer);
	}

	private void createActions()
	{
		refreshAction = new RefreshAction(getSite().getShell(),facetTreeViewer);
		openAction    = new OpenAction(getSite().getShell(),facetTreeViewer);
		editAction    = new EditAction(getSite().getShell(),facetTreeViewer);
		propAction    = new DynamicPropertyDialogAction(getSite().getShell(),facetTreeViewer);
		deleteAction  = new DeleteAction(getSite().getShell(),facetTreeViewer);
	}


	private void internalBuildPopupMenu()
	{
		MenuManager menuMgr = new MenuManager("SeverListPopUp");

		// The menu is emptied before each showing and refilled by buildPopupMenu, so its items
		// follow the current selection.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener()
			{
				public void menuAboutToShow(IMenuManager mgr)
				{
					buildPopupMenu(mgr);
				}
			});

		Menu menu = menuMgr.createContextMenu(getViewer().getControl());

		getViewer().getControl().setMenu(menu);
		// Registering the menu with the site lets other contributions fill the named groups and
		// MB_ADDITIONS separators added below.
		getSite().registerContextMenu(menuMgr, getViewer());
	}

	/**
	 * Builds the context menu in a fixed order: open, edit, a "New" submenu with named groups,
	 * additions, then delete, refresh and properties, each only when it applies.
	 */
	private void buildPopupMenu(IMenuManager manager)
	{
		if (openAction.isApplicableForSelection())
		{
			manager.add(openAction);
		}
		manager.add(new GroupMarker("open"));

	    if(editAction.isApplicableForSelection())
		{
			manager.add(editAction);
		}
		manager.add(new GroupMarker("edit"));

		manager.add(new Separator());

		MenuManager mgr = new MenuManager(Messages.LABEL_New.get(),"new");
		mgr.add(new GroupMarker("topGroup"));
		mgr.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		mgr.add(new Separator("middleGroup"));
		mgr.add(new Separator("bottomGroup"));
		manager.add(mgr);

		manager.add(new Separator());
		manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		manager.add(new Separator());

		// First selected element, or null for an empty selection; null fails the instanceof test,
		// so refresh is left out.
		Object o = ((IStructuredSelection) getViewer().getSelection()).getFirstElement();



		if(deleteAction.isApplicableForSelection())
		{
			manager.add( new Separator());
			manager.add(deleteAction);
		}

		// Refresh appears only when the first selected element is a facet set, matching the
		// toolbar rule in buildViewToolbar.
		if (o instanceof IFacetSet)
		{
			manager.add(new Separator());
			manager.add(refreshAction);
		}

		if(propAction.isApplicableForSelection())
		{
			manager.add( new Separator());
			manager.add(propAction);
		}


	}

	private void internalBuildViewMenu()
	{
		IMenuManager menuMgr = getViewSite().getActionBars().getMenuManager();

		// Like the popup, the view menu is rebuilt by buildViewMenu each time it is shown.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener()
			{
				public void menuAboutToShow(IMenuManager mgr)
				{
					buildViewMenu(mgr);
				}
			});
	}

	protected void buildViewMenu(IMenuManager mgr)
	{
		//provide space for additions
		mgr.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	/**
	 * Uses the toolbar field, so initViewToolbar must have run; update(true) redraws the toolbar
	 * with the new enabled states.
	 */
	private void internalBuildViewToolbar()
	{
		buildViewToolbar(toolbar,(IStructuredSelection) getViewer().getSelection());
		toolbar.update(true);
	}

	private void initViewToolbar()
	{
		toolbar = getViewSite().getActionBars().getToolBarManager();

		// Both start disabled until a selection arrives through handleSelectionChanged.
		refreshAction.setEnabled( false );
		deleteAction.setEnabled(false);

		toolbar.add(refreshAction );
		toolbar.add(deleteAction);
		toolbar.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	/**
	 * Enables delete when it applies to the selection and refresh only when the first selected
	 * element is a facet set; subclasses may override to handle their own toolbar items.
	 */
	protected void buildViewToolbar(IToolBarManager globalToolbar,IStructuredSelection selection)
	{
		deleteAction.setEnabled(deleteAction.isApplicableForSelection());

		Object o = selection.getFirstElement();

		refreshAction.setEnabled( o instanceof IFacetSet);
	}


	/**
	 * Routes the workbench Refresh, Delete and Properties commands to this view's actions, then
	 * adds the navigator key binding scope and registers delete and refresh with the key binding
	 * service.
	 */
	public void registerGlobalActions()
	{
		IActionBars bars = getViewSite().getActionBars();
		bars.setGlobalActionHandler(ActionFactory.REFRESH.getId(),refreshAction);

		deleteAction.setActionDefinitionId("org.eclipse.ui.edit.delete");
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(),deleteAction);

		bars.setGlobalActionHandler(ActionFactory.PROPERTIES.getId(),propAction);

		IKeyBindingService kbs = getViewSite().getKeyBindingService();

		String[] scopes = kbs.getScopes();

		List newscopes = new ArrayList(Arrays.asList(scopes));

		newscopes.add("com.altevio.pvsw.ui.views.NavigatorScope");

		// The list is one longer than scopes, so toArray allocates a new String array: two
		// existing scopes give a new array of three.
		kbs.setScopes((String[])newscopes.toArray(scopes));

		kbs.registerAction(deleteAction);
		kbs.registerAction(refreshAction);
	}

	private void initListeners()
	{
		facetTreeViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				handleSelectionChanged(event);
			}
		});

		facetTreeViewer.addDoubleClickListener(new IDoubleClickListener()
		{
			public void doubleClick(DoubleClickEvent event)
			{
				handleDoubleClick(event);
			}
		});

		facetTreeViewer.addOpenListener(new IOpenListener()
		{
			public void open(OpenEvent event)
			{
				handleOpen(event);
			}
		});
	}

	/**
	 * The toolbar is rebuilt only for a non-empty selection; the delete state is set afterwards in
	 * every case, so an empty selection still updates delete but leaves refresh unchanged.
	 */
	private void handleSelectionChanged(SelectionChangedEvent evt)
	{
		// Update the toolbar buttons based on this selection and which actions are applicable.
		IStructuredSelection selection = (IStructuredSelection) evt.getSelection();

		if (selection.size() > 0)
		{
			internalBuildViewToolbar();
		}

		deleteAction.setEnabled(deleteAction.isApplicableForSelection());
	}


	/**
	 * Toggles the first selected element by one level: expanded nodes collapse, collapsed ones
	 * expand.
	 */
	private void handleDoubleClick(DoubleClickEvent evt)
	{
		IStructuredSelection sel = (IStructuredSelection) evt.getSelection();

		Object element = sel.getFirstElement();

		if (facetTreeViewer.getExpandedState(element))
		{
			facetTreeViewer.collapseToLevel(element,1);
		}
		else
		{
			facetTreeViewer.expandToLevel(element,1);
		}


	}

	/**
	 * Tries the registry's "open" handler, then its "edit" handler; the properties dialog runs
	 * only if neither handled the element, the element is not a facet set and the action applies
	 * to the selection.
	 */
	protected void handleOpen(OpenEvent open)
	{
		IStructuredSelection selection = (IStructuredSelection) open.getSelection();

		Object o = selection.getFirstElement();
		boolean handled = PervasiveUI.getObjectRegistry().open(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), o, true, "open");

		if (!handled)
		{
			handled = PervasiveUI.getObjectRegistry().open(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), o, true,"edit");
		}

		if (!handled && !(o instanceof IFacetSet) && propAction.isApplicableForSelection(selection))
		{
			propAction.run();
		}


	}

	private void handleKeyPressed(KeyEvent e)
	{
	}

	private void handleKeyReleased(KeyEvent e)
	{
	}
}
