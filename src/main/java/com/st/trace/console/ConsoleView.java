/*
 * Sets up the console view's text viewer: createViewer obtains a viewer through the overridable
 * createConsoleViewer hook and gives it a label provider that colors each line by keyword. The
 * provider supplies no text or tooltip, only a style. getViewer narrows the inherited viewer to
 * ConsoleViewer, which holds because createViewer is what builds it.
 */
package com.st.trace.console;

import com.st.trace.text.SimpleStyleTextLabelProvider;
import com.st.trace.text.TextView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Represents a view for the console output.
 */
public class ConsoleView extends TextView {

	@Override
	protected ConsoleViewer createViewer(final Composite parent) {
		ConsoleViewer viewer = createConsoleViewer(parent, SWT.BORDER);
		viewer.setLabelProvider(new SimpleStyleTextLabelProvider() {
			private final TextStyle STYLE_INFO = new TextStyle(null, PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_BLUE), null);
			private final TextStyle STYLE_WARNING = new TextStyle(null, Constants.COLOR_ORANGE, null);
			private final TextStyle STYLE_ERROR = new TextStyle(null, PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_RED), null);

			public String getText(final Object element) {
				return null;
			}

			public String getTooltipText(final Object element) {
				return null;
			}

			// Each element is cast to String and lowercased, so matching ignores case. Error is
			// tested first, so a line like "Warning: error code" is red; "***" also counts as a
			// warning; unmatched lines get null.
			public TextStyle getSimpleStyle(final Object object) {
				String text = ((String) object).toLowerCase();
				if (text.contains("error"))
					return STYLE_ERROR;
				if (text.contains("***") || text.contains("warning"))
					return STYLE_WARNING;
				if (text.contains("info"))
					return STYLE_INFO;
				return null;
			}
		});
		return viewer;
	}

	/**
	 * @param parent
	 * @param style
	 * @return a new console viewer.
	 */
	protected ConsoleViewer createConsoleViewer(final Composite parent, final int style) {
		return new ConsoleViewer(parent, style);
	}

	@Override
	public ConsoleViewer getViewer() {
		return (ConsoleViewer) super.getViewer();
	}
}
