/*
 * Builds the text for background jobs by filling Messages templates with database names, facet
 * labels and dotted facet paths. Descriptions built from a facet find the database through
 * getDBNameForFacet. Labels come from FacetPresentationUtil.
 */
package com.altevio.ui.util;

import com.altevio.core.facets.IFacet;
import com.altevio.core.facets.IFacetSet;
import com.altevio.psql.utilities.core.IDatabase;
import com.altevio.psql.utilities.core.IDatabaseMember;
import com.altevio.ui.Messages;

public class JobDescUtil
{
    private JobDescUtil()
    {
        
    }
	
    /**
     * Each method that takes only dbName passes it straight to its template, with no lookup.
     */
    public static String getExecutingSQLDesc(String dbName)
	{
	    return Messages.PROGRESS_EXECUTE_SQL_DESC.get(dbName);
	}
    
    public static String getExecutingSQLCommandsDesc(String dbName)
    {
        return Messages.PROGRESS_EXECUTE_SQL_COMMANDS_DESC.get(dbName);
    }
    
    /**
     * facetPath is used as the caller supplies it, and only the database name is taken from the
     * facet.
     */
    public static String getSaveDesc(String facetPath, IFacet facet)
    {
        return Messages.PROGRESS_SAVE_FACET_DESC.get(new Object[] {facetPath, 
                getDBNameForFacet(facet)});   
    }
    
    public static String getDeletingFacetDesc(IFacet facet)
    {
    	// The path is the parent's label plus the facet's own name, so parent label D and name T
    	// give D.T. The facet's own class label is not used.
    	StringBuilder pathBuilder = new StringBuilder(FacetPresentationUtil.getLabel(facet.getParent()));
    	pathBuilder.append('.');
    	pathBuilder.append(facet.getName());
        return Messages.PROGRESS_DELETE_FACET_DESC.get(new Object[] {pathBuilder.toString(), getDBNameForFacet(facet)});
    }
    
    public static String getRefreshFacetDesc(IFacetSet set)
    {
        // Uses only the set's label, not the full dotted path from getPath.
        return Messages.PROGRESS_REFRESH_FACET_DESC.get(new Object[] {FacetPresentationUtil.getLabel(set), getDBNameForFacet(set)});
    }
    
    public static String getFetchingFacetChildrenDesc(IFacetSet set)
    {
        return Messages.PROGRESS_FETCH_FACET_CHILDREN_DESC.get(new Object[] {FacetPresentationUtil.getLabel(set), getDBNameForFacet(set)});
    }
    
    public static String getHasChildrenDesc(IFacetSet set)
    {
        return Messages.PROGRESS_FACET_HASCHILDREN_DESC.get(new Object[] {FacetPresentationUtil.getLabel(set), getDBNameForFacet(set)});
    }
    
    public static String getOpenFacetDesc(IFacet facet)
    {
    	// Builds the path the same way as getDeletingFacetDesc.
    	StringBuilder pathBuilder = new StringBuilder(FacetPresentationUtil.getLabel(facet.getParent()));
    	pathBuilder.append('.');
    	pathBuilder.append(facet.getName());
    	return Messages.PROGRESS_OPEN_FACET_DESC.get(new Object[] {pathBuilder.toString(), getDBNameForFacet(facet)});
    }
    
    public static String getEditFacetDesc(IFacet facet)
    {
    	// This is a third copy of the path building, and a change to one copy does not reach the
    	// others.
    	StringBuilder pathBuilder = new StringBuilder(FacetPresentationUtil.getLabel(facet.getParent()));
    	pathBuilder.append('.');
    	pathBuilder.append(facet.getName());
    	return Messages.PROGRESS_EDIT_FACET_DESC.get(new Object[] {pathBuilder.toString(), getDBNameForFacet(facet)});
    }
    
    public static String getFetchingGridRowsDesc(String dbName)
	{
	    return Messages.PROGRESS_FETCH_GRID_ROWS_DESC.get(dbName);
	}
    
    public static String getFetchingTextRowsDesc(String dbName)
	{
	    return Messages.PROGRESS_FETCH_TEXT_ROWS_DESC.get(dbName);
	}
    
    public static String getWizardLoadIntialDataDesc(String dbName)
    {
    	return Messages.PROGRESS_WIZARD_START_DESC.get(dbName);
    }
    
    public static String getWizardFinishDesc(String dbName)
    {
        return Messages.PROGRESS_WIZARD_FINISH_DESC.get(dbName);
    }
    
    public static String getTableSavingDesc(String dbName, IDatabase db)
    {
        // db goes through the same cast, so it must also implement IDatabaseMember. dbName fills
        // the first argument and the database's full name fills the second.
        return Messages.PROGRESS_TABLE_SAVE_DESC.get(new Object[] {dbName, getDBNameForFacet(db)});
    }
    
    public static String getExportingSchemaDesc()
    {
    	return Messages.PROGRESS_EXPORT_SCHEMA_DESC.get();
    }
    
    public static String getTableMetadataForPropertyDialogDesc(String dbName)
    {
    	// The name is wrapped in a one-element array, not passed alone as the other methods that
    	// take only dbName do.
    	return Messages.PROGRESS_TABLE_METADATA_DESC.get(new Object[] {dbName});
    }
    
    
    private static String getDBNameForFacet(IFacet facet)
    {
    	// Every facet passed here must implement IDatabaseMember, or the cast throws
    	// ClassCastException. The method returns the full name of that facet's database.
    	IDatabase db = ((IDatabaseMember)facet).getDatabase();
    	return db.getFullName();
    }
}
