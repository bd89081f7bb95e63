package com.altevio.ui.layout;

public class SimpleInputData {
	/**
	 * maximum number of characters expected in the field
	 * which is used to determine the width of the field
	 */
	public int maxCharacters = -1;

	/**
	 * maximum width of field
	 */
	public int maxWidth = -1;


	/**
	 * number of columns this field spans
	 */
	public int horizontalSpan = 1;

	/**
	 * flag indicating whether field fills horizontal space
	 */
	public boolean fillHorizontal = false;

	public SimpleInputData() {
		
	}

	/**
	 * When the flag is true the value is a character count and maxWidth stays -1; when false it is
	 * a pixel width and maxCharacters stays -1.
	 */
	public SimpleInputData(int aVal, boolean inCharCount) {
		if(inCharCount)
			this.maxCharacters = aVal;
		else
			this.maxWidth = aVal;
	}
}
