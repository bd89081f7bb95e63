package com.altevio.ui.views.navigator;

import com.altevio.ui.Plugin;

import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * A placeholder for an asynchronously added element.
 *
 */
public class PlaceHolder implements IWorkbenchAdapter
{
   private TreeViewer viewer;
   private Object element;
   private Map<PlaceHolder, Object> map;
   private Object       value;

   /**
    * Find the placeholder corresponding to a real element.
    * @param map The map with placeholders as keys and real elements as values.
    * @param realElement The real element.
    * @return The placeholder, if found; <code>null</code> otherwise.
    */
   public static PlaceHolder findPlaceHolder(Map<PlaceHolder, Object> map, Object realElement)
   {
      // Matching is by identity, not equals(), so an equal but distinct element is not found; the
      // first match in map iteration order wins.
      for (Map.Entry<PlaceHolder, Object> entry : map.entrySet())
         if (entry.getValue() == realElement)
            return entry.getKey();

      return null;
   }

   /**
    * Constructor
    * @param viewer must ==the viewer in the navigator for which the real elements
    * are going to be added.
    * @param element The element the placeholder is for.
    * @param map The map in which this placeholder should be added as the key;
    * the value is to be the real element.
    * @param value The real element.
    */
   PlaceHolder(TreeViewer viewer, Object element, Map<PlaceHolder, Object> map, Object value)
   {
      this.viewer = viewer;
      this.element = element;
      this.map = map;
      this.value = value;
   }


   /**
    * Set the value, refresh the element in the viewer and remove this
    * placeholder from the map.
    * @param value
    */
   public void setValue(Object value)
   {
      this.value = value;

      // Results can arrive after the navigator is closed; refreshing a disposed tree would throw,
      // so the refresh is skipped but the map is still cleaned up.
      if (!viewer.getTree().isDisposed())
         viewer.refresh(element);

      // Remove myself from the map.
      map.remove(this);
   }

   public Object getValue()
   {
      return value;
   }

   public Object getElement() {
    return element;
   }

   /**
    * A placeholder is always a leaf, so the viewer never tries to expand it.
    */
   public Object[] getChildren(Object o) {
    return new Object[0];
   }

   public ImageDescriptor getImageDescriptor(Object object) {
    return Plugin.getImageDescriptor("default_folder.gif");
   }

   @Override
   public String getLabel(Object o) {
    // Empty label, so only the folder image is shown until the real element replaces it.
    return ""; //$NON-NLS-1$
   }

   public Object getParent(Object o) {
    return null;
   }
}
