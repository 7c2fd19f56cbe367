/*
 * Parses catalogue JSON into VODKind entries. kid and name are fixed at creation, while page and
 * pages change as the kind's movies load.
 */
package com.models.vod.datas;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** A kind, area or language; page and pages are the paging state of its movies. */
public final class VODKind {
	public final int kid;
	public final String name;
	/**
	 * Both fields start at 0. RequestManager.targetPage treats pages of 0 as not yet loaded and
	 * asks for page 1.
	 */
	public int page, pages;

	public VODKind(int kid, String name) {
		this.kid = kid;
		this.name = name;
	}

	public int getKid() {
		return kid;
	}

	/**
	 * Keeps the array's order. Throws JSONException when the text is not an array or an entry
	 * lacks kid or name.
	 */
	public static ArrayList<VODKind> parse(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		ArrayList<VODKind> kinds = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			kinds.add(new VODKind(o.getInt("kid"), o.getString("name")));
		}
		return kinds;
	}
}
