package brilato.domain.fuzzyset;

import brilato.domain.Domain;
import brilato.domain.fuzzyset.function.types.TrapezoidalFunction;
import brilato.domain.fuzzyset.labelset.Label;
import brilato.domain.fuzzyset.labelset.LabelSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the brilato platform: a linguistic domain, a set of labels
 * whose semantics are uniform triangular functions on [0,1].
 */
public class FuzzySet extends Domain {

	private final LabelSet labelSet;

	/**
	 * Builds a linguistic domain of g labels: label i has the triangle
	 * (i-1)/(g-1), i/(g-1), (i+1)/(g-1), cut to [0,1].
	 * 
	 * @param id
	 *            the domain identifier.
	 * @param names
	 *            the label names, from the lowest to the highest.
	 */
	public FuzzySet(String id, String... names) {
		this.id = id;
		List<Label> labels = new ArrayList<Label>();
		double step = 1.0 / (names.length - 1);
		for (int i = 0; i < names.length; i++) {
			labels.add(new Label(names[i], new TrapezoidalFunction(Math.max(0, (i - 1) * step), i * step, i * step,
					Math.min(1, (i + 1) * step))));
		}
		labelSet = new LabelSet(labels);
	}

	/**
	 * @return the labels of the domain.
	 */
	public LabelSet getLabelSet() {
		return labelSet;
	}
}
