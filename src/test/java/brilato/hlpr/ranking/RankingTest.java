/*
 * Checks the dominance rankings of an HLPR and the values it gives for visualization, all on the
 * five-label domain d5. The BeforeAll step makes E4DIAddon in a fresh context that holds an ASE
 * over d5, so it runs before any ranking is asked for.
 */
package brilato.hlpr.ranking;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import brilato.ase.service.ASEService;
import brilato.ase.service.IASEService;
import brilato.domain.Domain;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.domain.fuzzyset.function.types.TrapezoidalFunction;
import brilato.hlpr.HLPR;
import brilato.hlpr.addon.E4DIAddon;
import brilato.structure.ranking.AlternativeRanking;

import java.util.Arrays;
import java.util.List;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Rankings and values to visualize through the ASE that {@link E4DIAddon}
 * hands on.
 */
class RankingTest {

	static final FuzzySet D5 = new FuzzySet("d5", "s0", "s1", "s2", "s3", "s4");

	@BeforeAll
	static void startAddon() {
		IEclipseContext context = EclipseContextFactory.create();
		context.set(IASEService.class, new ASEService(List.of(D5)));
		ContextInjectionFactory.make(E4DIAddon.class, context);
	}

	/** x1 is preferred to x2 and x2 to x3, more strongly x1 to x3. */
	static HLPR ordered(String x1x3) {
		// The row text puts s3 for x1 over x2 and the argument for x1 over x3. The other two rows
		// are s1,s2,s3 and s0,s1,s2, with s2 on the diagonal.
		return (HLPR) new HLPR().parseStructure("s2,s3," + x1x3 + ":s1,s2,s3:s0,s1,s2", "d5", List.<Domain>of(D5));
	}

	static Integer[] positions(AlternativeRanking[] ranking) {
		// Reads each alternative's position in the ranking.
		return Arrays.stream(ranking).map(AlternativeRanking::getPosition).toArray(Integer[]::new);
	}

	@Test
	void ranksTheAlternativesByDominance() {
		HLPR hlpr = ordered("s4");
		HLPRDominanceRanking ranking = (HLPRDominanceRanking) hlpr.createRanking();
		// With s4 in (0,2), x1 dominates both others, so the order and the positions are both 1,
		// 2, 3.
		assertArrayEquals(new Integer[] { 1, 2, 3 }, ranking.getAlternativesOrder());
		assertArrayEquals(new Integer[] { 1, 2, 3 }, positions(ranking.getAlternativesRanking()));
		// beta: s0 1/3, s1 1, s3 3, s4 11/3; strict degrees over the largest beta
		assertArrayEquals(new Float[] { 0f, 0.55f, 0.91f }, new DominanceRanking(hlpr).getAlternativesValues());
	}

	@Test
	void missingValuesLeaveTheConsensusMatrixEmpty() {
		HLPR hlpr = ordered("?");
		// A single ? cell leaves every alternative value at 0.
		assertArrayEquals(new Float[] { 0f, 0f, 0f }, ((HLPRDominanceRanking) hlpr.createRanking()).getAlternativesValues());
	}

	@Test
	void ranksTiesAlike() {
		// Equal values share a position: both 0.5 alternatives get 1, and the one with 1 gets 0.
		assertArrayEquals(new Integer[] { 1, 0, 1 },
				positions(HLPRDominanceRanking.computeRanking(new Float[] { 0.5f, 1f, 0.5f })));
	}

	@Test
	void visualizesInverseDeltasOrCentroids() {
		Float[][] values = ordered("s4").obtainVisualizeValues();
		// Row 0 holds s2, s3 and s4, and its values come out as 2, 3 and 11/3. Cell (1,0), which
		// holds s1, gives 1.
		assertArrayEquals(new float[] { 2f, 3f, 11 / 3f }, new float[] { values[0][0], values[0][1], values[0][2] }, 1e-5f);
		assertEquals(1f, values[1][0], 1e-5f);

		HLPR trapezoidal = new HLPR(2);
		TrapezoidalFunction t = new TrapezoidalFunction(0, 0.25, 0.75, 1);
		trapezoidal.setPreferences(new Object[][] { { t, new TrapezoidalFunction(0, 0, 0, 0.3) }, { t, t } });
		// Trapezoidal cells give their centroids. (0, 0.25, 0.75, 1) is symmetric about 0.5, and
		// (0, 0, 0, 0.3) is a triangle with its centroid at (0 + 0 + 0.3) / 3 = 0.1.
		assertArrayEquals(new Float[][] { { 0.5f, 0.1f }, { 0.5f, 0.5f } }, trapezoidal.obtainVisualizeValues());
	}
}
