package brilato.ase;

import java.util.Map;

/**
 * Stand-in for the brilato platform: a function of the ASE workspace, with its
 * name, the file that holds it and what it computes.
 */
public class Function {

	private final String name;
	private final String file;
	private final java.util.function.Function<Map<String, Object>, Object> body;

	public Function(String name, String file, java.util.function.Function<Map<String, Object>, Object> body) {
		this.name = name;
		this.file = file;
		this.body = body;
	}

	/**
	 * @return the result of the function on the variables.
	 */
	public Object run(Map<String, Object> variables) {
		return body.apply(variables);
	}

	public String getName() {
		return name;
	}

	public String getFile() {
		return file;
	}
}
