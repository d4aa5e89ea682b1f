/*
 * Keeps three function-name preferences (random, complete, aggregate) pointing at functions that
 * the IASEService offers. When a stored name matches no function, it writes the bundle default if
 * that names a function, or removes the entry otherwise. functionsFiles maps the file of each
 * selected function to its preference key, so a workspace deletion event for that file can reset
 * the right preference. Validation reruns at initialization, on every preference change and on
 * each workspace change event. setFunctions must have run before a deletion event arrives, because
 * the deletion handler reads functionsFiles.
 */
package brilato.hlpr.addon;

import static brilato.hlpr.preferences.PreferenceConstants.AGGREGATE_HLPR_FUNCTION_KEY;
import static brilato.hlpr.preferences.PreferenceConstants.COMPLETE_HLPR_FUNCTION_KEY;
import static brilato.hlpr.preferences.PreferenceConstants.NODEPATH;
import static brilato.hlpr.preferences.PreferenceConstants.RANDOM_HLPR_FUNCTION_KEY;

import brilato.ase.Function;
import brilato.ase.service.IASEService;
import brilato.hlpr.l10n.Messages;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.core.runtime.preferences.BundleDefaultsScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IEclipsePreferences.IPreferenceChangeListener;
import org.eclipse.core.runtime.preferences.IEclipsePreferences.PreferenceChangeEvent;
import org.eclipse.e4.core.di.extensions.EventTopic;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.core.services.log.ILoggerProvider;
import org.eclipse.e4.core.services.log.Logger;
import org.eclipse.e4.core.services.nls.Translation;
import org.osgi.service.prefs.BackingStoreException;

public class PreferencesAddon {

	private IASEService aseService;
	private IEclipsePreferences preferences;
	private Logger logger;
	private Messages messages;
	/**
	 * Function file to preference key; filled only with files of functions found by getFunction.
	 */
	private Map<String, String> functionsFiles;

	@PostConstruct
	private void initialize(@Translation Messages messages, ILoggerProvider loggerProvider, IASEService aseService, @Preference(nodePath = NODEPATH) IEclipsePreferences preferences) {
		this.logger = loggerProvider.getClassLogger(getClass());
		this.messages = messages;
		this.aseService = aseService;
		this.preferences = preferences;
		setFunctions();
	}

	private void setFunctions() {
		functionsFiles = new HashMap<String, String>();
		setPreferenceValidFunction(RANDOM_HLPR_FUNCTION_KEY);
		setPreferenceValidFunction(COMPLETE_HLPR_FUNCTION_KEY);
		setPreferenceValidFunction(AGGREGATE_HLPR_FUNCTION_KEY);
		addPreferenceChangeListener();
	}

	/**
	 * Drops the file previously recorded for this key before recording the current one, so a
	 * replaced function's file no longer maps to the key.
	 */
	private void setPreferenceValidFunction(String key) {
		functionsFiles.values().removeIf(key::equals);
		String functionName = getPreferencesValue(key);
		Optional<Function> optionalFunction = getFunction(functionName);
		Consumer<? super Function> saveFunctionFile = f -> functionsFiles.put(f.getFile(), key);
		optionalFunction.ifPresent(saveFunctionFile);
		// An unset preference yields null, which matches no named function, so the default is
		// tried in that case too.
		if (!optionalFunction.isPresent()) {
			restorePreferenceFunction(key).ifPresent(saveFunctionFile);
		}
	}

	private String getPreferencesValue(String key) {
		// Null when the key is unset in the injected node.
		return preferences.get(key, null);
	}

	/**
	 * Returns the first function whose name equals the argument, in the iteration order of the
	 * service's function map.
	 */
	private Optional<Function> getFunction(String name) {
		return this.aseService.getFunctions().values().stream()//
				.filter(f -> f.getName().equals(name))//
				.findFirst();
	}

	/**
	 * Returns the default function if one exists, and makes the stored preference agree with it,
	 * either by writing the default name or by removing the key.
	 */
	private Optional<Function> restorePreferenceFunction(String key) {
		String functionName = getPreferencesDefaultValue(key);
		Optional<Function> function = getFunction(functionName);
		if (!function.isPresent()) {
			removePreference(key);
		} else {
			putPreference(key, functionName);
		}
		return function;
	}

	private String getPreferencesDefaultValue(String key) {
		// Reads from the bundle defaults scope, not from the injected instance node.
		return BundleDefaultsScope.INSTANCE.getNode(NODEPATH).get(key, null);
	}

	private void putPreference(String key, String value) {
		preferences.put(key, value);
		// The in-memory value is already set; a failed flush is only logged, so the change may not
		// persist.
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			logger.error(MessageFormat.format(messages.preferences_x_flush_fail, NODEPATH));
		}
	}

	private void removePreference(String key) {
		preferences.remove(key);
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			logger.error(MessageFormat.format(messages.preferences_x_flush_fail, NODEPATH));
		}
	}

	private void addPreferenceChangeListener() {
		preferences.addPreferenceChangeListener(new IPreferenceChangeListener() {
			@Override
			public void preferenceChange(PreferenceChangeEvent event) {
				setPreferenceValidFunction(event.getKey());
			}
		});
	}

	@Inject
	@org.eclipse.e4.core.di.annotations.Optional
	private void subscribeTopicWorkspaceFunctionDeleted(@EventTopic("WORKSPACE/FUNCTION/DELETED") Map<String, String> event) {
		// key is null when the deleted file does not belong to any selected function, and then
		// nothing happens.
		String file = event.get("file");
		String key = functionsFiles.get(file);
		if (key != null) {
			Consumer<? super Function> saveFunctionFile = f -> functionsFiles.put(f.getFile(), key);
			// Deleting a selected function's file resets that preference to its default and
			// records the default's file for the same key.
			restorePreferenceFunction(key).ifPresent(saveFunctionFile);
		}
	}

	@Inject
	@org.eclipse.e4.core.di.annotations.Optional
	private void subscribeTopicWorkspaceChanged(@EventTopic("WORKSPACE/CHANGED") Map<String, String> event) {
		// Rebuilds functionsFiles from scratch and revalidates all three keys.
		setFunctions();
	}

}
