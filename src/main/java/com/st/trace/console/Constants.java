/*
 * Shared SWT colors; each RGB here is built from hue, saturation and brightness values.
 */
package com.st.trace.console;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public interface Constants {
	/** Color used to mark warnings. */
	public static final Color COLOR_ORANGE = new Color(null, new RGB(37f, 0.93f, 0.87f));
	public static final Color COLOR_GREEN = new Color(null, new RGB(140f, 0.93f, 0.5f));
}
