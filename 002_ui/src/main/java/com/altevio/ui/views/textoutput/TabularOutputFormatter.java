package com.altevio.ui.views.textoutput;

import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;
import com.altevio.ui.task.ITask;
import com.altevio.ui.task.TaskProgressManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Iterator;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Renders the model as fixed-width text lines. Output is buffered in a PrintWriter over a byte
 * stream and handed to the appender in chunks.
 */
public class TabularOutputFormatter implements ITask {
	private static final char PAD_CHAR = ' ';
	private static final char UNDERLINE_CHAR = '=';
	private static final String NULL_STR = Messages.NULL_TEXT_STR.get();
	private static final String TRUNCATE_STR = Messages.TRUNCATE_STR.get();
	
	private TaskProgressManager taskManager;
	private ITabularDataModel model;
	private ITabularOutputAppender appender;
	private boolean stop;
	private String[] columnNames;
	private int[] columnWidths;
	private String nl;
	private ByteArrayOutputStream bos;
	private PrintWriter pw;
	private int appendedCount;
	
	private int maxColumnWidthInChars;
	private boolean truncate = true;
	private int columnSpacing = 3;
	private String name;
	private int rowCount=-1;
	private int maxRowCount;	
	private boolean maxCountReached;
	
	public TabularOutputFormatter(ITabularDataModel model){
		this(null, model);
	}
	
	public TabularOutputFormatter(TaskProgressManager taskManager, ITabularDataModel model) {
		this.taskManager=taskManager;
		this.model = model;
		// A count of -1 means unknown and switches progress reporting to indeterminate work.
		this.rowCount = model.getCount();
		// Preferences must load before the widths are computed, because those widths use
		// maxColumnWidthInChars.
		initPrefs();
		columnNames = model.getColumnNames();
		columnWidths = computeColumnWidths();
		this.bos = new ByteArrayOutputStream(4096);
		this.pw = new PrintWriter(bos);	
	}
	
	public void setName(String name){
		this.name=name;
	}
	public void stop(){
		stop=true;		
	}
	public String getName(){
		return name;
	}

	/**
	 * @return true if the max row count was reached
	 */
	public boolean isMaxCountReached(){
		return maxCountReached;
	}
	/**
	 * @return the number of rows written
	 */
	public int appendOutput(ITabularOutputAppender appender, boolean withHeading) {		
		this.appender=appender;
		// This must be set before anything is printed, since every line ends with nl.
		nl = appender.getLineDelimiter();

		if(taskManager!=null){
			if(rowCount==-1){
				taskManager.setWorkUnkown();
			}else{
				taskManager.beginTask(rowCount);
			}
		}
		
		if(withHeading){
			printHeading();
			pw.flush();
			appender.append(bos.toString());
			// The reset keeps the heading from being sent again with the rows that follow.
			bos.reset();
		}		
		printRows();
		
		pw.flush();
		// The stream is not reset here, so a second call would resend this tail.
		appender.append(bos.toString());
		
		if(taskManager!=null){
			taskManager.subTaskCompleted();
		}

		return appendedCount;
	}
	
	/**
	 * Print the table heading and underlines
	 */
	private void printHeading() {		
		for(int i=0;i<columnNames.length;i++){
			if(model.getColumnJustification(i)==ITabularDataModel.RIGHT_JUSTIFIED){
				printRightJustified(columnNames[i], columnWidths[i]);
			}else{
				printLeftJustified(columnNames[i],columnWidths[i]);
			}
			// Spacing goes only between columns, so a line has no trailing gap after the last
			// column.
			if(i<(columnNames.length-1)){
				printChar(PAD_CHAR,columnSpacing);
			}
		}
		pw.print(nl);
		
		for(int i=0;i<columnNames.length;i++){
			int length = columnNames[i].length();
			// A name can be longer than its width only if that width is negative. In that case the
			// underline matches the name's length.
			if((columnWidths[i]-length)<0){	
				printChar(UNDERLINE_CHAR,length);				
			}else{
				printChar(UNDERLINE_CHAR,columnWidths[i]);
			}
			if(i<(columnNames.length-1)){
				printChar(PAD_CHAR,columnSpacing);
			}
		}	
		pw.print(nl);
	}

	/**
	 * Print the rows of data
	 */
	private void printRows() {
		try{		
			maxCountReached=false;
			Iterator iterator = model.iterator();
			
			// Rows stop at the preference limit, on stop(), or when the iterator runs out. A limit
			// of 0 prints no rows.
			while( (appendedCount < maxRowCount) && !stop && iterator.hasNext()){
				printRow((Object[])iterator.next());
				appendedCount++;
				
				// Every 200 rows the buffer is flushed to the appender, so long output appears
				// gradually and memory stays bounded.
				if(appendedCount%200==0){
					pw.flush();
					appender.append(bos.toString());
					bos.reset();
					if(taskManager!=null){
						if(rowCount!=-1){
							taskManager.worked(appendedCount);	
						}	
					}
				}
				
			}
			
			// This is also true when the data ended exactly at the limit, for example 500 rows
			// with a limit of 500.
			if(appendedCount>=maxRowCount){
				maxCountReached=true;
			}
			
		}catch(Exception e){
			Plugin.getDefault().log(e);
			// The exception text goes into the output, so the rows printed before it are still
			// delivered, once.
			pw.print(e);
			pw.print(nl);
			pw.flush();
			appender.append(bos.toString());
			bos.reset();
		}
	}

	/**
	 * Print a row
	 * @param values an array of objects representing the column data for a row
	 */
	private void printRow(Object [] values){
		// The loop runs over the row's own length, so a row longer than columnNames would overrun
		// columnWidths.
		for(int i=0;i<values.length;i++){
			String columnValue = getColumnValue(values, i);
			if(model.getColumnJustification(i)==ITabularDataModel.RIGHT_JUSTIFIED){
				printRightJustified(columnValue,columnWidths[i]);
			}else{
				printLeftJustified(columnValue, columnWidths[i]);
			}
			if(i<(values.length-1)){
				printChar(PAD_CHAR,columnSpacing);
			}
		}
		pw.print(nl);
	}
	
	/**
	 * Right justify a value 
	 */
	private void printRightJustified(String value, int columnWidth){
		// A negative count prints no padding, so an over-wide value just shifts the columns after
		// it.
		printChar(PAD_CHAR,columnWidth - value.length());
		pw.print(value);		
	}
	/**
	 * Left justify a value 
	 */
	private void printLeftJustified(String value, int columnWidth){			
		pw.print(value);		
		// Pads by the character count, as right-justified text is.
		printChar(PAD_CHAR,columnWidth-value.length());
	}
	/** 
	 * Print a character
	 * @param pad the character to print
	 * @param times the number of times to print the character
	 */
	private void printChar(char pad, int times){
		for(int i=0;i<times;i++){
			pw.print(pad);
		}
	}
	
	/**
	 * Extract the value of a column
	 * @param values An array of objects representing the row data
	 * @param column the column to extract
	 * @return the value of the column in the row
	 */
	private String getColumnValue(Object [] values, int column){		
		if(values[column]==null){
			// Nulls print as the NULL_STR message text, and every column is sized to fit it.
			return NULL_STR;
		}
	
		Object o = values[column];
		String s = o.toString();
							
		if(o instanceof Boolean){				
			Boolean b = (Boolean)o;
			// Booleans are shown as 1 or 0, not as true or false.
			s = b.booleanValue() ? "1" : "0";
		}
					
		// The last column is never truncated, because nothing follows it to misalign. With a max
		// of 10, a 15-character value keeps 7 characters plus TRUNCATE_STR.
		if(truncate && (s.length() > maxColumnWidthInChars) && (column < (values.length-1))){
			s = s.substring(0, maxColumnWidthInChars-3)+TRUNCATE_STR;				
		}		
		
		return s;
	}

	/**
	 * Compute the width of the output columns. The width of a column is the minimum of
	 * the column display length and the max column width (specified in the user preferences),
	 * but never less than the column name or the null text
	 * @return an array of columns widths
	 */
	private int [] computeColumnWidths() {
		int [] columnWidths = new int[model.getColumnNames().length];		
		for(int i=0;i<columnWidths.length;i++){
			// Example: name length 4, model width 40, max 20 gives max(4, min(40, 20)) = 20.
			columnWidths[i] = Math.max(columnNames[i].length(),Math.min(model.getColumnWidthInChars(i),maxColumnWidthInChars));
			columnWidths[i] = Math.max(NULL_STR.length(), columnWidths[i]);
		}
		
		return columnWidths;
	}

	/**
	 * Load the preferences
	 */
	private void initPrefs(){
		IPreferenceStore ps = Plugin.getDefault().getPreferenceStore();		
		maxRowCount = ps.getInt("textoutput.maxrowcount");
		maxColumnWidthInChars = ps.getInt("textoutput.maxcolumn");
		columnSpacing = ps.getInt("textoutput.columnspacing");
		truncate = ps.getBoolean("textoutput.truncate");
	}
}
