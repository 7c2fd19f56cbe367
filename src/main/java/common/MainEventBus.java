/*
 * A single EventBus instance for the app, created when the class loads.
 */
package common;

import org.greenrobot.eventbus.EventBus;

public final class MainEventBus extends EventBus {
	private static final MainEventBus INSTANCE = new MainEventBus();

	public static MainEventBus getDefault() {
		return INSTANCE;
	}
}
