package com.altevio.core.util;

/**
 * Tells which operating system the program runs on.
 */
public class OSUtils {

	/**
	 * Read and lowercased once. The checks compare prefixes, e.g. "windows 10" or "mac os x".
	 */
	private static final String OS_NAME = System.getProperty("os.name").toLowerCase(); //$NON-NLS-1$

	public static boolean isWindows() {
		return OS_NAME.startsWith("windows"); //$NON-NLS-1$
	}

	public static boolean isLinux() {
		return OS_NAME.startsWith("linux"); //$NON-NLS-1$
	}

	public static boolean isMac() {
		return OS_NAME.startsWith("mac"); //$NON-NLS-1$
	}
}
