package brilato.hlpr;

import static brilato.hlpr.preferences.PreferenceConstants.AGGREGATE_HLPR_FUNCTION_KEY;
import static brilato.hlpr.preferences.PreferenceConstants.CHART_FUNCTION_KEY;
import static brilato.hlpr.preferences.PreferenceConstants.MODULE_BINDINGS_KEY;

import brilato.ase.RunnableScript;
import brilato.domain.Domain;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.domain.fuzzyset.function.types.TrapezoidalFunction;
import brilato.domain.fuzzyset.labelset.Label;
import brilato.hlpr.addon.E4DIAddon;
import brilato.hlpr.command.GenerateRandomHLPR;
import brilato.hlpr.ranking.NonDominanceRanking;
import brilato.hlpr.valuation.HesitantLinguisticValuation;
import brilato.pr.PR;
import brilato.structure.Structure;
import brilato.structure.ranking.AbstractDominanceRanking;
import brilato.twotuple.TwoTuple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * Class encapsulating all needed behavior for working with HLPR structures.
 */
public class HLPR extends PR {

	/** The HLPR preference identifier. */
	public static final String ID = "brilato.hlpr"; //$NON-NLS-1$

	/** A un-known value. */
	public static final HesitantLinguisticValuation MISSING_VALUE = new HesitantLinguisticValuation();

	/** An equals label value. */
	public static final HesitantLinguisticValuation INDIFFERENCE_VALUE = new HesitantLinguisticValuation();

	/** The Fuzzy Set that is representing the HLPR. */
	private FuzzySet fuzzySet;

	/**
	 * Instantiates a new HLPR preference. The number of alternatives is zero.
	 */
	public HLPR() {
		// A new instance starts with an empty matrix and no domain, so no diagonal is set here.
		super();
		prepareStructureForNAlternatives(0);
	}

	/**
	 * Instantiates a new HLPR preference, setting the number of alternatives.
	 * 
	 * @param numberOfAlternatives
	 *            the number of alternatives of the new HLPR preference.
	 */
	public HLPR(int numberOfAlternatives) {
		super();
		// The field must be set before setIndifferenceAtDiagonal, which loops over the field
		// rather than the argument.
		this.numberOfAlternatives = numberOfAlternatives;
		prepareStructureForNAlternatives(numberOfAlternatives);

		// Sets the indifference value in the diagonal
		setIndifferenceAtDiagonal();
	}

	/**
	 * Every cell refers to the same MISSING_VALUE instance, so replace a cell rather than changing
	 * the object it holds.
	 */
	public void preparePreferencesStructure() {

		preferences = new Object[numberOfAlternatives][numberOfAlternatives];

		for (int i = 0; i < numberOfAlternatives; i++) {
			for (int j = 0; j < numberOfAlternatives; j++) {
				preferences[i][j] = MISSING_VALUE;
			}
		}
	}

	/**
	 * Sets the HLPR preference indifference value at diagonal.
	 */
	public void setIndifferenceAtDiagonal() {
		// With no domain, the diagonal holds the shared INDIFFERENCE_VALUE instance.
		setIndifferenceDiagonal(null);
	}

	private void setIndifferenceDiagonal(Domain domain) {
		for (int i = 0; i < numberOfAlternatives; i++) {
			if (domain != null) {
				// With a domain, each diagonal cell gets its own valuation set to the middle
				// label: cardinality / 2 with integer division, so 7 labels give index 3 and 4
				// labels give index 2.
				HesitantLinguisticValuation diagonal = new HesitantLinguisticValuation(
						(FuzzySet) domain);
				diagonal.setLabel(((FuzzySet) domain).getLabelSet()
						.getCardinality() / 2);
				preferences[i][i] = diagonal;
			} else {
				preferences[i][i] = INDIFFERENCE_VALUE;
			}
		}
	}

	/**
	 * Only values[2] is read, as in setDomain(0, 0, domain). Fewer than three arguments or a
	 * non-FuzzySet third argument throws. updatePreferences must run before the field is assigned,
	 * because it compares the new domain with the current one.
	 */
	public void setDomain(Object... values) {
		updatePreferences((FuzzySet) values[2]);
		fuzzySet = (FuzzySet) values[2];
		changes.firePropertyChange("preferences", null, preferences);
	}

	/**
	 * As above: the comparison in updatePreferences needs the old domain still in the field.
	 */
	public void setDomain(FuzzySet fuzzySet) {
		updatePreferences(fuzzySet);
		this.fuzzySet = fuzzySet;
		changes.firePropertyChange("preferences", null, preferences);
	}

	/**
	 * Resets the preferences when the domain changes, setting the middle label
	 * of the new domain in the diagonal.
	 * 
	 * @param domain
	 *            the domain
	 */
	private void updatePreferences(FuzzySet domain) {
		if (domain != null) {
			// This is reference identity, not equals: passing the same instance keeps the current
			// values, while any other domain rebuilds the matrix with the middle label on the
			// diagonal.
			if (fuzzySet != domain) {
				prepareStructureForNAlternatives(numberOfAlternatives);
				setIndifferenceDiagonal(domain);
			}
		} else {
			// A null domain rebuilds the matrix without setting any diagonal value.
			prepareStructureForNAlternatives(numberOfAlternatives);
		}
	}

	@Override
	public Object getDomain(Object... indexes) {
		return fuzzySet;
	}

	/**
	 * Returns true if the HLPR preference can have set a value.
	 * 
	 * @param value
	 *            the new value
	 * @return true, if is valid for preferences
	 */
	public boolean isValidForPreferences(Object value) {
		if (value == null)
			return false;

		// Anything equal to MISSING_VALUE is accepted without a domain check. A non-null value
		// that is not a HesitantLinguisticValuation throws ClassCastException.
		if (!((HesitantLinguisticValuation) value).equals(MISSING_VALUE)
				&& !checkHesitantValuation((HesitantLinguisticValuation) value)) {
			return false;
		}

		return true;
	}

	/**
	 * Checks if the hesitant valuation is a valid term of the domain.
	 * 
	 * @param value
	 *            the hesitant valuation.
	 * @return true, if successful.
	 */
	private boolean checkHesitantValuation(HesitantLinguisticValuation value) {
		// With no domain set, or a null value, every valuation is accepted.
		if (fuzzySet != null && value != null) {

			if (value.isUnary()) {
				Label term = value.getTerm();
				return fuzzySet.getLabelSet().containsLabel(term);
			} else if (value.isBinary()) {
				Label lowerTerm = value.getLowerTerm();
				Label upperTerm = value.getUpperTerm();
				// A binary valuation needs both bounds in the label set.
				if (fuzzySet.getLabelSet().containsLabel(lowerTerm)
						&& fuzzySet.getLabelSet().containsLabel(upperTerm)) {
					return true;
				} else {
					return false;
				}
			} else if (value.isPrimary()) {
				Label label = value.getLabel();
				return fuzzySet.getLabelSet().containsLabel(label);
			} else {
				return false;
			}

		}
		return true;
	}

	public void setValueSymmetrically(int i, int j, Object value) {
		notInvalidPairOfAlternatives(i, j);
		setValueToSymmetricallyPairOfAlternatives(i, j, value);
	}

	/**
	 * Sets the value in pair <i , j> and <j , i>, switching their values.
	 * 
	 * @param i
	 *            the index row.
	 * @param j
	 *            the index column.
	 * @param value
	 *            the new value for pair <i , j>.
	 */
	private void setValueToSymmetricallyPairOfAlternatives(int i, int j,
			Object value) {
		checkHesitantValuation((HesitantLinguisticValuation) value);
		// Writes to the diagonal are ignored, and no change event is fired for them.
		if (i != j) {
			preferences[i][j] = value;
			// The mirrored cell always receives the reciprocal, so <j , i> stays consistent with
			// <i , j>.
			preferences[j][i] = ((HesitantLinguisticValuation) value)
					.getReciprocalHesitantValues();
			changes.firePropertyChange("preferences", null, preferences);
			return;
		}
	}

	/**
	 * Sets the value to pair of alternatives.
	 * 
	 * @param i
	 *            the index row.
	 * @param j
	 *            the index column.
	 * @param value
	 *            the value.
	 */
	public void setValueToPairOfAlternatives(int i, int j, Object value) {
		// Unlike setValueSymmetrically, this does not check the indices or update the mirrored
		// cell.
		checkHesitantValuation((HesitantLinguisticValuation) value);
		if (i != j) {
			preferences[i][j] = value;
			changes.firePropertyChange("preferences", null, preferences);
			return;
		}
	}

	/**
	 * Diagonal and off-diagonal cells share single instances here. The domain is left unchanged,
	 * and the matrix must already be n by n.
	 */
	public void initialize() {

		for (int row = 0; row < numberOfAlternatives; row++) {
			for (int col = 0; col < numberOfAlternatives; col++) {
				preferences[row][col] = row == col ? INDIFFERENCE_VALUE
						: MISSING_VALUE;
			}
		}

		changes.firePropertyChange("preferences", null, preferences);
	}

	public Object createDefaultStructure(Object... arguments) {
		// arguments[0] must be an Integer.
		return new HLPR((int) arguments[0]);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Generate the new structure with right number of alternatives
		HLPR result = new HLPR();
		result.preferences = clonePreferences();

		if (fuzzySet == null) {
			result.fuzzySet = null;
		} else {
			result.fuzzySet = (FuzzySet) fuzzySet.clone();
		}

		result.numberOfAlternatives = this.numberOfAlternatives;
		return result;
	}

	/**
	 * Clones the preferences.
	 * 
	 * @return the object[][]
	 */
	private Object[][] clonePreferences() {
		// The row count comes from the matrix itself, not from numberOfAlternatives.
		Object[][] result = new Object[preferences.length][];
		for (int i = 0; i < preferences.length; i++) {
			result[i] = clonePreferencesRow(i);
		}
		return result;
	}

	/**
	 * Clone the cells on a single row
	 * 
	 * @param row
	 *            the row to clone
	 * @return the object array containing the cloned cells
	 */
	private Object[] clonePreferencesRow(int row) {
		Object[] result = new Object[preferences[row].length];

		// Cells that are neither HesitantLinguisticValuation nor TwoTuple are left null in the
		// copy.
		for (int i = 0; i < preferences[row].length; i++) {
			if (preferences[row][i] == null) {
				result[i] = null;
			} else if (preferences[row][i] instanceof HesitantLinguisticValuation) {
				result[i] = ((HesitantLinguisticValuation) preferences[row][i])
						.clone();
			} else if (preferences[row][i] instanceof TwoTuple) {
				result[i] = ((TwoTuple) preferences[row][i]).clone();
			}
		}
		return result;
	}

	@Override
	public Object getValue(Object... indexes) {
		// indexes must start with two Integers; any further entries are ignored.
		int i = (int) indexes[0];
		int j = (int) indexes[1];
		notInvalidPairOfAlternatives(i, j);
		return preferences[i][j];
	}

	/**
	 * Gets the hesitant valuation name, in pair <i , j>.
	 * 
	 * @param i
	 *            the i row.
	 * @param j
	 *            the j column.
	 * @return the hesitant valuation name.
	 */
	public String getHesitantValuationName(int i, int j) {
		notInvalidPairOfAlternatives(i, j);
		// A null cell throws NullPointerException.
		return preferences[i][j].toString();
	}

	/**
	 * Gets the hesitant linguistic valuation, in pair <i , j>.
	 * 
	 * @param i
	 *            the i row.
	 * @param j
	 *            the j column.
	 * @return the hesitant linguistic valuation.
	 */
	public HesitantLinguisticValuation getHesitantLinguisticValuation(int i,
			int j) {
		notInvalidPairOfAlternatives(i, j);
		// A cell holding any other type, such as a TwoTuple, throws ClassCastException.
		return (HesitantLinguisticValuation) preferences[i][j];
	}

	public Structure parseStructure(String readablePreference,
			String readableDomains, List<Domain> domains) {
		// For instruction or matrix text this HLPR is filled in place and returned. For empty text
		// a new HLPR is returned instead.
		return HLPRParser.discover(readablePreference).parse(readablePreference,
				readableDomains, domains, this);
	}

	public Structure groupPreferences(int numberOfExperts,
			int numberOfAlternatives, int numberOfCriteria,
			Structure[] preferences) {

		// This is the aggregation function name from the preference store, or null if it is unset.
		String function = InstanceScope.INSTANCE.getNode(HLPR.ID).get(
				AGGREGATE_HLPR_FUNCTION_KEY, null);

		boolean missing = false;
		for (int i = 0; i < preferences.length; i++) {
			try {
				// missing only decides a return when it is true. If the script fails, the
				// exception is swallowed and missing keeps its previous value, which is always
				// false at that point.
				missing = (boolean) E4DIAddon.aseService
						.createFragmentBuilder()
						.putVariable("collective", preferences[i]) //$NON-NLS-1$
						.putVariable(
								"row", ((Object[][]) preferences[i].getPreferences()).length) //$NON-NLS-1$
						.putVariable(
								"col", ((Object[][]) preferences[i].getPreferences())[0].length) //$NON-NLS-1$
						.setCode("consistency.containsMissingValues(collective, row, col)") //$NON-NLS-1$
						.setOutputType(Boolean.class.getName()).eval()
						.getResult();
			} catch (Exception e) {
				// Ignore
			}
			if (missing) {
				// If any expert's matrix has missing values, the result is an empty matrix of the
				// right size with no domain.
				return new HLPR(numberOfAlternatives);
			}
		}

		// This is the single domain that all experts' valuations are unified into; it becomes the
		// domain of the collective result.
		FuzzySet blts = (FuzzySet) E4DIAddon.aseService.createFragmentBuilder()
				.putVariable("preferences", preferences) //$NON-NLS-1$
				.setCode("unification.getBLTS(preferences)") //$NON-NLS-1$
				.setOutputType(FuzzySet.class.getName()).eval().getResult();
		Object[][] collective = (Object[][]) ((RunnableScript) E4DIAddon.aseService
				.createExecutionBuilder()
				.setFunction(function)
				.putVariable("preferences", preferences) //$NON-NLS-1$
				.putVariable("alternatives", numberOfAlternatives) //$NON-NLS-1$
				.putVariable("criteria", numberOfCriteria) //$NON-NLS-1$
				.putVariable("experts", numberOfExperts) //$NON-NLS-1$
				.execute()).getResult();

		if (collective != null) {
			HLPR result = new HLPR(numberOfAlternatives);
			// The domain must be set before the values. A new domain rebuilds the matrix, which
			// would discard values set earlier.
			result.setDomain(0, 0, blts);
			result.setPreferences(collective);
			return result;
		}

		// A script that returns no collective matrix also yields an empty matrix.
		return new HLPR(numberOfAlternatives);
	}

	public Structure random(int n) {
		HLPR hlprRandom = new HLPR(n);
		// The domain is set before filling for the same reason: a domain change rebuilds the
		// matrix.
		hlprRandom.setDomain(null, null, fuzzySet);
		hlprRandom.setNumberOfAlternatives(n);
		// Only the upper triangle is drawn, and setValueSymmetrically fills the lower triangle
		// with reciprocals; n = 4 gives 6 draws. Cells of this HLPR serve only as receivers, so
		// this matrix must be at least n by n. n of 1 or less draws nothing.
		for (int i = 0; i < n - 1; i++) {
			for (int j = i + 1; j < n; j++) {
				HesitantLinguisticValuation hesitant = ((HesitantLinguisticValuation) preferences[i][j])
						.generateHesitantValuationRandom(fuzzySet);
				hlprRandom.setValueSymmetrically(i, j, hesitant);
			}
		}

		return hlprRandom;
	}

	public AbstractDominanceRanking createRanking() {
		return new NonDominanceRanking(this);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + numberOfAlternatives;
		result = prime * result + Arrays.deepHashCode(preferences);
		result = prime * result
				+ ((fuzzySet == null) ? 0 : fuzzySet.hashCode());
		return result;
	}

	public String[] getRandomKeys() {
		String[] result = new String[2];
		result[0] = GenerateRandomHLPR.NUMBER_OF_ALTERNATIVES;
		result[1] = GenerateRandomHLPR.ID;
		return result;
	}

	public String[] getPreferencesKeys() {
		String[] result = new String[2];
		result[0] = CHART_FUNCTION_KEY;
		result[1] = MODULE_BINDINGS_KEY;
		return result;
	}
	
	
	public boolean hasDomain() {
		return true;
	}
	
	/**
	 * Returns a matrix with numeric values of the valuations: the centroid for
	 * trapezoidal functions, otherwise the inverse delta of the two-tuple
	 * obtained after unification.
	 * @return the matrix of values to visualize.
	 */
	public Float[][] obtainVisualizeValues() {
		Float[][] result = new Float[numberOfAlternatives][numberOfAlternatives];

		// The type of cell [0][0] decides the path for the whole matrix. Zero alternatives make
		// this access throw.
		if (preferences[0][0] instanceof TrapezoidalFunction) {
			for (int i = 0; i < preferences.length; i++) {
				for (int j = 0; j < preferences[i].length; j++) {
					result[i][j] = Double
							.valueOf(((TrapezoidalFunction) preferences[i][j])
									.centroid()).floatValue();
				}
			}
			return result;
		}

		// The unification scripts take a list of structures, so this HLPR is wrapped alone and
		// read back at index 0.
		List<Structure> preferencesDM = new ArrayList<Structure>();
		preferencesDM.add(this);

		// Unification of the HLPR valuations
		ArrayList<Structure> unifiedValuations = (ArrayList<Structure>) ((RunnableScript) E4DIAddon.aseService
				.createExecutionBuilder().setFunction("Unification") //$NON-NLS-1$
				.putVariable("preferences", preferencesDM) //$NON-NLS-1$
				.putVariable("blts", getDomain(null, null)).execute()).getResult(); //$NON-NLS-1$

		// Disunification into two-tuple values
		ArrayList<Structure> twoTuplePreferencesDM = (ArrayList<Structure>) ((RunnableScript) E4DIAddon.aseService
				.createExecutionBuilder().setFunction("Disunification") //$NON-NLS-1$
				.putVariable("preferences", unifiedValuations).execute()) //$NON-NLS-1$
				.getResult();

		for (int i = 0; i < preferences.length; i++) {
			for (int j = 0; j < preferences[i].length; j++) {
				result[i][j] = ((TwoTuple) twoTuplePreferencesDM.get(0)
						.getValue(i, j)).calculateInverseDelta();
			}
		}

		return result;
	}

	public Object getIndifferenceValue() {
		return INDIFFERENCE_VALUE;
	}

}
