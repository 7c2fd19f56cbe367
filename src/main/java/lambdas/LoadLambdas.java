/*
 * Serves two steps of a reactive chain. As a Callable it fetches and parses the kinds under kid (0
 * by default) on the calling thread. As an error handler it returns the JSON text of an empty
 * array, which parses to no entries.
 */
package lambdas;

import com.models.vod.datas.VODKind;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import data.AppDataManager;

/** The areas of kind kid; as an error's replacement, an empty list. */
public final class LoadLambdas implements Callable<ArrayList<VODKind>>, Function<Throwable, String> {
	public final int kid;

	public LoadLambdas() {
		this(0);
	}

	public LoadLambdas(int kid) {
		this.kid = kid;
	}

	@Override
	public ArrayList<VODKind> call() throws Exception {
		return VODKind.parse(AppDataManager.getInstance().loadKinds(kid));
	}

	@Override
	public String apply(Throwable error) {
		return "[]";
	}
}
