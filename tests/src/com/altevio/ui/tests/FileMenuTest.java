/*
 * Drives a text file through the workbench's File and Edit commands. chooseInFileDialog starts a
 * background thread that waits for the native file dialog and types the path into it with the
 * xdotool program, and then the Open... menu action is run. The test checks the editor's document
 * after each edit command and the file's bytes on disk after each save.
 */
package com.altevio.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.Test;

import com.altevio.ui.Messages;
import com.altevio.ui.editors.FileEditorInput;

/** The File and Edit menus on a text file opened through Open... */
public class FileMenuTest {

	/** Types the path into the file dialog that is about to open, as a person would. */
	static void chooseInFileDialog(File file) throws Exception {
		// These are the window ids present now, and any id that appears later is taken to be the
		// file dialog.
		List<String> before = windows();
		// The typing runs on its own thread, started before the Open action runs, so it is already
		// polling while run() waits for the dialog.
		new Thread(() -> {
			try {
				// Polls every 200 ms, up to 100 times, which is about 20 seconds in all; if no new
				// window appears, the thread ends without typing.
				for (int i = 0; i < 100; i++) {
					Thread.sleep(200);
					List<String> opened = windows();
					opened.removeAll(before);
					if (!opened.isEmpty()) {
						String dialog = opened.get(0);
						// The pauses between steps give the dialog time to take focus and to react
						// to each key.
						xdotool("windowfocus", "--sync", dialog);
						Thread.sleep(500);
						// the location entry, emptied, takes the whole path
						xdotool("key", "ctrl+l");
						Thread.sleep(500);
						xdotool("key", "ctrl+a", "BackSpace");
						// The path is typed with 30 ms between keys.
						xdotool("type", "--delay", "30", file.getAbsolutePath());
						Thread.sleep(500);
						xdotool("key", "Return");
						return;
					}
				}
			} catch (Exception e) {
				// A failure here only reaches the console, because this thread cannot fail the
				// test itself.
				e.printStackTrace();
			}
		}).start();
	}

	private static List<String> windows() throws Exception {
		// Lists the visible windows by id, one per output line.
		return xdotool("search", "--onlyvisible", "--name", "");
	}

	private static List<String> xdotool(String... args) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(args));
		command.add(0, "xdotool");
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// All output is read before waitFor, so the process cannot stall on a full pipe. Because
		// stderr is merged in, error text comes back as lines too.
		List<String> lines = new ArrayList<>(Arrays.asList(new String(process.getInputStream().readAllBytes()).split("\n")));
		process.waitFor();
		return lines;
	}

	@Test
	public void openEditSaveAndClose() throws Exception {
		File file = new File(Files.createTempDirectory("open").toFile(), "notes.txt");
		Files.write(file.toPath(), "hello".getBytes());
		chooseInFileDialog(file);
		// Menu labels mark their mnemonic with &, which is removed so the label matches the text
		// shown.
		UITestUtil.menuAction(IWorkbenchActionConstants.M_FILE, Messages.LABEL_OPEN.get().replace("&", "")).run();

		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IEditorPart editor = page.getActiveEditor();
		// This relies on FileEditorInput instances for the same file being equal, so a fresh input
		// matches the open editor's.
		assertEquals(new FileEditorInput(file), editor.getEditorInput());
		ITextEditor text = (ITextEditor) editor;
		IDocument document = text.getDocumentProvider().getDocument(editor.getEditorInput());
		assertEquals("hello", document.get());

		// Edit: select all, copy, delete, paste twice, undo and redo
		UITestUtil.execute("org.eclipse.ui.edit.selectAll");
		UITestUtil.execute("org.eclipse.ui.edit.copy");
		UITestUtil.execute("org.eclipse.ui.edit.delete");
		assertEquals("", document.get());
		UITestUtil.execute("org.eclipse.ui.edit.paste");
		UITestUtil.execute("org.eclipse.ui.edit.paste");
		assertEquals("hellohello", document.get());
		UITestUtil.spin(500);
		UITestUtil.execute("org.eclipse.ui.edit.undo");
		assertEquals("hello", document.get());
		UITestUtil.spin(500);
		UITestUtil.execute("org.eclipse.ui.edit.redo");
		assertEquals("hellohello", document.get());
		UITestUtil.spin(500);
		// This last undo leaves "hello", so offset 5 below is the end of the text and the saved
		// content becomes "hello world".
		UITestUtil.execute("org.eclipse.ui.edit.undo");

		// File: save and save all write the file, close and close all close the editors
		document.replace(5, 0, " world");
		assertTrue(editor.isDirty());
		UITestUtil.execute("org.eclipse.ui.file.save");
		assertEquals("hello world", new String(Files.readAllBytes(file.toPath())));
		document.replace(0, 0, "> ");
		UITestUtil.execute("org.eclipse.ui.file.saveAll");
		assertEquals("> hello world", new String(Files.readAllBytes(file.toPath())));
		UITestUtil.execute("org.eclipse.ui.file.close");
		// Close acts on the active editor, so no editor is left for this file.
		assertEquals(null, page.findEditor(new FileEditorInput(file)));
		UITestUtil.execute("org.eclipse.ui.file.closeAll");
		assertEquals(0, page.getEditorReferences().length);
	}
}
