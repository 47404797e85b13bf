/*
 * Workbench tests of the console view, its viewer and its activator. Each view test goes through
 * onNewView, which runs in the UI thread via syncExec, hides any console view already open, opens
 * a new one and pumps events until its text widget has a height. It then runs the test body and
 * rethrows any failure once syncExec returns. The log test instead calls the activator directly
 * and watches the platform log.
 */
package com.st.trace.console;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * Tests of the console, run inside the workbench.
 */
public class ConsoleTest {

	private static final String VIEW_ID = "com.st.trace.console.ConsoleView";

	private static IWorkbenchPage page() {
		// Takes the first workbench window's active page, so the tests need a window open when
		// they run.
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
	}

	/** Runs body in the UI thread on the viewer of a newly opened and laid out console view. */
	private static void onNewView(final Consumer<ConsoleViewer> body) throws Throwable {
		// The one-slot array lets the lambda hand a failure back to the calling thread, where it
		// is rethrown so JUnit sees it.
		Throwable[] failure = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			try {
				// Hiding an old view makes every test start with a freshly created viewer and
				// empty text.
				IViewPart old = page().findView(VIEW_ID);
				if (old != null)
					page().hideView(old);
				ConsoleViewer viewer = ((ConsoleView) page().showView(VIEW_ID)).getViewer();
				// Layout happens through the event loop, so the tests that check scrolling and
				// pixels wait until the widget has a real client area.
				while (viewer.getText().getSize().y == 0)
					Display.getCurrent().readAndDispatch();
				body.accept(viewer);
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		if (failure[0] != null)
			throw failure[0];
	}

	@Test
	public void viewOpensAndActivatesThePlugin() throws Throwable {
		onNewView(viewer -> {
			StyledText text = viewer.getText();
			assertTrue((text.getStyle() & SWT.BORDER) != 0);
			assertFalse(text.getEditable());
		});
		assertNotNull(ConsoleActivator.getDefault());
		assertTrue(ConsoleActivator.getDefault().getWorkspaceData().isDirectory());
		assertNotNull(ConsoleActivator.getImageDescriptor("plugin.xml"));
	}

	@Test
	public void printAddsOneLineEachAndScrollsToTheEnd() throws Throwable {
		onNewView(viewer -> {
			viewer.print("a");
			viewer.println("b\nc");
			viewer.print("");
			// The empty print still adds a line, which gives the trailing blank line before the
			// final newline.
			assertEquals("a\nb\nc\n\n", viewer.getText().getText());
			for (int i = 0; i < 200; i++)
				viewer.println("line " + i);
			StyledText text = viewer.getText();
			// After 200 more lines, the last line's top pixel lies inside the client area, so the
			// viewer scrolled to the end.
			assertTrue(text.getLinePixel(text.getLineCount() - 1) < text.getClientArea().height);
			page().hideView(page().findView(VIEW_ID));
			// Printing after the view is hidden must not throw, even though the widget is
			// disposed.
			viewer.println("dropped");
			assertTrue(text.isDisposed());
		});
	}

	@Test
	public void linesAreColouredByContent() throws Throwable {
		onNewView(viewer -> {
			Display display = Display.getCurrent();
			Color red = display.getSystemColor(SWT.COLOR_RED);
			// One expected foreground per line index, null meaning no style range. For example,
			// "error and warning" expects red, not orange.
			Color[] expected = { red, Constants.COLOR_ORANGE, Constants.COLOR_ORANGE, display.getSystemColor(SWT.COLOR_BLUE), null, red, null };
			viewer.print("an Error\nWARNING\n***\nInfo\nplain\nerror and warning\n");
			StyledText text = viewer.getText();
			// Added after the viewer's listener, this one sees the styles that it gave.
			Map<Integer, StyleRange[]> styles = new HashMap<Integer, StyleRange[]>();
			text.addLineStyleListener(event -> styles.put(text.getLineAtOffset(event.lineOffset), event.styles));
			text.redraw();
			for (int i = 0; i < expected.length; i++) {
				StyleRange[] ranges = styles.get(i);
				// Only the first range's foreground is compared.
				assertEquals("line " + i, expected[i], ranges == null ? null : ranges[0].foreground);
			}
		});
	}

	@Test
	public void lineLimitKeepsTheNewestLinesWhateverTheSettersOrder() throws Throwable {
		onNewView(viewer -> {
			viewer.setMaxLinesPercentRedrawn(20);
			viewer.setMaxLines(10);
			for (int i = 1; i <= 11; i++)
				viewer.println("" + i);
			assertEquals("10\n11\n", viewer.getText().getText());
			viewer.reset();
			viewer.setMaxLines(20);
			viewer.setMaxLinesPercentRedrawn(10);
			for (int i = 1; i <= 21; i++)
				viewer.println("" + i);
			// With the setters called in the other order, 21 lines under a limit of 20 likewise
			// leave the last two.
			assertEquals("20\n21\n", viewer.getText().getText());
			viewer.reset();
			viewer.setMaxLines(5);
			for (int i = 1; i <= 6; i++)
				viewer.println("" + i);
			// Six lines under a limit of 5 leave only the sixth.
			assertEquals("6\n", viewer.getText().getText());
		});
	}

	@Test
	public void dialogSettingsSectionIsNamedAfterTheViewer() throws Throwable {
		onNewView(viewer -> {
			IDialogSettings section = viewer.getDialogSettings();
			assertEquals(ConsoleViewer.class.getCanonicalName(), section.getName());
			// Repeated calls must return the same cached section.
			assertSame(section, viewer.getDialogSettings());
		});
	}

	@Test
	public void caughtExceptionsReachTheErrorLog() throws Exception {
		List<IStatus> logged = new ArrayList<IStatus>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		ConsoleActivator.getDefault().logCaughtException(new Exception("boom"));
		ConsoleActivator.getDefault().logCaughtException(new Exception());
		// The listener is removed before the assertions, so a failing assertion does not leave it
		// registered.
		Platform.removeLogListener(listener);
		assertEquals(IStatus.ERROR, logged.get(0).getSeverity());
		assertEquals("Caught exception: boom", logged.get(0).getMessage());
		// An exception with no message must not produce a log message ending in "null".
		assertFalse(logged.get(1).getMessage().endsWith("null"));
	}
}
