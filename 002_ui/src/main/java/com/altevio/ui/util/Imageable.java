/*
 * Receives animation frames through setImage, as GifAnimator uses it.
 */
package com.altevio.ui.util;

import org.eclipse.swt.graphics.Image;

public interface Imageable
{
	public void setImage(Image img);
	public Image getNormalImage();
}
