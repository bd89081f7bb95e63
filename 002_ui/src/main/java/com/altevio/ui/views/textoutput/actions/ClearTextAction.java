/*
 * Toolbar action that empties the given TextOutput view when run. It shows localized label and
 * tooltip text and the image registered under "clear" in the plugin's image registry.
 */
package com.altevio.ui.views.textoutput.actions;

import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;
import com.altevio.ui.views.textoutput.TextOutput;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class ClearTextAction extends Action
{
	private TextOutput tv;
	
	public ClearTextAction(TextOutput tv)
	{			
		this.tv = tv;
		setImageDescriptor(getAddImageDescriptor());
		setText(Messages.CLEAR_ACTION_TEXT.get());
		setToolTipText(Messages.CLEAR_ACTION_TOOLTIP.get());
	}

	public void run()
	{
		tv.clear();
	}	
	
	public ImageDescriptor getAddImageDescriptor() {
		return Plugin.getDefault().getImageRegistry().getDescriptor("clear");
	}
}
