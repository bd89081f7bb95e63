/*
 * Adapts a TextOutput view as an output sink, so formatting code running on any thread can push
 * text that is appended on the workbench display thread.
 */
package com.altevio.ui.views.textoutput;

import org.eclipse.ui.PlatformUI;

public class TextViewOutputAppender implements ITabularOutputAppender {
	private TextOutput tv;	
	private String lineDelimiter;
	
	public TextViewOutputAppender(TextOutput tv){
		this.tv=tv;
		this.lineDelimiter = tv.getLineDelimiter();		
	}

	public String getLineDelimiter() {		
		return lineDelimiter;
	}

	public void append(String output) {				
		// syncExec blocks the caller until the view has appended the text.
		PlatformUI.getWorkbench().getDisplay().syncExec(new SyncAppender(output));		
	}
		
	class SyncAppender implements Runnable{
		private String text;
		SyncAppender(String text){
			this.text=text;
		}		
		public void run() {						
			tv.append(text);
		}
	}
		
}
