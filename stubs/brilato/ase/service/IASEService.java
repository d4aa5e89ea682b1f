package brilato.ase.service;

import brilato.ase.Function;
import brilato.ase.RunnableScript;
import brilato.ase.ScriptBuilder;

import java.util.Map;

/**
 * Stand-in for the brilato platform: the ASE, the script engine whose
 * workspace holds named functions.
 */
public interface IASEService {

	/**
	 * @return a builder of a code fragment to evaluate.
	 */
	ScriptBuilder createFragmentBuilder();

	/**
	 * @return a builder of the execution of a workspace function.
	 */
	ScriptBuilder createExecutionBuilder();

	/**
	 * @return the functions of the workspace.
	 */
	Map<String, Function> getFunctions();

	/**
	 * Runs a workspace function with the parameters that
	 * {@link brilato.ase.ParametersBuilder} joins.
	 */
	RunnableScript executeFunction(String function, String parameters);
}
