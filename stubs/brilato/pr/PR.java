package brilato.pr;

import brilato.structure.Structure;

import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Stand-in for the brilato platform: a preference relation, the square matrix
 * of valuations of each pair of alternatives.
 */
public abstract class PR implements Structure {

	/** The number of alternatives. */
	protected int numberOfAlternatives;

	/** The matrix of valuations. */
	protected Object[][] preferences;

	/** The listeners of the changes in the preferences. */
	protected PropertyChangeSupport changes = new PropertyChangeSupport(this);

	/**
	 * Builds the matrix of valuations for the number of alternatives.
	 */
	public abstract void preparePreferencesStructure();

	/**
	 * Sets the number of alternatives and builds its matrix of valuations.
	 */
	public void prepareStructureForNAlternatives(int n) {
		numberOfAlternatives = n;
		preparePreferencesStructure();
	}

	/**
	 * Takes the matrix of valuations and its size.
	 */
	public void prepareStructureForPreferences(Object[][] matrix) {
		numberOfAlternatives = matrix.length;
		preferences = matrix;
	}

	public int getNumberOfAlternatives() {
		return numberOfAlternatives;
	}

	public void setNumberOfAlternatives(int n) {
		numberOfAlternatives = n;
	}

	/**
	 * @throws IllegalArgumentException
	 *             when a pair index is not an alternative.
	 */
	public void notInvalidPairOfAlternatives(int i, int j) {
		if (i < 0 || j < 0 || i >= numberOfAlternatives || j >= numberOfAlternatives) {
			throw new IllegalArgumentException("Invalid pair of alternatives: " + i + ", " + j); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public Object[][] getPreferences() {
		return preferences;
	}

	public void setPreferences(Object[][] matrix) {
		preferences = matrix;
	}

	@Override
	public int getPreferenceSize() {
		return numberOfAlternatives;
	}

	/**
	 * @return the rows joined by ':', their cells by ','.
	 */
	@Override
	public String toString() {
		return Arrays.stream(preferences)
				.map(row -> Arrays.stream(row).map(String::valueOf).collect(Collectors.joining(","))) //$NON-NLS-1$
				.collect(Collectors.joining(":")); //$NON-NLS-1$
	}
}
