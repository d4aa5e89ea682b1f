package brilato.domain.fuzzyset.labelset;

import brilato.domain.fuzzyset.function.types.TrapezoidalFunction;

/**
 * Stand-in for the brilato platform: a linguistic label, a name with its
 * semantics. Labels are equal by both and ordered by their semantics.
 */
public record Label(String name, TrapezoidalFunction semantic) implements Comparable<Label> {

	public String getName() {
		return name;
	}

	@Override
	public int compareTo(Label other) {
		return Double.compare(semantic.centroid(), other.semantic.centroid());
	}

	@Override
	public Object clone() {
		return new Label(name, semantic);
	}

	@Override
	public String toString() {
		return name;
	}
}
