package com.st.trace.text;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * A view that shows a {@link TextViewer}.
 */
public abstract class TextView extends ViewPart {

	/** The viewer, set once the part control is created. */
	private TextViewer viewer;

	@Override
	public void createPartControl(final Composite parent) {
		viewer = createViewer(parent);
	}

	/**
	 * @param parent
	 * @return the viewer of this view, created on parent.
	 */
	protected abstract TextViewer createViewer(final Composite parent);

	/**
	 * @return the viewer of this view
	 */
	public TextViewer getViewer() {
		return viewer;
	}

	@Override
	public void setFocus() {
		viewer.getText().setFocus();
	}
}
