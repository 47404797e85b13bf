package com.st.trace.console;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the plugin console.
 */
public class ConsoleActivator extends AbstractUIPlugin {

	/** The plug-in id. */
	public static final String PLUGIN_ID = "com.st.trace.console";

	/** The plug-in. */
	private static ConsoleActivator plugin;

	/** The workspace data. */
	private File workspaceData;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(final BundleContext context) throws Exception {
		super.start(context);
		// Set only after the base start completes; stop() clears it, so getDefault() returns null
		// outside that window.
		plugin = this;
		// Per-workspace state folder of this bundle, resolved once per start.
		workspaceData = getStateLocation().toFile();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(final BundleContext context) throws Exception {
		// Cleared before the base stop, so callers see null while the bundle is shutting down.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance of the plug-in.
	 * 
	 * @return the single instance of this plug-in runtime class
	 */
	public static ConsoleActivator getDefault() {
		return plugin;
	}

	/**
	 * Gets the image descriptor.
	 * 
	 * @param path
	 *            the path
	 * 
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(final String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * Logs the given exception as an error.
	 * 
	 * @param e
	 *            the caught exception
	 */
	public void logCaughtException(final Exception e) {
		String message = e.getMessage();
		// Exceptions without a message still give a readable status text rather than "null".
		if (message == null)
			message = "(No message, see the log for more information)";
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, "Caught exception: " + message, e);
		getLog().log(status);
	}

	/**
	 * @return the workspaceData
	 */
	public File getWorkspaceData() {
		return workspaceData;
	}
}
