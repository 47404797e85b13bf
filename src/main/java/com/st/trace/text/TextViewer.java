package com.st.trace.text;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CaretListener;
import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Composite;

/**
 * A read-only text widget that shows one element a line, each line in the style given by its label
 * provider.
 */
public abstract class TextViewer {

	/** The text widget. */
	private final StyledText text;
	/** The element of each line, by line index. */
	private final Map<Integer, Object> internalMap = new HashMap<Integer, Object>();
	/** The number of lines. */
	private int count;
	/** The label provider, null until set. */
	private SimpleStyleTextLabelProvider labelProvider;

	/**
	 * @param parent
	 *            the parent of the text widget
	 * @param style
	 *            the style bits of the text widget
	 */
	public TextViewer(final Composite parent, final int style) {
		text = new StyledText(parent, style | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
		text.addLineStyleListener(this::styleLine);
		CaretListener listener = createCaretListener();
		if (listener != null)
			text.addCaretListener(listener);
	}

	private void styleLine(final LineStyleEvent event) {
		Object element = internalMap.get(text.getLineAtOffset(event.lineOffset));
		TextStyle style = labelProvider == null || element == null ? null : labelProvider.getSimpleStyle(element);
		if (style != null) {
			StyleRange range = new StyleRange(style);
			range.start = event.lineOffset;
			range.length = event.lineText.length();
			event.styles = new StyleRange[] { range };
		}
	}

	/**
	 * @param element
	 *            the element to add
	 */
	public abstract void add(Object element);

	/**
	 * @param elements
	 *            the elements to add
	 */
	public abstract void addAll(Collection<?> elements);

	/**
	 * @return the listener of the caret, or null for none
	 */
	protected abstract CaretListener createCaretListener();

	/**
	 * @param labelProvider
	 *            the provider of the lines' styles
	 */
	public void setLabelProvider(final SimpleStyleTextLabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}

	/**
	 * @return the text widget
	 */
	public StyledText getText() {
		return text;
	}

	/**
	 * @return the map of line index to element
	 */
	protected Map<Integer, Object> getInternalMap() {
		return internalMap;
	}

	/**
	 * @return the number of lines
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @param count
	 *            the number of lines
	 */
	public void setCount(final int count) {
		this.count = count;
	}

	/**
	 * Empties the text, the elements and the count.
	 */
	public void reset() {
		text.setText("");
		internalMap.clear();
		count = 0;
	}

	/**
	 * Scrolls so that the last line shows.
	 */
	public void revealEndOfText() {
		text.setTopIndex(text.getLineCount() - 1);
	}
}
