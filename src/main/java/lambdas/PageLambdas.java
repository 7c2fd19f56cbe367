/*
 * Holds the steps of the page load as functions. call fetches the top-level kinds JSON. The
 * three-argument apply packs the kinds, areas and languages lists into one array. The one-argument
 * apply unpacks that array into AppDataManager and returns the kinds.
 */
package lambdas;

import com.models.vod.datas.VODKind;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Function3;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import data.AppDataManager;

/** The page load: top kinds, their zip with areas and languages, and keeping them. */
public final class PageLambdas implements Callable<String>,
		Function3<ArrayList<VODKind>, ArrayList<VODKind>, ArrayList<VODKind>, Object[]>,
		Function<Object[], ArrayList<VODKind>> {
	@Override
	public String call() throws Exception {
		return AppDataManager.getInstance().loadKinds(0);
	}

	@Override
	public Object[] apply(ArrayList<VODKind> kinds, ArrayList<VODKind> areas, ArrayList<VODKind> languages) {
		// The array order is kinds, areas, languages, and the unpacking apply reads the lists by
		// those indexes.
		return new Object[]{kinds, areas, languages};
	}

	@Override
	@SuppressWarnings("unchecked")
	public ArrayList<VODKind> apply(Object[] lists) {
		AppDataManager manager = AppDataManager.getInstance();
		// The casts are unchecked, so an array built in another order fails only later, where an
		// element is used.
		manager.kinds = (ArrayList<VODKind>) lists[0];
		manager.areas = (ArrayList<VODKind>) lists[1];
		manager.languages = (ArrayList<VODKind>) lists[2];
		return manager.kinds;
	}
}
