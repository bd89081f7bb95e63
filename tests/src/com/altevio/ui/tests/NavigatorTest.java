/*
 * Exercises TestNavigator, a navigator view over facets that the tests place under its shared
 * ROOT. Each test builds a FacetSet, adds it to ROOT, opens the view, drives it through commands,
 * tool bar actions and tree events, and removes the set again at the end. Facet fields such as
 * inUse, permanent and refreshError set the state that each step checks, and refreshes counts the
 * refreshes run. Dialogs raised along the way are answered through UITestUtil.whenShellOpens,
 * armed before the step that raises them.
 */
package com.altevio.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.altevio.core.facets.IFacetChangeEvent;
import com.altevio.ui.Messages;
import com.altevio.ui.tests.TestNavigator.Facet;
import com.altevio.ui.tests.TestNavigator.FacetSet;

/** A caller's navigator: expand, refresh, delete, and the tree following facet changes. */
public class NavigatorTest {

	private static List<String> labels(TreeItem[] items) {
		List<String> labels = new ArrayList<>();
		for (TreeItem item : items) {
			labels.add(item.getText());
		}
		return labels;
	}

	/** The tool bar's Delete, the action that the workbench Delete key runs in the view. */
	private static IAction deleteAction(TestNavigator view) {
		// Searches the view's tool bar for the action bound to the workbench delete command id,
		// and throws an AssertionError when there is none.
		for (IContributionItem item : view.getViewSite().getActionBars().getToolBarManager().getItems()) {
			if (item instanceof ActionContributionItem
					&& "org.eclipse.ui.edit.delete".equals(((ActionContributionItem) item).getAction().getActionDefinitionId())) {
				return ((ActionContributionItem) item).getAction();
			}
		}
		throw new AssertionError("no Delete");
	}

	@Test
	public void facetsExpandRefreshAndDelete() throws Exception {
		Facet orders = new Facet("orders");
		Facet customers = new Facet("customers");
		// customers is marked in use and system is marked permanent, and deletion is refused for
		// each of them in a different way below.
		customers.inUse = true;
		Facet system = new Facet("system");
		system.permanent = true;
		FacetSet tables = new FacetSet("tables", orders, customers, system);
		TestNavigator.ROOT.addFacet(tables);

		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		TestNavigator view = (TestNavigator) page.showView(TestNavigator.ID);
		// Expanding one level creates the child tree items that the label checks read.
		view.getViewer().expandToLevel(tables, 1);
		TreeItem tablesItem = view.getViewer().getTree().getItem(0);
		assertEquals("tables", tablesItem.getText());
		assertEquals(List.of("orders", "customers", "system"), labels(tablesItem.getItems()));

		// refresh reloads the set
		view.getViewer().setSelection(new StructuredSelection(tables));
		UITestUtil.execute("com.altevio.pvsw.ui.views.navigator.refresh");
		// One refresh command on the selected set brings its counter to 1.
		assertEquals(1, tables.refreshes);
		// an error from the refresh shows in a dialog
		tables.refreshError = "the server is offline";
		String[] error = new String[1];
		UITestUtil.whenShellOpens(Messages.REFRESH_ACTION_DIALOG_TITLE.get(), shell -> {
			UITestUtil.find(shell, Label.class, l -> {
				// The handler keeps the text of whichever label mentions offline and leaves
				// error[0] unchanged for the others.
				error[0] = l.getText().contains("offline") ? l.getText() : error[0];
				return false;
			});
			shell.close();
		});
		UITestUtil.execute("com.altevio.pvsw.ui.views.navigator.refresh");
		assertEquals("the server is offline", error[0]);
		tables.refreshError = null;

		// delete asks once, then deletes; the tree follows the removal
		view.getViewer().expandToLevel(tables, 1);
		view.getViewer().setSelection(new StructuredSelection(orders));
		// The confirmation title is formatted with the number of selected facets, here 1.
		UITestUtil.whenShellOpens(Messages.CORE_UI_DEL_ACTION_CONFIRM_DIALOG_TITLE.get(1), shell -> UITestUtil.press(shell, "Yes"));
		deleteAction(view).run();
		// tablesItem is the same TreeItem read at the start, so the tree updated its children in
		// place.
		assertEquals(List.of("customers", "system"), labels(tablesItem.getItems()));

		// a facet in use stays, with its warning
		view.getViewer().setSelection(new StructuredSelection(customers));
		boolean[] warned = new boolean[1];
		UITestUtil.whenShellOpens(Messages.CORE_UI_DEL_ACTION_INUSE_TITLE.get(), shell -> {
			warned[0] = true;
			UITestUtil.press(shell, "OK");
		});
		deleteAction(view).run();
		assertTrue(warned[0]);
		// Two children remain, because orders is gone and customers stayed.
		assertEquals(2, tables.children.size());

		// the tree follows a relabel that a facet announces
		customers.name = "clients";
		// The CHANGED event on ROOT carries the renamed facet, and the 500 ms spin lets the tree
		// relabel it before the check.
		TestNavigator.ROOT.fireFacetChange(IFacetChangeEvent.CHANGED, customers);
		UITestUtil.spin(500);
		assertEquals(List.of("clients", "system"), labels(tablesItem.getItems()));

		// a permanent facet cannot be deleted
		view.getViewer().setSelection(new StructuredSelection(system));
		// For a permanent facet the action is disabled, instead of refusing with a dialog as it
		// does for a facet in use.
		assertFalse(deleteAction(view).isEnabled());

		page.hideView(view);
		// ROOT is shared by every test, so the set is removed to keep other tests' trees to their
		// own facets.
		TestNavigator.ROOT.removeFacet(tables);
	}

	private static void open(TestNavigator view, Object facet) {
		view.getViewer().setSelection(new StructuredSelection(facet));
		Event open = new Event();
		// A DefaultSelection event carrying the selected item is what a double-click or Enter
		// sends, and the view opens the facet in response.
		open.item = view.getViewer().getTree().getSelection()[0];
		view.getViewer().getTree().notifyListeners(SWT.DefaultSelection, open);
		// Spins for 500 ms so the editor or dialog is open before the caller checks it.
		UITestUtil.spin(500);
	}

	@Test
	public void registryGivesLabelsIconsAndEditors() throws Exception {
		Facet orders = new Facet("orders");
		TestNavigator.Procedure total = new TestNavigator.Procedure("total");
		TestNavigator.View recent = new TestNavigator.View("recent");
		TestNavigator.Manifest manifest = new TestNavigator.Manifest("manifest-0425");
		FacetSet objects = new FacetSet("objects", orders, total, recent, manifest);
		TestNavigator.ROOT.addFacet(objects);
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		TestNavigator view = (TestNavigator) page.showView(TestNavigator.ID);
		view.getViewer().expandToLevel(objects, 1);
		TreeItem[] items = view.getViewer().getTree().getItem(0).getItems();
		// a type with only an editor entry shows the facet's name
		assertEquals(List.of("orders", "Stored Procedure", "Stored Procedure", "manifest-0425"), labels(items));
		assertNotNull(items[1].getImage());
		assertNotNull(items[2].getImage());

		// a procedure opens in the editor that its contribution's input factory names
		open(view, total);
		IEditorPart editor = page.getActiveEditor();
		// The editor's document holds the procedure's name, "total".
		assertEquals("total", ((ITextEditor) editor).getDocumentProvider().getDocument(editor.getEditorInput()).get());
		page.closeEditor(editor, false);

		// a view is edited from the pop-up menu's Edit, in the editor of its "edit" contribution
		view.getViewer().setSelection(new StructuredSelection(recent));
		Menu menu = view.getViewer().getTree().getMenu();
		// The Show event builds the pop-up menu's items before they are searched, and Hide follows
		// the Edit click as it would when a menu closes.
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems()) {
			// Labels are compared with their & mnemonic markers removed on both sides.
			if (item.getText().replace("&", "").equals(Messages.LABEL_EDIT.get().replace("&", ""))) {
				item.notifyListeners(SWT.Selection, new Event());
			}
		}
		menu.notifyListeners(SWT.Hide, new Event());
		editor = page.getActiveEditor();
		assertEquals("recent", ((ITextEditor) editor).getDocumentProvider().getDocument(editor.getEditorInput()).get());
		page.closeEditor(editor, false);

		// a facet without an editor shows its properties instead
		String[] shown = new String[1];
		UITestUtil.whenShellOpens("Properties", shell -> {
			shown[0] = UITestUtil.find(shell, Label.class, l -> l.getText().startsWith("Name")).getText();
			UITestUtil.press(shell, "OK");
		});
		// Reactivates the view after the editors were closed, and then opens orders.
		page.activate(view);
		open(view, orders);
		// The properties dialog's Name label reads "Name: orders".
		assertEquals("Name: orders", shown[0]);

		page.hideView(view);
		TestNavigator.ROOT.removeFacet(objects);
	}
}
