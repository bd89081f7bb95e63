/*
 * Holds the UI's user-visible strings as public static final Message constants, each made from one
 * key by a single BundleDelegate bound to the com.altevio.ui.messages bundle. Class initialization
 * first builds that delegate from the class loader of the object Plugin.getDefault() returns, then
 * creates every Message in the order the fields are written, so the delegate exists before any
 * constant uses it. Callers read the constants directly; the class has no methods and no mutable
 * state. Because the delegate is built while the class loads, nothing may touch this class before
 * Plugin.getDefault() returns an instance, or initialization throws and every later use of the
 * class fails with NoClassDefFoundError.
 */
package com.altevio.ui;

import com.altevio.core.util.BundleDelegate;
import com.altevio.core.util.Message;

/**
 * Constant messages
 * 
 * These messages can be localized
 */
@SuppressWarnings("deprecation")
public class Messages {

	// //////////////////////////////////////////////////////////////////////////
	// Attributes

	private static final String BUNDLE_NAME = "com.altevio.ui.messages";//$NON-NLS-1$

	/**
	 * Declared above every Message because Java runs static initializers in textual order; a
	 * Message field placed above this line would see bundle still null and its createMessage call
	 * would throw NullPointerException, failing the whole class. The class loader handed over is
	 * the one that loaded the plugin instance's class, not the caller's, so the bundle name is
	 * looked up through the plugin's loader.
	 */
	private static final BundleDelegate bundle = new BundleDelegate(
			Plugin.getDefault().getClass().getClassLoader(), BUNDLE_NAME);

	// //////////////////////////////////////////////////////////////////////////
	// Messages

	// CoreUI Messages
	public static final Message WORKSPACE_REQUIRED_TITLE = bundle
			.createMessage("CoreUI.WorkspaceRequiredTitle");
	/**
	 * Each key must match an entry in the com.altevio.ui.messages bundle, and a renamed key must
	 * change in both places.
	 */
	public static final Message WORKSPACE_REQUIRED_MSG = bundle
			.createMessage("CoreUI.WorkspaceRequiredMsg");
	/**
	 * Title and message constants come in pairs whose keys share a stem and end in Title and Msg,
	 * as CoreUI.IncompatibleJRETitle here and CoreUI.IncompatibleJREMsg next, so new dialog text
	 * normally needs two keys added to the bundle.
	 */
	public static final Message INCOMPATIBLE_JRE_TITLE = bundle
			.createMessage("CoreUI.IncompatibleJRETitle");
	public static final Message INCOMPATIBLE_JRE_MSG = bundle
			.createMessage("CoreUI.IncompatibleJREMsg");

	// Application Messages
	public static final Message APP_NAME = bundle
			.createMessage("CoreUI.AppName");						
	/**
	 * These keys keep the CoreUI prefix although the group comment above says Application; the
	 * grouping comments do not affect which bundle entry a constant reads.
	 */
	public static final Message TOOLTIP_PREFERENCES = bundle
			.createMessage("CoreUI.TooltipPreferences");
	public static final Message TOOLTIP_REFRESH = bundle
			.createMessage("CoreUI.TooltipRefresh");

	// CoreUI labels and tooltips
	public static final Message LABEL_REFRESH = bundle
			.createMessage("CoreUI.Refresh");
	public static final Message LABEL_ABOUT = bundle
			.createMessage("CoreUI.About");
	public static final Message LABEL_FILE = bundle
			.createMessage("CoreUI.File");
	/**
	 * Label and tooltip pairs put Tooltip in front of the label's stem rather than after it:
	 * LABEL_OPEN reads CoreUI.Open and TOOLTIP_OPEN reads CoreUI.TooltipOpen, and the Edit, Delete
	 * and Refresh pairs follow the same form.
	 */
	public static final Message LABEL_OPEN = bundle.createMessage("CoreUI.Open");
	public static final Message TOOLTIP_OPEN = bundle
			.createMessage("CoreUI.TooltipOpen");
	public static final Message LABEL_EDIT = bundle.createMessage("CoreUI.Edit");
	public static final Message TOOLTIP_EDIT = bundle
			.createMessage("CoreUI.TooltipEdit");	
	public static final Message LABEL_WINDOW = bundle
			.createMessage("CoreUI.Window");
	public static final Message LABEL_OPEN_PERSPECTIVE = bundle
			.createMessage("CoreUI.OpenPerspective");
	public static final Message LABEL_SHOW_VIEW = bundle
			.createMessage("CoreUI.ShowView");
	public static final Message LABEL_HELP = bundle.createMessage("CoreUI.Help");
	/**
	 * Keys can nest more than one level: CoreUI.HelpAction.PSQL and CoreUI.HelpAction.PCC sit
	 * under HelpAction, while LABEL_HELP above reads the flat key CoreUI.Help.
	 */
	public static final Message LABEL_HELP_PSQL = bundle.createMessage("CoreUI.HelpAction.PSQL");
	public static final Message LABEL_HELP_PCC = bundle.createMessage("CoreUI.HelpAction.PCC");
	public static final Message TOOLTIP_DELETE = bundle
			.createMessage("CoreUI.TooltipDelete");
	public static final Message LABEL_DELETE = bundle.createMessage("CoreUI.Delete");
	/**
	 * Callers must use the mixed-case name LABEL_New exactly; renaming the field changes every
	 * reference but not its key, CoreUI.New.
	 */
	public static final Message LABEL_New = bundle.createMessage("CoreUI.New");
	/**
	 * Separate from the DataGrid delete constants further down: these read keys under
	 * CoreUI.DelAction while those read DataGrid.DelAction, so the two confirm dialogs can show
	 * different text although their field names differ only by the CORE_UI_ prefix.
	 */
	public static final Message CORE_UI_DEL_ACTION_CONFIRM_DIALOG_TITLE = bundle
			.createMessage("CoreUI.DelAction.ConfirmDialogTitle");
	public static final Message CORE_UI_DEL_ACTION_CONFIRM_DIALOG_MSG = bundle
			.createMessage("CoreUI.DelAction.ConfirmDialogMsg");
	public static final Message CORE_UI_ERROR_UNKOWNTYPE = bundle
			.createMessage("CoreUI.Error.UnknownType");
	
	/**
	 * Keys for the delete action's in-use case, CoreUI.DelAction.InUseTitle and
	 * CoreUI.DelAction.InUseMsg, follow the same Title and Msg pairing as the confirm dialog
	 * above.
	 */
	public static final Message CORE_UI_DEL_ACTION_INUSE_TITLE = bundle
			.createMessage("CoreUI.DelAction.InUseTitle");
	public static final Message CORE_UI_DEL_ACTION_INUSE_MSG = bundle
			.createMessage("CoreUI.DelAction.InUseMsg");
	
	// About Messages
	public static final Message ABOUT_TITLE = bundle
			.createMessage("CoreUI.AboutTitle");
	public static final Message ABOUT_APP_VERSION = bundle
			.createMessage("CoreUI.AboutAppVersion");
	public static final Message ABOUT_JAVA_VERSION = bundle
			.createMessage("CoreUI.AboutJavaVersion");
	public static final Message ABOUT_APP_COPYRIGHT = bundle
			.createMessage("CoreUI.AboutAppCopyright");

	// Table Viewer Messages
	public static final Message TABLE_ROW_NUMBER_HEADING = bundle
			.createMessage("TableViewer.RowNumber.Heading");
	public static final Message TABLE_CELL_UPDATE_ERROR_TITLE = bundle
			.createMessage("TableViewer.CellUpdateError.Title");

	// DataGrid Messages
	public static final Message GRID_READONLY_TITLE = bundle
			.createMessage("DataGrid.ReadOnly.Title");
	/**
	 * DataGrid action constants pair a Text key with a Tooltip key under the action's name, here
	 * DataGrid.AddAction.Text and DataGrid.AddAction.Tooltip; the Del, Copy and Refresh actions
	 * below use the same pattern.
	 */
	public static final Message ADD_ACTION_TEXT = bundle
			.createMessage("DataGrid.AddAction.Text");
	public static final Message ADD_ACTION_TOOLTIP = bundle
			.createMessage("DataGrid.AddAction.Tooltip");
	
	public static final Message DEL_ACTION_TEXT = bundle
			.createMessage("DataGrid.DelAction.Text");
	public static final Message DEL_ACTION_TOOLTIP = bundle
			.createMessage("DataGrid.DelAction.Tooltip");
	public static final Message DEL_ACTION_CONFIRM_DIALOG_TITLE = bundle
			.createMessage("DataGrid.DelAction.ConfirmDialogTitle");
	public static final Message DEL_ACTION_CONFIRM_DIALOG_MSG = bundle
			.createMessage("DataGrid.DelAction.ConfirmDialogMsg");
	/**
	 * Although its name ends in DIALOG_TITLE, this constant reads DataGrid.DelAction.ErrorTitle, a
	 * different entry from the ConfirmDialogTitle key two constants above.
	 */
	public static final Message DEL_ACTION_DIALOG_TITLE = bundle
			.createMessage("DataGrid.DelAction.ErrorTitle");		
	
	public static final Message COPY_ACTION_TEXT = bundle
			.createMessage("DataGrid.CopyAction.Text");
	public static final Message COPY_ACTION_TOOLTIP = bundle
			.createMessage("DataGrid.CopyAction.Tooltip");
	
	public static final Message REFRESH_ACTION_TEXT = bundle
			.createMessage("DataGrid.RefreshAction.Text");
	public static final Message REFRESH_ACTION_TOOLTIP = bundle
			.createMessage("DataGrid.RefreshAction.Tooltip");
	/**
	 * Like DEL_ACTION_DIALOG_TITLE, this reads an ErrorTitle key,
	 * DataGrid.RefreshAction.ErrorTitle, despite the DIALOG_TITLE in its name.
	 */
	public static final Message REFRESH_ACTION_DIALOG_TITLE = bundle
			.createMessage("DataGrid.RefreshAction.ErrorTitle");

	// Add DataGrid Rows Dialog Messages
	public static final Message ADD_ROWS_DLG_DIALOG_TITLE = bundle
			.createMessage("AddRowsDialog.Dialog.Title");
	/**
	 * Two separate bundle entries exist for the add-rows dialog: AddRowsDialog.Dialog.Title for
	 * ADD_ROWS_DLG_DIALOG_TITLE above and AddRowsDialog.Title here, so each can be translated on
	 * its own.
	 */
	public static final Message ADD_ROWS_DLG_TITLE = bundle
			.createMessage("AddRowsDialog.Title");
	/**
	 * Heading keys are numbered from 0, giving AddRowsDialog.Table.Heading.0, .1 and .2; only
	 * these three are defined, so one more heading needs both a new key and a new constant.
	 */
	public static final Message ADD_ROWS_DLG_HEADING_0 = bundle
			.createMessage("AddRowsDialog.Table.Heading.0");
	public static final Message ADD_ROWS_DLG_HEADING_1 = bundle
			.createMessage("AddRowsDialog.Table.Heading.1");
	public static final Message ADD_ROWS_DLG_HEADING_2 = bundle
			.createMessage("AddRowsDialog.Table.Heading.2");
	public static final Message ADD_ROWS_DLG_CLOSE_BTN_TEXT = bundle
			.createMessage("AddRowsDialog.CloseBtn.Text");
	public static final Message ADD_ROWS_DLG_CLOSE_BTN_TOOLTIP = bundle
			.createMessage("AddRowsDialog.CloseBtn.Tooltip");
	public static final Message ADD_ROWS_DLG_ADD_BTN_TEXT = bundle
			.createMessage("AddRowsDialog.AddBtn.Text");
	public static final Message ADD_ROWS_DLG_ADD_BTN_TOOLTIP = bundle
			.createMessage("AddRowsDialog.AddBtn.Tooltip");
	public static final Message ADD_ROWS_DLG_RESET_BTN_TEXT = bundle
			.createMessage("AddRowsDialog.ResetBtn.Text");
	public static final Message ADD_ROWS_DLG_RESET_BTN_TOOLTIP = bundle
			.createMessage("AddRowsDialog.ResetBtn.Tooltip");
	public static final Message ADD_ROWS_DLG_SUCCESS_TEXT = bundle
			.createMessage("AddRowsDialog.Success.Text");
	public static final Message ADD_ROWS_DLG_REFRESH_TEXT = bundle
			.createMessage("AddRowsDialog.Refresh.Text");
	public static final Message ADD_ROWS_ADD_ROW_ERROR_TITLE = bundle
			.createMessage("AddRowsDialog.AddRowError.Title");

	// Text Output Messages
	public static final Message CLEAR_ACTION_TEXT = bundle
			.createMessage("TextOutput.ClearAction.Text");
	public static final Message CLEAR_ACTION_TOOLTIP = bundle
			.createMessage("TextOutput.ClearAction.Tooltip");
	/**
	 * Despite the _STR suffix, this field and TRUNCATE_STR below are Message objects, not Strings,
	 * like every other constant here.
	 */
	public static final Message NULL_TEXT_STR = bundle
			.createMessage("TextOutput.Null.Text");
	public static final Message TRUNCATE_STR = bundle
			.createMessage("TextOutput.Truncate.Text");

	// DataGrid Preference Page
	public static final Message DATAGRID_MAX_ROW_DIALOG_PREF = bundle
			.createMessage("DataGrid.Pref.MaxRowDialog.Text");
	public static final Message DATAGRID_MAX_ROW_COUNT_PREF = bundle
			.createMessage("DataGrid.Pref.MaxRowCount.Text");
	/**
	 * The two row-count tooltip parts are numbered 1 and 2 and use the DataGridPreferencePage
	 * prefix, not the DataGrid.Pref prefix of the preference labels around them.
	 */
	public static final Message DATAGRID_MAX_ROW_COUNT_TOOLTIP1 = bundle
			.createMessage("DataGridPreferencePage.MaxRowCountToolTip1");
	public static final Message DATAGRID_MAX_ROW_COUNT_TOOLTIP2 = bundle
			.createMessage("DataGridPreferencePage.MaxRowCountToolTip2");
	public static final Message DATAGRID_MAX_COLUMN_WIDTH_PREF = bundle
			.createMessage("DataGrid.Pref.MaxColumnWidth.Text");
	public static final Message DATAGRID_SHOW_ROW_NUMBER_PREF = bundle
			.createMessage("DataGrid.Pref.ShowRowNumber.Text");
	public static final Message DATAGRID_TRIM_LEADING_CHAR_PREF = bundle
			.createMessage("DataGrid.Pref.TrimLeadingChar.Text");
	public static final Message DATAGRID_TRIM_TRAILING_CHAR_PREF = bundle
			.createMessage("DataGrid.Pref.TrimTrailingChar.Text");
	public static final Message DATAGRID_NO_DATA_MSG = bundle
			.createMessage("DataGrid.NoData.Text");	
	public static final Message DATAGRID_REFETCH_DATA_WARNING = bundle
		.createMessage("DataGrid.RefetchData.Text");	

	// TextOutput Preference Page
	public static final Message TEXTOUTPUT_PREF_PAGE_DESC = bundle
			.createMessage("TextOutput.PrefPage.Desc");
	/**
	 * TextOutput preference keys mirror the DataGrid ones, such as MaxRowCount and MaxColumnWidth,
	 * but sit under TextOutput.Pref, so the two preference pages' labels are separate bundle
	 * entries.
	 */
	public static final Message TEXTOUTPUT_MAX_ROW_COUNT_PREF = bundle
			.createMessage("TextOutput.Pref.MaxRowCount.Text");
	public static final Message TEXTOUTPUT_MAX_COLUMN_WIDTH_PREF = bundle
			.createMessage("TextOutput.Pref.MaxColumnWidth.Text");
	public static final Message TEXTOUTPUT_COLUMN_SPACING_PREF = bundle
			.createMessage("TextOutput.Pref.ColumnSpacing.Text");
	public static final Message TEXTOUTPUT_TRUNCATE_PREF = bundle
			.createMessage("TextOutput.Pref.Truncate.Text");
	public static final Message TEXTOUTPUT_WRITE_ERRORS_PREF = bundle
			.createMessage("TextOutput.Pref.WriteErrors.Text");
	public static final Message TEXTOUTPUT_FONT_PREF = bundle
			.createMessage("TextOutput.Pref.Font.Text");

	// Wizard Messages
	public static final Message INTEGER_RANGE_ERROR_MSG = bundle
			.createMessage("Integer.Range.Error");
	public static final Message WIZARD_FINISH_ERROR_TITLE = bundle
			.createMessage("Wizard.Finish.ErrorTitle");

	// UI Widget Validation Messages
	public static final Message VALIDATER_INVALID_LIST_MSG = bundle
			.createMessage("Validator.InvalidListMsg");
	public static final Message VALIDATER_INVALID_START_MSG = bundle
			.createMessage("Validator.InvalidStartMsg");
	public static final Message VETOER_NUMERIC_ONLY_NOT_DIGIT_MSG = bundle
			.createMessage("Vetoer.NumericOnlyNotDigitMsg");
	public static final Message VETOER_NUMERIC_ONLY_ONLY_INTS_MSG = bundle
			.createMessage("Vetoer.NumericOnlyIntsMsg");
	public static final Message VETOER_NUMERIC_ONLY_DECIMAL_PT_MSG = bundle
			.createMessage("Vetoer.NumericOnlyDecimalPtMsg");
	public static final Message VETOER_NUMERIC_RANGE_MSG = bundle
			.createMessage("Vetoer.NumericRangeMsg");
	public static final Message VETOER_INVALID_CHAR_MSG = bundle
			.createMessage("Vetoer.InvalidCharMsg");
	public static final Message VETOER_VALID_CHAR_MSG = bundle
			.createMessage("Vetoer.ValidCharMsg");
	public static final Message VETOER_MAX_LENGTH_MSG = bundle
			.createMessage("Vetoer.MaxLengthMsg");
	public static final Message VETOER_NON_LETTER_MSG = bundle
			.createMessage("Vetoer.NonLetterMsg");
	public static final Message VETOER_HEX_DIGITS_MSG = bundle
			.createMessage("Vetoer.HexDigitsMsg");
	public static final Message VETOER_DECIMAL_PLACES_MSG = bundle
			.createMessage("Vetoer.DecimalPlacesMsg");
	/**
	 * This key uses the Validater prefix and ends in NoNullMsg, while the two VALIDATER constants
	 * above read keys under the Validator prefix; look for it under that spelling in the bundle.
	 */
	public static final Message VALIDATER_NOT_NULL_MSG = bundle
			.createMessage("Validater.NoNullMsg");

	// Default Diaglog Messages
	public static final Message DIALOG_DEFAULT_ERROR = bundle
			.createMessage("BaseUiPlugin.DefaultError");
	/**
	 * The default dialog texts are under the BaseUiPlugin prefix, not a Dialog prefix:
	 * BaseUiPlugin.Label.Error, BaseUiPlugin.Label.Warning and BaseUiPlugin.Label.Info give the
	 * three severity labels.
	 */
	public static final Message DIALOG_LABEL_ERROR 	 = bundle
			.createMessage("BaseUiPlugin.Label.Error");
	public static final Message DIALOG_LABEL_WARNING = bundle
			.createMessage("BaseUiPlugin.Label.Warning");
	public static final Message DIALOG_LABEL_INFO = bundle
			.createMessage("BaseUiPlugin.Label.Info");
	
	// PSQL and PCC Logs
	public static final Message VIEW_PSQL_LOG_ACTION_LABEL = bundle
		.createMessage("View.PSQLLog.Action.Label");
	/**
	 * The field name leaves out PCC but its key is Clear.PCCLog.Action.Label;
	 * VIEW_LOG_ACTION_LABEL below likewise reads View.PCCLog, while the PSQL view action above
	 * names PSQL in both field and key.
	 */
	public static final Message CLEAR_LOG_ACTION_LABEL = bundle
		.createMessage("Clear.PCCLog.Action.Label");
	public static final Message VIEW_LOG_ACTION_LABEL = bundle
		.createMessage("View.PCCLog.Action.Label");
	/**
	 * Named as a MSG, but its key ends in Label: Verify.PCCLog.Action.Label.
	 */
	public static final Message VERIFY_PCCLOG_ACTION_MSG = bundle
		.createMessage("Verify.PCCLog.Action.Label");
	public static final Message ERROR_PCCLOG_ACTION_TITLE = bundle
		.createMessage("Error.PCCLog.Action.Title");
	public static final Message ERROR_PCCLOG_ACTION_MSG = bundle
		.createMessage("Error.PCCLog.Action.Msg");
	public static final Message INFO_NO_LOG_TITLE = bundle
		.createMessage("Info.NoLog.Title");
	public static final Message INFO_NO_LOG_MSG = bundle
		.createMessage("Info.NoLog.Msg");

	// Dialogs, encoded files and notifications
	public static final Message PENDING_OP_DIALOG_TITLE = bundle
		.createMessage("Dialog.PendingOp.Title");
	public static final Message PENDING_OP_DIALOG_MSG = bundle
		.createMessage("Dialog.PendingOp.Msg");
	public static final Message WIZARD_FINISH_PENDING_DIALOG_TITLE = bundle
		.createMessage("Dialog.WizardFinishPending.Title");
	public static final Message WIZARD_FINISH_PENDING_DIALOG_MSG = bundle
		.createMessage("Dialog.WizardFinishPending.Msg");
	public static final Message SQL_BG_CONFIRM_DIALOG_TITLE = bundle
		.createMessage("Dialog.SqlBackground.Title");
	/**
	 * The three message keys CloseMsg, ExitMsg and ExecuteMsg all sit under Dialog.SqlBackground
	 * next to the single Title key above; there is no separate title key for each.
	 */
	public static final Message EDITOR_SQL_BG_CLOSE_CONFIRM_DIALOG_MSG = bundle
		.createMessage("Dialog.SqlBackground.CloseMsg");
	public static final Message PCC_SQL_BG_EXIT_CONFIRM_DIALOG_MSG = bundle
		.createMessage("Dialog.SqlBackground.ExitMsg");
	public static final Message EDITOR_SQL_BG_EXECUTE_CONFIRM_DIALOG_MSG = bundle
		.createMessage("Dialog.SqlBackground.ExecuteMsg");
	public static final Message DONT_SHOW_AGAIN_DIALOG_TEXT = bundle
		.createMessage("Dialog.DontShowAgain");
	public static final Message TOAST_NOTIFICATION_HEADING = bundle
		.createMessage("Toast.Heading");
	public static final Message ENC_FILE_PREFERENCE_LINK = bundle
		.createMessage("EncodedFile.PreferenceLink");
	public static final Message FILE_ENCODING_PREF_PAGE_DESC = bundle
		.createMessage("FileEncoding.PrefPage.Desc");
	public static final Message FILE_ENCODING_DIALOG_PREF = bundle
		.createMessage("FileEncoding.Pref.Dialog");
	public static final Message FILE_ENCODING_DEFAULT_PREF = bundle
		.createMessage("FileEncoding.Pref.Default");
	/**
	 * Open and save dialogs each get three keys, Title, Msg and FileDlgTitle, under
	 * EncodedFile.OpenDlg and EncodedFile.SaveDlg; the Browse, Encoding and Preview labels and the
	 * file errors below sit under EncodedFile.Dlg with no open or save split.
	 */
	public static final Message ENC_FILE_OPEN_DLG_TITLE = bundle
		.createMessage("EncodedFile.OpenDlg.Title");
	public static final Message ENC_FILE_OPEN_DLG_MSG = bundle
		.createMessage("EncodedFile.OpenDlg.Msg");
	public static final Message ENC_FILE_OPEN_DLG_FILEDLG_TITLE = bundle
		.createMessage("EncodedFile.OpenDlg.FileDlgTitle");
	public static final Message ENC_FILE_SAVE_DLG_TITLE = bundle
		.createMessage("EncodedFile.SaveDlg.Title");
	public static final Message ENC_FILE_SAVE_DLG_MSG = bundle
		.createMessage("EncodedFile.SaveDlg.Msg");
	public static final Message ENC_FILE_SAVE_DLG_FILEDLG_TITLE = bundle
		.createMessage("EncodedFile.SaveDlg.FileDlgTitle");
	public static final Message ENC_FILE_DLG_BROWSE_LABEL = bundle
		.createMessage("EncodedFile.Dlg.Browse");
	public static final Message ENC_FILE_DLG_ENCODING_LABEL = bundle
		.createMessage("EncodedFile.Dlg.Encoding");
	public static final Message ENC_FILE_DLG_PREVIEW_LABEL = bundle
		.createMessage("EncodedFile.Dlg.Preview");
	public static final Message ENC_FILE_DLG_ERROR_INVALIDFILENAME = bundle
		.createMessage("EncodedFile.Dlg.InvalidFileName");
	public static final Message ENC_FILE_DLG_ERROR_FILEEXISTS = bundle
		.createMessage("EncodedFile.Dlg.FileExists");
	public static final Message ENC_FILE_DLG_ERROR_FILEEXISTS_MSG = bundle
		.createMessage("EncodedFile.Dlg.FileExistsMsg");
	/**
	 * Though placed in the encoded-file group, LABEL_DOC and LABEL_SAVE read CoreUI keys,
	 * CoreUI.Document and CoreUI.Save.
	 */
	public static final Message LABEL_DOC = bundle
		.createMessage("CoreUI.Document");
	public static final Message LABEL_SAVE = bundle
		.createMessage("CoreUI.Save");

	// Navigator decorations
	public static final Message NAV_FACETSET_EXPAND_PENDING = bundle
		.createMessage("Navigator.ExpandPending");
	/**
	 * Navigator keys are one level deep, Navigator.ExpandPending and Navigator.OperationPending,
	 * with no Text or Msg suffix.
	 */
	public static final Message NAV_FACET_OPERATION_PENDING = bundle
		.createMessage("Navigator.OperationPending");

	// Fonts
	public static final Message JAPANSE_FONT = bundle
		.createMessage("Font.Japanese");
}
