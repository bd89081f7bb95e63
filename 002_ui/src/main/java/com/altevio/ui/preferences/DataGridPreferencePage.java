/*
 * Preference page for the data grid that edits six values in the plugin's preference store: a
 * max-row dialog flag, a row limit, a column width, a row-number flag and two trim flags. The
 * constructor records the stored trim flags as a baseline. Once the field editors exist, listeners
 * on the two trim checkboxes track their current values and call warn, which shows a warning
 * whenever either value differs from the baseline.
 */
package com.altevio.ui.preferences;

import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class DataGridPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	/**
	 * Both bounds go to setValidRange and to the range error message, so the message quotes the
	 * same limits that are enforced.
	 */
	private static int MIN_COLUMN_WIDTH = 20;
	private static int MAX_COLUMN_WIDTH = 1000;

	private BooleanFieldEditor charTrimLeadingChoice;
	private BooleanFieldEditor charTrimTrailingChoice;
	
	/**
	 * Trim values as read when the page was built; the new* fields follow the checkboxes and are
	 * compared against these.
	 */
	private boolean origCharTrimLeading;
	private boolean origCharTrimTrailing;
	private boolean newCharTrimLeading;
	private boolean newCharTrimTrailing;
	
	/**
	 * Constructor
	 */
	public DataGridPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		IPreferenceStore store = Plugin.getDefault().getPreferenceStore();
		setPreferenceStore(store);

		// Read before any editor exists, so the value is the stored one, or the registered default
		// when nothing is stored, from before this dialog's edits.
		origCharTrimLeading = newCharTrimLeading =
			store.getBoolean("datagrid.trimleading");
		
		origCharTrimTrailing = newCharTrimTrailing =
			store.getBoolean("datagrid.trimtrailing");
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	protected Control createContents(Composite aParent) {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(aParent, "com.altevio.ui.dataGridPrefPage");
		// super.createContents runs createFieldEditors, so the two trim editor fields are null
		// until this call returns; the listeners must be attached after it.
		Control ctrl = super.createContents(aParent);
		
		charTrimLeadingChoice.setPropertyChangeListener(
			new IPropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					// BooleanFieldEditor reports its value as a Boolean, so the cast unboxes the
					// checkbox state that was just toggled.
					newCharTrimLeading = ((Boolean) e.getNewValue()).booleanValue();
					warn();
				}
			}
		);
		
		charTrimTrailingChoice.setPropertyChangeListener(
			new IPropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					newCharTrimTrailing = ((Boolean) e.getNewValue()).booleanValue();
					warn();
				}
			}
		);

		
		return ctrl;
	}

	/**
	 * Example: with baseline leading=true and trailing=true, unchecking trailing sets the warning.
	 * Checking it again takes the else branch, which sets no warning and only re-applies the
	 * current title.
	 */
	private void warn() {
		if (
			(newCharTrimLeading != origCharTrimLeading)
			||
			(newCharTrimTrailing != origCharTrimTrailing)
		){
			setMessage(Messages.DATAGRID_REFETCH_DATA_WARNING.get(), IMessageProvider.WARNING);
		} else {
			setTitle( getTitle() );
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
	protected void createFieldEditors() {
		final Composite parent = getFieldEditorParent();
		BooleanFieldEditor maxRowDialogChoice = new BooleanFieldEditor(
			"datagrid.maxrowdialog", 
			Messages.DATAGRID_MAX_ROW_DIALOG_PREF.get(),
			BooleanFieldEditor.DEFAULT, 
			parent);

		final IntegerFieldEditor maxRowCount = new IntegerFieldEditor(
			"datagrid.maxrowcount", 
			Messages.DATAGRID_MAX_ROW_COUNT_PREF.get(), parent);
		// Rejects 0 and negative values; the upper bound limits accepted input to at most eight
		// digits.
		maxRowCount.setValidRange(1, 99999999);
		// The tooltip is rebuilt from the two messages, joined by a newline, each time the text
		// field gains focus.
		maxRowCount.getTextControl(parent).addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				maxRowCount.getTextControl(parent).setToolTipText(
					Messages.DATAGRID_MAX_ROW_COUNT_TOOLTIP1.get() + '\n' +
					Messages.DATAGRID_MAX_ROW_COUNT_TOOLTIP2.get());
			}
		});

		
		IntegerFieldEditor maxColumn = new IntegerFieldEditor(
			"datagrid.maxcolumn", 
			Messages.DATAGRID_MAX_COLUMN_WIDTH_PREF.get(), parent);
		maxColumn.setValidRange(MIN_COLUMN_WIDTH, MAX_COLUMN_WIDTH);
		maxColumn.setErrorMessage(Messages.INTEGER_RANGE_ERROR_MSG.get(
			new Object[] {new Integer(MIN_COLUMN_WIDTH), new Integer(MAX_COLUMN_WIDTH)}));

		BooleanFieldEditor showRowNumberChoice = new BooleanFieldEditor(
			"datagrid.rownumbers", 
			Messages.DATAGRID_SHOW_ROW_NUMBER_PREF.get(),
			BooleanFieldEditor.DEFAULT, 
			parent);

		charTrimLeadingChoice = new BooleanFieldEditor(
			"datagrid.trimleading", 
			Messages.DATAGRID_TRIM_LEADING_CHAR_PREF.get(),
			BooleanFieldEditor.DEFAULT, 
			parent);

		charTrimTrailingChoice = new BooleanFieldEditor(
			"datagrid.trimtrailing", 
			Messages.DATAGRID_TRIM_TRAILING_CHAR_PREF.get(),
			BooleanFieldEditor.DEFAULT, 
			parent);
		
		// Registration lets the page load, store and restore defaults for each editor; the rows
		// appear in the order the editors were constructed on parent.
		addField(maxRowDialogChoice);
		addField(maxRowCount);
		addField(maxColumn);
		addField(showRowNumberChoice);
		addField(charTrimLeadingChoice);
		addField(charTrimTrailingChoice);
	}

}
