package brilato.ase;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Stand-in for the brilato platform: builds a code fragment or the execution of
 * a workspace function with its variables, and hands them to the ASE.
 */
public class ScriptBuilder {

	private final Map<String, Object> variables = new HashMap<String, Object>();
	private final BiFunction<String, Map<String, Object>, Object> engine;
	private String code;

	/**
	 * @param engine
	 *            what runs the code or function with the variables.
	 */
	public ScriptBuilder(BiFunction<String, Map<String, Object>, Object> engine) {
		this.engine = engine;
	}

	public ScriptBuilder putVariable(String name, Object value) {
		variables.put(name, value);
		return this;
	}

	public ScriptBuilder setCode(String code) {
		this.code = code;
		return this;
	}

	public ScriptBuilder setFunction(String function) {
		return setCode(function);
	}

	public ScriptBuilder setOutputType(String type) {
		return this;
	}

	public RunnableScript eval() {
		return new RunnableScript(engine.apply(code, variables));
	}

	public RunnableScript execute() {
		return eval();
	}
}
