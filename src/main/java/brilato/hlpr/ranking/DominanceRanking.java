package brilato.hlpr.ranking;

import brilato.structure.Structure;
import brilato.structure.ranking.AlternativeRanking;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DominanceRanking extends HLPRDominanceRanking {

	public DominanceRanking(Structure hlpr) {
		super(hlpr);
		computeMaxDominanceValues();
		computeRanking();
	}

	/**
	 * values[i] = max(cm[j][i]), rounded to two decimals
	 */
	private void computeMaxDominanceValues() {
		for (int i = 0; i < numberOfAlternatives; i++) {
			float max = 0;
			for (int j = 0; j < numberOfAlternatives; j++) {
				if (i != j) {
					float value = (float) cm.getValue(j, i);
					if (value > max) {
						max = value;
					}
				}

			}
			// Rounded to two decimals so that nearly equal maxima compare equal and share a
			// position, e.g. 0.456 -> round(45.6) = 46 -> 0.46.
			values[i] = (float) Math.round(max * 100) / 100;
		}
	}

	private void computeRanking() {
		Map<Float, Integer> dominanceValues = new HashMap<Float, Integer>();

		/*
		 * "Sort" the alternatives by the "values" atribute, find their position on
		 * ranking and add it to a map
		 */

		Set<Integer> toSelect = new HashSet<Integer>();
		for (int i = 0; i < numberOfAlternatives; i++) {
			toSelect.add(i);
		}

		int pos = 0;
		while (!toSelect.isEmpty()) {
			// cm entries are only set to zero or a positive difference, so some remaining value
			// always equals max and each pass removes at least one alternative.
			float max = 0;
			for (Integer alternative : toSelect) {
				if (values[alternative] > max) {
					max = values[alternative];
				}
			}

			Set<Integer> selected = new HashSet<Integer>();
			for (Integer alternative : toSelect) {
				if (values[alternative] == max) {

					selected.add(alternative);
					// pos counts every alternative ranked so far, so a tied group gets the
					// position of its last member, e.g. {0.5, 0.5, 0.2} -> 2, 2, 3.
					pos++;
				}
			}

			for (Integer alternative : selected) {
				toSelect.remove(alternative);
			}
			dominanceValues.put(max, pos);
		}

		/*
		 * With the "dominanceValues" obtained on the "Sort" map and the "values" of the
		 * alternatives find their position on the ranking
		 */
		pos = 0;
		float value = -1;
		for (int i = 0; i < numberOfAlternatives; i++) {
			value = values[i];
			// Every value is a key here because the map was filled from these same values.
			pos = dominanceValues.get(value);
			AlternativeRanking alternativeRanking = new AlternativeRanking(pos, value);
			alternativesRanking.add(alternativeRanking);

		}
	}
}
