package com.altevio.ui.views.textoutput;

import java.util.Iterator;

public interface ITabularDataModel {
	/**
	 * Returned by getColumnJustification; any value other than RIGHT_JUSTIFIED is printed
	 * left-justified.
	 */
	public static final int RIGHT_JUSTIFIED = 0;
	public static final int LEFT_JUSTIFIED = 1;
	/**
	 * @return column names
	 */
	public String[] getColumnNames();
	/**
	 * @return column width in characters
	 */
	public int getColumnWidthInChars(int column);
	/**
	 * @return column justification
	 */
	public int getColumnJustification(int column);
	/**
	 * @return iterator for rows of data
	 */
	public Iterator iterator();
	/**
	 * @return number of rows in the data model (-1 if unknown)
	 */
	public int getCount();
}
