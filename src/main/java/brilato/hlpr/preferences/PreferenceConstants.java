/*
 * Names the preference node and the keys under it that hold function names and other settings.
 */
package brilato.hlpr.preferences;

public interface PreferenceConstants {
	/**
	 * Used both for the injected instance preferences and for the bundle defaults node.
	 */
	public static final String NODEPATH = "brilato.hlpr";

	public static final String RANDOM_HLPR_FUNCTION_KEY = "random.hlpr.function";
	public static final String COMPLETE_HLPR_FUNCTION_KEY = "complete.hlpr.function";
	public static final String AGGREGATE_HLPR_FUNCTION_KEY = "aggregation.hlpr.function";

	public static final String CHART_FUNCTION_KEY = "gdmp.chart.functions.hlpr";
	public static final String MODULE_BINDINGS_KEY = "module.bindings.hlpr";
}
