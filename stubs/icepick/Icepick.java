/*
 * Each call builds a new injector by reflection from the target's exact class name, and a target
 * with no such class gets a do-nothing injector.
 */
package icepick;

import android.os.Bundle;

/**
 * Stand-in for Icepick (no registry serves it): saves and restores a target's fields through the
 * target's generated $$Icepick class; a target without one keeps nothing.
 */
public final class Icepick {
	private Icepick() {
	}

	public static <T> void restoreInstanceState(T target, Bundle state) {
		injector(target).restore(target, state);
	}

	public static <T> void saveInstanceState(T target, Bundle state) {
		injector(target).save(target, state);
	}

	@SuppressWarnings("unchecked")
	private static <T> Injector.Object<T> injector(T target) {
		try {
			return (Injector.Object<T>) Class.forName(target.getClass().getName() + "$$Icepick")
					.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			return new Injector.Object<T>();
		}
	}
}
