/*
 * Runs each Help menu action through UITestUtil.menuAction and watches for the dialogs it raises.
 * An engine is faked by writing a products file and pointing the ProductManager system property at
 * it. The @After method clears that property, so each later test starts with no engine. The log
 * tests work on the platform's own log file, and the About test reads back the faked version.
 */
package com.altevio.ui.tests;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.junit.After;
import org.junit.Test;

import com.altevio.core.products.ProductManager;
import com.altevio.ui.Messages;

/** The Help menu: help contents, the engine and platform logs, clearing the log, About. */
public class HelpMenuTest {

	private static final String HELP = IWorkbenchActionConstants.M_HELP;

	@After
	public void forgetProducts() {
		// Runs after every test, including the tests that never set the property.
		System.clearProperty(ProductManager.PRODUCTS_FILE_PROPERTY);
	}

	/** Writes a products file with the engine's version and data directory, and returns that directory. */
	private static File installEngine() throws Exception {
		File dir = Files.createTempDirectory("engine").toFile();
		File products = new File(dir, "products.properties");
		try (FileWriter out = new FileWriter(products)) {
			// The data directory is the temporary folder itself, so its logs subfolder is where
			// the engine log test writes.
			out.write("com.altevio.psql.version=9.5.0\ncom.altevio.psql.components=client,engine\n"
					+ "com.altevio.psql.engine.dataDirectory=" + dir.getAbsolutePath() + "\n");
		}
		System.setProperty(ProductManager.PRODUCTS_FILE_PROPERTY, products.getAbsolutePath());
		return dir;
	}

	private static boolean noLogDialogShown(String label) {
		boolean[] shown = new boolean[1];
		// Closes the no-log dialog as soon as it opens and records that it appeared.
		Runnable stop = UITestUtil.whenShellOpens(Messages.INFO_NO_LOG_TITLE.get(), shell -> {
			shown[0] = true;
			shell.close();
		});
		UITestUtil.menuAction(HELP, label).run();
		// Gives the action one second to raise the dialog before the flag is read.
		UITestUtil.spin(1000);
		stop.run();
		return shown[0];
	}

	@Test
	public void helpContentsNeedsTheDocs() {
		assertFalse(UITestUtil.menuAction(HELP, Messages.LABEL_HELP_PSQL.get().replace("&", "")).isEnabled());
	}

	@Test
	public void engineLogOpensFromTheInstalledEngine() throws Exception {
		String label = Messages.VIEW_PSQL_LOG_ACTION_LABEL.get();
		// There are three stages: no products file, then an engine whose data directory lacks
		// logs/pvsw.log, then one that has it. Only the last stage opens a log instead of the
		// dialog.
		assertTrue(noLogDialogShown(label));
		File dir = installEngine();
		assertTrue(noLogDialogShown(label));
		new File(dir, "logs").mkdir();
		Files.write(new File(dir, "logs/pvsw.log").toPath(), "engine started\n".getBytes());
		assertFalse(noLogDialogShown(label));
	}

	@Test
	public void viewLogOpensThePlatformLog() {
		// The platform log must already exist for View Log to open it rather than report that
		// there is no log.
		assertTrue(Platform.getLogFileLocation().toFile().exists());
		assertFalse(noLogDialogShown(Messages.VIEW_LOG_ACTION_LABEL.get()));
	}

	@Test
	public void clearLogAsksThenDeletes() {
		File log = Platform.getLogFileLocation().toFile();
		assertTrue(log.exists());
		// The confirmation is titled with the action's own label; Cancel keeps the file and OK
		// deletes it.
		UITestUtil.whenShellOpens(Messages.CLEAR_LOG_ACTION_LABEL.get(), shell -> UITestUtil.press(shell, "Cancel"));
		UITestUtil.menuAction(HELP, Messages.CLEAR_LOG_ACTION_LABEL.get()).run();
		assertTrue(log.exists());
		UITestUtil.whenShellOpens(Messages.CLEAR_LOG_ACTION_LABEL.get(), shell -> UITestUtil.press(shell, "OK"));
		UITestUtil.menuAction(HELP, Messages.CLEAR_LOG_ACTION_LABEL.get()).run();
		assertFalse(log.exists());
	}

	@Test
	public void aboutShowsVersions() throws Exception {
		installEngine();
		String[] text = new String[1];
		UITestUtil.whenShellOpens(Messages.ABOUT_TITLE.get(), shell -> {
			text[0] = UITestUtil.find(shell, Text.class, t -> true).getText();
			UITestUtil.press(shell, "OK");
		});
		UITestUtil.menuAction(HELP, Messages.LABEL_ABOUT.get().replace("&", "")).run();
		assertTrue(text[0], text[0].startsWith(Messages.ABOUT_APP_VERSION.get() + " 9.5.0."));
		assertTrue(text[0], text[0].contains(Messages.ABOUT_JAVA_VERSION.get() + " " + System.getProperty("java.version")));
		assertTrue(text[0], text[0].endsWith(Messages.ABOUT_APP_COPYRIGHT.get()));
	}
}
