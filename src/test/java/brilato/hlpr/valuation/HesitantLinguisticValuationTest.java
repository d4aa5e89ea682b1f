/*
 * Checks the three forms of a hesitant linguistic valuation on the five-label domain d5: a single
 * label, a unary relation with one term, and a between relation with two. For each form it checks
 * the envelope indexes, the reciprocal text, the display text, ordering by compareTo, and the
 * refusal of foreign or misordered terms. Each helper builds its form on a new valuation, so no
 * case shares state with another.
 */
package brilato.hlpr.valuation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import brilato.domain.fuzzyset.FuzzySet;
import brilato.domain.fuzzyset.labelset.Label;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The forms of a hesitant linguistic valuation.
 */
class HesitantLinguisticValuationTest {

	static final FuzzySet D5 = new FuzzySet("d5", "s0", "s1", "s2", "s3", "s4");

	static Label label(String name) {
		return D5.getLabelSet().getLabel(name);
	}

	static HesitantLinguisticValuation primary(String name) {
		HesitantLinguisticValuation value = new HesitantLinguisticValuation(D5);
		value.setLabel(name);
		return value;
	}

	static HesitantLinguisticValuation unary(EUnaryRelationType relation, String term) {
		HesitantLinguisticValuation value = new HesitantLinguisticValuation(D5);
		value.setUnaryRelation(relation, label(term));
		return value;
	}

	static HesitantLinguisticValuation between(String lower, String upper) {
		HesitantLinguisticValuation value = new HesitantLinguisticValuation(D5);
		value.setBinaryRelation(label(lower), label(upper));
		return value;
	}

	@Test
	void envelopesAndReciprocalsOfEachForm() {
		// Each case holds the valuation, its expected lower and upper envelope indexes, and the
		// text of its reciprocal.
		Object[][] cases = { { primary("s1"), new int[] { 1, 1 }, "s3" },
				{ unary(EUnaryRelationType.LowerThan, "s2"), new int[] { 0, 1 }, "GreaterThan_SEPARATOR_s2" },
				{ unary(EUnaryRelationType.GreaterThan, "s2"), new int[] { 3, 4 }, "LowerThan_SEPARATOR_s2" },
				{ unary(EUnaryRelationType.AtLeast, "s3"), new int[] { 3, 4 }, "AtMost_SEPARATOR_s1" },
				{ unary(EUnaryRelationType.AtMost, "s1"), new int[] { 0, 1 }, "AtLeast_SEPARATOR_s3" },
				{ between("s1", "s2"), new int[] { 1, 2 }, "Between_SEPARATOR_s2_SEPARATOR_and_SEPARATOR_s3" } };
		for (Object[] c : cases) {
			HesitantLinguisticValuation value = (HesitantLinguisticValuation) c[0];
			assertArrayEquals((int[]) c[1], value.getEnvelopeIndex(), value.toString());
			assertEquals(c[2], value.getReciprocalHesitantValues().toString());
		}
		// Between s1 and s3 gives -1, 0 and 1, which are the indexes 1, 2 and 3 shifted by the
		// middle index 2.
		assertEquals(List.of(-1, 0, 1), between("s1", "s3").getLinguisticIndexes());
		// A valuation with nothing set gives an empty list.
		assertEquals(List.of(), new HesitantLinguisticValuation(D5).getLinguisticIndexes());
	}

	@Test
	void showsItsDisplayForm() {
		assertEquals("s1", primary("s1").changeFormatValuationToString());
		// The display text starts with the relation words of EUnaryRelationType, capitalized.
		assertEquals("At least s3", unary(EUnaryRelationType.AtLeast, "s3").changeFormatValuationToString());
		assertEquals("Between s1 and s3", between("s1", "s3").changeFormatValuationToString());
	}

	@Test
	void comparesByAcceptabilityDegree() {
		assertEquals(1, primary("s3").compareTo(primary("s1")));
		assertEquals(-1, primary("s1").compareTo(primary("s3")));
		// Between s1 and s3 compares equal to s2, the middle of its range.
		assertEquals(0, between("s1", "s3").compareTo(primary("s2")));
		// Between s0 and s2 ranks below at least s3, whose range lies wholly above it.
		assertEquals(-1, between("s0", "s2").compareTo(unary(EUnaryRelationType.AtLeast, "s3")));
		HesitantLinguisticValuation other = new HesitantLinguisticValuation(new FuzzySet("d3", "s0", "s1", "s2"));
		other.setLabel(0);
		// s0 on d5 compares greater than s0 on d3, so the result depends on the domain and not
		// only on the label index.
		assertEquals(1, primary("s0").compareTo(other));
	}

	@Test
	void refusesTermsOutsideTheDomainOrInTheWrongOrder() {
		// The foreign label is named s1 like a label of d5, yet it is refused below, so membership
		// does not rest on the name alone.
		Label foreign = new FuzzySet("d3", "s0", "s1", "s2").getLabelSet().getLabel(1);
		HesitantLinguisticValuation value = new HesitantLinguisticValuation(D5);
		// Each refusal is an IllegalArgumentException carrying the English text of its case.
		assertEquals("The lower term is bigger than the upper term",
				assertThrows(IllegalArgumentException.class, () -> value.setBinaryRelation(label("s3"), label("s1")))
						.getMessage());
		assertEquals("The lower term is not contained in the domain",
				assertThrows(IllegalArgumentException.class, () -> value.setBinaryRelation(foreign, label("s3")))
						.getMessage());
		assertEquals("The upper term is not contained in the domain",
				assertThrows(IllegalArgumentException.class, () -> value.setBinaryRelation(label("s0"), foreign))
						.getMessage());
		assertEquals("The label is not contained in the domain",
				assertThrows(IllegalArgumentException.class, () -> value.setLabel(foreign)).getMessage());
	}
}
