package brilato.domain.fuzzyset.labelset;

import java.util.List;

/**
 * Stand-in for the brilato platform: the ordered labels of a linguistic
 * domain.
 */
public class LabelSet {

	private final List<Label> labels;

	/**
	 * @param labels
	 *            the labels, from the lowest to the highest.
	 */
	public LabelSet(List<Label> labels) {
		this.labels = labels;
	}

	public int getCardinality() {
		return labels.size();
	}

	/**
	 * @return the label at the position, or null when there is none.
	 */
	public Label getLabel(int pos) {
		return pos >= 0 && pos < labels.size() ? labels.get(pos) : null;
	}

	/**
	 * @return the label of that name, or null when there is none.
	 */
	public Label getLabel(String name) {
		return labels.stream().filter(l -> l.getName().equals(name)).findFirst().orElse(null);
	}

	public int getPos(Label label) {
		return labels.indexOf(label);
	}

	public boolean containsLabel(Label label) {
		return labels.contains(label);
	}

	public List<Label> getLabels() {
		return labels;
	}
}
