package brilato.app;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.function.Function;

import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Stand-in for the brilato application's start: starts Equinox with the
 * Eclipse bundles of {@code target/bundles} and the plug-in at
 * {@code target/classes}, and hands the arguments to {@link Host} inside the
 * plug-in's bundle.
 */
public final class Launcher {

	private Launcher() {
	}

	/**
	 * Starts the framework with its storage and instance area under the folder.
	 * 
	 * @param area
	 *            the folder of the framework's storage and instance area.
	 * @param extraBundles
	 *            the locations of more bundles to install, such as fragments.
	 * @return the started framework.
	 */
	public static Framework start(Path area, String... extraBundles) throws Exception {
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
				.newFramework(Map.of(Constants.FRAMEWORK_STORAGE, area.resolve("storage").toString(), //$NON-NLS-1$
						Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT,
						"osgi.instance.area", area.resolve("instance").toUri().toString(), //$NON-NLS-1$ //$NON-NLS-2$
						"eclipse.consoleLog", "true")); //$NON-NLS-1$ //$NON-NLS-2$
		framework.start();
		List<String> locations = new ArrayList<String>();
		for (File jar : new File("target/bundles").listFiles()) { //$NON-NLS-1$
			locations.add(jar.toURI().toString());
		}
		locations.add(new File("target/classes").toURI().toString()); //$NON-NLS-1$
		locations.addAll(List.of(extraBundles));
		List<Bundle> bundles = new ArrayList<Bundle>();
		for (String location : locations) {
			bundles.add(framework.getBundleContext().installBundle("reference:" + location)); //$NON-NLS-1$
		}
		for (Bundle bundle : bundles) {
			if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null) {
				bundle.start();
			}
		}
		return framework;
	}

	/**
	 * Runs a class of the plug-in's bundle that takes arguments and answers a
	 * text.
	 */
	@SuppressWarnings("unchecked")
	public static String call(Framework framework, String className, String... args) throws Exception {
		for (Bundle bundle : framework.getBundleContext().getBundles()) {
			if ("brilato.hlpr".equals(bundle.getSymbolicName())) { //$NON-NLS-1$
				return ((Function<String[], String>) bundle.loadClass(className).getConstructor().newInstance())
						.apply(args);
			}
		}
		throw new IllegalStateException("No brilato.hlpr bundle"); //$NON-NLS-1$
	}

	/**
	 * Starts the plug-in, prints the report of {@link Host} for the arguments
	 * and stops.
	 */
	public static void main(String[] args) throws Exception {
		Framework framework = start(Path.of("target", "run")); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			System.out.print(call(framework, "brilato.app.Host", args)); //$NON-NLS-1$
		} finally {
			framework.stop();
			framework.waitForStop(10000);
		}
	}
}
