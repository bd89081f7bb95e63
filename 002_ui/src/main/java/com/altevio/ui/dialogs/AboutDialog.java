package com.altevio.ui.dialogs;

import com.altevio.psql.utilities.core.v9.ProductProvider;
import com.altevio.ui.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This class manages the "About" dialog
 */
public class AboutDialog extends MessageDialog
{
	public AboutDialog(Shell parentShell, String dialogTitle, String dialogMessage)
	{
		// No title image is passed; the INFORMATION kind supplies the icon that getImage returns,
		// and index 0 makes OK the default button.
		super(parentShell, dialogTitle, null, dialogMessage, MessageDialog.INFORMATION, new String[]
		{ IDialogConstants.OK_LABEL }, 0); // 'OK' is the default button ...
	}

	@Override
	protected Control createMessageArea(Composite composite)
	{
		// create a image
		GridDataFactory imgGdf = null;

		Image image = getImage();
		// When there is no image, no image label is created, and the text becomes the first
		// control in the composite.
		if (image != null)
		{
			imageLabel = new Label(composite, SWT.NULL);

			image.setBackground(imageLabel.getBackground());
			imageLabel.setImage(image);
			imgGdf = GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.BEGINNING);
			imgGdf.applyTo(imageLabel);
		}

		Text text= new Text(composite, SWT.READ_ONLY | SWT.WRAP);

		// append product version, Java version and copyright to the message
		message += " " + ProductProvider.getPSQLVersion() + ".\n\n" + Messages.ABOUT_JAVA_VERSION.get() +
				 " " + System.getProperty("java.version") + ".\n\n" + Messages.ABOUT_APP_COPYRIGHT.get();

		text.setText(message);
		return text;
	}

	@Override
	protected Point getInitialSize()
	{
		Point pt = super.getInitialSize();
		// Only the width is replaced, as the minimum message width plus 50 pixels; the height
		// computed by the superclass is kept.
		pt.x = getMinimumMessageWidth() + 50;

		return pt;
	}
}
