/*
 * Formats a small two-column model with TabularOutputFormatter, either into the TextOutput view or
 * into a StringBuffer, after writing the text-output preferences straight into the plug-in store.
 * The @After method resets those four keys, because PreferencesTest expects the text-output page
 * to show their defaults. The cases cover truncation, column width and spacing, the row limit,
 * clearing the view and a row that fails.
 */
package com.altevio.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

import com.altevio.ui.Plugin;
import com.altevio.ui.views.textoutput.ITabularDataModel;
import com.altevio.ui.views.textoutput.StringBufferOutputAppender;
import com.altevio.ui.views.textoutput.TabularOutputFormatter;
import com.altevio.ui.views.textoutput.TextOutput;
import com.altevio.ui.views.textoutput.TextViewOutputAppender;

/** The TextOutput view and the tabular output formatted into it. */
public class TextOutputTest {

	/** Two columns, NAME (left, 20 wide) and N (right, 3 wide), over the given rows. */
	static ITabularDataModel model(Object[]... rows) {
		// PreferencesTest builds its rows with this model too.
		List<Object[]> list = Arrays.asList(rows);
		return new ITabularDataModel() {
			public String[] getColumnNames() {
				return new String[] { "NAME", "N" };
			}

			public int getColumnWidthInChars(int column) {
				return column == 0 ? 20 : 3;
			}

			public int getColumnJustification(int column) {
				return column == 0 ? LEFT_JUSTIFIED : RIGHT_JUSTIFIED;
			}

			// A null entry in rows reaches the formatter as a null row.
			public Iterator iterator() {
				return list.iterator();
			}

			public int getCount() {
				return list.size();
			}
		};
	}

	private static void setPrefs(int maxRows, int maxColumn, int spacing, boolean truncate) {
		IPreferenceStore prefs = Plugin.getDefault().getPreferenceStore();
		prefs.setValue(Plugin.TEXT_OUTPUT_MAX_ROW_COUNT, maxRows);
		prefs.setValue(Plugin.TEXT_OUTPUT_MAX_COLUMN_KEY, maxColumn);
		prefs.setValue(Plugin.TEXT_OUTPUT_COLUMN_SPACING_KEY, spacing);
		prefs.setValue(Plugin.TEXT_OUTPUT_TRUNCATE_KEY, truncate);
	}

	@After
	public void defaults() {
		IPreferenceStore prefs = Plugin.getDefault().getPreferenceStore();
		for (String key : new String[] { Plugin.TEXT_OUTPUT_MAX_ROW_COUNT, Plugin.TEXT_OUTPUT_MAX_COLUMN_KEY,
				Plugin.TEXT_OUTPUT_COLUMN_SPACING_KEY, Plugin.TEXT_OUTPUT_TRUNCATE_KEY }) {
			prefs.setToDefault(key);
		}
	}

	@Test
	public void tabularOutputShowsInTheViewAndClears() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		TextOutput view = (TextOutput) page.showView(TextOutput.ID);
		// A maximum of 2 rows, a column width of at most 8, spacing of 2 and truncation on.
		setPrefs(2, 8, 2, true);
		view.appendLine("result:");
		TabularOutputFormatter formatter = new TabularOutputFormatter(
				model(new Object[] { "alphabetical", 1 }, new Object[] { null, Boolean.TRUE }, new Object[] { "c", 3 }));
		// Of the 3 rows only 2 are written, and the formatter reports that the limit was reached.
		assertEquals(2, formatter.appendOutput(new TextViewOutputAppender(view), true));
		assertTrue(formatter.isMaxCountReached());
		String nl = view.getLineDelimiter();
		Text text = UITestUtil.find(page.getWorkbenchWindow().getShell(), Text.class,
				t -> t.getText().startsWith("result:"));
		// NAME's width 20 is cut to the maximum of 8, and "alphabetical" becomes "alpha...". N's
		// width 3 grows to 6, the length of "<null>", and is right aligned. The columns are joined
		// by the 2-space spacing. With true the output starts with the heading and its "="
		// underline.
		String row = "%-8s  %6s" + nl;
		assertEquals("result:" + nl + String.format(row, "NAME", "N") + "========  ======" + nl
				+ String.format(row, "alpha...", "1") + String.format(row, "<null>", "1"), text.getText());

		// Runs every toolbar action of the view; the casts need each item to be an
		// ActionContributionItem.
		for (IContributionItem item : view.getViewSite().getActionBars().getToolBarManager().getItems()) {
			((ActionContributionItem) item).getAction().run();
		}
		assertEquals("", text.getText());
		page.hideView(view);
	}

	@Test
	public void columnsFollowWidthSpacingAndTruncationPreferences() {
		// With false no heading is written. NAME is cut to 4 and raised to 6, and "alphabetical"
		// overruns it since truncation is off. One space of spacing follows, then " 12345" right
		// aligned in 6, giving two spaces in all.
		setPrefs(10, 4, 1, false);
		StringBuffer out = new StringBuffer();
		StringBufferOutputAppender appender = new StringBufferOutputAppender(out);
		new TabularOutputFormatter(model(new Object[] { "alphabetical", 12345 })).appendOutput(appender, false);
		// columns are at least as wide as the null text; without truncation a long value overruns
		assertEquals("alphabetical  12345" + appender.getLineDelimiter(), out.toString());
		// A maximum of 0 rows writes nothing and already counts as reaching the limit.
		setPrefs(0, 4, 1, true);
		TabularOutputFormatter none = new TabularOutputFormatter(model(new Object[] { "a", 1 }));
		assertEquals(0, none.appendOutput(appender, false));
		assertTrue(none.isMaxCountReached());
	}

	@Test
	public void aRowThatFailsEndsTheOutputWithItsErrorOnce() {
		setPrefs(10, 8, 1, false);
		StringBuffer out = new StringBuffer();
		// The second row is null, so formatting it fails with a NullPointerException.
		new TabularOutputFormatter(model(new Object[] { "ant", 1 }, null)).appendOutput(new StringBufferOutputAppender(out), false);
		String text = out.toString();
		// With indexOf equal to lastIndexOf, "ant" and the exception name each appear at most
		// once; the next line makes sure the error is there.
		assertEquals(text.indexOf("ant"), text.lastIndexOf("ant"));
		assertEquals(text.indexOf("NullPointerException"), text.lastIndexOf("NullPointerException"));
		assertTrue(text.contains("NullPointerException"));
	}
}
