package com.altevio.ui.dialogs;

import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;
import com.altevio.ui.util.EncodingUtils;
import com.altevio.ui.util.UIUtils;
import com.altevio.ui.validaters.veto.CharListVetoer;

import java.io.File;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This class manages the dialog for saving a file with a chosen encoding.
 */
public class EncodedFileSaveDlg extends TitleAreaDialog
{
	private String fileName;
	private Text fileTextCtrl;
	private Button okButton;
	private String m_strFileEncoding = "";				// i.e. ISO-8859-1
	private Combo encodingCB;
	private String[] m_strFileExtensions;		// i.e. { "Queries (*.sql)", "*.sql", "Text files (*.txt)", "*.txt", "All files (*.*)", "*.*"}
	private String m_strFilePathAndName = "";
	private boolean m_bEnableOKButtonOnStart = false;


	public EncodedFileSaveDlg(Shell parentShell, String strFileEncoding, String[] strFileExtensions, String strFilePathAndName)
	{
		super(parentShell);

		m_strFileEncoding = strFileEncoding;
		m_strFileExtensions = strFileExtensions;
		m_strFilePathAndName = strFilePathAndName;
	}

	@Override
	protected Control createDialogArea(final Composite parent)
	{
		final Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(4, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 10;

		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());

		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.altevio.ui.SaveSQLDoc");

		getShell().setText(Messages.ENC_FILE_SAVE_DLG_TITLE.get());
		setTitle(Messages.ENC_FILE_SAVE_DLG_TITLE.get());
		setMessage(Messages.ENC_FILE_SAVE_DLG_MSG.get(), IMessageProvider.INFORMATION);

		final Label fileLabel = new Label(composite, SWT.NONE);
		fileLabel.setText(Messages.LABEL_SAVE.get());

		// file name text control spans two columns
		// invalid values will disable OK button and display error
		fileTextCtrl = new Text(composite, SWT.BORDER);
		GridData tld = new GridData(GridData.FILL_HORIZONTAL);
		tld.horizontalSpan = 2;
		fileTextCtrl.setLayoutData(tld);

		// set text to name of file or path for selected file
		if (!"".equals(m_strFilePathAndName))
		{
			fileTextCtrl.setText(m_strFilePathAndName);
			fileTextCtrl.setSelection(m_strFilePathAndName.length() + 1);
			fileName = fileTextCtrl.getText();
			// A name passed in is accepted on start without validation, so OK is enabled before
			// any edit.
			m_bEnableOKButtonOnStart = true; // enable OK button
		}
		else
		{
			String filePath = Plugin.getDefault().getPreferenceStore().getString("filepath.file.open.save");
			if (filePath.length() == 0)
				filePath = System.getProperty("user.dir");

			// set text path for selected file
			if (filePath.charAt(filePath.length() - 1) != File.separatorChar)
			{
				fileTextCtrl.setText(filePath + File.separatorChar);
			}
			else
				fileTextCtrl.setText(filePath);

			fileTextCtrl.setSelection(filePath.length() + 1);
		}

		fileTextCtrl.setFocus();
		fileTextCtrl.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				fileName = fileTextCtrl.getText();
				// Validation happens on every change; OK follows the result.
				okButton.setEnabled(isValidFile(fileName));
			}

			private boolean isValidFile(String value)
			{
				// Starts at true, but each branch below assigns it, so the starting value only
				// matters when a branch is left unchanged.
				boolean bOkEnabled = true;
				File file = new File(value);
				String filePath = file.getParent(); // null when invalid path value

				File path = null;
				if (filePath != null)
				{
					path = new File(filePath);
				}

				if (filePath == null || filePath.endsWith(":"))
				{
					bOkEnabled = false;
				}

				// Check to ensure a valid file name, no root directory or invalid path
				else if (value.endsWith("\\"))
				{
					bOkEnabled = false;
				}
				else
				{
					// Test if both a valid path and file
					if (path == null)
					{
						// file can still become a valid directory
						bOkEnabled = !file.isDirectory();

					}
					else
					{
						// both a valid path and new file name
						bOkEnabled = (path.isDirectory() && !file.isDirectory());
					}
				}

				// Display error message when file invalid
				if (!bOkEnabled)
				{
					setErrorMessage(Messages.ENC_FILE_DLG_ERROR_INVALIDFILENAME.get());
					fileTextCtrl.setFocus();
					okButton.setEnabled(false);
				}
				else
				{

					// Check for invalid file names on any OS
					String sInvalidChars = "/:*?\"<>|";
					String sName = file.getName();
					CharListVetoer onInsertVetoer = new CharListVetoer(sInvalidChars);
					boolean errors = onInsertVetoer.vetoInsert("", "", sName, 0, 0);
					if (errors == true)
					{
						setErrorMessage(onInsertVetoer.getVetoReason());
						bOkEnabled = false;
					}
					else
					{
						setErrorMessage(null);
					}
				}

				return bOkEnabled;

			}

		});

		final Button button = new Button(composite, SWT.NONE);
		button.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				FileDialog fileDlg = new FileDialog(composite.getShell(), SWT.SAVE);
				String selectedFile;
				String filePath = Plugin.getDefault().getPreferenceStore().getString("filepath.file.open.save");
				if (filePath.length() == 0)
					filePath = System.getProperty("user.dir");
				fileDlg.setFilterPath(filePath);
				fileDlg.setText(Messages.ENC_FILE_SAVE_DLG_FILEDLG_TITLE.get());
				fileDlg.setFilterExtensions(m_strFileExtensions);

				selectedFile = fileDlg.open();
				if (selectedFile != null && selectedFile.length() > 0)
				{
					fileTextCtrl.setText(selectedFile);
				}
			}
		});
		button.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		button.setText(Messages.ENC_FILE_DLG_BROWSE_LABEL.get());

		addEncodingControl(composite);

		setHelpAvailable(true);

		return composite;
	}

	private void addEncodingControl(Composite parent)
	{
		// let the user choose the file encoding
		Label encodingLabel = new Label(parent, SWT.NONE);
		encodingLabel.setText(Messages.ENC_FILE_DLG_ENCODING_LABEL.get());

		encodingCB = EncodingUtils.createEncodingsComboCtrl(parent, true);
		if (!"".equals(m_strFileEncoding))
			encodingCB.setText(m_strFileEncoding);
		EncodingUtils.createEncodingsPrefsLink(parent, 2, encodingCB);
	}

	@Override
	protected void okPressed()
	{
		m_strFileEncoding = encodingCB.getText();

		setReturnCode(OK);
		// add .sql suffix when none specifically given, so the file checked is the one written
		if (!fileName.endsWith(".sql") && !fileName.endsWith(".txt"))
			fileName += ".sql";

		// Overwriting an existing file is confirmed by a Yes/No question; answering No keeps the
		// dialog open.
		if (!isValidFile())
			return;

		// The folder is persisted only after a confirmed save, and later dialogs start from it.
		UIUtils.PersistFilePathPreference(fileName, "filepath.file.open.save");
		close();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		super.createButtonsForButtonBar(parent);
		okButton = getButton(IDialogConstants.OK_ID);
		okButton.setEnabled(m_bEnableOKButtonOnStart); // enabled at start only when a file name was given
	}

	private boolean isValidFile()
	{
		File file = new File(fileName);
		String filePath = file.getParent(); // null when invalid path value

		// Check to ensure a valid file name, no root directory or invalid path
		if (filePath == null || filePath.endsWith(":") || fileName == null || fileName.length() == 0)
		{
			setErrorMessage(Messages.ENC_FILE_DLG_ERROR_INVALIDFILENAME.get());
			fileTextCtrl.setFocus();
			okButton.setEnabled(false);
			return false;
		}

		// its a valid path name, verify a new file name, not a directory that already exists
		File f1 = new File(fileName);
		// For an existing file, the answer to the question is returned at once, so the directory
		// and character checks below are skipped.
		if (f1.exists())
			return (MessageDialog.openQuestion(this.getShell(), Messages.ENC_FILE_DLG_ERROR_FILEEXISTS.get(),
					Messages.ENC_FILE_DLG_ERROR_FILEEXISTS_MSG.get()));

		if (new File(fileName).isDirectory())
		{
			setErrorMessage(Messages.ENC_FILE_DLG_ERROR_INVALIDFILENAME.get());
			fileTextCtrl.setFocus();
			okButton.setEnabled(false);
			return false;

			// valid path and new file name
		}
		else
		{
			// Check for invalid file names on any OS
			String sInvalidChars = "/:*?\"<>|";
			String sName = file.getName();
			CharListVetoer onInsertVetoer = new CharListVetoer(sInvalidChars);
			boolean errors = onInsertVetoer.vetoInsert("", "", sName, 0, 0);
			if (errors == true)
			{
				fileTextCtrl.setFocus();
				setErrorMessage(onInsertVetoer.getVetoReason());
				return false;
			}
		}

		return true;
	}

	public String getFilePath()
	{
		return fileName;
	}

	public String getFileEncoding()
	{
		return m_strFileEncoding;
	}
}
