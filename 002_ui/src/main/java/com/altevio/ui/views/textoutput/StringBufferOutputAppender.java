/*
 * Gathers formatted text into a caller-supplied StringBuffer and gives the platform line separator
 * as the delimiter that output lines should end with.
 */
package com.altevio.ui.views.textoutput;

public class StringBufferOutputAppender implements ITabularOutputAppender{
	private static final String nl = System.getProperty("line.separator");
	private StringBuffer sb;
	
	public StringBufferOutputAppender(StringBuffer sb){
		this.sb=sb;
	}

	public String getLineDelimiter() {
		return nl;
	}

	public void append(String output) {
		sb.append(output);
	}
}
