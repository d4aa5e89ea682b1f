package brilato.hlpr;

import static brilato.hlpr.preferences.PreferenceConstants.AGGREGATE_HLPR_FUNCTION_KEY;
import static brilato.hlpr.preferences.PreferenceConstants.COMPLETE_HLPR_FUNCTION_KEY;
import static brilato.hlpr.preferences.PreferenceConstants.NODEPATH;
import static brilato.hlpr.preferences.PreferenceConstants.RANDOM_HLPR_FUNCTION_KEY;

import brilato.hlpr.addon.E4DIAddon;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;

/**
 * Test helper run inside the plug-in's bundle (the test classes are its
 * fragment): does one of {@code put key value}, {@code delete function} (the
 * function leaves the ASE workspace and its file's deletion is posted) or
 * {@code changed function} (the function leaves the workspace silently and
 * {@code WORKSPACE/CHANGED} is posted), then answers the function preferences.
 */
public class PreferencesProbe implements Function<String[], String> {

	@Override
	public String apply(String[] args) {
		IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode(NODEPATH);
		switch (args[0]) {
		case "put":
			preferences.put(args[1], args[2]);
			break;
		case "delete":
			// The deleted function's file goes in the event data under the key file.
			send("WORKSPACE/FUNCTION/DELETED", Map.of("file", removeFunction(args[1])));
			break;
		case "changed":
			removeFunction(args[1]);
			send("WORKSPACE/CHANGED", Map.of());
			break;
		default:
		}
		// sendEvent is synchronous, so the handlers have run before the preferences are read; an
		// unset key reads as null.
		return Stream.of(RANDOM_HLPR_FUNCTION_KEY, COMPLETE_HLPR_FUNCTION_KEY, AGGREGATE_HLPR_FUNCTION_KEY)
				.map(key -> key + "=" + preferences.get(key, null)).collect(Collectors.joining(","));
	}

	private static String removeFunction(String name) {
		// Throws a NullPointerException when no function has that name.
		return E4DIAddon.aseService.getFunctions().remove(name).getFile();
	}

	private void send(String topic, Map<String, String> data) {
		BundleContext context = FrameworkUtil.getBundle(getClass()).getBundleContext();
		// The map is wrapped under IEventBroker.DATA, the key e4 event handlers read the payload
		// from.
		context.getService(context.getServiceReference(EventAdmin.class))
				.sendEvent(new Event(topic, Map.of(IEventBroker.DATA, data)));
	}
}
