package com.altevio.ui.help;

/**
 * Help context ids; each must match an id declared in the plugin's help contexts file or the help
 * lookup finds nothing.
 */
public class HelpContexts {
	// context strings follow this convention:
	// <plugin name>.<context reference name>
	
	private static final String CTX_PREFIX = "com.altevio.ui."; //prefix to all context ids //$NON-NLS-1$
	/**
	 * Resolves to "com.altevio.ui.pcchelpmain", plugin name plus context reference name.
	 */
	public static final String CTX_PCCHELP = CTX_PREFIX + "pcchelpmain"; //$NON-NLS-1$
	public static final String CTX_DATAGRID_VIEW = CTX_PREFIX + "dataGridView"; //$NON-NLS-1$
	public static final String CTX_DATAGRID_ADD_ROWS_DIALOG = CTX_PREFIX + "dataGridAddRowsDialog"; //$NON-NLS-1$
	public static final String CTX_DATATEXT_VIEW = CTX_PREFIX + "dataTextView"; //$NON-NLS-1$
	public static final String CTX_DATAGRID_PREF_PAGE = CTX_PREFIX + "dataGridPrefPage"; //$NON-NLS-1$
	public static final String CTX_DATATEXT_PREF_PAGE = CTX_PREFIX + "dataTextPrefPage"; //$NON-NLS-1$
}
