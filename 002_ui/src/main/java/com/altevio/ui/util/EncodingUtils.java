/*
 * Measures how wide text displays by walking it one code point at a time and looking each code
 * point up in a static table that marks it full, ambiguous or narrow width; ambiguous ones count
 * as wide only when a preference is set. The rest handles file encodings. It builds a read-only
 * SWT combo of encoding names with the user's preferred default selected, and adds a link that
 * opens the encoding preference page and then re-selects that default in the combo. It also opens
 * writers that put a byte order mark first for the "with BOM" names, and reads a file's first
 * bytes to name its Unicode encoding. Static fields are set at class load in declaration order,
 * and both the width checks and the combo code read the plugin preference store.
 */
package com.altevio.ui.util;

import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Utility functions for character width and byte encoding, etc.
 */
public class EncodingUtils
{
	/**
	 * The platform line separator, read once when the class loads, for callers that build
	 * multi-line text.
	 */
	public static final String NL = System.getProperty("line.separator"); //$NON-NLS-1$
	
	// character-width map: "F" full width, "A" ambiguous width, "N" narrow
	private static HashMap<Integer, String> map = initUnicodeCharWidthMap();
	
	/**
	 * Upper-case prefixes matched against the upper-cased default charset name. This array must
	 * stay declared above isAsianLangEncoding, because static initializers run in textual order;
	 * otherwise initIsAsianLangEncoding would loop over a null array.
	 */
	private static final String[] ASIAN_ENCODING_NAME_PREFIXS = new String[] {
			"WINDOWS-31J", //$NON-NLS-1$
			"BIG5", //$NON-NLS-1$
			"EUC-JP", //$NON-NLS-1$
			"SHIFT_JIS", //$NON-NLS-1$
			"EUC-KR", //$NON-NLS-1$
			"ISO-2022-JP", //$NON-NLS-1$
			"ISO-2022-KR", //$NON-NLS-1$
			"GB18030", "GB2312", "KS_C_5861" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		};
	
	/**
	 * Computed once at class load, so a later change to the JVM default charset is not reflected
	 * here.
	 */
	private static boolean isAsianLangEncoding = initIsAsianLangEncoding();

	/** 
	 * Determines the width of a text string. 
	 * 
	 * Zenkaku character is assigned value 2, and hankaku
	 * character is assigned value 1. 
	 */
	public static int getTextWidth(String str)
	{
		// Running total: 2 for each full-width code point, 1 for any other.
		int width = 0;
		
	    // Index in UTF-16 chars, not in code points; a supplementary character occupies two chars.
	    int offset = 0;	    
	    
		int cp;

		// An empty string skips the loop and gives 0; a null string throws at str.length().
		while (offset < str.length()) 
		{									
			// codePointAt joins a valid surrogate pair into one code point, so, for example,
			// 131072 comes back as a single value and is found in the full-width table.
			cp = str.codePointAt(offset);
					
			// Example: a string holding code points 65 and 19968 gives 1 + 2 = 3, because 65 falls
			// in the first narrow range and 19968 in a full-width range.
			if (isCodePointFullWidth(cp))
			{
				width += 2;
			}
			else
			{
				width += 1;
			}							

			// The offset moves one code point at a time, so a surrogate pair counts once.
			offset += Character.charCount(cp);
		}
		// The result is in columns: single-width cells, not chars or bytes.
		return width;
	}

	/**
	 * Determines if a codepoint is Zenkaku.
	 * 
	 * @param cp Character to determine if is Zenkaku or Hankaku
	 * @return true for Zenkaku, false for Hankaku
	 */
	public static boolean isCodePointFullWidth(int cp)
	{
		// Code points in no range and no single put are not in the map, so val is null and the
		// method returns false (width 1). For example, 11825 lies between the range ending at
		// 11824 and the one starting at 11904.
		String val = map.get(cp);
		// The store is fetched on every call, so a change to the ambiguous-width setting takes
		// effect on the next measurement without reloading anything.
		IPreferenceStore pst = Plugin.getDefault().getPreferenceStore();
		
		// == on strings works here because every map value is a string literal, and equal literals
		// are the same interned object. An ambiguous code point counts as full width only while
		// the boolean preference is true.
		if (val == "F" || (val == "A" && pst.getBoolean("textoutput.nchar.fullwidth"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{
			return true;
		}
		else
		{
			return false;
		}		
	}
	
	/**
	* Returns if the JVM's default character encoding is an Asian language encoding.
	*/
	public static boolean isAsianLangEncoding()
	{
		// Returns the flag cached at class load instead of reading the default charset again.
		return isAsianLangEncoding;
	}
	
	/**
	 * Compares by prefix, so a default name that only begins with a listed entry still counts.
	 */
	private static boolean initIsAsianLangEncoding()
	{
		// Upper-casing matters because charset names are mixed case: "Shift_JIS" must become
		// "SHIFT_JIS" to match the array entry.
		String currentEnc = Charset.defaultCharset().name().toUpperCase();
		
		// The first matching prefix ends the search; if none matches, the result is false.
		for (String enc : ASIAN_ENCODING_NAME_PREFIXS)
		{
			if (currentEnc.startsWith(enc))
				return true;
		}
		
		return false;
	}
	
	/**
	* Create a BufferedWriter for a file with the given encoding.
	*/
	public static BufferedWriter createWriterForEncodedFile(String encoding, File file) throws IOException
	{
		// The caller owns the returned writer and must close it; this method never closes it.
		BufferedWriter writer = null;

		try
		{
			// The three "with BOM" names are matched ignoring case. They are not charset names, so
			// each maps to a real charset followed by a written mark. A null encoding throws here.
			if (encoding.compareToIgnoreCase("UTF-8 with BOM") == 0) //$NON-NLS-1$
			{
				// "UTF-8 with BOM" writes U+FEFF first, which UTF-8 encodes as EF BB BF.
				// determineFileEncoding checks for those same three bytes.
				writer = new BufferedWriter(new OutputStreamWriter(
		                new FileOutputStream(file), "UTF-8")); //$NON-NLS-1$
				
				// The mark goes into the buffer before any caller text, so it always ends up at
				// offset 0 of the file.
				writer.write("\uFEFF"); // write the BOM first //$NON-NLS-1$
			}
			else if (encoding.compareToIgnoreCase("UTF-16BE with BOM") == 0) //$NON-NLS-1$
			{
				// U+FEFF encoded big-endian gives FE FF, the pair determineFileEncoding maps back
				// to "UTF-16BE".
				writer = new BufferedWriter(new OutputStreamWriter(
		                new FileOutputStream(file), "UTF-16BE")); //$NON-NLS-1$ 
				
				writer.write("\uFEFF"); // write the BOM first //$NON-NLS-1$
			}
			else if (encoding.compareToIgnoreCase("UTF-16LE with BOM") == 0) //$NON-NLS-1$
			{
				// U+FEFF encoded little-endian gives FF FE, the pair determineFileEncoding maps
				// back to "UTF-16LE".
				writer = new BufferedWriter(new OutputStreamWriter(
						 new FileOutputStream(file), "UTF-16LE")); //$NON-NLS-1$

				writer.write("\uFEFF"); // write the BOM first //$NON-NLS-1$
			}
			else
			{
				// Any other name goes to OutputStreamWriter unchanged. An unknown name throws
				// UnsupportedEncodingException, which is an IOException, after FileOutputStream
				// has already created or truncated the file.
				writer = new BufferedWriter(new OutputStreamWriter(
		                new FileOutputStream(file), encoding));				
			}

			return writer;
		}
		catch (IOException e)
		{
			// The exception is rethrown unchanged, so callers see the same IOException type that
			// the stream constructors raised.
			throw e;
		}
	}
	
	/**
	 * Creates a combo box control with a list of file encoding options.
	 * @return a combo box control with a list of file encoding options
	 */
	public static Combo createEncodingsComboCtrl(Composite parent, boolean allowBOM)
	{
		// The default JVM encoding
		OutputStreamWriter writer = new OutputStreamWriter(new ByteArrayOutputStream());

		// getEncoding gives the writer's historical name for the default charset; passing it
		// through Charset.forName(...).name() turns it into the canonical name, which the
		// duplicate checks below compare against.
		String defEncName = Charset.forName(writer.getEncoding()).name();

		// Read-only, so the user can only pick from the listed names, not type one.
		Combo encodingCB = new Combo(parent, SWT.READ_ONLY);

		// The default sits at index 0 and is never filtered, so the combo always has at least one
		// item.
		encodingCB.add(defEncName); // put the JVM default encoding as the first choice

		// Each candidate is skipped if it equals the default name, so no name appears twice, or if
		// this JVM cannot encode it.
		String theEnc = "Big5"; //$NON-NLS-1$
		// make sure the encoding is not a duplicate and that it can be used in this JVM
		if ((defEncName.compareTo(theEnc) != 0) && (Charset.isSupported(theEnc))) 
			encodingCB.add(theEnc);

		// The item added is the alias "EUC_JP", not its canonical name, so a saved preference must
		// use the alias to be selected.
		theEnc = "EUC_JP"; //$NON-NLS-1$
		// EUC_JP is an alias, so the default is compared with its standard name EUC-JP.
		if ((Charset.isSupported(theEnc)) && (defEncName.compareTo(Charset.forName(theEnc).name()) != 0)) 
			encodingCB.add(theEnc);

		// Shift_JIS is added first; the SJIS block below depends on whether this one was
		// supported.
		theEnc = "Shift_JIS"; //$NON-NLS-1$
		if ((defEncName.compareTo(theEnc) != 0) && (Charset.isSupported(theEnc))) 
			encodingCB.add(theEnc);

		theEnc = "SJIS"; //$NON-NLS-1$
		// SJIS is added only when Shift_JIS is unsupported, so at most one of the two appears.
		if ((defEncName.compareTo(theEnc) != 0) && (Charset.isSupported(theEnc)) 
				&& !Charset.isSupported("Shift_JIS")) //$NON-NLS-1$
		{
			// because both "SJIS" and "Shift_JIS" can be supported depending on JVM,
			// we don't want end up with two equivalent encodings "SJIS" and "Shift_JIS" here
			encodingCB.add(theEnc);
		}

		// UTF-8 and the UTF-16 names get no isSupported check, since every Java platform must
		// support them.
		theEnc = "UTF-8"; //$NON-NLS-1$
		if (defEncName.compareTo(theEnc) != 0)
			encodingCB.add(theEnc);
		
		// Each "with BOM" entry is offered only when the caller allows BOMs, and sits right after
		// its plain form. Example: default UTF-8, allowBOM true and all charsets supported gives 9
		// items: UTF-8, Big5, EUC_JP, Shift_JIS, UTF-8 with BOM, UTF-16BE, UTF-16BE with BOM,
		// UTF-16LE, UTF-16LE with BOM.
		if (allowBOM && (defEncName.compareTo("UTF-8 with BOM") != 0)) //$NON-NLS-1$
			encodingCB.add("UTF-8 with BOM"); //$NON-NLS-1$

		theEnc = "UTF-16BE"; //$NON-NLS-1$
		if (defEncName.compareTo(theEnc) != 0)
			encodingCB.add(theEnc);

		if (allowBOM && (defEncName.compareTo("UTF-16BE with BOM") != 0)) //$NON-NLS-1$
			encodingCB.add("UTF-16BE with BOM"); //$NON-NLS-1$

		theEnc = "UTF-16LE"; //$NON-NLS-1$
		if (defEncName.compareTo(theEnc) != 0)
			encodingCB.add(theEnc);
	
		if (allowBOM && (defEncName.compareTo("UTF-16LE with BOM") != 0)) //$NON-NLS-1$
			encodingCB.add("UTF-16LE with BOM"); //$NON-NLS-1$

		// set the selection to be what user has set in the preferences
		IPreferenceStore pst = Plugin.getDefault().getPreferenceStore();
		// The preference holds an item's text, not an index, so the lookup below matches by name.
		String theDefEnc = pst.getString("fileencoding.default"); //$NON-NLS-1$

		// The match is exact and case-sensitive. If no item matches, nothing is selected and the
		// read-only combo shows blank until the user picks one.
		for (int i = 0; i < encodingCB.getItemCount(); i++)
		{
			if (encodingCB.getItem(i).compareTo(theDefEnc) == 0)
			{
				encodingCB.select(i);
				// Stops at the first match; since duplicates are filtered above, there is only one
				// candidate anyway.
				break;
			}
		}

		// Setting the visible count to the item count lets the drop-down show the whole list
		// without a scroll bar.
		encodingCB.setVisibleItemCount(encodingCB.getItemCount());

		return encodingCB;
	}
	
	/**
	 * Creates the file encoding preferences link control after an encoding combo box control has been created.
	 * 
	 * @param parent the parent control
	 * @param horizontalSpan The value for the gridData.horizontalSpan property
	 * @param encodingCB The already created encoding combo control whose selection is to be synchronized
	 * with the changes made by the user in the pref-changed dialog launched by this created link control.
	 */
	public static void createEncodingsPrefsLink(Composite parent, 
			int horizontalSpan, 
			final Combo encodingCB)
	{		
		// The link is added to the parent after the combo, so it appears after the combo in the
		// parent's layout.
		Link prefsLink = new Link(parent, SWT.NONE);
		// GridData only takes effect if the parent uses a GridLayout; horizontalSpan lets the link
		// span the number of columns the caller gives.
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL | SWT.LEFT);
		gridData.horizontalSpan = horizontalSpan;
		prefsLink.setLayoutData(gridData);
		// The link text comes from the message bundle; only text inside anchor tags in it is
		// clickable and fires the listener.
		prefsLink.setText(Messages.ENC_FILE_PREFERENCE_LINK.get());	
		prefsLink.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// The page is opened by id, so this string must match the id under which the
				// preference page is registered.
				String prefPageId = "com.altevio.ui.preferences.FileEncodingPreferencePage"; //$NON-NLS-1$
				// A null shell is passed. A JFace dialog blocks on open(), so the code below runs
				// only after the user closes the dialog and reads the value saved there.
				PreferencesUtil.createPreferenceDialogOn(null, prefPageId, null, null).open();

				// set the selection to be what user has set in the preferences
				IPreferenceStore pst = Plugin.getDefault().getPreferenceStore();
				// This re-reads the same key that createEncodingsComboCtrl used, keeping the combo
				// in step with whatever the user just saved.
				String theDefEnc = pst.getString("fileencoding.default"); //$NON-NLS-1$

				// If the new value matches no item, the old selection is left as it was.
				for (int i = 0; i < encodingCB.getItemCount(); i++)
				{
					if (encodingCB.getItem(i).compareTo(theDefEnc) == 0)
					{
						encodingCB.select(i);
						break;
					}
				}
			}
		});
	}
	
	/**
	 * Determine the encoding of a Unicode file from its byte order mark.
	 * 
	 * @param file A file that is determined to be a UTF file
	 * @return Encoding string, or an empty string if no BOM is recognized
	 */
	public static String determineFileEncoding(File file)
	{
		// An empty string is returned when no known mark is found, the file is shorter than the
		// mark, or the file cannot be opened.
		String enc = ""; //$NON-NLS-1$
		
		BufferedInputStream stream = null;
		// -2 means "not read", which differs from both -1 (end of file) and real bytes 0 to 255,
		// so a byte that was never read can never match a mark.
		int b1 = -2;
		int b2 = -2;
		int b3 = -2;
		
		try
		{
			stream = new BufferedInputStream(new FileInputStream(file));
			try
			{
				// Each later byte is read only if the one before was not end of file, so a
				// one-byte file leaves b2 and b3 at -2.
				b1 = stream.read();
				if (b1 != -1)
				{
					b2 = stream.read();
					if (b2 != -1)
					{
						b3 = stream.read();
					}					
				}
			}
			catch ( IOException e )
			{
				e.printStackTrace();
			}
			
		}
		catch (FileNotFoundException e)
		{
			// A missing file is only printed. The stream stays null, all three bytes stay -2, and
			// the result is "".
			e.printStackTrace();
		}
		
		// The two-byte UTF-16 checks come first and only look at b1 and b2. Example: a file
		// beginning FF FE 41 00 gives "UTF-16LE".
		if ((b1 == 0xFF) && (b2 == 0xFE))
		{
			// Little-endian
			enc = "UTF-16LE"; //$NON-NLS-1$
		}
		else if ((b1 == 0xFE) && (b2 == 0xFF))
		{
			// Big-endian
			enc = "UTF-16BE"; //$NON-NLS-1$
		}
		else if ((b1 == 0xEF) && (b2 == 0xBB) && (b3 == 0xBF))
		{
			// The result is plain "UTF-8", not the "UTF-8 with BOM" name used by the combo and
			// createWriterForEncodedFile.
			enc = "UTF-8"; //$NON-NLS-1$
		}

		// Closing happens after the bytes are classified, and whether or not a read failed,
		// whenever the stream was opened.
		if (stream != null)
		{
			try
			{
				stream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		return enc;
	}
	
	/**
	 * Builds the map from code point to East Asian width class.
	 * Later entries override earlier ones.
	 */
	@SuppressWarnings("nls")
	private static HashMap<Integer, String> initUnicodeCharWidthMap()
	{
		// Keys are code points, values are the literals "N", "F" and "A". Bulk ranges come first
		// and single puts come last, so any single put replaces whatever a range had stored for
		// that key.
		HashMap<Integer, String> map = new HashMap<Integer, String>();

		// Narrow ranges
		for (int i = 0; i <= 160; i++)
		{
			// Narrow ranges are written first. Any later full-width, ambiguous or single entry for
			// the same code point replaces the narrow one.
			map.put(i, "N");
		}
		for (int i = 258; i <= 272; i++)
		{
			map.put(i, "N");
		}
		for (int i = 340; i <= 357; i++)
		{
			map.put(i, "N");
		}
		for (int i = 364; i <= 461; i++)
		{
			map.put(i, "N");
		}
		for (int i = 477; i <= 592; i++)
		{
			map.put(i, "N");
		}
		for (int i = 594; i <= 608; i++)
		{
			map.put(i, "N");
		}
		for (int i = 610; i <= 707; i++)
		{
			map.put(i, "N");
		}
		for (int i = 736; i <= 767; i++)
		{
			map.put(i, "N");
		}
		for (int i = 880; i <= 912; i++)
		{
			map.put(i, "N");
		}
		for (int i = 970; i <= 1024; i++)
		{
			map.put(i, "N");
		}
		for (int i = 1026; i <= 1039; i++)
		{
			map.put(i, "N");
		}
		for (int i = 1106; i <= 4348; i++)
		{
			map.put(i, "N");
		}
		for (int i = 4448; i <= 8207; i++)
		{
			map.put(i, "N");
		}
		for (int i = 8255; i <= 8305; i++)
		{
			map.put(i, "N");
		}
		for (int i = 8325; i <= 8363; i++)
		{
			map.put(i, "N");
		}
		for (int i = 8365; i <= 8450; i++)
		{
			map.put(i, "N");
		}
		for (int i = 8492; i <= 8527; i++)
		{
			map.put(i, "N");
		}
		for (int i = 8570; i <= 8584; i++)
		{
			map.put(i, "N");
		}
		for (int i = 8602; i <= 8631; i++)
		{
			map.put(i, "N");
		}
		for (int i = 8634; i <= 8657; i++)
		{
			map.put(i, "N");
		}
		for (int i = 8661; i <= 8678; i++)
		{
			map.put(i, "N");
		}
		for (int i = 8680; i <= 8703; i++)
		{
			map.put(i, "N");
		}
		for (int i = 8816; i <= 8833; i++)
		{
			map.put(i, "N");
		}
		for (int i = 8870; i <= 8894; i++)
		{
			map.put(i, "N");
		}
		for (int i = 8896; i <= 8977; i++)
		{
			map.put(i, "N");
		}
		for (int i = 8979; i <= 9000; i++)
		{
			map.put(i, "N");
		}
		for (int i = 9003; i <= 9290; i++)
		{
			map.put(i, "N");
		}
		for (int i = 9588; i <= 9599; i++)
		{
			map.put(i, "N");
		}
		for (int i = 9682; i <= 9697; i++)
		{
			map.put(i, "N");
		}
		for (int i = 9712; i <= 9732; i++)
		{
			map.put(i, "N");
		}
		for (int i = 9759; i <= 9791; i++)
		{
			map.put(i, "N");
		}
		for (int i = 9795; i <= 9823; i++)
		{
			map.put(i, "N");
		}
		for (int i = 9840; i <= 10044; i++)
		{
			map.put(i, "N");
		}
		for (int i = 10046; i <= 10101; i++)
		{
			map.put(i, "N");
		}
		for (int i = 10112; i <= 11824; i++)
		{
			map.put(i, "N");
		}
		for (int i = 19904; i <= 19967; i++)
		{
			map.put(i, "N");
		}
		for (int i = 42240; i <= 43615; i++)
		{
			map.put(i, "N");
		}
		// This range covers the surrogate code units. getTextWidth sees them only in an unpaired
		// surrogate, because codePointAt joins a valid pair into one code point.
		for (int i = 55296; i <= 57343; i++)
		{
			map.put(i, "N");
		}
		for (int i = 64256; i <= 65021; i++)
		{
			map.put(i, "N");
		}
		for (int i = 65056; i <= 65062; i++)
		{
			map.put(i, "N");
		}
		for (int i = 65136; i <= 65279; i++)
		{
			map.put(i, "N");
		}
		for (int i = 65377; i <= 65500; i++)
		{
			map.put(i, "N");
		}
		for (int i = 65512; i <= 65532; i++)
		{
			map.put(i, "N");
		}
		// Code points from 65536 up are outside the Basic Multilingual Plane and take two chars in
		// a Java string. They are reached only through the codePointAt lookup in getTextWidth.
		for (int i = 65536; i <= 127123; i++)
		{
			map.put(i, "N");
		}
		for (int i = 917505; i <= 917631; i++)
		{
			map.put(i, "N");
		}

		// Full-width ranges
		for (int i = 4352; i <= 4447; i++)
		{
			// Full-width ranges make isCodePointFullWidth return true whatever the preference
			// says.
			map.put(i, "F");
		}
		for (int i = 11904; i <= 19893; i++)
		{
			map.put(i, "F");
		}
		for (int i = 19968; i <= 40899; i++)
		{
			map.put(i, "F");
		}
		for (int i = 40960; i <= 42182; i++)
		{
			map.put(i, "F");
		}
		for (int i = 44032; i <= 55203; i++)
		{
			map.put(i, "F");
		}
		for (int i = 63744; i <= 64217; i++)
		{
			map.put(i, "F");
		}
		for (int i = 65040; i <= 65049; i++)
		{
			map.put(i, "F");
		}
		for (int i = 65072; i <= 65131; i++)
		{
			map.put(i, "F");
		}
		for (int i = 65281; i <= 65376; i++)
		{
			map.put(i, "F");
		}
		for (int i = 65504; i <= 65510; i++)
		{
			map.put(i, "F");
		}
		// This range alone adds 262141 - 131072 + 1 = 131070 entries, so loading the class builds
		// a large map of boxed keys.
		for (int i = 131072; i <= 262141; i++)
		{
			map.put(i, "F");
		}

		// Ambiguous-width ranges
		for (int i = 768; i <= 879; i++)
		{
			// Ambiguous ranges count as width 2 only while "textoutput.nchar.fullwidth" is true,
			// otherwise as width 1.
			map.put(i, "A");
		}
		for (int i = 913; i <= 937; i++)
		{
			map.put(i, "A");
		}
		for (int i = 945; i <= 961; i++)
		{
			map.put(i, "A");
		}
		for (int i = 1040; i <= 1103; i++)
		{
			map.put(i, "A");
		}
		for (int i = 9312; i <= 9449; i++)
		{
			map.put(i, "A");
		}
		for (int i = 9451; i <= 9547; i++)
		{
			map.put(i, "A");
		}
		for (int i = 9552; i <= 9587; i++)
		{
			map.put(i, "A");
		}
		for (int i = 9600; i <= 9615; i++)
		{
			map.put(i, "A");
		}
		for (int i = 10102; i <= 10111; i++)
		{
			map.put(i, "A");
		}
		for (int i = 65024; i <= 65039; i++)
		{
			map.put(i, "A");
		}
		for (int i = 917760; i <= 917999; i++)
		{
			map.put(i, "A");
		}
				
		// Individual code point overrides
		map.put(0xA1, "A");
		// Single code points from here on are set one at a time and take effect over any range
		// value for the same key, since they are written last.
		map.put(0xA2, "N");
		map.put(0xA3, "N");
		map.put(0xA4, "A");
		map.put(0xA5, "N");
		map.put(0xA6, "N");
		map.put(0xA7, "A");
		map.put(0xA8, "A");
		map.put(0xA9, "N");
		map.put(0xAA, "A");
		map.put(0xAB, "N");
		map.put(0xAC, "N");
		map.put(0xAD, "A");
		map.put(0xAE, "A");
		map.put(0xAF, "N");
		map.put(0xB0, "A");
		map.put(0xB1, "A");
		map.put(0xB2, "A");
		map.put(0xB3, "A");
		map.put(0xB4, "A");
		map.put(0xB5, "N");
		map.put(0xB6, "A");
		map.put(0xB7, "A");
		map.put(0xB8, "A");
		map.put(0xB9, "A");
		map.put(0xBA, "A");
		map.put(0xBB, "N");
		map.put(0xBC, "A");
		map.put(0xBD, "A");
		map.put(0xBE, "A");
		map.put(0xBF, "A");
		map.put(0xC0, "N");
		map.put(0xC1, "N");
		map.put(0xC2, "N");
		map.put(0xC3, "N");
		map.put(0xC4, "N");
		map.put(0xC5, "N");
		map.put(0xC6, "A");
		map.put(0xC7, "N");
		map.put(0xC8, "N");
		map.put(0xC9, "N");
		map.put(0xCA, "N");
		map.put(0xCB, "N");
		map.put(0xCC, "N");
		map.put(0xCD, "N");
		map.put(0xCE, "N");
		map.put(0xCF, "N");
		map.put(0xD0, "A");
		map.put(0xD1, "N");
		map.put(0xD2, "N");
		map.put(0xD3, "N");
		map.put(0xD4, "N");
		map.put(0xD5, "N");
		map.put(0xD6, "N");
		map.put(0xD7, "A");
		map.put(0xD8, "A");
		map.put(0xD9, "N");
		map.put(0xDA, "N");
		map.put(0xDB, "N");
		map.put(0xDC, "N");
		map.put(0xDD, "N");
		map.put(0xDE, "A");
		map.put(0xDF, "A");
		map.put(0xE0, "A");
		map.put(0xE1, "A");
		map.put(0xE2, "N");
		map.put(0xE3, "N");
		map.put(0xE4, "N");
		map.put(0xE5, "N");
		map.put(0xE6, "A");
		map.put(0xE7, "N");
		map.put(0xE8, "A");
		map.put(0xE9, "A");
		map.put(0xEA, "A");
		map.put(0xEB, "N");
		map.put(0xEC, "A");
		map.put(0xED, "A");
		map.put(0xEE, "N");
		map.put(0xEF, "N");
		map.put(0xF0, "A");
		map.put(0xF1, "N");
		map.put(0xF2, "A");
		map.put(0xF3, "A");
		map.put(0xF4, "N");
		map.put(0xF5, "N");
		map.put(0xF6, "N");
		map.put(0xF7, "A");
		map.put(0xF8, "A");
		map.put(0xF9, "A");
		map.put(0xFA, "A");
		map.put(0xFB, "N");
		map.put(0xFC, "A");
		map.put(0xFD, "N");
		map.put(0xFE, "A");
		map.put(0xFF, "N");
		map.put(0x100, "N");
		map.put(0x101, "A");
		map.put(0x111, "A");
		map.put(0x112, "N");
		map.put(0x113, "A");
		map.put(0x114, "N");
		map.put(0x115, "N");
		map.put(0x116, "N");
		map.put(0x117, "N");
		map.put(0x118, "N");
		map.put(0x119, "N");
		map.put(0x11A, "N");
		map.put(0x11B, "A");
		map.put(0x11C, "N");
		map.put(0x11D, "N");
		map.put(0x11E, "N");
		map.put(0x11F, "N");
		map.put(0x120, "N");
		map.put(0x121, "N");
		map.put(0x122, "N");
		map.put(0x123, "N");
		map.put(0x124, "N");
		map.put(0x125, "N");
		map.put(0x126, "A");
		map.put(0x127, "A");
		map.put(0x128, "N");
		map.put(0x129, "N");
		map.put(0x12A, "N");
		map.put(0x12B, "A");
		map.put(0x12C, "N");
		map.put(0x12D, "N");
		map.put(0x12E, "N");
		map.put(0x12F, "N");
		map.put(0x130, "N");
		map.put(0x131, "A");
		map.put(0x132, "A");
		map.put(0x133, "A");
		map.put(0x134, "N");
		map.put(0x135, "N");
		map.put(0x136, "N");
		map.put(0x137, "N");
		map.put(0x138, "A");
		map.put(0x139, "N");
		map.put(0x13A, "N");
		map.put(0x13B, "N");
		map.put(0x13C, "N");
		map.put(0x13D, "N");
		map.put(0x13E, "N");
		map.put(0x13F, "A");
		map.put(0x140, "A");
		map.put(0x141, "A");
		map.put(0x142, "A");
		map.put(0x143, "N");
		map.put(0x144, "A");
		map.put(0x145, "N");
		map.put(0x146, "N");
		map.put(0x147, "N");
		map.put(0x148, "A");
		map.put(0x149, "A");
		map.put(0x14A, "A");
		map.put(0x14B, "A");
		map.put(0x14C, "N");
		map.put(0x14D, "A");
		map.put(0x14E, "N");
		map.put(0x14F, "N");
		map.put(0x150, "N");
		map.put(0x151, "N");
		map.put(0x152, "A");
		map.put(0x153, "A");
		map.put(0x166, "A");
		map.put(0x167, "A");
		map.put(0x168, "N");
		map.put(0x169, "N");
		map.put(0x16A, "N");
		map.put(0x16B, "A");
		map.put(0x1CE, "A");
		map.put(0x1CF, "N");
		map.put(0x1D0, "A");
		map.put(0x1D1, "N");
		map.put(0x1D2, "A");
		map.put(0x1D3, "N");
		map.put(0x1D4, "A");
		map.put(0x1D5, "N");
		map.put(0x1D6, "A");
		map.put(0x1D7, "N");
		map.put(0x1D8, "A");
		map.put(0x1D9, "N");
		map.put(0x1DA, "A");
		map.put(0x1DB, "N");
		map.put(0x1DC, "A");
		map.put(0x251, "A");
		map.put(0x261, "A");
		map.put(0x2C4, "A");
		map.put(0x2C5, "N");
		map.put(0x2C6, "N");
		map.put(0x2C7, "A");
		map.put(0x2C8, "N");
		map.put(0x2C9, "A");
		map.put(0x2CA, "A");
		map.put(0x2CB, "A");
		map.put(0x2CC, "N");
		map.put(0x2CD, "A");
		map.put(0x2CE, "N");
		map.put(0x2CF, "N");
		map.put(0x2D0, "A");
		map.put(0x2D1, "N");
		map.put(0x2D2, "N");
		map.put(0x2D3, "N");
		map.put(0x2D4, "N");
		map.put(0x2D5, "N");
		map.put(0x2D6, "N");
		map.put(0x2D7, "N");
		map.put(0x2D8, "A");
		map.put(0x2D9, "A");
		map.put(0x2DA, "A");
		map.put(0x2DB, "A");
		map.put(0x2DC, "N");
		map.put(0x2DD, "A");
		map.put(0x2DE, "N");
		map.put(0x2DF, "A");
		map.put(0x3AA, "N");
		map.put(0x3AB, "N");
		map.put(0x3AC, "N");
		map.put(0x3AD, "N");
		map.put(0x3AE, "N");
		map.put(0x3AF, "N");
		map.put(0x3B0, "N");
		map.put(0x3C2, "N");
		map.put(0x3C3, "A");
		map.put(0x3C4, "A");
		map.put(0x3C5, "A");
		map.put(0x3C6, "A");
		map.put(0x3C7, "A");
		map.put(0x3C8, "A");
		map.put(0x3C9, "A");
		map.put(0x401, "A");
		map.put(0x450, "N");
		map.put(0x451, "A");
		map.put(0x2010, "A");
		map.put(0x2011, "N");
		map.put(0x2012, "N");
		map.put(0x2013, "A");
		map.put(0x2014, "A");
		map.put(0x2015, "A");
		map.put(0x2016, "A");
		map.put(0x2017, "N");
		map.put(0x2018, "A");
		map.put(0x2019, "A");
		map.put(0x201A, "N");
		map.put(0x201B, "N");
		map.put(0x201C, "A");
		map.put(0x201D, "A");
		map.put(0x201E, "N");
		map.put(0x201F, "N");
		map.put(0x2020, "A");
		map.put(0x2021, "A");
		map.put(0x2022, "A");
		map.put(0x2023, "N");
		map.put(0x2024, "A");
		map.put(0x2025, "A");
		map.put(0x2026, "A");
		map.put(0x2027, "A");
		map.put(0x2028, "N");
		map.put(0x2029, "N");
		map.put(0x202A, "N");
		map.put(0x202B, "N");
		map.put(0x202C, "N");
		map.put(0x202D, "N");
		map.put(0x202E, "N");
		map.put(0x202F, "N");
		map.put(0x2030, "A");
		map.put(0x2031, "N");
		map.put(0x2032, "A");
		map.put(0x2033, "A");
		map.put(0x2034, "N");
		map.put(0x2035, "A");
		map.put(0x2036, "N");
		map.put(0x2037, "N");
		map.put(0x2038, "N");
		map.put(0x2039, "N");
		map.put(0x203A, "N");
		map.put(0x203B, "A");
		map.put(0x203C, "N");
		map.put(0x203D, "N");
		map.put(0x203E, "A");
		map.put(0x2074, "A");
		map.put(0x2075, "N");
		map.put(0x2076, "N");
		map.put(0x2077, "N");
		map.put(0x2078, "N");
		map.put(0x2079, "N");
		map.put(0x207A, "N");
		map.put(0x207B, "N");
		map.put(0x207C, "N");
		map.put(0x207D, "N");
		map.put(0x207E, "N");
		map.put(0x207F, "A");
		map.put(0x2080, "N");
		map.put(0x2081, "A");
		map.put(0x2082, "A");
		map.put(0x2083, "A");
		map.put(0x2084, "A");
		map.put(0x20AC, "A");
		map.put(0x2103, "A");
		map.put(0x2104, "N");
		map.put(0x2105, "A");
		map.put(0x2106, "N");
		map.put(0x2107, "N");
		map.put(0x2108, "N");
		map.put(0x2109, "A");
		map.put(0x210A, "N");
		map.put(0x210B, "N");
		map.put(0x210C, "N");
		map.put(0x210D, "N");
		map.put(0x210E, "N");
		map.put(0x210F, "N");
		map.put(0x2110, "N");
		map.put(0x2111, "N");
		map.put(0x2112, "N");
		map.put(0x2113, "A");
		map.put(0x2114, "N");
		map.put(0x2115, "N");
		map.put(0x2116, "A");
		map.put(0x2117, "N");
		map.put(0x2118, "N");
		map.put(0x2119, "N");
		map.put(0x211A, "N");
		map.put(0x211B, "N");
		map.put(0x211C, "N");
		map.put(0x211D, "N");
		map.put(0x211E, "N");
		map.put(0x211F, "N");
		map.put(0x2120, "N");
		map.put(0x2121, "A");
		map.put(0x2122, "A");
		map.put(0x2123, "N");
		map.put(0x2124, "N");
		map.put(0x2125, "N");
		map.put(0x2126, "A");
		map.put(0x2127, "N");
		map.put(0x2128, "N");
		map.put(0x2129, "N");
		map.put(0x212A, "N");
		map.put(0x212B, "A");
		map.put(0x2153, "A");
		map.put(0x2154, "A");
		map.put(0x2155, "N");
		map.put(0x2156, "N");
		map.put(0x2157, "N");
		map.put(0x2158, "N");
		map.put(0x2159, "N");
		map.put(0x215A, "N");
		map.put(0x215B, "A");
		map.put(0x215C, "A");
		map.put(0x215D, "A");
		map.put(0x215E, "A");
		map.put(0x215F, "N");
		map.put(0x2160, "A");
		map.put(0x2161, "A");
		map.put(0x2162, "A");
		map.put(0x2163, "A");
		map.put(0x2164, "A");
		map.put(0x2165, "A");
		map.put(0x2166, "A");
		map.put(0x2167, "A");
		map.put(0x2168, "A");
		map.put(0x2169, "A");
		map.put(0x216A, "A");
		map.put(0x216B, "A");
		map.put(0x216C, "N");
		map.put(0x216D, "N");
		map.put(0x216E, "N");
		map.put(0x216F, "N");
		map.put(0x2170, "A");
		map.put(0x2171, "A");
		map.put(0x2172, "A");
		map.put(0x2173, "A");
		map.put(0x2174, "A");
		map.put(0x2175, "A");
		map.put(0x2176, "A");
		map.put(0x2177, "A");
		map.put(0x2178, "A");
		map.put(0x2179, "A");
		map.put(0x2190, "A");
		map.put(0x2191, "A");
		map.put(0x2192, "A");
		map.put(0x2193, "A");
		map.put(0x2194, "A");
		map.put(0x2195, "A");
		map.put(0x2196, "A");
		map.put(0x2197, "A");
		map.put(0x2198, "A");
		map.put(0x2199, "A");
		map.put(0x21B8, "A");
		map.put(0x21B9, "A");
		map.put(0x21D2, "A");
		map.put(0x21D3, "N");
		map.put(0x21D4, "A");
		map.put(0x21E7, "A");
		map.put(0x2200, "A");
		map.put(0x2201, "N");
		map.put(0x2202, "A");
		map.put(0x2203, "A");
		map.put(0x2204, "N");
		map.put(0x2205, "N");
		map.put(0x2206, "N");
		map.put(0x2207, "A");
		map.put(0x2208, "A");
		map.put(0x2209, "N");
		map.put(0x220A, "N");
		map.put(0x220B, "A");
		map.put(0x220C, "N");
		map.put(0x220D, "N");
		map.put(0x220E, "N");
		map.put(0x220F, "A");
		map.put(0x2210, "N");
		map.put(0x2211, "A");
		map.put(0x2212, "N");
		map.put(0x2213, "N");
		map.put(0x2214, "N");
		map.put(0x2215, "A");
		map.put(0x2216, "N");
		map.put(0x2217, "N");
		map.put(0x2218, "N");
		map.put(0x2219, "N");
		map.put(0x221A, "A");
		map.put(0x221B, "N");
		map.put(0x221C, "N");
		map.put(0x221D, "A");
		map.put(0x221E, "A");
		map.put(0x221F, "A");
		map.put(0x2220, "A");
		map.put(0x2221, "N");
		map.put(0x2222, "N");
		map.put(0x2223, "A");
		map.put(0x2224, "N");
		map.put(0x2225, "A");
		map.put(0x2226, "N");
		map.put(0x2227, "A");
		map.put(0x2228, "A");
		map.put(0x2229, "A");
		map.put(0x222A, "A");
		map.put(0x222B, "A");
		map.put(0x222C, "A");
		map.put(0x222D, "N");
		map.put(0x222E, "A");
		map.put(0x222F, "N");
		map.put(0x2230, "N");
		map.put(0x2231, "N");
		map.put(0x2232, "N");
		map.put(0x2233, "N");
		map.put(0x2234, "A");
		map.put(0x2235, "A");
		map.put(0x2236, "A");
		map.put(0x2237, "A");
		map.put(0x2238, "N");
		map.put(0x2239, "N");
		map.put(0x223A, "N");
		map.put(0x223B, "N");
		map.put(0x223C, "A");
		map.put(0x223D, "A");
		map.put(0x223E, "N");
		map.put(0x223F, "N");
		map.put(0x2240, "N");
		map.put(0x2241, "N");
		map.put(0x2242, "N");
		map.put(0x2243, "N");
		map.put(0x2244, "N");
		map.put(0x2245, "N");
		map.put(0x2246, "N");
		map.put(0x2247, "N");
		map.put(0x2248, "A");
		map.put(0x2249, "N");
		map.put(0x224A, "N");
		map.put(0x224B, "N");
		map.put(0x224C, "A");
		map.put(0x224D, "N");
		map.put(0x224E, "N");
		map.put(0x224F, "N");
		map.put(0x2250, "N");
		map.put(0x2251, "N");
		map.put(0x2252, "A");
		map.put(0x2253, "N");
		map.put(0x2254, "N");
		map.put(0x2255, "N");
		map.put(0x2256, "N");
		map.put(0x2257, "N");
		map.put(0x2258, "N");
		map.put(0x2259, "N");
		map.put(0x225A, "N");
		map.put(0x225B, "N");
		map.put(0x225C, "N");
		map.put(0x225D, "N");
		map.put(0x225E, "N");
		map.put(0x225F, "N");
		map.put(0x2260, "A");
		map.put(0x2261, "A");
		map.put(0x2262, "N");
		map.put(0x2263, "N");
		map.put(0x2264, "A");
		map.put(0x2265, "A");
		map.put(0x2266, "A");
		map.put(0x2267, "A");
		map.put(0x2268, "N");
		map.put(0x2269, "N");
		map.put(0x226A, "A");
		map.put(0x226B, "A");
		map.put(0x226C, "N");
		map.put(0x226D, "N");
		map.put(0x226E, "A");
		map.put(0x226F, "A");
		map.put(0x2282, "A");
		map.put(0x2283, "A");
		map.put(0x2284, "N");
		map.put(0x2285, "N");
		map.put(0x2286, "A");
		map.put(0x2287, "A");
		map.put(0x2288, "N");
		map.put(0x2289, "N");
		map.put(0x228A, "N");
		map.put(0x228B, "N");
		map.put(0x228C, "N");
		map.put(0x228D, "N");
		map.put(0x228E, "N");
		map.put(0x228F, "N");
		map.put(0x2290, "N");
		map.put(0x2291, "N");
		map.put(0x2292, "N");
		map.put(0x2293, "N");
		map.put(0x2294, "N");
		map.put(0x2295, "A");
		map.put(0x2296, "N");
		map.put(0x2297, "N");
		map.put(0x2298, "N");
		map.put(0x2299, "A");
		map.put(0x229A, "N");
		map.put(0x229B, "N");
		map.put(0x229C, "N");
		map.put(0x229D, "N");
		map.put(0x229E, "N");
		map.put(0x229F, "N");
		map.put(0x22A0, "N");
		map.put(0x22A1, "N");
		map.put(0x22A2, "N");
		map.put(0x22A3, "N");
		map.put(0x22A4, "N");
		map.put(0x22A5, "A");
		map.put(0x22BF, "A");
		map.put(0x2312, "A");
		// These two single code points are stored as "F", so they count as width 2 even when the
		// ambiguous-width preference is off.
		map.put(0x2329, "F");
		map.put(0x232A, "F");
		map.put(0x24EA, "N");
		map.put(0x254C, "N");
		map.put(0x254D, "N");
		map.put(0x254E, "N");
		map.put(0x254F, "N");
		map.put(0x2590, "N");
		map.put(0x2591, "N");
		map.put(0x2592, "A");
		map.put(0x2593, "A");
		map.put(0x2594, "A");
		map.put(0x2595, "A");
		map.put(0x2596, "N");
		map.put(0x2597, "N");
		map.put(0x2598, "N");
		map.put(0x2599, "N");
		map.put(0x259A, "N");
		map.put(0x259B, "N");
		map.put(0x259C, "N");
		map.put(0x259D, "N");
		map.put(0x259E, "N");
		map.put(0x259F, "N");
		map.put(0x25A0, "A");
		map.put(0x25A1, "A");
		map.put(0x25A2, "N");
		map.put(0x25A3, "A");
		map.put(0x25A4, "A");
		map.put(0x25A5, "A");
		map.put(0x25A6, "A");
		map.put(0x25A7, "A");
		map.put(0x25A8, "A");
		map.put(0x25A9, "A");
		map.put(0x25AA, "N");
		map.put(0x25AB, "N");
		map.put(0x25AC, "N");
		map.put(0x25AD, "N");
		map.put(0x25AE, "N");
		map.put(0x25AF, "N");
		map.put(0x25B0, "N");
		map.put(0x25B1, "N");
		map.put(0x25B2, "A");
		map.put(0x25B3, "A");
		map.put(0x25B4, "N");
		map.put(0x25B5, "N");
		map.put(0x25B6, "A");
		map.put(0x25B7, "A");
		map.put(0x25B8, "N");
		map.put(0x25B9, "N");
		map.put(0x25BA, "N");
		map.put(0x25BB, "N");
		map.put(0x25BC, "A");
		map.put(0x25BD, "A");
		map.put(0x25BE, "N");
		map.put(0x25BF, "N");
		map.put(0x25C0, "A");
		map.put(0x25C1, "A");
		map.put(0x25C2, "N");
		map.put(0x25C3, "N");
		map.put(0x25C4, "N");
		map.put(0x25C5, "N");
		map.put(0x25C6, "A");
		map.put(0x25C7, "A");
		map.put(0x25C8, "A");
		map.put(0x25C9, "N");
		map.put(0x25CA, "N");
		map.put(0x25CB, "A");
		map.put(0x25CC, "N");
		map.put(0x25CD, "N");
		map.put(0x25CE, "A");
		map.put(0x25CF, "A");
		map.put(0x25D0, "A");
		map.put(0x25D1, "A");
		map.put(0x25E2, "A");
		map.put(0x25E3, "A");
		map.put(0x25E4, "A");
		map.put(0x25E5, "A");
		map.put(0x25E6, "N");
		map.put(0x25E7, "N");
		map.put(0x25E8, "N");
		map.put(0x25E9, "N");
		map.put(0x25EA, "N");
		map.put(0x25EB, "N");
		map.put(0x25EC, "N");
		map.put(0x25ED, "N");
		map.put(0x25EE, "N");
		map.put(0x25EF, "A");
		map.put(0x2605, "A");
		map.put(0x2606, "A");
		map.put(0x2607, "N");
		map.put(0x2608, "N");
		map.put(0x2609, "A");
		map.put(0x260A, "N");
		map.put(0x260B, "N");
		map.put(0x260C, "N");
		map.put(0x260D, "N");
		map.put(0x260E, "A");
		map.put(0x260F, "A");
		map.put(0x2610, "N");
		map.put(0x2611, "N");
		map.put(0x2612, "N");
		map.put(0x2613, "N");
		map.put(0x2614, "A");
		map.put(0x2615, "A");
		map.put(0x2616, "N");
		map.put(0x2617, "N");
		map.put(0x2618, "N");
		map.put(0x2619, "N");
		map.put(0x261A, "N");
		map.put(0x261B, "N");
		map.put(0x261C, "A");
		map.put(0x261D, "N");
		map.put(0x261E, "A");
		map.put(0x2640, "A");
		map.put(0x2641, "N");
		map.put(0x2642, "A");
		map.put(0x2660, "A");
		map.put(0x2661, "A");
		map.put(0x2662, "N");
		map.put(0x2663, "A");
		map.put(0x2664, "A");
		map.put(0x2665, "A");
		map.put(0x2666, "N");
		map.put(0x2667, "A");
		map.put(0x2668, "A");
		map.put(0x2669, "A");
		map.put(0x266A, "A");
		map.put(0x266B, "N");
		map.put(0x266C, "A");
		map.put(0x266D, "A");
		map.put(0x266E, "N");
		map.put(0x266F, "A");
		map.put(0x273D, "A");
		// U+FFFD, the replacement character that decoders put in place of bytes they cannot
		// decode, is stored as ambiguous. Its width therefore follows the preference.
		map.put(0xFFFD, "A");

		// The finished map is only read afterwards, by isCodePointFullWidth.
		return map;
	}
}
