/*
 * Turns facets into display text. Permanent facets get labels from the UI object registry, keyed
 * by class, and other facets use their own name. getPath joins the labels of a set and its
 * ancestors with dots, up to the server manager.
 */
package com.altevio.ui.util;

import com.altevio.core.facets.IFacet;
import com.altevio.core.facets.IFacetSet;
import com.altevio.psql.utilities.core.IServerManager;
import com.altevio.ui.PervasiveUI;

public class FacetPresentationUtil
{
    private FacetPresentationUtil()
    {
        
    }
    
    /**
     * For a permanent facet whose parent is also permanent, the result is two class labels with
     * the parent first, so labels A and B give A.B. Only the direct parent is looked at, never the
     * grandparent.
     */
    public static String getLabel(IFacet facet)
    {
        if(facet.isPermanent())
        {
        	StringBuilder sb = new StringBuilder();
            Class objClass = facet.getClass();
        	String classLabel = PervasiveUI.getObjectRegistry().getLabel(objClass);
        	
        	sb.append(classLabel);
        	IFacet parent = facet.getParent();
        	if(parent.isPermanent())
        	{
        		String parentLabel = getLabel(parent.getClass());
        		sb.insert(0, parentLabel + ".");
        	}
        	
        	return sb.toString();
        }
        return facet.getName();
    }
    
    public static String getLabel(Class clazz)
    {
    	return PervasiveUI.getObjectRegistry().getLabel(clazz);
    }
    
    public static String getType(IFacet facet)
    {
	    // A facet that is not permanent reports the type label of its parent's class.
	    Class clazz = facet.isPermanent() ? facet.getClass() : facet.getParent().getClass();
	    return PervasiveUI.getObjectRegistry().getLabel(clazz);
    } 
    
    /**
     * Get a hierarchical name for this object, which is
     * a dotted path from the object up to the server manager.  
     * It's analogous to a file path
     * 
     * @return A dotted path string
     */
    public static String getPath(IFacetSet set)
    {
    	StringBuilder sb = new StringBuilder(getLabel(set));
    	IFacet facet = set.getParent();
    	// The loop ends only when a parent is an IServerManager, and that manager's own label is
    	// left out. A set labelled T under a facet labelled D gives D.T.
    	while (!(facet instanceof IServerManager))
    	{
    		sb.insert(0, getLabel(facet) + ".");
    		facet = facet.getParent();
    	}
    	return sb.toString();
    }
}
