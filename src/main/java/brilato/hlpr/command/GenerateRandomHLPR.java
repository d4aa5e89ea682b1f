/*
 * Command handler that runs the function named by the random-HLPR preference through the
 * IASEService, passing the number of alternatives as parameter n, and returns the result as an
 * HLPR. The command is enabled only for two or more alternatives, and its enablement is logged
 * only when it changes.
 */
package brilato.hlpr.command;

import static brilato.hlpr.preferences.PreferenceConstants.NODEPATH;
import static brilato.hlpr.preferences.PreferenceConstants.RANDOM_HLPR_FUNCTION_KEY;

import brilato.ase.ParametersBuilder;
import brilato.ase.service.IASEService;
import brilato.hlpr.HLPR;
import brilato.hlpr.l10n.Messages;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.core.services.log.ILoggerProvider;
import org.eclipse.e4.core.services.log.Logger;
import org.eclipse.e4.core.services.nls.Translation;

public class GenerateRandomHLPR {
	public static final String ID = "brilato.hlpr.command.generate_random_hlpr";
	public static final String NUMBER_OF_ALTERNATIVES = "number_of_alternatives";

	private Logger logger;
	/**
	 * Null until the first canExecute call; holds the previous enablement result.
	 */
	private Boolean lastCheckCanExecute;

	@Inject
	@Translation
	private Messages messages;

	@Inject
	public void instantiateLogger(ILoggerProvider loggerProvider) {
		this.logger = loggerProvider.getClassLogger(this.getClass());
	}

	@Execute
	public HLPR execute(@Named(NUMBER_OF_ALTERNATIVES) Integer numberOfAlternatives, IASEService aseService, @Preference(nodePath = NODEPATH, value = RANDOM_HLPR_FUNCTION_KEY) String function) {
		logger.info(messages.command_executed, ID);
		return generateRandomHLPR(aseService, function, numberOfAlternatives);
	}

	private static HLPR generateRandomHLPR(IASEService aseService, String function, int n) {
		// With 5 alternatives, n is added as the string "5" to the default parameters; the result
		// is cast to HLPR, so a function returning another type raises ClassCastException.
		return (HLPR) aseService.executeFunction(function, ParametersBuilder.aseDefault().add("n", Integer.toString(n)).join()).getResult();
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(NUMBER_OF_ALTERNATIVES) Integer numberOfAlternatives) {
		boolean can = checkCanCondition(numberOfAlternatives);
		tryToLogCanExecute(can);
		return can;
	}

	private boolean checkCanCondition(Integer numberOfAlternatives) {
		// A missing parameter (allowed by @Optional) or a value below 2 disables the command.
		if (numberOfAlternatives != null && numberOfAlternatives >= 2) {
			return true;
		}
		return false;
	}

	private void tryToLogCanExecute(boolean can) {
		// The first check always logs; later checks log only when XOR shows a change, so the
		// sequence true, true, false logs the first and third results.
		boolean log = (lastCheckCanExecute != null ? lastCheckCanExecute ^ can : true);
		lastCheckCanExecute = can;
		if (log) {
			logger.info(messages.command_can_executed_result, ID, can);
		}
	}
}
