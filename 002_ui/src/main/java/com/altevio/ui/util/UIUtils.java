package com.altevio.ui.util;

import com.altevio.ui.Plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * This class contains utilities for modifying the UI components.
 */
public class UIUtils {
  private UIUtils() {
    // prevent instansiation
  }

  /**
   * This method removes the first text field (the title text field) from
   * the tab list of the parent's parent, so that it does not receive the
   * focus when the dialog is opened.
   *
   * @param parent the parent control for the preference page
   */
  public static void removeTitleTextFromTabList(Composite parent) {
    // Copied into an ArrayList because Arrays.asList does not support remove.
    List<Control> tabList = new ArrayList<Control>(Arrays.asList(parent.getParent().getTabList()));

    for (int i = 0; i < tabList.size(); i++) {
      // Only the first Text in the tab order is removed; none found leaves the list unchanged.
      if (tabList.get(i) instanceof Text) {
        tabList.remove(i);
        break;
      }
    }

    parent.getParent().setTabList(tabList.toArray(new Control[tabList.size()]));
  }


  /**
   * Remembers the folder of the file in the plug-in's preference store, so that the next file
   * dialog starts there.
   *
   * @param fileName the chosen file
   * @param key the preference key, e.g. "filepath.file.open.save"
   */
  public static void PersistFilePathPreference(String fileName, String key) {
    String folder = new File(fileName).getAbsoluteFile().getParent();
    if (folder != null) {
      Plugin.getDefault().getPreferenceStore().setValue(key, folder);
    }
  }
}
