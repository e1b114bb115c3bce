package com.norlano.inappbilling.utils;

/**
* An interface for obfuscating and un-obfuscating data.
*/
public interface Obfuscator {
	/**
	 * Obfuscates the string using the specified key.
	 * @param original the original string to be obfuscated
	 * @param key the key to obfuscate with
	 * @return the obfuscated string
	 */
	public String obfuscate(String original, String key);
	
	/**
	 * Reverses the obfuscation done by the {@link #obfuscate(String, String)} method.
	 * @param obfuscated the obfuscated string
	 * @param key the key the string was obfuscated with
	 * @return the original, unobfuscated string
	 * @throws ValidationException if the string cannot be un-obfuscated
	 */
	public String unobfuscate(String obfuscated, String key) throws ValidationException;
}
