package brilato.hlpr.valuation;

/**
 * The unary relations of a hesitant linguistic valuation with its term.
 */
public enum EUnaryRelationType {
	LowerThan("lower than"), //$NON-NLS-1$
	GreaterThan("greater than"), //$NON-NLS-1$
	AtLeast("at least"), //$NON-NLS-1$
	AtMost("at most"); //$NON-NLS-1$

	/**
	 * These words are shown to the user; the text form of an HLPR uses the constant names instead,
	 * as in AtLeast_SEPARATOR_s3.
	 */
	private final String relationType;

	private EUnaryRelationType(String relationType) {
		this.relationType = relationType;
	}

	/**
	 * @return the words of the relation, as shown to the user.
	 */
	public String getRelationType() {
		return relationType;
	}
}
