/*
 * Preference page for text output that edits a font, a row limit, a column width, column spacing
 * and two checkboxes, all keys that PreferenceInitializer gives defaults. Each integer editor
 * carries a valid range. The width and spacing editors also carry a range error message built from
 * the same bounds. createContents attaches a help context to the parent and then lets the
 * superclass build the editors.
 */
package com.altevio.ui.preferences;

import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FontFieldEditor;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Text output preferences page
 */
public class TextOutputPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	
	private static int MIN_ROW_COUNT = 1;
	/**
	 * The upper bound is the largest int, so only the lower bound of 1 narrows which parsed values
	 * are accepted.
	 */
	private static int MAX_ROW_COUNT = Integer.MAX_VALUE;
	private static int MIN_COLUMN_WIDTH = 20;
	private static int MAX_COLUMN_WIDTH = 5000;
	private static int MIN_COLUMN_SPACING = 1;
	private static int MAX_COLUMN_SPACING = 20;
	
	/**
	 * Constructor
	 */
	public TextOutputPreferencePage() {
		// GRID style lays out each editor's label and control in aligned columns.
		super(FieldEditorPreferencePage.GRID);
		setDescription(Messages.TEXTOUTPUT_PREF_PAGE_DESC.get());
		setPreferenceStore(Plugin.getDefault().getPreferenceStore());
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	protected Control createContents(Composite aParent) {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(aParent, "com.altevio.ui.dataTextPrefPage");
        return super.createContents(aParent);
    }
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
	protected void createFieldEditors() {
		Composite parent = getFieldEditorParent();
		
		FontFieldEditor font = new FontFieldEditor(
				"textoutput.font", 
				Messages.TEXTOUTPUT_FONT_PREF.get(), parent);

		IntegerFieldEditor maxRowCount = new IntegerFieldEditor(
				"textoutput.maxrowcount", 
				Messages.TEXTOUTPUT_MAX_ROW_COUNT_PREF.get(), parent);
		// No custom error message is set here, unlike the width and spacing editors.
		maxRowCount.setValidRange(MIN_ROW_COUNT, MAX_ROW_COUNT);

		
		IntegerFieldEditor maxColumn = new IntegerFieldEditor(
				"textoutput.maxcolumn", 
				Messages.TEXTOUTPUT_MAX_COLUMN_WIDTH_PREF.get(), parent);
		maxColumn.setValidRange(MIN_COLUMN_WIDTH, MAX_COLUMN_WIDTH);
		// Passing the same constants used for setValidRange keeps the quoted limits, 20 and 5000,
		// in step with what is enforced.
		maxColumn.setErrorMessage(Messages.INTEGER_RANGE_ERROR_MSG.get(
			new Object[] {new Integer(MIN_COLUMN_WIDTH), new Integer(MAX_COLUMN_WIDTH)}));

		IntegerFieldEditor columnSpacing = new IntegerFieldEditor(
				"textoutput.columnspacing", 
				Messages.TEXTOUTPUT_COLUMN_SPACING_PREF.get(), parent);
		columnSpacing.setValidRange(MIN_COLUMN_SPACING, MAX_COLUMN_SPACING);
		columnSpacing.setErrorMessage(Messages.INTEGER_RANGE_ERROR_MSG.get(
			new Object[] {new Integer(MIN_COLUMN_SPACING), new Integer(MAX_COLUMN_SPACING)}));
		
		BooleanFieldEditor truncateCheck = new BooleanFieldEditor(
				"textoutput.truncate",
				Messages.TEXTOUTPUT_TRUNCATE_PREF.get(),
				BooleanFieldEditor.DEFAULT, 
				parent);
		
		BooleanFieldEditor writeErrorsCheck = new BooleanFieldEditor(
				"textoutput.write_errors",
				Messages.TEXTOUTPUT_WRITE_ERRORS_PREF.get(),
				BooleanFieldEditor.DEFAULT, 
				parent);
		
		// Each editor must be registered to be loaded from and stored to the preference store;
		// construction order has already fixed their rows.
		addField(font);
		addField(maxRowCount);
		addField(maxColumn);
		addField(columnSpacing);
		addField(truncateCheck);
		addField(writeErrorsCheck);
	}

}
