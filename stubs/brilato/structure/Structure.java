package brilato.structure;

/**
 * Stand-in for the brilato platform: a preference structure of an expert.
 */
public interface Structure {

	/**
	 * @return the matrix of valuations.
	 */
	Object getPreferences();

	/**
	 * @return the number of alternatives of the structure.
	 */
	int getPreferenceSize();

	/**
	 * @return the domain of the valuation at the indexes.
	 */
	Object getDomain(Object... indexes);

	/**
	 * @return the valuation at the indexes.
	 */
	Object getValue(Object... indexes);
}
