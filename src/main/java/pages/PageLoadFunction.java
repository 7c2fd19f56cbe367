/*
 * Logs how many kinds the page load returned, under the MoviesPage tag, and changes nothing else.
 */
package pages;

import com.linklib.utils.MLog;
import com.models.vod.datas.VODKind;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

public final class PageLoadFunction implements Consumer<ArrayList<VODKind>> {
	@Override
	public void accept(ArrayList<VODKind> kinds) {
		MLog.d("MoviesPage", "kinds loaded: " + kinds.size());
	}
}
