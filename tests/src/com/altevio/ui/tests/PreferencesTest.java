/*
 * The tests open the application's preference pages in the workbench Preferences dialog without
 * blocking, then drive them from the same UI thread by setting widgets and sending the SWT events
 * a user's input would. They check the defaults each page shows, what OK writes to the plug-in's
 * preference store, and that readers of the store, the open DataGrid, TabularOutputFormatter and
 * the encoded file dialog, follow the new values. Each editing test ends with Restore Defaults and
 * OK, because the store is one shared object and its values outlive the test.
 */
package com.altevio.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import org.eclipse.help.HelpSystem;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;

import com.altevio.core.CorePlugin;
import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;
import com.altevio.ui.dialogs.EncodedFileOpenDlg;
import com.altevio.ui.views.datagrid.DataGrid;
import com.altevio.ui.views.textoutput.StringBufferOutputAppender;
import com.altevio.ui.views.textoutput.TabularOutputFormatter;

/** The application's pages of the Preferences dialog: their defaults, what they store for the readers, Restore Defaults. */
public class PreferencesTest {

	/**
	 * The store the pages write on OK; tests read values back from it and use isDefault to see
	 * that Restore Defaults took effect.
	 */
	private static final IPreferenceStore STORE = Plugin.getDefault().getPreferenceStore();

	/** Opens the Preferences dialog on the page without waiting for it to close. */
	private static PreferenceDialog open(String pageId) {
		Shell window = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// The dialog opens on pageId; the null filter and data leave every page in its tree.
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(window, pageId, null, null);
		// Without this, open() would run the dialog's modal loop and not return until something
		// closed it, so the test could not go on to drive the dialog.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/** The text field that a field editor lays out after its label. */
	private static Text field(Shell shell, String label) {
		// UITestUtil.find searches depth first and takes the first label with exactly this text.
		// The control after it among the same parent's children is taken as the editor's text, so
		// the lookup depends on the label and text sharing one parent in that order. If no label
		// matches, found is null and getParent fails.
		Label found = UITestUtil.find(shell, Label.class, l -> label.equals(l.getText()));
		List<?> siblings = Arrays.asList(found.getParent().getChildren());
		return (Text) siblings.get(siblings.indexOf(found) + 1);
	}

	/** Types the value into the field as the user does, so the page checks it. */
	private static void type(Shell shell, String label, String value) {
		Text text = field(shell, label);
		text.setText(value);
		// setText alone does not send the key event that a field editor reacts to by checking the
		// new value and updating the page's error and valid state.
		text.notifyListeners(SWT.KeyUp, new Event());
	}

	private static Button check(Shell shell, String label) {
		return UITestUtil.find(shell, Button.class, b -> label.equals(b.getText()));
	}

	private static void toggle(Button box) {
		// SWT's setSelection sends no Selection event, so the event is sent by hand for the page's
		// listeners to see the change.
		box.setSelection(!box.getSelection());
		box.notifyListeners(SWT.Selection, new Event());
	}

	/** The page's defaults come back with Restore Defaults, and OK stores them. */
	private static void restoreDefaults(String pageId) {
		Shell shell = open(pageId).getShell();
		// Restore Defaults only resets the page's widgets; the defaults reach the store when OK is
		// pressed.
		UITestUtil.press(shell, "Restore Defaults");
		UITestUtil.press(shell, "OK");
		// OK ends by disposing the dialog's shell.
		assertTrue(shell.isDisposed());
	}

	@Test
	public void rootPageShowsTheVersion() {
		PreferenceDialog dialog = open("com.altevio.ui.preferences");
		Shell shell = dialog.getShell();
		String version = CorePlugin.getDefault().getVersion();
		// The dots are escaped because split takes a regex. For a version "3.4.1", fields[0] and
		// fields[1] are "3" and "4", so one label must end in " 3.4" and another read "Build:
		// 3.4.1". A version without a dot leaves fields[1] out of range.
		String[] fields = version.split("\\.");
		assertNotNull(UITestUtil.find(shell, Label.class, l -> l.getText().endsWith(" " + fields[0] + "." + fields[1])));
		assertNotNull(UITestUtil.find(shell, Label.class, l -> l.getText().equals("Build: " + version)));
		assertNotNull(UITestUtil.find(shell, Label.class, l -> l.getText().equals(Messages.ABOUT_APP_COPYRIGHT.get())));
		// the page edits nothing
		assertNull(UITestUtil.find(shell, Button.class, b -> b.getText().contains("Defaults")));
		// The dialog was opened without blocking, so nothing else closes it.
		dialog.close();
	}

	@Test
	public void dataGridPageSetsWhatTheGridShows() throws Exception {
		// The page's help context has to be registered under this id.
		assertNotNull(HelpSystem.getContext("com.altevio.ui.dataGridPrefPage"));
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		DataGrid grid = (DataGrid) page.showView(DataGrid.ID);
		grid.setModel(new GridModel(false, new Object[] { "ant", 1 }));
		// The grid's table is found as the one table with a single item, the row set just before.
		Table table = UITestUtil.find(page.getWorkbenchWindow().getShell(), Table.class, t -> t.getItemCount() == 1);
		assertEquals(3, table.getColumnCount());

		PreferenceDialog dialog = open("com.altevio.ui.preferences.datagrid");
		Shell shell = dialog.getShell();
		assertEquals("2000", field(shell, Messages.DATAGRID_MAX_ROW_COUNT_PREF.get()).getText());
		assertEquals("50", field(shell, Messages.DATAGRID_MAX_COLUMN_WIDTH_PREF.get()).getText());
		assertFalse(check(shell, Messages.DATAGRID_SHOW_ROW_NUMBER_PREF.get()).getSelection());
		assertTrue(check(shell, Messages.DATAGRID_TRIM_TRAILING_CHAR_PREF.get()).getSelection());
		// a changed trim setting warns that the data must be fetched again
		PreferencePage prefPage = (PreferencePage) dialog.getSelectedPage();
		Button trimLeading = check(shell, Messages.DATAGRID_TRIM_LEADING_CHAR_PREF.get());
		// Toggling trim leading makes the page show the refetch warning; the second toggle puts
		// the box back so OK does not store it.
		toggle(trimLeading);
		assertEquals(Messages.DATAGRID_REFETCH_DATA_WARNING.get(), prefPage.getMessage());
		toggle(trimLeading);
		// a width out of its range is refused
		type(shell, Messages.DATAGRID_MAX_COLUMN_WIDTH_PREF.get(), "5");
		assertEquals(Messages.INTEGER_RANGE_ERROR_MSG.get(20, 1000), prefPage.getErrorMessage());
		assertFalse(prefPage.isValid());
		// 30 is inside the range and makes the page valid again before OK.
		type(shell, Messages.DATAGRID_MAX_COLUMN_WIDTH_PREF.get(), "30");
		toggle(check(shell, Messages.DATAGRID_SHOW_ROW_NUMBER_PREF.get()));
		UITestUtil.press(shell, "OK");
		assertEquals(30, STORE.getInt(Plugin.DATA_GRID_MAX_COLUMN_KEY));
		// the open grid shows the row numbers at once, in a new table
		table = UITestUtil.find(page.getWorkbenchWindow().getShell(), Table.class, t -> t.getItemCount() == 1);
		assertEquals(4, table.getColumnCount());
		// Column 1 holds the row number, so the only row reads "1".
		assertEquals("1", table.getItem(0).getText(1));

		// After this the width key is back at its default and the grid drops the row-number
		// column, 3 columns again.
		restoreDefaults("com.altevio.ui.preferences.datagrid");
		assertTrue(STORE.isDefault(Plugin.DATA_GRID_MAX_COLUMN_KEY));
		table = UITestUtil.find(page.getWorkbenchWindow().getShell(), Table.class, t -> t.getItemCount() == 1);
		assertEquals(3, table.getColumnCount());
		// Closes the view the test opened.
		page.hideView(grid);
	}

	@Test
	public void textOutputPageSetsWhatTheOutputHolds() {
		assertNotNull(HelpSystem.getContext("com.altevio.ui.dataTextPrefPage"));
		PreferenceDialog dialog = open("com.altevio.ui.preferences.textoutput");
		Shell shell = dialog.getShell();
		assertEquals("5000", field(shell, Messages.TEXTOUTPUT_MAX_ROW_COUNT_PREF.get()).getText());
		assertEquals("200", field(shell, Messages.TEXTOUTPUT_MAX_COLUMN_WIDTH_PREF.get()).getText());
		assertEquals("3", field(shell, Messages.TEXTOUTPUT_COLUMN_SPACING_PREF.get()).getText());
		assertTrue(check(shell, Messages.TEXTOUTPUT_TRUNCATE_PREF.get()).getSelection());
		PreferencePage prefPage = (PreferencePage) dialog.getSelectedPage();
		// 21 is above the allowed 1 to 20, so the page reports the range error.
		type(shell, Messages.TEXTOUTPUT_COLUMN_SPACING_PREF.get(), "21");
		assertEquals(Messages.INTEGER_RANGE_ERROR_MSG.get(1, 20), prefPage.getErrorMessage());
		// Spacing is set back to the valid 3, and a maximum of one row is set, before OK.
		type(shell, Messages.TEXTOUTPUT_COLUMN_SPACING_PREF.get(), "3");
		type(shell, Messages.TEXTOUTPUT_MAX_ROW_COUNT_PREF.get(), "1");
		UITestUtil.press(shell, "OK");
		StringBuffer out = new StringBuffer();
		Object[][] rows = { { "a", 1 }, { "b", 2 }, { "c", 3 } };
		// The formatter reads the stored maximum of 1, so of the 3 rows it writes 1 and returns
		// that count.
		assertEquals(1, new TabularOutputFormatter(TextOutputTest.model(rows)).appendOutput(new StringBufferOutputAppender(out), false));

		restoreDefaults("com.altevio.ui.preferences.textoutput");
		// After Restore Defaults the default maximum of 5000 applies, so all 3 rows are written.
		assertEquals(3, new TabularOutputFormatter(TextOutputTest.model(rows)).appendOutput(new StringBufferOutputAppender(out), false));
	}

	@Test
	public void fileEncodingPageSetsTheEncodingOfTheFileDialogs() {
		assertNotNull(HelpSystem.getContext("com.altevio.ui.EncodingPrefPage"));
		Shell window = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		EncodedFileOpenDlg dialog = new EncodedFileOpenDlg(window, new String[] { "*.txt" });
		dialog.setBlockOnOpen(false);
		dialog.open();
		Shell shell = dialog.getShell();
		// The dialog's first combo holds the encodings, and it starts at the platform's default
		// charset.
		Combo encodings = UITestUtil.find(shell, Combo.class, c -> true);
		String platform = Charset.defaultCharset().name();
		assertEquals(platform, encodings.getText());

		// the dialog's link opens the page, which shows the default; the choice made there is taken
		String[] shown = new String[1];
		// The poll is registered before the link is pressed because the Preferences dialog it
		// opens runs its own modal loop, which only timers reach. The callback saves what the page
		// first shows, picks UTF-16BE, sends the Selection event that select() does not send, and
		// presses OK.
		UITestUtil.whenShellOpens("Preferences", prefs -> {
			Combo choice = UITestUtil.find(prefs, Combo.class, c -> true);
			shown[0] = choice.getText();
			choice.select(choice.indexOf("UTF-16BE"));
			choice.notifyListeners(SWT.Selection, new Event());
			UITestUtil.press(prefs, "OK");
		});
		Link link = UITestUtil.find(shell, Link.class, l -> true);
		link.notifyListeners(SWT.Selection, new Event());
		// The page first showed the platform default, before the choice was made.
		assertEquals(platform, shown[0]);
		// The choice is stored under the key fileencoding.default, and the open file dialog's
		// combo follows it.
		assertEquals("UTF-16BE", STORE.getString("fileencoding.default"));
		assertEquals("UTF-16BE", encodings.getText());

		// The second pass through the link restores the page's defaults, and the combo goes back
		// to the platform charset.
		UITestUtil.whenShellOpens("Preferences", prefs -> {
			UITestUtil.press(prefs, "Restore Defaults");
			UITestUtil.press(prefs, "OK");
		});
		link.notifyListeners(SWT.Selection, new Event());
		assertEquals(platform, encodings.getText());
		// Cancel closes the file dialog without choosing a file.
		UITestUtil.press(shell, "Cancel");
	}
}
