/*
 * Registers default values for the data grid and text output preferences, which are the keys
 * edited by the two preference pages, plus a refresh flag and a default file encoding. Most
 * defaults go through the plugin's Preferences object. The text output font default is set through
 * the JFace preference store with PreferenceConverter and is chosen by the JVM's default locale.
 */
package com.altevio.ui.preferences;

import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;

import java.nio.charset.Charset;
import java.util.Locale;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Class used to initialize default preferences.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	// default preference values	
	private static final boolean DATA_GRID_MAX_ROW_DIALOG = false;
	/**
	 * The pages show these values until a user stores one; each numeric default lies within the
	 * range its page enforces, for example 50 within 20 to 1000.
	 */
	private static final int DATA_GRID_MAX_ROW_COUNT_DEFAULT = 2000;
	private static final int DATA_GRID_MAX_COLUMN_DEFAULT = 50;
	private static final boolean DATA_GRID_SHOW_ROWNUM_DEFAULT = false;
	private static final boolean DATA_GRID_TRIM_LEADING_CHAR_KEY_DEFAULT = true;
	private static final boolean DATA_GRID_TRIM_TRAILING_CHAR_KEY_DEFAULT = true;
	private static final boolean DATA_GRID_REFRESH_DEFAULT = true;
	private static final int TEXT_OUTPUT_MAX_ROW_COUNT_DEFAULT = 5000;
	private static final int TEXT_OUTPUT_MAX_COLUMN_DEFAULT = 200;
	private static final int TEXT_OUTPUT_COLUMN_SPACING_DEFAULT = 3;
	private static final boolean TEXT_OUTPUT_TRUNCATE_DEFAULT = true;
	private static final boolean TEXT_OUTPUT_WRITE_ERRORS_DEFAULT = true;
	
	/**
	 * Constructor for PreferenceInitializer.
	 */
	public PreferenceInitializer() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
	 */
	public void initializeDefaultPreferences() {
		Preferences store = Plugin.getDefault().getPluginPreferences();
		store.setDefault("datagrid.maxrowdialog", DATA_GRID_MAX_ROW_DIALOG);
		store.setDefault("datagrid.maxrowcount", DATA_GRID_MAX_ROW_COUNT_DEFAULT);
		store.setDefault("datagrid.maxcolumn", DATA_GRID_MAX_COLUMN_DEFAULT);
		store.setDefault("datagrid.rownumbers", DATA_GRID_SHOW_ROWNUM_DEFAULT);
		store.setDefault("datagrid.trimleading", DATA_GRID_TRIM_LEADING_CHAR_KEY_DEFAULT);
		store.setDefault("datagrid.trimtrailing", DATA_GRID_TRIM_TRAILING_CHAR_KEY_DEFAULT);
		store.setDefault("datagrid.refresh", DATA_GRID_REFRESH_DEFAULT);
		store.setDefault("textoutput.maxrowcount", TEXT_OUTPUT_MAX_ROW_COUNT_DEFAULT);
		store.setDefault("textoutput.maxcolumn", TEXT_OUTPUT_MAX_COLUMN_DEFAULT);
		store.setDefault("textoutput.columnspacing", TEXT_OUTPUT_COLUMN_SPACING_DEFAULT);
		store.setDefault("textoutput.truncate", TEXT_OUTPUT_TRUNCATE_DEFAULT);
		store.setDefault("textoutput.write_errors", TEXT_OUTPUT_WRITE_ERRORS_DEFAULT);
		// the file encoding page lists the platform encoding first
		store.setDefault("fileencoding.default", Charset.defaultCharset().name());

		IPreferenceStore prefStore = Plugin.getDefault().getPreferenceStore();
		Locale locale = Locale.getDefault();
		// getDisplayLanguage returns the language name in the default locale, so an English locale
		// yields English and selects Courier 10. Locales that are neither English nor Japanese
		// fall back to the system font, which needs Display.getCurrent() and therefore a UI
		// thread.
		if (locale.getDisplayLanguage().equalsIgnoreCase("ENGLISH"))
			PreferenceConverter.setDefault(prefStore, "textoutput.font", new FontData("Courier", 10, SWT.NORMAL));
		else if (locale.getLanguage().equalsIgnoreCase("JA")){
			String defFont = Messages.JAPANSE_FONT.get();
			// The message must hold three colon-separated parts: a face name, a height and an SWT
			// style number. A missing part, or a non-numeric height or style, throws.
			String[] strArray = defFont.split(":");
			PreferenceConverter.setDefault(
				prefStore, 
				"textoutput.font", 
				new FontData(strArray[0], new Integer(strArray[1]).intValue(), new Integer(strArray[2]).intValue()));
		} else
			PreferenceConverter.setDefault(prefStore, "textoutput.font", Display.getCurrent().getSystemFont().getFontData()[0]);
	}

}
