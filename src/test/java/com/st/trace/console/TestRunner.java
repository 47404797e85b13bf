package com.st.trace.console;

import org.eclipse.ui.IStartup;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the tests once the workbench window is up, then exits with their result.
 */
public class TestRunner implements IStartup {

	@Override
	public void earlyStartup() {
		Result result = JUnitCore.runClasses(ConsoleTest.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTestHeader() + ": " + failure.getTrace());
		int failed = result.getFailureCount();
		System.out.println((result.getRunCount() - failed) + " passed, " + failed + " failed");
		System.exit(failed == 0 ? 0 : 1);
	}
}
