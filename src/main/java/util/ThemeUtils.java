/*
 * Resolves a theme id to a title from the string resource of the same name in the app's package,
 * falling back to the id when getIdentifier reports 0 for no match.
 */
package util;

import android.content.Context;

/**
 * Theme ids and their titles.
 */
public class ThemeUtils {
	/** The title string named like the theme id, or the id itself when there is none. */
	public static String getThemeName(Context context, String id) {
		int title = context.getResources().getIdentifier(id, "string", context.getPackageName());
		return title == 0 ? id : context.getString(title);
	}
}
