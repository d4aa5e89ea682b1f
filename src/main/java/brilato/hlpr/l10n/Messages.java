/*
 * Holds the plug-in's localized texts as public static strings. When the class loads, the static
 * block has NLS fill each field from the brilato.hlpr.l10n.messages bundle, matching keys to field
 * names.
 */
package brilato.hlpr.l10n;

import org.eclipse.osgi.util.NLS;

/**
 * The localized texts of the plug-in, read statically and injected by e4 with
 * {@code @Translation}.
 */
public class Messages extends NLS {

	public static String HLPRParser_invalid_value;
	public static String HesitantValuation_Label_not_contains_in_domain;
	public static String HesitantValuation_Lower_term_not_contains_in_domain;
	public static String HesitantValuation_Upper_term_not_contains_in_domain;
	public static String HesitantValuation_lower_term_is_bigger_than_upper_term;
	public static String HesitantValuation_and;
	public static String HesitantValuation_Between;
	public static String command_executed;
	public static String command_can_executed_result;
	public static String preferences_x_flush_fail;

	static {
		// A field and its key in the bundle must share the same name, or the field is not filled
		// from that key.
		NLS.initializeMessages("brilato.hlpr.l10n.messages", Messages.class); //$NON-NLS-1$
	}
}
