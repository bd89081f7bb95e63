/*
 * Shows a status line made of an icon label and a text label side by side, with error, warning and
 * info levels. The level currently shown is read back from the icon label by comparing its image
 * with the JFace dialog message images. An error blocks later warnings and infos, and a warning
 * blocks infos. Only setErrorMessage, setMessage or clearWarning replace a higher level. Every
 * change passes through showMessage, which sets the icon, its visibility and the text, then lays
 * the area out again.
 */
package com.altevio.ui.widgets;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class MessageArea extends Composite {
  
  private Label messageImage;
  private Label messageText;
  /**
   * Shown instead of the text whenever showMessage receives a null message.
   */
  private String defaultMessage = "";
  
  public MessageArea(Composite parent, int defaultMarginWidth, int defaultMarginHeight) {
    super(parent, SWT.NONE);
    
    GridLayout gridLayout = new GridLayout(2, false);
    gridLayout.marginWidth = defaultMarginWidth;
    gridLayout.marginHeight = defaultMarginHeight;
    gridLayout.verticalSpacing = 0;
    gridLayout.horizontalSpacing = 2;
      
    setLayout(gridLayout);

    messageImage = new Label(this, SWT.NONE);

    GridData gridData = new GridData();
    // A fixed 16-pixel height keeps the row's height steady whether or not an icon is set.
    gridData.heightHint = 16;
    messageImage.setLayoutData(gridData);
    
    messageText = new Label(this, SWT.NONE);
    gridData = new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_CENTER);
    messageText.setLayoutData(gridData);
    messageText.setFont(JFaceResources.getDialogFont());
  }
  
  public MessageArea(Composite parent) {
    this(parent, 2, 1);
  }
  
  public void setDefaultMessage(String message) {
    this.defaultMessage = message;
  }
 
  public void clearWarning() {
    // Identity comparison works because JFaceResources returns the shared registry image. Only a
    // warning is cleared, and the text becomes "" rather than the default message.
    if (messageImage.getImage() == JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_WARNING)) {
      showMessage(null, "");
    }
  }
  
  public void setMessage(String message) {
    // Drops any icon, and with it any level, so this always replaces an error or warning. A null
    // message shows defaultMessage.
    showMessage(null, message);
  }
  
  public void setInfoMessage(String message) {
    Image currentImage = messageImage.getImage();
    // Ignored while an error or warning icon is showing, so an info cannot hide a more serious
    // message.
    if ((currentImage != JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR)) && 
        (currentImage != JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_WARNING))) {
      showMessage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_INFO), message);
    }
  }
  
  public void setWarningMessage(String message) {
    Image currentImage = messageImage.getImage();
    // Ignored only while an error is showing; it replaces an info or plain message.
    if ((currentImage != JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR))) {
      showMessage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_WARNING), message);
    }
  }
  
  public void setErrorMessage(String message) {
    showMessage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR), message);
  }

  protected void showMessage(Image image, String message) {
    messageImage.setImage(image);
    // The icon is hidden when there is no image, and also for a null message, since that case
    // shows the default text.
    messageImage.setVisible(image != null && message != null);
    messageText.setText((message == null) ? defaultMessage : message);
    // Re-laying out lets the text label resize to fit the new string.
    layout();
  }

}
