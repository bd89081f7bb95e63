/*
 * Labels tree elements: a facet shows its name, any other element an empty string. Every element
 * gets the same image, created once from the plug-in's "checked.gif" descriptor and cached by
 * descriptor. dispose releases every cached image and empties the cache.
 */
package com.altevio.ui.views.navigator;

import com.altevio.core.facets.IFacet;
import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class NavigatorLabelProvider extends LabelProvider
{
	/**
	 * Maps an image descriptor to the Image created from it; entries are owned here and freed in
	 * dispose.
	 */
	private Map imageCache = new HashMap(11);

	public Image getImage( Object object )
	{
		ImageDescriptor descriptor = Plugin.getImageDescriptor("checked.gif");

		// Looked up on each call, but created only on the first, so all elements share one Image
		// instance.
		Image image = (Image) this.imageCache.get(descriptor);
		if (image == null)
		{
			image = descriptor.createImage();
			this.imageCache.put(descriptor,image);
		}

		return (image);
	}

	public String getText( Object object )
	{
		if (object instanceof IFacet)
		{
			return ((IFacet ) object).getName();
		}
		else
		{
			return "";
		}
	}

	public void dispose()
	{
		// Images hold system resources, so each cached one is disposed before the map is cleared.
		for (Iterator it = this.imageCache.values().iterator(); it.hasNext(); )
		{
			Image img = (Image) it.next();
			img.dispose();
		}

		this.imageCache.clear();
	}

	protected RuntimeException unknownElement(Object obj)
	{
		// Builds the exception message from the localized error text plus the element's class
		// name, separated by a space.
		return(new RuntimeException(Messages.CORE_UI_ERROR_UNKOWNTYPE.get()+ " " + obj.getClass().getName()));
	}
}
