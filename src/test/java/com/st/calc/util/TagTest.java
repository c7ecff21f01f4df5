/*
 * Checks how Tag reads a JSON object of id-to-weight pairs, either into a list or into a map keyed
 * by id. Numeric values become tags and other values are skipped. Null, empty or unparsable input
 * gives null, while an empty object gives an empty list.
 */
package com.st.calc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class TagTest {

	@Test
	public void listGivesIdsAndWeightsAndSkipsOnlyNonNumberValues() {
		List<Tag> tags = Tag.getTagListFromJSONString("{\"3\":0.5,\"4\":\"abc\"}");
		assertEquals(1, tags.size());
		assertEquals(3, tags.get(0).getTagId());
		assertEquals(0.5, tags.get(0).getWeigth(), 0);
	}

	@Test
	public void nullEmptyUnparsableAndEmptyObject() {
		assertNull(Tag.getTagListFromJSONString(null));
		assertNull(Tag.getTagListFromJSONString(""));
		assertNull(Tag.getTagListFromJSONString("{3:"));
		assertTrue(Tag.getTagListFromJSONString("{}").isEmpty());
	}

	@Test
	public void hashMapKeysByIdAndCollapsesEqualIds() {
		// The keys "7" and "07" both read as id 7, so the map holds two entries; both weigh 1, so
		// this does not show which one is kept.
		HashMap<Integer, Tag> tags = Tag.getTagHashMapFromJSONString("{\"7\":1,\"07\":1,\"12\":2.5}");
		assertEquals(2, tags.size());
		assertEquals(1.0, tags.get(7).getWeigth(), 0);
		assertEquals(2.5, tags.get(12).getWeigth(), 0);
	}
}
