package brilato.hlpr.valuation;

/**
 * The binary relations of a hesitant linguistic valuation with its two terms.
 */
public enum EBinaryRelationType {
	/**
	 * The only binary form: a valuation between a lower and an upper term.
	 */
	Between
}
