package com.altevio.ui.tests;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

import com.altevio.ui.Application;

/**
 * Starts the real {@link Application}; once its workbench window is open, runs every
 * <code>*Test</code> class of this fragment on the UI thread, prints "N passed, N failed" and
 * closes the workbench.
 */
public class TestApplication implements IApplication {

	private Result result;

	public Object start(IApplicationContext context) throws Exception {
		// Application.start runs the event loop until the workbench closes, so the wait for the
		// window happens on another thread. asyncExec then moves the tests to the UI thread.
		Thread starter = new Thread("test starter") { //$NON-NLS-1$
			public void run() {
				waitForWindow().asyncExec(TestApplication.this::runTests);
			}
		};
		// As a daemon, the thread does not keep the VM alive if the window never opens.
		starter.setDaemon(true);
		starter.start();
		// Written before the start, so the start sees a log to cut.
		writeLargeLog();
		new Application().start(context);
		// The result is null when the tests never ran, which also gives exit code 1.
		return result != null && result.wasSuccessful() ? EXIT_OK : Integer.valueOf(1);
	}

	public void stop() {
	}

	/** The last line of the log that {@link #writeLargeLog()} writes. */
	static final String LAST_LOG_LINE = "!MESSAGE the last line of a large log"; //$NON-NLS-1$

	/** Writes a log over 10 MB before the start, which the start must cut (StartTest). */
	private static void writeLargeLog() throws IOException {
		File log = Platform.getLogFileLocation().toFile();
		log.getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(log)))) {
			// About 93 bytes a line for 140000 lines, about 13 MB, which is over StartTest's 10
			// MB. %06d keeps "entry 000000" unique to the first line.
			for (int i = 0; i < 140000; i++) {
				out.printf("!ENTRY com.altevio.ui 1 0 2026-01-01 00:00:00.000 entry %06d of a log written by the tests%n", i); //$NON-NLS-1$
			}
			out.println(LAST_LOG_LINE);
		}
	}

	private static Display waitForWindow() {
		while (true) {
			try {
				// Sleeping comes first, so the workbench gets time to start before each check.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			if (PlatformUI.isWorkbenchRunning()) {
				IWorkbench workbench = PlatformUI.getWorkbench();
				boolean[] open = new boolean[1];
				try {
					// Workbench state is read on the UI thread; syncExec waits for the answer.
					workbench.getDisplay().syncExec(() -> open[0] = !workbench.isStarting()
							&& workbench.getActiveWorkbenchWindow() != null);
				} catch (RuntimeException e) {
					// opening the window failed; the tests still run and tell what is missing
					e.printStackTrace();
					open[0] = true;
				}
				if (open[0]) {
					return workbench.getDisplay();
				}
			}
		}
	}

	private void runTests() {
		try {
			JUnitCore junit = new JUnitCore();
			junit.addListener(new RunListener() {
				public void testStarted(Description description) {
					System.out.println("RUN " + description.getDisplayName()); //$NON-NLS-1$
				}
			});
			// Only runs and failures are counted; ignored tests appear in neither number.
			result = junit.run(testClasses());
			for (Failure failure : result.getFailures()) {
				System.out.println("FAILED " + failure.getTestHeader() + ": " + failure.getTrace()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			int failed = result.getFailureCount();
			System.out.println((result.getRunCount() - failed) + " passed, " + failed + " failed"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// editors that a failed test left changed must not stop the close with a question
			for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
				window.getActivePage().closeAllEditors(false);
			}
			PlatformUI.getWorkbench().close();
		}
	}

	private static Class<?>[] testClasses() throws ClassNotFoundException {
		List<Class<?>> classes = new ArrayList<>();
		// findEntries is recursive, so test classes in subpackages are found too.
		Enumeration<URL> entries = Platform.getBundle("com.altevio.ui.tests") //$NON-NLS-1$
				.findEntries("com/altevio/ui/tests", "*Test.class", true); //$NON-NLS-1$ //$NON-NLS-2$
		for (URL entry : Collections.list(entries)) {
			String path = entry.getPath();
			// For "/com/altevio/ui/tests/XTest.class" this drops the leading '/' and ".class",
			// then turns '/' into '.' to give com.altevio.ui.tests.XTest.
			classes.add(Class.forName(path.substring(1, path.length() - ".class".length()).replace('/', '.'))); //$NON-NLS-1$
		}
		// the start test comes first and sees the window as the start left it
		classes.sort(Comparator.comparing((Class<?> c) -> c != StartTest.class).thenComparing(Class::getName));
		return classes.toArray(new Class<?>[classes.size()]);
	}
}
