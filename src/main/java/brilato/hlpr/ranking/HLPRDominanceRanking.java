/*
 * Builds a strict-preference matrix cm from one HLPR structure, which subclasses reduce to
 * per-alternative values and ranking positions. The constructor sizes cm and values from the
 * preference size and zeroes the diagonal. Unless the consistency script reports missing values,
 * it runs the structure through the Unification and Disunification functions to obtain two-tuple
 * valuations. These are normalized by the largest inverse delta, and for each pair only the
 * positive difference is kept. Subclasses fill values and alternativesRanking after the super
 * constructor returns, and the getters read these, so they require one entry per alternative.
 */
package brilato.hlpr.ranking;

import brilato.ase.RunnableScript;
import brilato.cm.CM;
import brilato.hlpr.addon.E4DIAddon;
import brilato.structure.Structure;
import brilato.structure.ranking.AbstractDominanceRanking;
import brilato.structure.ranking.AlternativeRanking;
import brilato.twotuple.TwoTuple;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class that calculates the consensus matrix to be used on the
 * DominanceRanking and NonDominanceRanking
 */
public class HLPRDominanceRanking extends AbstractDominanceRanking {

	protected Integer numberOfAlternatives;
	protected List<AlternativeRanking> alternativesRanking = new ArrayList<AlternativeRanking>();
	/**
	 * Entries stay null until a subclass fills them.
	 */
	protected Float[] values;

	private HLPRDominanceRanking() {
		super();
	}

	public HLPRDominanceRanking(Structure hlpr) {
		this();
		prepareStructures((Integer) hlpr.getPreferenceSize());
		// When missing values are reported, cm is left with only its zeroed diagonal set.
		if (!containMissingValues(hlpr)) {
			computeStrictPreferenceRelation(hlpr);
		}
	}

	private void prepareStructures(int numberOfAlternatives) {
		this.numberOfAlternatives = numberOfAlternatives;
		this.cm = new CM(numberOfAlternatives);
		this.values = new Float[numberOfAlternatives];
		// An alternative never dominates itself; subclasses also skip i == j.
		setMinimumValueAtDiagonal();
	}

	private void setMinimumValueAtDiagonal() {
		for (int i = 0; i < numberOfAlternatives; i++) {
			cm.setValue(i, i, 0f);
		}

	}

	private boolean containMissingValues(Structure s) {
		try {
			//@formatter:off
			return (Boolean) E4DIAddon.aseService.createFragmentBuilder()
					.putVariable("collective", s)
					.putVariable("row", ((Object[][]) s.getPreferences()).length)
					.putVariable("col", ((Object[][]) s.getPreferences())[0].length)
					.setCode("consistency.containsMissingValues(collective, row, col)")
					.setOutputType(Boolean.class.getName())
					.eval().getResult();
		//@formatter:on
		} catch (Exception e) {
			// Any failure is read as "no missing values", so the strict relation is still
			// computed.
			return false;
		}

	}

	private void computeStrictPreferenceRelation(Structure hlpr) {
		// Wrapped in a one-element list because Unification takes a list of preferences; only
		// index 0 is read back.
		List<Structure> preferences = new ArrayList<Structure>() {
			{
				add(hlpr);
			}
		};
		ArrayList<Structure> unifiedPreferences = unifyPreferences(preferences);
		ArrayList<Structure> twoTuplePreferences = disunifyPreferences(unifiedPreferences);
		// Dividing by the largest inverse delta scales every valuation to at most 1.
		float max = getMaximalValue(twoTuplePreferences);
		fillConsensusMatrix(twoTuplePreferences, max);
	}

	/**
	 * For each pair i < j, the difference of the normalized valuations in both directions goes
	 * into the winning direction's cell and the other cell gets 0; for 0.8 and 0.3, cm[i][j] = 0.5
	 * and cm[j][i] = 0. A tie leaves both cells 0.
	 */
	private void fillConsensusMatrix(ArrayList<Structure> twoTuplePreferences, float max) {
		for (int i = 0; i < numberOfAlternatives - 1; i++) {
			for (int j = i + 1; j < numberOfAlternatives; j++) {
				TwoTuple valuation = (TwoTuple) twoTuplePreferences.get(0).getValue(i, j); // grau inverso de pertencia
				float value1 = valuation.calculateInverseDelta() / max; // grau de pertencia estrito

				valuation = (TwoTuple) twoTuplePreferences.get(0).getValue(j, i); // grau inverso de pertencia
				float value2 = valuation.calculateInverseDelta() / max; // grau de pertencia estrito

				float value = value1 - value2;
				if (value > 0) {
					cm.setValue(i, j, value);
					cm.setValue(j, i, 0f);
				} else {
					cm.setValue(j, i, -1 * value);
					cm.setValue(i, j, 0f);
				}
			}
		}

	}

	private float getMaximalValue(ArrayList<Structure> twoTuplePreferences) {
		// Starts at the smallest positive float and scans the whole matrix, diagonal included.
		float max = Float.MIN_VALUE;
		for (int i = 0; i < numberOfAlternatives; i++) {
			for (int j = 0; j < numberOfAlternatives; j++) {
				TwoTuple twoTuple = (TwoTuple) twoTuplePreferences.get(0).getValue(i, j);
				if (twoTuple.calculateInverseDelta() > max) {
					max = twoTuple.calculateInverseDelta();
				}
			}
		}
		return max;
	}

	@SuppressWarnings("unchecked")
	private ArrayList<Structure> unifyPreferences(List<Structure> preferences) {
		//@formatter:off
		return (ArrayList<Structure>) ((RunnableScript) E4DIAddon.aseService.createExecutionBuilder()
				.setFunction("Unification")
				.putVariable("preferences", preferences)
				.putVariable("blts", preferences.get(0).getDomain(null, null))
				.execute())
			.getResult();
		//@formatter:on
	}

	@SuppressWarnings("unchecked")
	private ArrayList<Structure> disunifyPreferences(List<Structure> unifiedPreferences) {
		//@formatter:off
		return (ArrayList<Structure>) ((RunnableScript) E4DIAddon.aseService.createExecutionBuilder()
				.setFunction("Disunification")
				.putVariable("preferences", unifiedPreferences)
				.execute())
			.getResult();
		//@formatter:on
	}

	/*** Returns the ranking position of each alternative ***/
	public Integer[] getAlternativesOrder() {
		// Reads positions in alternative index order.
		Integer[] result = new Integer[numberOfAlternatives];
		for (int i = 0; i < numberOfAlternatives; i++) {
			result[i] = alternativesRanking.get(i).getPosition();
		}
		return result;
	}

	public Float[] getAlternativesValues() {
		// Returns the internal array itself, so changes by the caller affect this ranking.
		return values;
	}

	public AlternativeRanking[] getAlternativesRanking() {
		AlternativeRanking[] result = new AlternativeRanking[numberOfAlternatives];
		for (int i = 0; i < numberOfAlternatives; i++) {
			result[i] = alternativesRanking.get(i);
		}
		return result;
	}

	/**
	 * Position is the 0-based index of the first equal value in the descending copy, so ties share
	 * a position; {0.4, 0.9, 0.4} gives positions 1, 0, 1.
	 */
	public static AlternativeRanking[] computeRanking(Float[] values) {
		AlternativeRanking[] result = new AlternativeRanking[values.length];

		/*** Create a copy of values and sort it from the highest value to the lowest ***/
		List<Float> orderedValues = new ArrayList<Float>();
		for (int i = 0; i < values.length; i++) {
			orderedValues.add(values[i]);
		}
		Collections.sort(orderedValues);
		Collections.reverse(orderedValues);

		for (int i = 0; i < values.length; i++) {
			boolean find = false;
			int pos = 0;
			do {
				if (orderedValues.get(pos).floatValue() == values[i].floatValue()) {
					find = true;
				} else {
					pos++;
				}
			} while (!find);
			result[i] = new AlternativeRanking(pos, values[i]);
		}

		return result;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < numberOfAlternatives; i++) {
			if (i > 0) {
				result.append(",");
			}
			result.append(alternativesRanking.get(i));
		}
		// Produces "[r0,r1,...]" from each AlternativeRanking's own text.
		return MessageFormat.format("[{0}]", result);
	}

}
