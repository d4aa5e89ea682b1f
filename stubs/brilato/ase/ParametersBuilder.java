package brilato.ase;

import java.util.StringJoiner;

/**
 * Stand-in for the brilato platform: builds the parameters of a function run
 * in the ASE's default form, {@code key=value} pairs joined by commas.
 */
public class ParametersBuilder {

	private final StringJoiner parameters = new StringJoiner(","); //$NON-NLS-1$

	public static ParametersBuilder aseDefault() {
		return new ParametersBuilder();
	}

	public ParametersBuilder add(String key, String value) {
		parameters.add(key + "=" + value); //$NON-NLS-1$
		return this;
	}

	public String join() {
		return parameters.toString();
	}
}
