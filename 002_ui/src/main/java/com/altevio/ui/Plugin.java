package com.altevio.ui;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Basic core UI plug-in.
 */
public class Plugin extends BaseUiPlugin
{
	
    //UI Preference keys
	/** DataGridEditor - data retrieval dialog preference key */
	public static final String DATA_GRID_MAX_ROW_DIALOG = "datagrid.maxrowdialog"; //$NON-NLS-1$
    /** DataGridEditor - max row count preference key */
    public static final String DATA_GRID_MAX_ROW_COUNT = "datagrid.maxrowcount"; //$NON-NLS-1$
    /** DataGridEditor - max column width preference key */
    public static final String DATA_GRID_MAX_COLUMN_KEY = "datagrid.maxcolumn"; //$NON-NLS-1$
    /** DataGridEditor - show row number preference key */
    public static final String DATA_GRID_SHOW_ROWNUM_KEY = "datagrid.rownumbers"; //$NON-NLS-1$
    /** DataGridEditor - string trim leading char preference key */
    public static final String DATA_GRID_TRIM_LEADING_CHAR_KEY = "datagrid.trimleading"; //$NON-NLS-1$
    /** DataGridEditor - string trim trailing char preference key */
    public static final String DATA_GRID_TRIM_TRAILING_CHAR_KEY = "datagrid.trimtrailing"; //$NON-NLS-1$
    /** DataGridEditor - initial result fetch preference key */
    public static final String DATA_GRID_REFRESH_KEY = "datagrid.refresh";

    /** TextResultsEditor - max row count */
    public static final String TEXT_OUTPUT_MAX_ROW_COUNT = "textoutput.maxrowcount"; //$NON-NLS-1$
    /** TextResultsEditor - max column width */
    public static final String TEXT_OUTPUT_MAX_COLUMN_KEY = "textoutput.maxcolumn"; //$NON-NLS-1$
    /** TextResultsEditor - column spacing */
    public static final String TEXT_OUTPUT_COLUMN_SPACING_KEY = "textoutput.columnspacing"; //$NON-NLS-1$
    /** TextResultsEditor - allow truncated values flag */
    public static final String TEXT_OUTPUT_TRUNCATE_KEY = "textoutput.truncate"; //$NON-NLS-1$
    /** TextResultsEditor - write errors flag */
    public static final String TEXT_OUTPUT_WRITE_ERRORS_KEY = "textoutput.write_errors"; //$NON-NLS-1$
    /** TextResultsEditor - font name */
    public static final String TEXT_OUTPUT_FONT_KEY = "textoutput.font"; //$NON-NLS-1$

    /**
     * The constructor.
     */
    public Plugin() {
        super();
        // The shared instance is set before anything else runs, so getDefault() already works for
        // code called from here on.
        plugin = this;

        //make sure facet adapters are registered
        PervasiveUI.registerFacetAdapters();

        // Load the plug-in's resource bundle, if present.
        try {
            // A missing bundle is not an error: getResourceString() then falls back to returning
            // the key itself.
            resourceBundle = ResourceBundle.getBundle("com.altevio.ui.CorePluginResources"); //$NON-NLS-1$
        } catch (MissingResourceException x) {
            resourceBundle = null;
        }
    }

    /**
     * This method is called upon plug-in activation
     * @param context the context
     */
    public void start(BundleContext context) throws Exception {
        super.start(context);

    }

    /**
     * This method is called when the plug-in is stopped
     * @param context the context
     */
    public void stop(BundleContext context) throws Exception {
        super.stop(context);
    }

    /**
     * Returns the shared instance.
     */
    public static Plugin getDefault() {
        return plugin;
    }

    /**
     * Are the PSQL docs available.
     */
    public static boolean areDocsAvailable() {
        // Only a positive result is cached; while the docs bundle is absent, every call scans all
        // installed bundles again.
        if(!psqlDocsAvailable) {
            // Comparing symbolic names needs the plug-in to be started, since getBundle() and
            // getBundleContext() are reached through the shared instance.
            Bundle[] allBundles = getDefault().getBundle().getBundleContext().getBundles();
            for (Bundle bundle : allBundles) {
                // A bundle may have no symbolic name.
                if("com.altevio.psql.doc".equals(bundle.getSymbolicName())) { //$NON-NLS-1$
                    psqlDocsAvailable = true;
                    break;
                }
            }
        }
        return psqlDocsAvailable;
    }

    /** Gets the ResourceBundle value associated with the specified key. If the key
     * is not found then the key is returned.
     */
    public static String getResourceString(String key) {
        ResourceBundle resourceBundle = getDefault().getResourceBundle();
        try {
            // The key itself is returned both when no bundle was loaded and when the key is
            // absent, so callers always get a non-null string for a non-null key.
            return resourceBundle != null ? resourceBundle.getString(key) : key;
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * Returns the plugin's resource bundle.
     */
    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    protected void initializeImageRegistry(ImageRegistry reg) {
        // Every descriptor here is resolved relative to the plug-in's "icons/" folder; keys such
        // as "remove" and "refresh" are looked up by the actions.
        reg.put("spacer", getImageDescriptor("eview16/spacer16.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        reg.put("checked", getImageDescriptor("eview16/checked.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        reg.put("unchecked", getImageDescriptor("eview16/unchecked.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        reg.put("dashed", getImageDescriptor("eview16/dashed.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        reg.put("dcheck", getImageDescriptor("eview16/dcheck.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        
        reg.put("addrow", getImageDescriptor("elcl16/addrow.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        // The "_d" keys point to the disabled variants under dlcl16, and "_b" to the wizard banner
        // image.
        reg.put("addrow_d", getImageDescriptor("dlcl16/addrow.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        reg.put("addrow_b", getImageDescriptor("wizban/add_row.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        reg.put("removerow", getImageDescriptor("elcl16/removerow.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        reg.put("removerow_d", getImageDescriptor("dlcl16/removerow.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        reg.put("clear", getImageDescriptor("elcl16/clear.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        reg.put("refresh", getImageDescriptor("elcl16/refresh.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        reg.put("remove", getImageDescriptor("elcl16/remove.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        reg.put("copy_d", getImageDescriptor("dlcl16/copy.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        reg.put("pref_intro", getImageDescriptor("pref_intro.jpg")); //$NON-NLS-1$ //$NON-NLS-2$
        reg.put("help", getImageDescriptor("Help_16x16.png")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Returns an image descriptor for the specified path.
     *
     * @param path the image path
     * @return an image descriptor
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        String iconPath = "icons/"; //$NON-NLS-1$
        try {
            // The bundle root entry is the base URL, so "spacer16.gif" under eview16 becomes
            // "<root>/icons/eview16/spacer16.gif".
            URL installURL = getDefault().getBundle().getEntry("/"); //$NON-NLS-1$
            URL url = new URL(installURL, iconPath + path);
            // A path that does not exist still yields a descriptor here; only a malformed URL
            // falls back to the missing-image descriptor.
            return ImageDescriptor.createFromURL(url);
        } catch (MalformedURLException e) {
            // should not happen
            return ImageDescriptor.getMissingImageDescriptor();
        }
    }

    /**
     * Whether the PSQL documentation bundle has been found.
     */
    private static boolean psqlDocsAvailable = false;
    private static Plugin plugin;//The shared instance.
    private ResourceBundle resourceBundle;//Resource bundle.


}
