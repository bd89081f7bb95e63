/*
 * Round-trips short texts through EncodingUtils and drives the two encoded-file dialogs without
 * blocking. Each dialog is opened with setBlockOnOpen(false), its widgets are found in its shell
 * and changed as a user would, and its results are read back once OK closes it. The dialogs' own
 * questions are answered through UITestUtil.whenShellOpens, which is armed before the press that
 * raises them. The open dialog test checks the preference key filepath.file.open.save, and the
 * empty-folder test resets that same key in a finally block.
 */
package com.altevio.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedWriter;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;
import com.altevio.ui.dialogs.EncodedFileOpenDlg;
import com.altevio.ui.dialogs.EncodedFileSaveDlg;
import com.altevio.ui.util.EncodingUtils;

/** Files written and read in the encodings that the dialogs offer. */
public class EncodedFilesTest {

	@Test
	public void encodingsAreWrittenAndDetectedByTheirByteOrderMark() throws Exception {
		File dir = Files.createTempDirectory("enc").toFile();
		// Each case pairs the encoding name given to the writer with the name expected back from
		// determineFileEncoding, and that name also names the file. The ISO-8859-1 row expects an
		// empty name, so its file is called ".txt".
		String[][] cases = { { "UTF-8 with BOM", "UTF-8" }, { "UTF-16BE with BOM", "UTF-16BE" },
				{ "UTF-16LE with BOM", "UTF-16LE" }, { "ISO-8859-1", "" } };
		for (String[] c : cases) {
			File file = new File(dir, c[1] + ".txt");
			try (BufferedWriter out = EncodingUtils.createWriterForEncodedFile(c[0], file)) {
				out.write("caf\u00e9");
			}
			assertEquals(c[0], c[1], EncodingUtils.determineFileEncoding(file));
		}
		// "café" is four characters of one byte each in ISO-8859-1, so a size of four means
		// nothing was written ahead of the text.
		assertEquals(4, Files.size(new File(dir, ".txt").toPath()));
		// full-width characters count twice in the column widths
		assertEquals(4, EncodingUtils.getTextWidth("ab\u5168"));
	}

	@Test
	public void openDialogPreviewsTheChosenEncodingAndRemembersTheFolder() throws Exception {
		File dir = Files.createTempDirectory("open").toFile();
		File file = new File(dir, "notes.txt");
		Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_16LE));

		Shell window = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		EncodedFileOpenDlg dialog = new EncodedFileOpenDlg(window, new String[] { "*.txt" });
		dialog.setBlockOnOpen(false);
		dialog.open();
		Shell shell = dialog.getShell();
		Text name = UITestUtil.find(shell, Text.class, t -> (t.getStyle() & SWT.BORDER) != 0);
		// a name without its folder is refused with the error
		name.setText("notes.txt");
		// The error is already set when it is read, because the dialog validates on the modify
		// event that Text.setText sends.
		assertEquals(Messages.ENC_FILE_DLG_ERROR_INVALIDFILENAME.get(), dialog.getErrorMessage());
		name.setText(file.getAbsolutePath());
		Combo encodings = UITestUtil.find(shell, Combo.class, c -> true);
		encodings.select(encodings.indexOf("UTF-16LE"));
		// In SWT, select() alone sends no event, so the Selection event is sent by hand to make
		// the dialog react to the new encoding.
		encodings.notifyListeners(SWT.Selection, new Event());
		// The preview must start with the decoded text "hello", which the UTF-16LE choice yields
		// from the bytes written above.
		assertTrue(UITestUtil.find(shell, Label.class, l -> l.getText().startsWith("hello")) != null);

		UITestUtil.press(shell, "OK");
		assertEquals(file.getAbsolutePath(), dialog.getFilePath());
		assertEquals("UTF-16LE", dialog.getFileEncoding());
		// Pressing OK stores the chosen file's folder, with no trailing separator, under the
		// preference key.
		assertEquals(dir.getAbsolutePath(), Plugin.getDefault().getPreferenceStore().getString("filepath.file.open.save"));
	}

	@Test
	public void anEmptyStoredFolderStartsInTheWorkingFolder() {
		// an empty value read back from the store is not the literal ""
		Plugin.getDefault().getPreferenceStore().putValue("filepath.file.open.save", new String(""));
		Shell window = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		EncodedFileOpenDlg dialog = new EncodedFileOpenDlg(window, new String[] { "*.txt" });
		dialog.setBlockOnOpen(false);
		try {
			dialog.open();
			Text name = UITestUtil.find(dialog.getShell(), Text.class, t -> (t.getStyle() & SWT.BORDER) != 0);
			// With no stored folder, the name field starts as the working folder followed by a
			// separator.
			assertEquals(System.getProperty("user.dir") + File.separator, name.getText());
		} finally {
			dialog.close();
			// Resets the key so that later dialogs do not start from the empty value.
			Plugin.getDefault().getPreferenceStore().setToDefault("filepath.file.open.save");
		}
	}

	@Test
	public void saveDialogAsksBeforeAnExistingFileIsReplaced() throws Exception {
		File file = File.createTempFile("report", ".txt");
		Shell window = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		EncodedFileSaveDlg dialog = new EncodedFileSaveDlg(window, "UTF-16BE", new String[] { "*.txt" }, file.getAbsolutePath());
		dialog.setBlockOnOpen(false);
		dialog.open();
		Shell shell = dialog.getShell();
		// Answering No keeps the save dialog open, as the next assertion checks, and answering Yes
		// lets OK dispose it.
		UITestUtil.whenShellOpens(Messages.ENC_FILE_DLG_ERROR_FILEEXISTS.get(), question -> UITestUtil.press(question, "No"));
		UITestUtil.press(shell, "OK");
		assertFalse(shell.isDisposed());
		UITestUtil.whenShellOpens(Messages.ENC_FILE_DLG_ERROR_FILEEXISTS.get(), question -> UITestUtil.press(question, "Yes"));
		UITestUtil.press(shell, "OK");
		assertTrue(shell.isDisposed());
		assertEquals(file.getAbsolutePath(), dialog.getFilePath());
		// The encoding returned is the UTF-16BE given to the constructor, and it feeds both the
		// writer and the decoder.
		try (BufferedWriter out = EncodingUtils.createWriterForEncodedFile(dialog.getFileEncoding(), file)) {
			out.write("hi");
		}
		// This passes only if the plain UTF-16BE writer puts no byte order mark first, because
		// Java's UTF-16BE decoder would keep one as a leading U+FEFF.
		assertEquals("hi", new String(Files.readAllBytes(file.toPath()), dialog.getFileEncoding()));

		// a name without its suffix asks too when the file with the suffix that it gets exists
		File query = File.createTempFile("query", ".sql");
		// Cuts off the four characters of ".sql", so a path such as /tmp/query1.sql becomes
		// /tmp/query1.
		String bare = query.getAbsolutePath().substring(0, query.getAbsolutePath().length() - 4);
		EncodedFileSaveDlg bareDialog = new EncodedFileSaveDlg(window, "UTF-8", new String[] { "*.sql" }, bare);
		bareDialog.setBlockOnOpen(false);
		bareDialog.open();
		// A one-element array lets the lambda record the question, since a lambda can only capture
		// effectively final locals.
		boolean[] asked = new boolean[1];
		Runnable stop = UITestUtil.whenShellOpens(Messages.ENC_FILE_DLG_ERROR_FILEEXISTS.get(), question -> {
			asked[0] = true;
			UITestUtil.press(question, "No");
		});
		UITestUtil.press(bareDialog.getShell(), "OK");
		stop.run();
		bareDialog.close();
		assertTrue(asked[0]);
	}
}
