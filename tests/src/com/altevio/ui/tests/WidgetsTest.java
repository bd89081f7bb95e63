/*
 * Builds the library's widgets on a shell and checks their geometry and their displayed text. It
 * covers the input grid's column of labelled inputs, how SimpleInputLayout pairs children and
 * stretches a filled one, which message the message area shows as messages of different severities
 * are set and cleared, and a text field's width from its column count. textOf reads a message
 * area's text from its first label that has no image and has non-empty text, or "" when there is
 * none.
 */
package com.altevio.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

import com.altevio.ui.layout.SimpleInputData;
import com.altevio.ui.layout.SimpleInputLayout;
import com.altevio.ui.widgets.InputGrid;
import com.altevio.ui.widgets.MessageArea;
import com.altevio.ui.widgets.TextField;

/** The input grid's layout of labelled inputs, the message area's messages, text field widths. */
public class WidgetsTest {

	private final Shell shell = new Shell();

	@After
	public void close() {
		shell.dispose();
	}

	private static String textOf(MessageArea area) {
		// A label with an image or with empty text is skipped, so the text label is read rather
		// than an icon label.
		return UITestUtil.find(area, Label.class, l -> l.getImage() == null && !l.getText().isEmpty()) == null ? ""
				: UITestUtil.find(area, Label.class, l -> l.getImage() == null && !l.getText().isEmpty()).getText();
	}

	@Test
	public void inputGridAlignsLabelledInputs() {
		// FillLayout lets the grid take the shell's area. pack sizes the shell, and layout(true,
		// true) lays out every descendant before any bounds are read.
		shell.setLayout(new FillLayout());
		InputGrid grid = new InputGrid(shell, 0);
		Text name = grid.createText("Name:", 20);
		Text description = grid.createText("Long description:", 40);
		Button check = grid.createCheckbox("Unique");
		shell.pack();
		shell.layout(true, true);
		// the inputs start in one column, right of the widest label, one row under the other
		assertEquals(name.getBounds().x, description.getBounds().x);
		Label longLabel = UITestUtil.find(grid, Label.class, l -> l.getText().equals("Long description:"));
		assertTrue(longLabel.getBounds().x + longLabel.getBounds().width <= description.getBounds().x);
		assertTrue(name.getBounds().y < description.getBounds().y);
		// Bounds are relative to the parent, so the checkbox's row is compared through its
		// parent's bounds.
		assertTrue(description.getBounds().y < check.getParent().getBounds().y);
	}

	@Test
	public void simpleInputLayoutPairsChildrenAndFillsTheRightColumn() {
		Composite panel = new Composite(shell, SWT.NONE);
		panel.setLayout(new SimpleInputLayout(SimpleInputLayout.ALIGN_LEFT));
		Label name = new Label(panel, SWT.NONE);
		name.setText("Name:");
		Text value = new Text(panel, SWT.BORDER);
		SimpleInputData fill = new SimpleInputData();
		fill.fillHorizontal = true;
		value.setLayoutData(fill);
		// a last child with no partner
		Label note = new Label(panel, SWT.NONE);
		note.setText("Unpaired");
		// The panel is made 100 pixels wider than its preferred size, so the filled right-column
		// child must absorb the extra width.
		Point size = panel.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		panel.setSize(size.x + 100, size.y);
		panel.layout(false);
		// The filled text's right edge reaches the panel's full width, size.x + 100.
		assertEquals(size.x + 100, value.getBounds().x + value.getBounds().width);
		// The unpaired last child is placed on a row below the first pair.
		assertTrue(note.getBounds().y > name.getBounds().y);
		// the filled width is not taken for the preferred size
		assertEquals(size, panel.computeSize(SWT.DEFAULT, SWT.DEFAULT, false));
	}

	@Test
	public void messageAreaKeepsTheMostSevereMessage() {
		MessageArea area = new MessageArea(shell);
		area.setDefaultMessage("orders");
		// With no message set, the default message is shown.
		area.setMessage(null);
		assertEquals("orders", textOf(area));
		area.setErrorMessage("broken");
		area.setInfoMessage("saved");
		area.setWarningMessage("slow");
		// The error is shown even though the info and warning messages were set after it.
		assertEquals("broken", textOf(area));
		// setMessage(null) removes the error, so the warning can outrank the info set after it.
		area.setMessage(null);
		area.setWarningMessage("slow");
		area.setInfoMessage("saved");
		assertEquals("slow", textOf(area));
		area.clearWarning();
		// After clearWarning, the info message is the one shown.
		area.setInfoMessage("saved");
		assertEquals("saved", textOf(area));
	}

	@Test
	public void textFieldIsAsWideAsItsColumns() {
		TextField narrow = new TextField(shell, 10);
		TextField wide = new TextField(shell, 20);
		GC gc = new GC(narrow);
		gc.setFont(narrow.getFont());
		// One column is taken as the width of 'W' in the field's font plus one pixel. The GC is
		// disposed once the width has been measured.
		int column = gc.getCharWidth('W') + 1;
		gc.dispose();
		// The expected width is the column count plus two, times one column: 12 columns for a
		// field of 10.
		assertEquals(12 * column, narrow.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		// A width hint of 500 does not change the result; 20 columns still give 22 times the
		// column width.
		assertEquals(22 * column, wide.computeSize(500, SWT.DEFAULT).x);
	}
}
