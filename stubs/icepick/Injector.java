/*
 * Helper here keeps only its key base, without the library's bundle accessors.
 */
package icepick;

import android.os.Bundle;

/**
 * Stand-in for Icepick's base of the generated $$Icepick classes (no registry serves Icepick).
 */
public class Injector {
	/** Saves and restores the fields of a target; the generated class adds its own fields. */
	public static class Object<T> {
		public void restore(T target, Bundle state) {
		}

		public void save(T target, Bundle state) {
		}
	}

	/** Holds the key base of a generated class, in its field a. */
	public static class Helper {
		public final String a;

		public Helper(String base) {
			a = base;
		}
	}
}
