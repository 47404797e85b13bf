package com.st.trace.console;

import com.st.trace.text.TextViewer;

import java.util.Collection;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.custom.CaretListener;
import org.eclipse.swt.widgets.Composite;

public class ConsoleViewer extends TextViewer {

	/** No limit on the number of lines **/
	public static final int NO_MAXLINES = 0;
	/** Default percentage of the number of redrawn lines **/
	public static final int DEFAULT_MAXLINES_PERCENT_REDRAWN = 5;

	/** The lines limit, 0 means no limit **/
	private int maxLines = NO_MAXLINES;
	/** Percentage of the number of redrawn lines **/
	private int maxLinesPercentRedrawn;
	/** Number of lines to redraw **/
	private int maxLinesRedrawn = NO_MAXLINES;

	public ConsoleViewer(Composite parent, int style) {
		super(parent, style);
		maxLinesPercentRedrawn = DEFAULT_MAXLINES_PERCENT_REDRAWN;
	}

	@Override
	public void add(Object element) {
		// Unused. See print().
	}

	@Override
	public void addAll(Collection<?> elements) {
		// Unused. See print().
	}

	public void print(String text) {
		// Output arriving after the widget is disposed is dropped.
		if (getText().isDisposed())
			return;
		// split drops trailing empty strings, so print("a") and println("a") both add one line;
		// print("") adds one empty line.
		String[] lines = text.split("\n");
		StringBuffer buffer = new StringBuffer();
		int count;
		for (String line : lines) {
			count = getCount();
			// Each line is stored under its index; count always equals the number of lines printed
			// since the last reset.
			getInternalMap().put(count, line);
			buffer.append(line + '\n');
			setCount(++count);
		}
		getText().append(buffer.toString());
		count = getCount();
		// Past the limit only the newest maxLinesRedrawn lines are kept, e.g. 1000 max at 5% gives
		// 50 lines: at 1001 lines the text from line 951 on is reprinted.
		if (maxLines > NO_MAXLINES && count > maxLines) {
			int end = getText().getCharCount() - 1;
			int start = getText().getOffsetAtLine(count - maxLinesRedrawn);
			text = getText().getText(start, end);
			reset();
			// The kept text is below the limit, so this recursion ends after one level.
			print(text);
		} else {
			revealEndOfText();
		}
	}

	public void println(String text) {
		print(text + '\n');
	}

	@Override
	protected CaretListener createCaretListener() {
		return null;
	}

	/**
	 * @return the dialog settings section of this viewer, created if missing
	 */
	public IDialogSettings getDialogSettings() {
		// Keyed by the runtime class name, so each subclass gets its own section.
		IDialogSettings section = ConsoleActivator.getDefault().getDialogSettings().getSection(getClass().getCanonicalName());
		if (section == null) {
			section = ConsoleActivator.getDefault().getDialogSettings().addNewSection(getClass().getCanonicalName());
		}
		return section;
	}

	/**
	 * @return the maxLines
	 */
	public final int getMaxLines() {
		return this.maxLines;
	}

	/**
	 * @param maxLines
	 *            the maxLines to set
	 */
	public final void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
		// Recomputed by both setters, so their order does not matter. At least one line is kept.
		this.maxLinesRedrawn = Math.max(1, (maxLines * maxLinesPercentRedrawn) / 100);
	}

	/**
	 * @return the maxLinesPercentRedrawn
	 */
	public final int getMaxLinesPercentRedrawn() {
		return this.maxLinesPercentRedrawn;
	}

	/**
	 * @param maxLinesPercentRedrawn
	 *            the maxLinesPercentRedrawn to set
	 */
	public final void setMaxLinesPercentRedrawn(int maxLinesPercentRedrawn) {
		this.maxLinesPercentRedrawn = maxLinesPercentRedrawn;
		setMaxLines(maxLines);
	}

}
