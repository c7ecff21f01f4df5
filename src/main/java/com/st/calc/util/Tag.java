/*
 * Holds a tag id, name and weight, and turns a JSON object whose keys are integer tag ids and
 * whose values are numeric weights into either a list of tags or a map keyed by id. The string
 * entry points parse the text and hand the object to the matching object converter. They return
 * null for null or empty input or unparsable JSON, while the object converters return an empty
 * collection for a null or empty object. Tags built from JSON keep the default empty name.
 */
package com.st.calc.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import weibo4j.org.json.JSONException;
import weibo4j.org.json.JSONObject;

public class Tag {
	private int tagId = 0;
	private String tagName = "";
	/**
	 * Weight of the tag, 0 unless set; the JSON converters fill it from the entry's value.
	 */
	private double weigth = 0;

	public Tag() {
	}

	public Tag(int id, String name) {
		this.tagId = id;
		this.tagName = name;
	}
	
	public Tag(int tagId, String tagName, double weigth) {
		this.tagId = tagId;
		this.tagName = tagName;
		this.weigth = weigth;
	}

	public double getWeigth() {
		return weigth;
	}

	public void setWeigth(double weigth) {
		this.weigth = weigth;
	}
	
	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public static List<Tag> getTagListFromJSONString(String jsonString){
		if(null == jsonString || jsonString.length() <= 0) return null;
	    try {
			JSONObject json = new JSONObject(jsonString);
			return getTagListFromJSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    }
	
	/**
	 * Keys go through Integer.valueOf, which throws NumberFormatException on a non-numeric key;
	 * that exception is not caught here and ends the whole conversion. A non-numeric value makes
	 * getDouble throw JSONException, which is printed, and only that entry is skipped. For
	 * example, {"12":0.5,"7":2} yields tags 12 and 7 with weights 0.5 and 2.0, in the order
	 * json.keys() returns.
	 */
	public static List<Tag> getTagListFromJSONObject(JSONObject json){
		List<Tag> tagList = new ArrayList<Tag>();
		
		if(null == json || json.length() <= 0){
			return tagList;
		}

		Tag tag = null;
		String key = null;
		Iterator i = json.keys();  
		while(i.hasNext()){
			key = i.next().toString(); 
			try {
				if(null == json.get(key)) continue;
				
				tag = new Tag();
				tag.setTagId(Integer.valueOf(key));
				tag.setWeigth(json.getDouble(key));
				
				tagList.add(tag);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return tagList;
	}
	
	public static HashMap<Integer, Tag> getTagHashMapFromJSONString(String jsonString){
		if(null == jsonString || jsonString.length() <= 0) return null;
	    try {
			JSONObject json = new JSONObject(jsonString);
			return getTagHashMapFromJSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    }
	
	/**
	 * Same conversion as the list version, but each tag is stored under its id, so keys that parse
	 * to the same id collide. For example, "07" and "7" both become id 7, and whichever comes
	 * later from json.keys() replaces the earlier one.
	 */
	public static HashMap<Integer, Tag> getTagHashMapFromJSONObject(JSONObject json){
		HashMap<Integer, Tag> tagHashMap = new HashMap<Integer, Tag>();
		
		if(null == json || json.length() <= 0){
			return tagHashMap;
		}

		Tag tag = null;
		String key = null;
		Iterator i = json.keys();  
		while(i.hasNext()){
			key = i.next().toString(); 
			try {
				if(null == json.get(key)) continue;
				
				tag = new Tag();
				tag.setTagId(Integer.valueOf(key));
				tag.setWeigth(json.getDouble(key));
				
				tagHashMap.put(tag.getTagId(), tag);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return tagHashMap;
	}

	@Override
	public String toString() {
		return "Tag [tagId=" + tagId + ", tagName=" + tagName + ", weigth="
				+ weigth + "]";
	}
}
