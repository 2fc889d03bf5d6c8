/*
 * Converts between JSON text and Java maps and lists, using Gson for general conversion and
 * org.json for one nested layout. Each Gson method builds its own Gson instance with complex
 * map-key serialization and pretty printing, so no state is shared between calls.
 */
package com.mivara.struggleboys.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析
 */
public class Gson_Utils {

	public static Gson getGson() {

		// A new Gson is built on every call; callers that reuse the returned instance avoid
		// rebuilding it.
		Gson gson = new GsonBuilder().enableComplexMapKeySerialization()
				.setPrettyPrinting().create();
		return gson;
	}

	public static String objectToJson(Object object) {

		Gson gson = new GsonBuilder().enableComplexMapKeySerialization()
				.setPrettyPrinting().create();
		return gson.toJson(object);
	}

	public static Map<String, Object> jsonToMap(String strgson) {

		Gson gson = new GsonBuilder().enableComplexMapKeySerialization()
				.setPrettyPrinting().create();
		// The anonymous TypeToken subclass keeps the generic type at runtime. With the default
		// Gson adapters, JSON numbers inside the map come back as Double, for example 3 becomes
		// 3.0.
		Map<String, Object> map = gson.fromJson(strgson,
				new TypeToken<Map<String, Object>>() {
				}.getType());
		return map;
	}

	public static List<Map<String, String>> jsonToList(String strgson) {

		Gson gson = new GsonBuilder().enableComplexMapKeySerialization()
				.setPrettyPrinting().create();
		List<Map<String, String>> map = gson.fromJson(strgson,
				new TypeToken<List<Map<String, String>>>() {
				}.getType());
		return map;
	}
	
	
	
	/**
	 * Delegates straight to jsonToList, so its result and failures are the same.
	 */
	public static List<Map<String, String>> jsonBranch(String strgson) {
		List<Map<String, String>> jsonlist;
		
		jsonlist = jsonToList(strgson);
		return jsonlist;
	}

	public static List<Map<String, String>> jsonBranchInfo(String strgson) {
		List<Map<String, String>> jsonlist = new ArrayList<Map<String, String>>();
		
		try {
			JSONObject jsonObject = new JSONObject(strgson);
			// Both the mainGym and branchGym arrays are required. If either is missing, the
			// exception is caught and the list built so far is returned.
			JSONArray jsonArrayMain = jsonObject.getJSONArray("mainGym");
			for (int i = 0; i < jsonArrayMain.length(); i++) {	
				Map<String, String> jsonmap = new HashMap<String, String>();
				JSONObject jsonObjectMain = jsonArrayMain.getJSONObject(i);
				jsonmap.put("jsonObjectMain", jsonObjectMain.toString());
				JSONArray jsonArrayBranch = jsonObject.getJSONArray("branchGym");
				for (int j = 0; j < jsonArrayBranch.length(); j++) {
					JSONObject jsonObjectBranch = jsonArrayBranch.getJSONObject(j);
					// Keys are formed by appending the index to jsonObjectBranch0. For example,
					// j=0 gives jsonObjectBranch00 and j=10 gives jsonObjectBranch010. Each main
					// entry's map receives a copy of every branch entry.
					jsonmap.put("jsonObjectBranch0"+j, jsonObjectBranch.toString());
				}
				jsonlist.add(jsonmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("json="+strgson);

		return jsonlist;
	}
}
