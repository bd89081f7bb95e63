/*
 * Builds a preference page with two settings kept in the plugin's preference store: a default file
 * encoding chosen from a combo box, and a checkbox stored under "fileencoding.dialog".
 * addEncodingOption builds the encoding list, starting with the platform default charset and
 * adding further names without repeating it. The list goes into a combo field editor subclass that
 * sizes its drop-down to show every entry at once. createContents attaches a help context before
 * the superclass builds the field editors.
 */
package com.altevio.ui.preferences;

import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class FileEncodingPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {


	public FileEncodingPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setDescription(Messages.FILE_ENCODING_PREF_PAGE_DESC.get());
		IPreferenceStore store = Plugin.getDefault().getPreferenceStore();
		setPreferenceStore(store);		
	}

	/**
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {
		// Registers the help context on the parent so the workbench's context help for this page
		// opens that topic.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.altevio.ui.EncodingPrefPage");
		return super.createContents(parent);
	}

	/**
	 * @see FieldEditorPreferencePage#createFieldEditors()
	 */
	protected void createFieldEditors() {
		// The encoding combo is added first, so it appears above the checkbox.
		addEncodingOption();
		
		BooleanFieldEditor prompt = new BooleanFieldEditor("fileencoding.dialog",
		Messages.FILE_ENCODING_DIALOG_PREF.get(),
			BooleanFieldEditor.DEFAULT, getFieldEditorParent());
		addField(prompt);
	}

	/**
	 * Combo field editor with its own layout and a drop-down tall enough to show all entries
	 * without scrolling.
	 */
	private class MyComboFieldEditor extends ComboFieldEditor {
		/**
		 * The initializer runs after the superclass constructor, so the value becomes valid only
		 * once the constructor assigns the entry count.
		 */
		private int count = 0;
		/**
		 * Set by createControl while the superclass constructor runs; having no initializer, the
		 * value survives once field initialization runs.
		 */
		private GridLayout layout; 
		MyComboFieldEditor(String name,
			String labelText,
			String[][] entryNamesAndValues,
			Composite parent) {
				super(name, labelText, entryNamesAndValues, parent);
				count = entryNamesAndValues.length;
				// The overriding createControl only sets the layout, so the label and combo are
				// created here once layout and count are ready.
				doFillIntoGrid(parent, layout.numColumns);
		}
		
		protected void createControl(Composite parent) {
			layout = new GridLayout();
			int nColumns = getNumberOfControls();
			layout.numColumns = nColumns;
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			layout.horizontalSpacing = 8;
			parent.setLayout(layout);
		}	
		
		protected void doFillIntoGrid (Composite parent,int numColumns){
			super.doFillIntoGrid(parent, numColumns);
			// show all entries to prevent the drop down list scroll bar
			Control[] children = parent.getChildren();
			for (Control control : children) {
				if (control instanceof Combo){
					((Combo)control).setVisibleItemCount(count);
					// Only the first Combo child is resized.
					break;
				}
			}			
		}
		
	}
	
	private void addEncodingOption() {
		List<String> supportedOptions = new ArrayList<String>();
		String sysEncoding = Charset.defaultCharset().name();		
		// The platform default is always the first entry and so is listed first in the combo.
		supportedOptions.add( sysEncoding );
		if (sysEncoding.compareTo("Big5") != 0 && Charset.isSupported("Big5"))
			supportedOptions.add("Big5");
		if (sysEncoding.compareTo("EUC_JP") != 0 && Charset.isSupported("EUC_JP"))
			supportedOptions.add("EUC_JP");
		if (sysEncoding.compareTo("Shift_JIS") != 0 && Charset.isSupported("Shift_JIS"))
			supportedOptions.add("Shift_JIS");
		// SJIS is offered only when Shift_JIS is not supported, so the two names never both
		// appear.
		if (sysEncoding.compareTo("SJIS") != 0 && Charset.isSupported("SJIS") && ! Charset.isSupported("Shift_JIS"))
			supportedOptions.add("SJIS");
		// The UTF entries are not checked with isSupported; each is skipped only when it equals
		// the default name.
		if (sysEncoding.compareTo("UTF-8") != 0)
			supportedOptions.add("UTF-8");
		if (sysEncoding.compareTo("UTF-8 with BOM") != 0)
			supportedOptions.add("UTF-8 with BOM");
		if (sysEncoding.compareTo("UTF-16BE") != 0)
			supportedOptions.add("UTF-16BE");
		if (sysEncoding.compareTo("UTF-16BE with BOM") != 0)
			supportedOptions.add("UTF-16BE with BOM");
		if (sysEncoding.compareTo("UTF-16LE") != 0)
			supportedOptions.add("UTF-16LE");
		if (sysEncoding.compareTo("UTF-16LE with BOM") != 0)
			supportedOptions.add("UTF-16LE with BOM");
		
		String[][] fileEncodingNamesAndValues = new String[supportedOptions.size()][2];
		for (int i = 0; i < supportedOptions.size(); i++) { 
			// Label and stored value are the same string, so with a default of "windows-1252" both
			// columns hold "windows-1252".
			fileEncodingNamesAndValues[i][0]=fileEncodingNamesAndValues[i][1]= supportedOptions.get(i);
		}
		ComboFieldEditor fileEncodingChoice = new MyComboFieldEditor("fileencoding.default", Messages.FILE_ENCODING_DEFAULT_PREF.get(), fileEncodingNamesAndValues, getFieldEditorParent());
		addField(fileEncodingChoice);
	}

}
