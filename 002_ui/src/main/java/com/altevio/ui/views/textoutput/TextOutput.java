/*
 * Shows text in a read-only, scrollable, multi-line SWT widget inside a workbench view, with a
 * toolbar action that clears it and an area in the status line. Callers append raw text or whole
 * lines, and can bracket a block of output with start and end marker lines. The font comes from
 * the "textoutput.font" preference and is rebuilt whenever that preference changes. The view owns
 * that Font, and on dispose it frees the Font and stops listening to the store. createPartControl
 * must run before the other methods, since each of them uses the widget it creates.
 */
package com.altevio.ui.views.textoutput;

import com.altevio.ui.Plugin;
import com.altevio.ui.views.textoutput.actions.ClearTextAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.texteditor.StatusLineContributionItem;

public class TextOutput extends ViewPart
{
	public static final String ID = "com.altevio.ui.views.textoutput.TextOutput";
	
	/** Id for the area shown in the status bar */
	public static final String STATUS_AREA_ID = "com.altevio.ui.views.textoutput.statusarea"; //$NON-NLS-1$
	
	private Text text;
	private IAction clearAction;
	private StatusLineContributionItem statusLineArea;
	private Font font;
	private IPropertyChangeListener fontListener;
	
	public void setFocus()
	{
		text.setFocus();
	}
	
	public void setTopIndex(int i)
	{
		text.setTopIndex(i);
	}
	
	public String getLineDelimiter()
	{
		return text.getLineDelimiter();
	}
	
	public void clear()
	{
		text.setText("");
	}
	
	public int getLineCount()
	{
		return text.getLineCount();
	}
	
	public void startOutput()
	{
		this.appendLine("<<<<<<<<<<<<<<<<<<<<<<<<");
	}
	
	public void completedOutput()
	{
		this.appendLine(">>>>>>>>>>>>>>>>>>>>>>>>");	
		// The empty line leaves a blank line between this block and whatever is appended next.
		this.appendLine("");
	}
	
	public void setTextColor(Color fg){
		text.setForeground(fg);
	}
	
	public void appendLine(String message)
	{
		text.append(message);
		// Uses the widget's own delimiter, so lines end the same way as the delimiter
		// getLineDelimiter reports to appenders.
		text.append(text.getLineDelimiter());
	}

	public void append(String message){
		text.append(message);
	}
	public void createPartControl(Composite parent)
	{
		text = new Text(parent, SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI | SWT.READ_ONLY);	
		
		
		WorkbenchHelp.setHelp(text, "com.altevio.ui.dataTextView");
		
		final IPreferenceStore ps = Plugin.getDefault().getPreferenceStore();
		FontData [] fontData = PreferenceConverter.getFontDataArray(ps, "textoutput.font");
		// Only the first entry of the stored font data is used. The view creates this Font, so it
		// must dispose of it.
		font = new Font(text.getDisplay(), fontData[0]);	
		text.setFont(font);
		text.setBackground(text.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		
		clearAction = new ClearTextAction(this);
		
		getViewSite().getActionBars().getToolBarManager().add(clearAction);
		
		// The constructor takes the item id, a visibility flag and a width of 25 characters.
		statusLineArea = new StatusLineContributionItem(STATUS_AREA_ID, true, 25);
		getViewSite().getActionBars().getStatusLineManager().appendToGroup("END_GROUP", statusLineArea);
		// The listener is removed from the store in dispose().
		ps.addPropertyChangeListener(fontListener = new IPropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent event) {
				// Ignores the change when the widget is missing or already disposed. Otherwise the
				// old font is freed before its replacement is created and set.
				if(event.getProperty().equals("textoutput.font") && !(text==null || text.isDisposed())){
					font.dispose();
					FontData  fontData = PreferenceConverter.getFontData(ps, "textoutput.font");
					font = new Font(text.getDisplay(), fontData);	
					text.setFont(font);
				}
			}			
		});
	}

	public void dispose()
	{
		font.dispose();
		Plugin.getDefault().getPreferenceStore().removePropertyChangeListener(fontListener);
	}
	
}
