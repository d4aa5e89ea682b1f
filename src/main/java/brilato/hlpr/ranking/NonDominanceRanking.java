package brilato.hlpr.ranking;

import brilato.structure.Structure;
import brilato.structure.ranking.AlternativeRanking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ranks alternatives by the largest strict preference each one holds over any other alternative,
 * which is the row maximum of cm, with higher values first.
 */
public class NonDominanceRanking extends HLPRDominanceRanking {

	public NonDominanceRanking(Structure s) {
		super(s);
		computeMaxNonDominanceValues();
		computeRanking();
	}

	/**
	 * values[i] = max(cm[i][j])
	 */
	private void computeMaxNonDominanceValues() {
		for (int i = 0; i < numberOfAlternatives; i++) {
			float max = 0;
			for (int j = 0; j < numberOfAlternatives; j++) {
				if (i != j) {
					float value = (float) cm.getValue(i, j);
					if (value > max) {
						max = value;
					}
				}

			}
			// Stays 0 when no entry in row i is positive.
			values[i] = max;
		}
	}

	private void computeRanking() {
		List<Float> copy = new ArrayList<Float>();
		for (int i = 0; i < values.length; i++) {
			copy.add(values[i]);
		}
		Collections.sort(copy);
		Collections.reverse(copy);

		for (int i = 0; i < copy.size(); i++) {
			// Position is the 1-based index of the first equal value in the descending copy,
			// compared with Float.equals, so ties share a position; {0.2, 0.7, 0.2} gives 2, 1, 2.
			AlternativeRanking alternativeRanking = new AlternativeRanking(copy.indexOf(values[i]) + 1, values[i]);
			alternativesRanking.add(alternativeRanking);
		}
	}
}
