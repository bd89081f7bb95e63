package com.altevio.ui.dialogs;

import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;
import com.altevio.ui.util.EncodingUtils;
import com.altevio.ui.util.UIUtils;
import com.altevio.ui.validaters.veto.CharListVetoer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This class manages the dialog for opening a file with a chosen encoding,
 * showing a preview of the file's first lines.
 */

public class EncodedFileOpenDlg extends TitleAreaDialog
{
	private String fileName;
	private Text fileTextCtrl;
	private Button okButton;
	private String m_strFileEncoding = "";				// i.e. ISO-8859-1
	private Combo encodingCB;
	private String[] m_strFileExtensions;		// i.e. { "Queries (*.sql)", "*.sql", "Text files (*.txt)", "*.txt", "All files (*.*)", "*.*"}
	private Label textPreview;


	public EncodedFileOpenDlg(Shell parentShell, String[] strFileExtensions)
	{
		super(parentShell);
		m_strFileExtensions = strFileExtensions;
	}

	@Override
	protected Control createDialogArea(final Composite parent)
	{
		GridLayout layout;
		final Composite composite = new Composite(parent, SWT.NONE);
		layout = new GridLayout(4, false); // always create a grid over 4 columns
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 10;

		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());

		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.altevio.ui.OpenSQLDoc");

		getShell().setText(Messages.ENC_FILE_OPEN_DLG_TITLE.get());
		setTitle(Messages.ENC_FILE_OPEN_DLG_TITLE.get());
		setMessage(Messages.ENC_FILE_OPEN_DLG_MSG.get(), IMessageProvider.INFORMATION);
		
		final Label fileLabel = new Label(composite, SWT.NONE);
		fileLabel.setText(Messages.LABEL_DOC.get());

		// file name text control spans two columns
		// invalid values will disable OK button and display error

		fileTextCtrl = new Text(composite, SWT.BORDER);
		GridData tld = new GridData(GridData.FILL_HORIZONTAL);
		tld.horizontalSpan = 2;
		fileTextCtrl.setLayoutData(tld);

		String filePath = Plugin.getDefault().getPreferenceStore().getString("filepath.file.open.save");
		if (filePath.length() == 0)
			filePath = System.getProperty("user.dir");

		// set text path for selected file
		if (filePath.charAt(filePath.length() - 1) != File.separatorChar)
		{
			fileTextCtrl.setText(filePath + File.separatorChar);
		}
		else
		{
			fileTextCtrl.setText(filePath);
		}

		// Puts the caret past the end of the text, after any appended separator.
		fileTextCtrl.setSelection(filePath.length() + 1);
		fileTextCtrl.setFocus();
		fileTextCtrl.addModifyListener(new ModifyListener()
		{
			// Runs on every keystroke and whenever the Browse button sets the text, so fileName
			// always mirrors the field.
			public void modifyText(ModifyEvent e)
			{
				fileName = fileTextCtrl.getText();
				okButton.setEnabled(isValidFile(fileName));
			}

			private boolean isValidFile(String value)
			{
				boolean bOkEnabled = false;
				File file = new File(value);
				// For a bare name like "a.sql", getParent() is null, so a name without a directory
				// is rejected.
				String filePath = file.getParent(); // null when invalid path value

				// Check to ensure a valid file name, no root directory or invalid path
				File path = null;
				if (filePath != null)
					path = new File(filePath);
				// A parent ending in ':' means the name sits directly under a drive prefix, which
				// is rejected here.
				if (filePath == null || filePath.endsWith(":"))
					bOkEnabled = false;
				else if (value.endsWith("\\"))
					bOkEnabled = false;
				else
				{
					// Test if both a valid path and file
					if (path == null)
						bOkEnabled = !file.isDirectory(); // file can still become a valid directory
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
					// The vetoer inspects only the last path element, so separators in the
					// directory part are not checked against this list.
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

				// An invalid name clears the preview here, since UpdatePreview blanks it when
				// isValidFile() fails; a valid name is previewed later, on focus loss or Browse.
				if (bOkEnabled == false)
					UpdatePreview();

				return bOkEnabled;

			}

		});

		fileTextCtrl.addFocusListener(new FocusListener()
		{

			@Override
			public void focusGained(FocusEvent e)
			{

			}

			@Override
			public void focusLost(FocusEvent e)
			{
				UpdatePreview();

			}
		});

		final Button button = new Button(composite, SWT.NONE);
		button.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				FileDialog fileDlg = new FileDialog(composite.getShell(), SWT.OPEN);
				String selectedFile;
				String filePath = Plugin.getDefault().getPreferenceStore().getString("filepath.file.open.save");
				if (filePath.length() == 0)
					filePath = System.getProperty("user.dir");
				fileDlg.setFilterPath(filePath);
				fileDlg.setText(Messages.ENC_FILE_OPEN_DLG_FILEDLG_TITLE.get());
				fileDlg.setFilterExtensions(m_strFileExtensions);

				selectedFile = fileDlg.open();
				if (selectedFile != null && selectedFile.length() > 0)

				{
					fileTextCtrl.setText(selectedFile);
				}
				// fileName is null until the field has been edited at least once, so the null test
				// guards the preview refresh.
				if (fileName != null && isValidFile())
				{
					UpdatePreview();
				}
			}
		});
		button.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		button.setText(Messages.ENC_FILE_DLG_BROWSE_LABEL.get());

		addEncodingControl(composite);
		addPreview(composite);

		setHelpAvailable(true);

		return composite;
	}

	private void addEncodingControl(Composite parent)
	{
		// let the user choose the file encoding
		Label encodingLabel = new Label(parent, SWT.NONE);
		encodingLabel.setText(Messages.ENC_FILE_DLG_ENCODING_LABEL.get());

		// The second argument and the link's column span of 2 fill the remaining columns of the
		// 4-column row.
		encodingCB = EncodingUtils.createEncodingsComboCtrl(parent, true);
		EncodingUtils.createEncodingsPrefsLink(parent, 2, encodingCB);

		encodingCB.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				UpdatePreview();
			}

		});
	}
	
	private void addPreview(Composite parent){
		Label previewLabel = new Label(parent,SWT.NONE);
		previewLabel.setText(Messages.ENC_FILE_DLG_PREVIEW_LABEL.get());
		GridData previewLabelGridData = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
		previewLabelGridData.horizontalSpan = 4;
		previewLabel.setLayoutData(previewLabelGridData);
		textPreview = new Label(parent,SWT.FLAT | SWT.WRAP | SWT.BORDER | SWT.READ_ONLY);
		GridData previewGridData = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
		Point size = textPreview.computeSize(400, SWT.DEFAULT);
		// A fixed height of 45 pixels keeps the dialog size stable whatever the preview contains.
		previewGridData.heightHint = 45;
		previewGridData.widthHint = size.x;
		previewGridData.horizontalSpan = 4;
		textPreview.setLayoutData(previewGridData);
		textPreview.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
	}

	@Override
	protected void okPressed()
	{
		// The encoding is captured before validation, so it is read even when the dialog stays
		// open.
		m_strFileEncoding = encodingCB.getText();

		setReturnCode(OK);
		// On an invalid name the dialog stays open and the error message is shown.
		if (!isValidFile())
			return;

		UIUtils.PersistFilePathPreference(fileName, "filepath.file.open.save");
		close();
	}

	@Override
	protected void cancelPressed()
	{
		// A null fileName is what callers use to tell that the dialog was cancelled.
		fileName = null; // set to null, so getFilePath() knows cancel was pressed
		setReturnCode(CANCEL);
		close();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		super.createButtonsForButtonBar(parent);
		okButton = getButton(IDialogConstants.OK_ID);
		// OK stays disabled until the modify listener accepts a file name.
		okButton.setEnabled(false); // initially disable OK button
	}

	private boolean isValidFile()
	{
		// fileName is dereferenced here before the null test below, so callers check it for null
		// first.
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

	private void UpdatePreview(){
		  try {
		   
		   if(fileName == null || !isValidFile()) {
			   textPreview.setText("");
			   textPreview.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
			   return;
		   }
		   String encodingBOM = "";
		   File file = new File(fileName);
		   
		   //Use unicode byte order mark to determine encoding
		   String byteOrderMarkFileEncoding = EncodingUtils.determineFileEncoding(file);
		   // A non-empty result means a byte order mark was found, and that encoding overrides the
		   // combo selection.
		   if(byteOrderMarkFileEncoding.compareTo("") != 0)
		    encodingBOM = byteOrderMarkFileEncoding + " with BOM";
		   encodingCB.setEnabled(true);
		   BufferedReader l_objBuffReader = null;
		   String fileChosenEncoding = "";

		   if(encodingBOM.compareTo("") == 0) {
		    fileChosenEncoding = encodingCB.getText();
		   } else {
		    fileChosenEncoding = encodingBOM;
		   }
		   
		   if(fileChosenEncoding.contains(" with BOM")){
		    // Removes the " with BOM" suffix so the remainder can be passed to InputStreamReader
		    // as a charset name.
		    fileChosenEncoding = fileChosenEncoding.replaceAll(" with BOM","");
		   }
		   
		   // Create a buffered reader to read the chosen encoding file; the file is closed also when
		   // the encoding is not supported or a read fails.
		   FileInputStream l_objFileStream = new FileInputStream(file);
		   String line = "";
		   String previewText = "";
		   try {
		    l_objBuffReader =
		     new BufferedReader(new InputStreamReader(l_objFileStream , fileChosenEncoding ) );
		   
		    String temp = "";
		    Boolean notFirstLine = false;
		    int lineNo = 0;
		   
		    //Read the first three lines of the file
		    while ((temp = l_objBuffReader.readLine()) != null && lineNo < 3 ) {
		    // Replace the unicode byte order mark character with blank for charact encoding
		     if(!notFirstLine) {
		      // The decoder may keep the U+FEFF mark at the start of the first line, so it is
		      // removed before display.
		      temp = temp.replace("\uFEFF", "");
		      notFirstLine = true;
		     }
		     if(temp.length() > 300){
		     	line = previewText +temp.substring(0, 300);
		     	previewText = line +'\n';
		     	lineNo = 3;
		     } else {
		     	line = previewText +temp;
		     	previewText = line +'\n';
		     	lineNo++;
		     }

		    }
		   } finally {
		    l_objFileStream.close();
		   }
		   textPreview.setText(previewText);
		   textPreview.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		   
		   if(encodingBOM.compareTo("") != 0) {
		    //Encoding chosen when previewed
		    encodingCB.setText(encodingBOM);
		    //Dim the encoding combo list as only one display option available with BOM files

		    encodingCB.setEnabled(false);
		   }
		   

		  } catch (IOException ex) {
		   // A file that cannot be read leaves no preview of the one before it.
		   textPreview.setText("");
		   textPreview.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		   Plugin.getDefault().log(ex);
		  }
		 }
}
