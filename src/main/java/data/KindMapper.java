/*
 * Maps kinds JSON text to VODKind entries, which throws JSONException when the text is malformed.
 */
package data;

import com.models.vod.datas.VODKind;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;

public final class KindMapper implements Function<String, ArrayList<VODKind>> {
	@Override
	public ArrayList<VODKind> apply(String json) throws Exception {
		return VODKind.parse(json);
	}
}
