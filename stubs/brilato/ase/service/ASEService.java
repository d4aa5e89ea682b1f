package brilato.ase.service;

import brilato.ase.Function;
import brilato.ase.RunnableScript;
import brilato.ase.ScriptBuilder;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.domain.fuzzyset.function.types.TrapezoidalFunction;
import brilato.domain.fuzzyset.labelset.Label;
import brilato.hlpr.HLPR;
import brilato.hlpr.valuation.HesitantLinguisticValuation;
import brilato.structure.Structure;
import brilato.twotuple.TwoTuple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the brilato platform: the ASE script engine. Its workspace holds
 * the functions {@code Unification}, {@code Disunification},
 * {@code Aggregation} and {@code Random} and the linguistic domains the
 * application gives it; its modules {@code consistency} and
 * {@code unification} answer code fragments of the form
 * {@code module.method(variable, ...)}. All compute from their input.
 */
public class ASEService implements IASEService {

	private static final Pattern CALL = Pattern.compile("(\\w+\\.\\w+)\\((.*)\\)"); //$NON-NLS-1$

	private final Map<String, Function> functions = new LinkedHashMap<String, Function>();

	/**
	 * @param domains
	 *            the linguistic domains of the workspace; random HLPRs are
	 *            built on the first.
	 */
	public ASEService(List<FuzzySet> domains) {
		add("Unification", v -> unify(structures(v.get("preferences")), (FuzzySet) v.get("blts"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("Disunification", v -> structures(v.get("preferences")).stream().map(ASEService::disunify) //$NON-NLS-1$ //$NON-NLS-2$
				.collect(Collectors.toCollection(ArrayList::new)));
		add("Aggregation", v -> aggregate(structures(v.get("preferences")))); //$NON-NLS-1$ //$NON-NLS-2$
		add("Random", v -> { //$NON-NLS-1$
			int n = Integer.parseInt((String) v.get("n")); //$NON-NLS-1$
			HLPR hlpr = new HLPR(n);
			hlpr.setDomain(domains.get(0));
			return hlpr.random(n);
		});
	}

	private void add(String name, java.util.function.Function<Map<String, Object>, Object> body) {
		functions.put(name, new Function(name, name + ".ase", body)); //$NON-NLS-1$
	}

	@Override
	public ScriptBuilder createFragmentBuilder() {
		return new ScriptBuilder(this::evaluate);
	}

	@Override
	public ScriptBuilder createExecutionBuilder() {
		return new ScriptBuilder((name, variables) -> functions.get(name).run(variables));
	}

	@Override
	public Map<String, Function> getFunctions() {
		return functions;
	}

	@Override
	public RunnableScript executeFunction(String function, String parameters) {
		Map<String, Object> variables = Arrays.stream(parameters.split(",")).map(p -> p.split("=", 2)) //$NON-NLS-1$ //$NON-NLS-2$
				.collect(Collectors.toMap(p -> p[0], p -> p[1]));
		return new RunnableScript(functions.get(function).run(variables));
	}

	/**
	 * Evaluates a call of a module method on the variables.
	 */
	private Object evaluate(String code, Map<String, Object> variables) {
		Matcher call = CALL.matcher(code);
		if (!call.matches()) {
			throw new IllegalArgumentException("Not a module call: " + code); //$NON-NLS-1$
		}
		Object[] arguments = Arrays.stream(call.group(2).split(",")).map(a -> variables.get(a.trim())).toArray(); //$NON-NLS-1$
		switch (call.group(1)) {
		case "consistency.containsMissingValues": //$NON-NLS-1$
			return containsMissingValues((Structure) arguments[0], (Integer) arguments[1], (Integer) arguments[2]);
		case "unification.getBLTS": //$NON-NLS-1$
			return getBLTS(structures(arguments[0]));
		default:
			throw new IllegalArgumentException("Unknown module method: " + call.group(1)); //$NON-NLS-1$
		}
	}

	/**
	 * @return true when a cell off the diagonal holds no valuation.
	 */
	private static boolean containsMissingValues(Structure structure, int rows, int cols) {
		Object[][] matrix = (Object[][]) structure.getPreferences();
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				if (i != j && (matrix[i][j] == null || matrix[i][j] instanceof HesitantLinguisticValuation
						&& ((HesitantLinguisticValuation) matrix[i][j]).getEnvelope() == null)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return the basic linguistic term set: the domain with the most labels.
	 */
	private static FuzzySet getBLTS(List<Structure> structures) {
		return structures.stream().map(s -> (FuzzySet) s.getDomain()).filter(Objects::nonNull)
				.max(Comparator.comparingInt(d -> d.getLabelSet().getCardinality())).orElse(null);
	}

	@SuppressWarnings("unchecked")
	private static List<Structure> structures(Object value) {
		return value instanceof Structure[] ? Arrays.asList((Structure[]) value) : (List<Structure>) value;
	}

	/**
	 * @return HLPRs over the BLTS whose cells are the fuzzy envelopes of the
	 *         valuations; trapezoidal cells stay.
	 */
	private static ArrayList<Structure> unify(List<Structure> structures, FuzzySet blts) {
		return structures.stream().map(s -> hlpr(blts, map(s, ASEService::fuzzyEnvelope)))
				.collect(Collectors.toCollection(ArrayList::new));
	}

	private static Object fuzzyEnvelope(Object cell) {
		if (cell instanceof HesitantLinguisticValuation && ((HesitantLinguisticValuation) cell).getEnvelope() != null) {
			Label[] envelope = ((HesitantLinguisticValuation) cell).getEnvelope();
			TrapezoidalFunction lower = envelope[0].semantic();
			TrapezoidalFunction upper = envelope[1].semantic();
			return new TrapezoidalFunction(lower.a(), lower.b(), upper.c(), upper.d());
		}
		return cell instanceof TrapezoidalFunction ? cell : null;
	}

	/**
	 * @return the HLPR whose cells are the 2-tuples of the unified cells:
	 *         beta = centroid * (g - 1).
	 */
	private static Structure disunify(Structure unified) {
		FuzzySet domain = (FuzzySet) unified.getDomain();
		int g = domain.getLabelSet().getCardinality();
		return hlpr(domain, map(unified, cell -> {
			if (cell == null) {
				return null;
			}
			double beta = ((TrapezoidalFunction) cell).centroid() * (g - 1);
			int index = (int) Math.round(beta);
			return new TwoTuple(domain, domain.getLabelSet().getLabel(index), (float) (beta - index));
		}));
	}

	/**
	 * @return the collective matrix: cell by cell, the mean of the experts'
	 *         unified trapezoids over the BLTS.
	 */
	private static Object[][] aggregate(List<Structure> experts) {
		List<Structure> unified = unify(experts, getBLTS(experts));
		int n = experts.get(0).getPreferenceSize();
		Object[][] result = new Object[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				double[] sum = new double[4];
				for (Structure s : unified) {
					TrapezoidalFunction t = (TrapezoidalFunction) s.getValue(i, j);
					sum[0] += t.a();
					sum[1] += t.b();
					sum[2] += t.c();
					sum[3] += t.d();
				}
				int k = unified.size();
				result[i][j] = new TrapezoidalFunction(sum[0] / k, sum[1] / k, sum[2] / k, sum[3] / k);
			}
		}
		return result;
	}

	private static Object[][] map(Structure structure, UnaryOperator<Object> cell) {
		return Arrays.stream((Object[][]) structure.getPreferences()).map(row -> Arrays.stream(row).map(cell).toArray())
				.toArray(Object[][]::new);
	}

	private static HLPR hlpr(FuzzySet domain, Object[][] matrix) {
		HLPR result = new HLPR(matrix.length);
		result.setDomain(domain);
		result.setPreferences(matrix);
		return result;
	}
}
