/*
 * Tests the TextUtil singleton against a MySQL database whose connection settings come from the
 * IKAnalyzer.cfg.xml resource. Before any test runs, rows for two tag classes, their tag words and
 * three emotion words are replaced in the dictionary tables. Only then is the instance fetched, so
 * it loads these rows. The tests then check tokenizing, keyword counting, emotion judging and tag
 * lookup on short Chinese texts.
 */
package com.st.calc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import com.st.calc.util.TextUtil.EmotionState;
import com.st.calc.util.TextUtil.KeyEnum;

public class TextUtilTest {

	private static TextUtil util;

	/** Puts in the rows the tests need, before TextUtil loads its dictionaries. */
	@BeforeClass
	public static void putDictionaryRows() throws Exception {
		Properties props = new Properties();
		InputStream input = TextUtilTest.class.getClassLoader().getResourceAsStream("IKAnalyzer.cfg.xml");
		props.loadFromXML(input);
		Connection conn = DriverManager.getConnection(props.getProperty("mysql_url"),
				props.getProperty("mysql_username"), props.getProperty("mysql_password"));
		try {
			// Deleting each row before inserting it lets repeated runs start from the same rows,
			// instead of piling up copies or clashing with rows left by an earlier run.
			run(conn, "delete from weibo_tag_class where id in (?, ?)", 9001, 9002);
			run(conn, "insert into weibo_tag_class (id, classname) values (?, ?), (?, ?)", 9001, "科技", 9002, "数码");
			run(conn, "delete from weibo_tag_dict where word in (?, ?)", "手机", "电脑");
			// 手机 is put under both classes, which is why getTag later returns two tags for it.
			run(conn, "insert into weibo_tag_dict (word, word_class_id) values (?, ?), (?, ?), (?, ?)",
					"手机", 9001, "手机", 9002, "电脑", 9001);
			run(conn, "delete from weibo_emotion_dict where word in (?, ?, ?)", "开心", "喜欢", "难过");
			run(conn, "insert into weibo_emotion_dict (word, word_class_id) values (?, ?), (?, ?), (?, ?)",
					"开心", 1, "喜欢", 2, "难过", 3);
		} finally {
			conn.close();
		}
		util = TextUtil.getInstance();
	}

	/**
	 * Binds the values to the placeholders in order, shifting by one because JDBC parameter
	 * indexes start at 1; taking Object lets strings and ints share this one helper.
	 */
	private static void run(Connection conn, String sql, Object... values) throws Exception {
		PreparedStatement statement = conn.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			statement.setObject(i + 1, values[i]);
		}
		statement.executeUpdate();
		statement.close();
	}

	@Test
	public void tokenSplitGivesTokensInTextOrder() {
		// The full-width comma yields no token, and the repeated 手机 appears once for each time it
		// occurs.
		assertEquals(Arrays.asList("手机", "和", "电脑", "还有", "手机"), util.tokenSplit("手机和电脑，还有手机"));
	}

	@Test
	public void getKeyWordCountsOnlyTagWordsPerOccurrence() {
		Map<String, Integer> freqs = new HashMap<String, Integer>();
		for (WordFreqItem item : util.getKeyWord("手机和电脑，还有手机")) {
			freqs.put(item.getWord(), item.getFreq());
		}
		assertEquals(2, freqs.size());
		assertEquals(2, (int) freqs.get("手机"));
		assertEquals(1, (int) freqs.get("电脑"));
	}

	@Test
	public void getTokenAndKeyWordGivesBothOrNeither() {
		HashMap<String, List> result = util.getTokenAndKeyWord("我喜欢新手机和电脑");
		// 新手机 stays a single token, so 手机 is not found inside it and only 电脑 counts as a keyword.
		assertEquals(Arrays.asList("我", "喜欢", "新手机", "和", "电脑"), result.get(KeyEnum.TOKEN.name()));
		assertEquals("[(电脑,1)]", result.get(KeyEnum.KEY_WORDS.name()).toString());
		assertTrue(util.getTokenAndKeyWord(null).isEmpty());
		assertTrue(util.getTokenAndKeyWord("").isEmpty());
	}

	@Test
	public void getEmotionWeighsPositiveAgainstNegative() {
		assertEquals(EmotionState.positive, util.getEmotion("今天很开心"));
		assertEquals(EmotionState.positive, util.getEmotion("我喜欢新手机"));
		assertEquals(EmotionState.negative, util.getEmotion("我很难过"));
		// One positive word and one negative word cancel each other out, which gives neutral.
		assertEquals(EmotionState.neutral, util.getEmotion("喜欢又难过"));
	}

	@Test
	public void getTagGivesOneTagPerClass() {
		List<Tag> tags = util.getTag("手机");
		assertEquals(2, tags.size());
		Map<Integer, String> names = new HashMap<Integer, String>();
		for (Tag tag : tags) {
			names.put(tag.getTagId(), tag.getTagName());
			assertEquals(1, tag.getWeigth(), 0);
		}
		assertEquals("科技", names.get(9001));
		assertEquals("数码", names.get(9002));
		// A word with no dictionary row gives null, not an empty list.
		assertNull(util.getTag("平板"));
	}
}
