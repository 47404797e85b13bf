package com.st.trace.text;

import org.eclipse.swt.graphics.TextStyle;

/**
 * Gives the style of each line of a {@link TextViewer}.
 */
public abstract class SimpleStyleTextLabelProvider {

	/**
	 * @param element
	 *            the element shown by a line
	 * @return the style of that line, or null for the default style
	 */
	public abstract TextStyle getSimpleStyle(Object element);
}
