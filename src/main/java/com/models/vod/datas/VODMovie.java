/*
 * Holds one movie's id, name and description, built from the movies array of a page or search
 * answer. A movie can be written to a Parcel, so it can travel in message bundles and fragment
 * arguments.
 */
package com.models.vod.datas;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class VODMovie implements Parcelable {
	public final int id;
	public final String name, desc;

	public VODMovie(int id, String name, String desc) {
		this.id = id;
		this.name = name;
		this.desc = desc;
	}

	public static ArrayList<VODMovie> parse(JSONArray array) throws JSONException {
		ArrayList<VODMovie> movies = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			movies.add(new VODMovie(o.getInt("id"), o.getString("name"), o.getString("desc")));
		}
		return movies;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the order id, name, desc, and any reader must take them back in
		// that same order.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(desc);
	}
}
