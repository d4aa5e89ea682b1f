package brilato.valueforcer;

import java.util.Arrays;

/**
 * Stand-in for the brilato platform: checks of argument values, each throwing
 * {@link IllegalArgumentException} when it fails.
 */
public final class ValueForcer {

	private ValueForcer() {
	}

	public static void notNull(Object value) {
		if (value == null) {
			throw new IllegalArgumentException("Null value"); //$NON-NLS-1$
		}
	}

	public static void notEmpty(Object[] values) {
		if (values.length == 0) {
			throw new IllegalArgumentException("Empty value"); //$NON-NLS-1$
		}
	}

	/**
	 * Checks that the class of the value is one of the types, named as
	 * {@link Class#toString()} names them.
	 */
	public static void notIllegalElementType(Object value, String[] types) {
		if (!Arrays.asList(types).contains(value.getClass().toString())) {
			throw new IllegalArgumentException("Illegal element type: " + value.getClass()); //$NON-NLS-1$
		}
	}
}
