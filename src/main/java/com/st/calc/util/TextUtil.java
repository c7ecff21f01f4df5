/*
 * Singleton that, while it is being constructed, loads two dictionaries from a MySQL database and
 * then scores segmented text against them. One dictionary maps emotion words to positive or
 * negative, the other maps tag words to their tag classes. Connection settings come from the
 * classpath resource IKAnalyzer.cfg.xml, which each loader reads on its own. Text is split into
 * tokens by IKSegmenter; getEmotion counts emotion-word hits, and the keyword methods count tokens
 * that appear in the tag dictionary. A failed load is only logged, so its map stays empty or
 * partly filled and later lookups just find nothing.
 */
package com.st.calc.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.InvalidPropertiesFormatException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.wltea.analyzer.cfg.DicTableType;
import org.wltea.analyzer.core.IKSegmenter;
import org.wltea.analyzer.core.Lexeme;

public class TextUtil {
	private static final Logger logger = Logger.getLogger(TextUtil.class);
	public enum EmotionState {
		positive, negative, neutral
	}

	public enum KeyEnum {
		TOKEN, KEY_WORDS
	}

	/**
	 * Word to emotion, filled by initEmtionMap; when a word appears in several rows, the last row
	 * read wins.
	 */
	private Map<String, EmotionState> emtionWordMap = new HashMap<String, EmotionState>();
	/**
	 * Word to every tag class it belongs to, one Tag per joined row, each with weight 1.
	 */
	private Map<String, List<Tag>> tagMap = new HashMap<String, List<Tag>>();
	/**
	 * Reassigned by each init method, so it holds whichever load ran last.
	 */
	private Properties props;

	/**
	 * Built eagerly, so both database queries run when the class is initialised, emotions first
	 * and then tags.
	 */
	private static final TextUtil instance = new TextUtil();
	private DicTableType table;

	private TextUtil() {
		if (logger.isDebugEnabled()) {
			logger.debug("Init TextUtil");
		}
		initEmtionMap();
		initKeyWordMap();
	}

	public static TextUtil getInstance() {
		return instance;
	}

	/**
	 * text must not be null, because the StringReader is created outside the try.
	 */
	public List<String> tokenSplit(String text) {

		List<String> tokenList = new ArrayList<String>();

		String token = null;
		Reader read = new StringReader(text);
		IKSegmenter analyzer = new IKSegmenter(read, true);
		boolean hasNextToken = true;
		try {
			// next() returns null once the text is used up, and calling getLexemeText on it throws
			// the NullPointerException caught below; that is what ends the loop, and the tokens
			// gathered so far are returned.
			do {
				Lexeme lexeme = analyzer.next();
				token = lexeme.getLexemeText();
				tokenList.add(token);
			} while (token != null && hasNextToken);

		} catch (NullPointerException e) {
			// analyzer.next() yields null once the text is exhausted
		} catch (IOException e) {
			logger.error("Error : ", e);
		}

		return tokenList;
	}

	/**
	 * Only tokens that are keys of tagMap are counted, and the result holds one item per distinct
	 * word, in HashMap order. For example, tokens [a, b, a], where only a is a tag word, give
	 * [(a,2)].
	 */
	private List<WordFreqItem> doKeyWord(List<String> tokenList) {
		List<WordFreqItem> freqList = new ArrayList<WordFreqItem>();
		Map<String, Integer> WordMap = new HashMap<String, Integer>();
		for (String item : tokenList) {
			if (logger.isDebugEnabled()) {
				logger.debug("word:" + item);
			}
			if (tagMap.get(item) != null) {

				if (WordMap.get(item) == null) {
					WordMap.put(item, 1);
				} else {
					WordMap.put(item, WordMap.get(item) + 1);
				}
			}
		}

		Iterator it = WordMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			WordFreqItem freqItem = new WordFreqItem();

			freqItem.setWord(entry.getKey().toString());
			freqItem.setFreq(Integer.parseInt(entry.getValue().toString()));

			freqList.add(freqItem);
		}

		return freqList;
	}

	public List<WordFreqItem> getKeyWord(String text) {
		return doKeyWord(tokenSplit(text));
	}

	/**
	 * The text is segmented only once: the same token list is stored under "TOKEN" and counted for
	 * "KEY_WORDS". Null or empty text gives an empty map.
	 */
	public HashMap<String, List> getTokenAndKeyWord(String text) {
		HashMap<String, List> tokenKeyWord = new HashMap<String, List>();

		if (null == text || text.length() <= 0)
			return tokenKeyWord;

		tokenKeyWord.put(KeyEnum.TOKEN.name(), tokenSplit(text));
		tokenKeyWord.put(KeyEnum.KEY_WORDS.name(), doKeyWord(tokenKeyWord.get(KeyEnum.TOKEN.name())));

		return tokenKeyWord;
	}
	
	/**
	 * Majority vote over emotion-word hits. A tie, including 0 to 0, is neutral; for example, 3
	 * positive against 1 negative gives positive.
	 */
	public EmotionState getEmotion(String text) {
		HashMap<EmotionState, Integer> weigthMap = getEmotionWeitgh(text);

		int positiveNum = weigthMap.get(EmotionState.positive);
		int negativeNum = weigthMap.get(EmotionState.negative);
		
		if (logger.isDebugEnabled()) {
			logger.debug("positiveNum:" + positiveNum);
			logger.debug("negativeNum:" + negativeNum);
		}
		
		if (positiveNum == negativeNum) {
			return EmotionState.neutral;
		} else if (positiveNum > negativeNum) {
			return EmotionState.positive;
		} else {
			return EmotionState.negative;
		}
	}

	/**
	 * Every occurrence counts, so a repeated word adds once per appearance. Any entry that is not
	 * positive is counted as negative.
	 */
	private HashMap<EmotionState, Integer> getEmotionWeitgh(String text) {
		HashMap<EmotionState, Integer> weightMap = new HashMap<EmotionState, Integer>();
		weightMap.put(EmotionState.positive, 0);
		weightMap.put(EmotionState.negative, 0);

		List<String> tokenList = tokenSplit(text);
		for (String item : tokenList) {
			if (emtionWordMap.get(item) != null) {
				if (logger.isDebugEnabled()) {
					logger.debug("item:" + item);
				}
				if (emtionWordMap.get(item) == EmotionState.positive) {
					weightMap.put(EmotionState.positive, weightMap.get(EmotionState.positive) + 1);
				} else {
					weightMap.put(EmotionState.negative, weightMap.get(EmotionState.negative) + 1);
				}
			}
		}

		return weightMap;
	}

	/**
	 * The join gives each dictionary word its class id and class name. If the config resource is
	 * missing, url is null, and the connection attempt fails with an SQLException that is logged.
	 */
	private void initKeyWordMap() {
		props = new Properties();
        InputStream input = getClass().getClassLoader().getResourceAsStream("IKAnalyzer.cfg.xml");

        if(input != null){			
			try {
				props.loadFromXML(input);
			} catch (InvalidPropertiesFormatException e) {
				logger.error("Error : ", e);
			} catch (IOException e) {
				logger.error("Error : ", e);
			}
		}
        String driver = "com.mysql.jdbc.Driver";
        String url = (String) props.get("mysql_url");
        String user = (String) props.get("mysql_username");
        String password = (String) props.get("mysql_password");
        
        Connection conn= null;
		String word = "";
		try {
			Class.forName(driver);
			conn = DriverManager.getConnection(url,user,password);
			String sql = "select word,word_class_id,classname from weibo_tag_dict as tag_dict,weibo_tag_class as tag_class where tag_dict.word_class_id = tag_class.id";
			Statement statement =conn.createStatement();
			ResultSet rs =statement.executeQuery(sql);	
			while (rs.next()){
				word = rs.getString("word");
				Tag tag = new Tag(rs.getInt("word_class_id"),rs.getString("classname"),1);
				List<Tag> tagList;
				// The list is created on a word's first row and extended on later rows; putting it
				// back again is harmless.
				if(tagMap.get(word) != null){
					tagList = tagMap.get(word);
					tagList.add(tag);
				}else{
					tagList = new ArrayList<Tag>();
					tagList.add(tag);
				}
				tagMap.put(word, tagList);
			}
			statement.close();
		} catch (ClassNotFoundException e) {
			logger.error("Error : ", e);
		} catch (SQLException e) {
			logger.error("Error : ", e);
		}finally{
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				logger.error("Error : ", e);
			}
		}
	}

	private void initEmtionMap() {
		props = new Properties();
		InputStream input = getClass().getClassLoader().getResourceAsStream("IKAnalyzer.cfg.xml");
		if(input != null){			
			try {
				props.loadFromXML(input);
			} catch (InvalidPropertiesFormatException e) {
				logger.error("Error : ", e);
			} catch (IOException e) {
				logger.error("Error : ", e);
			}
		}
			
		String driver = "com.mysql.jdbc.Driver";
		String url = (String) props.get("mysql_url");
		logger.debug("mysql_url:" + url);
		String user = (String) props.get("mysql_username");
		logger.debug("mysql_username:" + user);
		String password = (String) props.get("mysql_password");
		logger.debug("mysql_password:******");
		
		Connection conn= null;
		try {
			Class.forName(driver);
			conn = DriverManager.getConnection(url,user,password);
			// Only the word and word_class_id columns are read from each row.
			String sql = "select * from weibo_emotion_dict";
			Statement statement =conn.createStatement();
			ResultSet rs =statement.executeQuery(sql);	
			while (rs.next()){
				if(logger.isDebugEnabled()){
					logger.debug(rs.getString("word"));
				}
				// word classes 1 and 2 count as positive, all others as negative
				if(rs.getInt("word_class_id") == 1 || rs.getInt("word_class_id") == 2){
					emtionWordMap.put(rs.getString("word"), EmotionState.positive);
				}else{
					emtionWordMap.put(rs.getString("word"), EmotionState.negative);
				}
			}
			statement.close();
		} catch (ClassNotFoundException e) {
			logger.error("Error : ", e);
		} catch (SQLException e) {
			logger.error("Error : ", e);
		}finally{
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				logger.error("Error : ", e);
			}
		}

	}
	
	/**
	 * Returns null for a word with no tag classes. main loops over the result directly, which
	 * works because getKeyWord only returns words that are present in tagMap.
	 */
	public List<Tag> getTag(String word){
		return tagMap.get(word);
	}

	/**
	 * Prints the tokens of a sample sentence, logs its emotion, then prints every tag of each
	 * keyword found.
	 */
	public static void main(String[] args) {
		TextUtil util = TextUtil.getInstance();
		String text = "张伟鸟我家臭爱豆最怕的就素小虫子了  什么时候说过怕上台不化妆了？您在哪听到他说的、麻烦发给我看下";
		List<String> tokenList = util.tokenSplit(text);
		for (String item : tokenList) {
			System.out.println("item:" + item);
		}

		EmotionState state = util.getEmotion(text);
		logger.debug(state);
		
		List<WordFreqItem> list = util.getKeyWord(text);
		for(WordFreqItem item: list){
			logger.debug(item.toString());
			List<Tag> tagList = util.getTag(item.getWord());
			for(Tag t:tagList){
				logger.debug(t.toString());
				System.out.println(t.toString());
			}
		}
    }

	public void setTable(DicTableType table) {
		this.table = table;
	}

}
