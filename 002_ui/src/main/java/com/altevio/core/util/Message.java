package com.altevio.core.util;

import java.text.MessageFormat;

/**
 * A localizable text of a {@link BundleDelegate}; its arguments fill the {0}, {1}... of the text.
 */
public class Message {

	private final BundleDelegate bundle;
	private final String key;

	Message(BundleDelegate bundle, String key) {
		this.bundle = bundle;
		this.key = key;
	}

	/**
	 * @param args the values of the text's arguments
	 * @return the text, formatted with the arguments
	 */
	public String get(Object... args) {
		// MessageFormat treats single quotes as escapes, so a text needs '' for a literal quote.
		return MessageFormat.format(bundle.getString(key), args);
	}

	public String toString() {
		// Formats with no arguments; MessageFormat leaves placeholders such as {0} as they are.
		return get();
	}
}
