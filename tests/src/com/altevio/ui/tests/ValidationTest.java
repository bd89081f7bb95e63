/*
 * Builds SWT text fields, each wrapped by a BaseTextInputValidater on one shell, and checks which
 * typed text survives and which reasons are reported. The field helper adds at most one vetoer and
 * one validater. It also adds a listener that appends every veto reason and every invalid reason
 * to the shared reasons list. The type helper feeds characters one at a time, so each keystroke is
 * judged on its own. Reasons build up across all fields made in one test, so assertions read them
 * by position or clear the list first.
 */
package com.altevio.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

import com.altevio.ui.Messages;
import com.altevio.ui.validaters.BaseTextInputValidater;
import com.altevio.ui.validaters.ExcludeStringsTextInputValidater;
import com.altevio.ui.validaters.ITextValidater;
import com.altevio.ui.validaters.ITextVetoer;
import com.altevio.ui.validaters.TextChangeListener;
import com.altevio.ui.validaters.ValidationEvent;
import com.altevio.ui.validaters.VetoEvent;
import com.altevio.ui.validaters.validate.InvalidListTextValidater;
import com.altevio.ui.validaters.validate.InvalidStringStartTextValidater;
import com.altevio.ui.validaters.validate.NotNullTextValidater;
import com.altevio.ui.validaters.veto.AcceptableCharsVetoer;
import com.altevio.ui.validaters.veto.BlankCharStartTextVetoer;
import com.altevio.ui.validaters.veto.CharListVetoer;
import com.altevio.ui.validaters.veto.CompoundTextVetoer;
import com.altevio.ui.validaters.veto.DecimalPlaceVetoer;
import com.altevio.ui.validaters.veto.DecimalRangeVetoer;
import com.altevio.ui.validaters.veto.HexOnlyInputVetoer;
import com.altevio.ui.validaters.veto.IntegerRangeVetoer;
import com.altevio.ui.validaters.veto.MaxLengthVetoer;
import com.altevio.ui.validaters.veto.NonLetterStartTextVetoer;
import com.altevio.ui.validaters.veto.NumericOnlyVetoer;

/** Vetoers and validators on a text field, as a dialog attaches them. */
public class ValidationTest {

	/**
	 * JUnit 4 creates a new instance for each test method, so every test gets its own shell; close
	 * disposes it together with every field built on it.
	 */
	private final Shell shell = new Shell();
	/**
	 * Holds refusals and invalid states in the order their events arrive, for every field of the
	 * running test; accepted input adds nothing.
	 */
	private final List<String> reasons = new ArrayList<>();

	@After
	public void close() {
		shell.dispose();
	}

	/** A text field whose typing goes through a validater with the given rules. */
	private Text field(ITextVetoer vetoer, ITextValidater validater) {
		Text text = new Text(shell, SWT.SINGLE);
		BaseTextInputValidater input = new BaseTextInputValidater(text);
		// A null rule is simply not added, so a field can carry only a vetoer or only a validater.
		if (vetoer != null) {
			input.addVetoer(vetoer);
		}
		if (validater != null) {
			input.addValidater(validater);
		}
		// Only failures are recorded: a vetoed event adds its veto reason and an invalid event
		// adds its invalid reason, so the list's size counts failures.
		input.addTextChangedListener(new TextChangeListener() {
			public void vetoEventOccurred(VetoEvent event) {
				if (event.wasVetoed()) {
					reasons.add(event.getVetoReason());
				}
			}

			public void validationEventOccurred(ValidationEvent event) {
				if (!event.getValidState()) {
					reasons.add(event.getInvalidReason());
				}
			}
		});
		return text;
	}

	/** What the field holds after the text is typed into it, empty at first. */
	private String type(ITextVetoer vetoer, String typed) {
		// Each character is inserted on its own, and a refused character is dropped before the
		// next one is typed; for example, "1a2" under a numeric rule leaves "12".
		Text text = field(vetoer, null);
		for (char c : typed.toCharArray()) {
			text.insert(String.valueOf(c));
		}
		return text.getText();
	}

	@Test
	public void vetoersRefuseWhatBreaksTheirRule() {
		assertEquals("12", type(new NumericOnlyVetoer(false), "1a2"));
		assertEquals("1.5", type(new NumericOnlyVetoer(true), "1.5x"));
		assertEquals("5", type(new IntegerRangeVetoer(1, 10), "5"));
		// '1' is accepted, but "12" would be above the range 1 to 10, so the '2' is refused and
		// "1" remains.
		assertEquals("1", type(new IntegerRangeVetoer(1, 10), "12"));
		// The final '9' would make 1.59, which is above the upper bound 1.5, so it is refused.
		assertEquals("1.5", type(new DecimalRangeVetoer(0.0, 1.5), "1.59"));
		// A third decimal place is refused when the limit is two, so "1.255" stops at "1.25".
		assertEquals("1.25", type(new DecimalPlaceVetoer(2), "1.255"));
		assertEquals("ff0", type(new HexOnlyInputVetoer(), "fgf0"));
		assertEquals("abc", type(new MaxLengthVetoer(3), "abcd"));
		assertEquals("ab", type(new CharListVetoer("#;"), "a#b;"));
		assertEquals("a_bc", type(new AcceptableCharsVetoer("_"), "a_b-c"));
		// The leading '1' is refused, so the 'a' becomes the first character and the later '1' is
		// accepted.
		assertEquals("a1", type(new NonLetterStartTextVetoer(), "1a1"));
		assertEquals("a b", type(new BlankCharStartTextVetoer(), " a b"));
		// '1' passes both rules, 'x' is refused as non-numeric, '2' passes, and '3' is refused
		// because it would make three characters, so the result is "12".
		assertEquals("12", type(new CompoundTextVetoer(new ITextVetoer[] { new MaxLengthVetoer(2), new NumericOnlyVetoer(false) }), "1x23"));
		// The last recorded reason is the length message for the limit of 2, which comes from the
		// refused '3' in the compound case above.
		assertEquals(Messages.VETOER_MAX_LENGTH_MSG.get(2), reasons.get(reasons.size() - 1));
	}

	@Test
	public void anEditAtTheStartIsJudgedOnTheWholeText() {
		// Setting "10", selecting its first character and inserting "2" replaces the selection,
		// giving "20". That is outside 1 to 10, so the whole edit is refused.
		Text count = field(new IntegerRangeVetoer(1, 10), null);
		count.setText("10");
		count.setSelection(0, 1);
		count.insert("2");
		assertEquals("10", count.getText());
	}

	@Test
	public void validatorsJudgeTheWholeText() {
		Text names = field(null, new InvalidListTextValidater(new String[] { "orders" }, true));
		// setText runs the validaters too, so the listener records a reason without any typing;
		// "Orders" is reported against the listed "orders".
		names.setText("Orders");
		assertEquals(Messages.VALIDATER_INVALID_LIST_MSG.get("orders"), reasons.get(0));
		// The list is cleared so the next check counts only the reasons from "items".
		reasons.clear();
		names.setText("items");
		assertEquals(0, reasons.size());

		Text start = field(null, new InvalidStringStartTextValidater(new String[] { "sys" }, true));
		start.setText("system");
		// "system" starts with the listed "sys", which adds exactly one reason.
		assertEquals(1, reasons.size());

		Text required = field(null, new NotNullTextValidater());
		required.setText("x");
		// reasons already holds the one entry from "system", and "x" adds none, so emptying the
		// field puts the not-null message at index 1.
		required.setText("");
		assertEquals(Messages.VALIDATER_NOT_NULL_MSG.get(), reasons.get(1));

		// excluded names in any case; blanks around a name count only where they are allowed
		ExcludeStringsTextInputValidater trimmed = new ExcludeStringsTextInputValidater(new Text(shell, SWT.SINGLE), new String[] { "orders" }, false);
		trimmed.getTextField().setText(" Orders");
		// isValid is asked directly, and these fields have no recording listener, so reasons stays
		// as it was.
		assertFalse(trimmed.isValid());
		ExcludeStringsTextInputValidater blanks = new ExcludeStringsTextInputValidater(new Text(shell, SWT.SINGLE), new String[] { "orders" }, true);
		blanks.getTextField().setText(" orders");
		assertTrue(blanks.isValid());
	}
}
