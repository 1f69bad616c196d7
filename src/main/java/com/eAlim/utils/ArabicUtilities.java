package com.eAlim.utils;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

public class ArabicUtilities {

	/**
	 * Turns Arabic letters into their joined presentation forms. Text that cannot be shaped is
	 * returned as it is.
	 */
	public static String reshape(String text) {
		try {
			return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
		} catch (ArabicShapingException e) {
			return text;
		}
	}
}
