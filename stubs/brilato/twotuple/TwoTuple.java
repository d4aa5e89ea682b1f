package brilato.twotuple;

import brilato.domain.fuzzyset.FuzzySet;
import brilato.domain.fuzzyset.labelset.Label;

/**
 * Stand-in for the brilato platform: a linguistic 2-tuple, a label of a domain
 * and its symbolic translation.
 */
public record TwoTuple(FuzzySet domain, Label label, float translation) {

	/**
	 * @return the index of the label plus the translation.
	 */
	public float calculateInverseDelta() {
		return domain.getLabelSet().getPos(label) + translation;
	}

	@Override
	public Object clone() {
		return new TwoTuple(domain, label, translation);
	}
}
