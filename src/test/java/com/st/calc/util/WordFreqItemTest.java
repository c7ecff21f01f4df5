/*
 * Checks the "(word,freq)" text form of WordFreqItem: toString and createFromString round-trip.
 * fromKeyWordString splits a list on ';' when the delimiter is null or empty, drops malformed
 * items, truncates fractional counts, and gives null for null or empty input.
 */
package com.st.calc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

public class WordFreqItemTest {

	@Test
	public void createFromStringReadsWhatToStringWrites() {
		WordFreqItem item = WordFreqItem.createFromString(new WordFreqItem("手机", 3).toString());
		assertEquals("手机", item.getWord());
		assertEquals(3, item.getFreq());
	}

	@Test
	public void keyWordStringSplitsOnDefaultOrGivenDelim() {
		assertEquals("[(a,2), (b,3)]", WordFreqItem.fromKeyWordString("(a,2);(b,3)", null).toString());
		assertEquals("[(a,2), (b,3)]", WordFreqItem.fromKeyWordString("(a,2);(b,3)", "").toString());
		assertEquals("[(a,2), (b,3)]", WordFreqItem.fromKeyWordString("(a,2)#(b,3)", "#").toString());
	}

	@Test
	public void malformedItemsAreDroppedAndFractionsTruncated() {
		// Only (a,2) and (g,2.7) survive: 1x2 and x are not numbers, c is no pair, and (e,f,1) has
		// three fields.
		List<WordFreqItem> items = WordFreqItem.fromKeyWordString("(a,2);(b,1x2);c;(d,x);(e,f,1);(g,2.7)", ";");
		assertEquals("[(a,2), (g,2)]", items.toString());
		assertNull(WordFreqItem.fromString("(b,1x2)", ","));
	}

	@Test
	public void nullOrEmptyInputGivesNull() {
		assertNull(WordFreqItem.fromKeyWordString(null, ";"));
		assertNull(WordFreqItem.fromKeyWordString("", ";"));
		assertNull(WordFreqItem.createFromString(""));
	}
}
