package com.altevio.ui.util;

import com.altevio.ui.Messages;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Borderless notification window shown near the bottom-right corner of the primary monitor that closes itself after a timeout.
 */
public class ToastNotification extends Window implements DisposeListener {

	private static final int DEFAULT_TIMEOUT_MS = 7000;

	private String[] toasts;
	private Display display;
	private Font headingFont;
	private boolean closed;
	private int timeoutMillis = DEFAULT_TIMEOUT_MS;
	private String headingText;
	private Label text;

	private static int newY = -1;
	private static ToastNotification last;

	/**
	 * Creates an instance of ToastNotification using toast message supplied. Uses ToastNotification.heading as title, and default timeout.
	 */
	public static void showToast(final String toast) {
		// Off the UI thread, creation is posted asynchronously to the workbench display, since SWT
		// widgets must be built on it.
		if (Display.getCurrent() == null) {
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
				public void run() {
					createAndOpenToast(toast);
				}
			});
		} else {
			createAndOpenToast(toast);
		}
	}

	private static void createAndOpenToast(String toast) {
		if (last != null) {
			Rectangle rect = last.getShell().getBounds();
			// Each new toast is placed 5 px above the last one still open. For example, a last
			// toast at y=900 puts the bottom of the next at y=895.
			newY = rect.y - 5;
		}
		last = new ToastNotification(toast);
		last.open();
		raiseToTop(last.getShell());
	}

	private static void raiseToTop(Shell shell) {
		shell.setVisible(true);
		shell.forceActive();
	}

	/**
	 * Creates an instance of ToastNotification.
	 * @param shell the parent shell for this window. The new window inherits the shell's icon and minimize/maximize affordance.
	 * @param toast the toast to be displayed in this instance.
	 * @param headingText the text to be displayed in the heading area, or null for the default heading.
	 * @param timeoutMillis the timeout value in milliseconds.
	 */
	public ToastNotification(Shell shell, String toast, String headingText, int timeoutMillis) {
		this(shell, new String[] { toast }, headingText, timeoutMillis);
	}

	/**
	 * Creates an instance of ToastNotification. Can be used with setToast(int) for cycling through messages.
	 * @param shell the parent shell for this window. The new window inherits the shell's icon and minimize/maximize affordance.
	 * @param toasts the array of toast messages to be displayed in this instance.
	 * @param headingText the text to be displayed in the heading area, or null for the default heading.
	 * @param timeoutMillis the timeout value in milliseconds.
	 */
	public ToastNotification(Shell shell, String[] toasts, String headingText, int timeoutMillis) {
		super(shell);
		this.toasts = toasts;
		this.headingText = headingText;
		this.timeoutMillis = timeoutMillis;
	}

	/**
	 * Sets the toast displayed to the one matching the specified index.
	 */
	public void setToast(int index) {
		setToast(toasts[index]);
	}

	/**
	 * Sets the toast displayed to the one specified.
	 */
	public void setToast(String toast) {
		text.setText(toast);
		text.getParent().layout(true, true);
	}

	public ToastNotification(String toast) {
		// Has no parent shell, the default heading and the 7000 ms default timeout.
		super((Shell) null);
		this.toasts = new String[] { toast };
	}

	public void widgetDisposed(DisposeEvent e) {
		if (headingFont != null) {
			headingFont.dispose();
			headingFont = null;
		}
	}

	protected int getShellStyle() {
		return SWT.NO_TRIM;
	}

	protected Control createContents(Composite parent) {
		display = parent.getDisplay();
		Color bgColor = display.getSystemColor(SWT.COLOR_WHITE);

		MouseDismissListener mouseDismissListener = new MouseDismissListener();

		Composite composite = new Composite(parent, SWT.BORDER);
		composite.setBackground(bgColor);
		GridLayout layout = new GridLayout(1, false);
		layout.marginTop = 10;
		layout.marginRight = 20;
		layout.marginBottom = 10;
		layout.marginLeft = 20;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		composite.addMouseListener(mouseDismissListener);

		Label label = new Label(composite, SWT.NONE);
		label.setBackground(bgColor);
		FontData baseData = label.getFont().getFontData()[0];
		// The bold heading font is owned by this window and freed in widgetDisposed when the
		// heading label goes away.
		headingFont = new Font(Display.getCurrent(), new FontData(baseData.getName(), baseData.getHeight(), SWT.BOLD));
		label.setFont(headingFont);

		label.setText(headingText != null ? headingText : Messages.TOAST_NOTIFICATION_HEADING.get());

		GridData labelGridData = new GridData(GridData.FILL_HORIZONTAL);
		labelGridData.horizontalAlignment = SWT.BEGINNING;
		label.setLayoutData(labelGridData);
		label.addDisposeListener(this);

		text = new Label(composite, SWT.NONE);
		GridData textGridData = new GridData(GridData.FILL_HORIZONTAL);
		textGridData.horizontalIndent = 20;
		// The width hint is the widest of all toasts, so the window does not resize when setToast
		// cycles through messages. An empty array then fails at toasts[0] below.
		if (toasts.length > 0) {
			textGridData.widthHint = getWidthForMaxToast(text);
		}
		text.setLayoutData(textGridData);
		text.setBackground(bgColor);
		text.setText(toasts[0]);
		text.addMouseListener(mouseDismissListener);

		composite.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.ESC) {
					closeToast();
				}
			}
		});

		// The timer calls closeToast, whose closed flag makes a later timeout after a manual
		// dismiss harmless.
		display.timerExec(timeoutMillis, new TimeoutTask());

		return text;
	}

	public synchronized void closeToast() {
		if (closed) {
			return;
		}
		closed = true;
		close();
		// Clearing last and newY lets the next toast return to the default corner position. This
		// happens whenever any toast closes, not only the last one.
		last = null;
		newY = -1;
	}

	protected Point getInitialLocation(Point initialSize) {
		if (useDefaultLocation()) {
			return super.getInitialLocation(initialSize);
		}

		Point initialLocation = null;
		Monitor primaryMonitor = getShell().getDisplay().getPrimaryMonitor();
		Rectangle monitorArea = primaryMonitor.getClientArea();
		// Bottom-right of the primary monitor client area with a 5 px margin. For example, a
		// 1920x1040 area and a 300x90 toast gives (1615, 945).
		initialLocation = new Point(monitorArea.width - initialSize.x - 5, monitorArea.height - initialSize.y - 5);
		if (newY >= 0) {
			initialLocation.y = newY - initialSize.y;
		}
		return initialLocation;
	}

	/**
	 * Convenience method for determining whether we should allow the window system to choose the location on the screen instead.
	 * @return whether we should allow the window system to choose the location on the screen
	 */
	protected boolean useDefaultLocation() {
		return false;
	}

	protected Point getInitialSize() {
		return super.getInitialSize();
	}

	private int getWidthForMaxToast(Label text) {
		// This loop overwrites the label text; the caller sets toasts[0] back afterwards.
		text.setText(toasts[0]);
		int maxToast = text.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;
		for (int i = 1; i < toasts.length; i++) {
			text.setText(toasts[i]);
			int nextToast = text.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;
			if (nextToast > maxToast) {
				maxToast = nextToast;
			}
		}
		return maxToast;
	}

	class MouseDismissListener extends MouseAdapter {
		public void mouseDown(MouseEvent e) {
			closeToast();
			// After a click dismisses the toast, focus returns to the active workbench window.
			raiseToTop(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		}
	}

	class TimeoutTask implements Runnable {
		public void run() {
			closeToast();
		}
	}
}
