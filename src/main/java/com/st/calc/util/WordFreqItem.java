/*
 * A word paired with an integer count, printed as "(word,freq)", with parsers that read that
 * format back. fromKeyWordString splits a string into pieces, ";" by default, and parses each
 * piece with fromString using ",", dropping any piece that fails to parse.
 */
package com.st.calc.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.ArrayUtils;

public class WordFreqItem {
	private static final String defSingleKVDelim = ",";

	private static final String defMutilKVDelim = ";";

	public WordFreqItem() {
	}

	public WordFreqItem(String word, int freq) {
		this.word = word;
		this.freq = freq;
	}

	public static WordFreqItem createFromString(String keyValue) {
		return fromString(keyValue, defSingleKVDelim);
	}

	/**
	 * The delimiter check runs before trimming. The first and last characters are then dropped as
	 * the brackets, the rest is split on delim as a regex, and exactly two parts with a numeric
	 * second part are required. intValue truncates decimals: "(apple,3.7)" gives ("apple",3).
	 */
	public static WordFreqItem fromString(String keyValue, String delim) {
		if (null == keyValue || keyValue.length() <= 0)
			return null;

		if (!keyValue.contains(delim))
			return null;

		keyValue = keyValue.trim();
		keyValue = keyValue.substring(1, keyValue.length() - 1);

		String[] kvArr = keyValue.split(delim);
		if (null == kvArr || kvArr.length != 2)
			return null;

		Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
		Matcher isNum = pattern.matcher(kvArr[1]);
		if (!isNum.matches())
			return null;

		return new WordFreqItem(kvArr[0], Double.valueOf(kvArr[1]).intValue());
	}

	/**
	 * Returns null for null or empty input. Each piece is always parsed with ",", whatever delim
	 * is given. For example, "(a,1);(b,x);(c,2)" gives [(a,1),(c,2)].
	 */
	public static List<WordFreqItem> fromKeyWordString(String keyWordStr, String delim) {
		if (null == keyWordStr || keyWordStr.length() <= 0)
			return null;

		if (null == delim || delim.length() <= 0)
			delim = defMutilKVDelim;

		String[] keyWordArr = keyWordStr.split(delim);
		if (ArrayUtils.isEmpty(keyWordArr))
			return null;

		List<WordFreqItem> wfiList = new ArrayList<WordFreqItem>(keyWordArr.length);

		WordFreqItem wfi = null;
		for (String kw : keyWordArr) {
			wfi = fromString(kw, defSingleKVDelim);
			if (null != wfi)
				wfiList.add(wfi);
		}

		return wfiList;
	}

	private String word = "";
	private int freq = 0;

	public void setWord(String word) {
		this.word = word;
	}

	public void setFreq(int freq) {
		this.freq = freq;
	}

	public String getWord() {
		return this.word;
	}

	public int getFreq() {
		return this.freq;
	}

	@Override
	public String toString() {
		return "(" + word + "," + freq + ")";
	}
}
