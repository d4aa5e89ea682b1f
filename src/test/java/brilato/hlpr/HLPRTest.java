/*
 * Checks HLPR on two fuzzy-set domains. It covers the text form of the matrix and the generate(n)
 * instruction, setting a value so that its reciprocal cell follows, deep cloning, and building
 * random matrices. Every parse goes through parse, which names d5 as the domain to look up in
 * DOMAINS.
 */
package brilato.hlpr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brilato.domain.Domain;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.hlpr.valuation.EUnaryRelationType;
import brilato.hlpr.valuation.HesitantLinguisticValuation;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Parsing, building, editing and random generation of HLPRs.
 */
class HLPRTest {

	static final FuzzySet D5 = new FuzzySet("d5", "s0", "s1", "s2", "s3", "s4");
	static final FuzzySet D3 = new FuzzySet("d3", "s0", "s1", "s2");
	/**
	 * D3 comes first in the list, so finding D5 after a parse shows that the id selects the
	 * domain, not the list order.
	 */
	static final List<Domain> DOMAINS = List.of(D3, D5);

	static HLPR parse(String text) {
		return (HLPR) new HLPR().parseStructure(text, "d5", DOMAINS);
	}

	@Test
	void parsesTheTextFormBackToTheSameMatrix() {
		// Rows are split by colons and cells by commas, and the terms of a relation are joined by
		// _SEPARATOR_. A ? marks a missing cell, which toString writes back as a space.
		String text = "s2,AtLeast_SEPARATOR_s3,Between_SEPARATOR_s1_SEPARATOR_and_SEPARATOR_s3:"
				+ "AtMost_SEPARATOR_s1,s2,LowerThan_SEPARATOR_s2:GreaterThan_SEPARATOR_s2,?,s2";
		HLPR hlpr = parse(text);
		assertSame(D5, hlpr.getDomain());
		assertEquals(text.replace("?", " "), hlpr.toString());
		// Row 2, column 1 is the ? cell, which parses to the shared MISSING_VALUE instance.
		assertSame(HLPR.MISSING_VALUE, hlpr.getValue(2, 1));
	}

	@Test
	void parsesInstructionsAndRefusesOtherTexts() {
		HLPR generated = parse("generate(4)");
		assertEquals(4, generated.getNumberOfAlternatives());
		assertSame(D5, generated.getDomain());
		// Cell (0,3) of a generated matrix has an envelope, so generation does not leave it
		// missing.
		assertTrue(generated.getHesitantLinguisticValuation(0, 3).getEnvelope() != null);
		assertEquals(0, parse("").getNumberOfAlternatives());
		// A ragged text, two cells in one row and one in the next, is refused with the
		// invalid-value message followed by the text.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> parse("s1,s2:s3"));
		assertEquals("Invalid HLPR value: s1,s2:s3", e.getMessage());
	}

	@Test
	void editsTheValuesOnItsDomain() throws CloneNotSupportedException {
		HLPR hlpr = new HLPR(3);
		hlpr.setDomain(D5);
		// Once the domain is set, the diagonal reads s2, the middle label of five.
		assertEquals("s2", hlpr.getHesitantValuationName(1, 1));

		HesitantLinguisticValuation atLeast = new HesitantLinguisticValuation(D5);
		atLeast.setUnaryRelation(EUnaryRelationType.AtLeast, D5.getLabelSet().getLabel("s3"));
		hlpr.setValueSymmetrically(0, 1, atLeast);
		assertSame(atLeast, hlpr.getValue(0, 1));
		// Setting (0,1) to at least s3 puts its reciprocal in (1,0). That reciprocal is at most
		// s1, since index 3 mirrors to 4 - 3 = 1 on five labels.
		assertEquals("AtMost_SEPARATOR_s1", hlpr.getHesitantValuationName(1, 0));

		HesitantLinguisticValuation other = new HesitantLinguisticValuation(D3);
		other.setLabel(1);
		// Null and a valuation on D3 are both refused, while the D5 valuation is accepted.
		assertFalse(hlpr.isValidForPreferences(null));
		assertFalse(hlpr.isValidForPreferences(other));
		assertTrue(hlpr.isValidForPreferences(atLeast));

		HLPR clone = (HLPR) hlpr.clone();
		assertEquals(hlpr.toString(), clone.toString());
		// The clone holds its own valuations, so changing the clone leaves the original's cell as
		// it was.
		assertNotSame(hlpr.getValue(0, 1), clone.getValue(0, 1));
		clone.setValueToPairOfAlternatives(0, 1, HLPR.MISSING_VALUE);
		assertSame(atLeast, hlpr.getValue(0, 1));
	}

	@Test
	void randomIsReciprocalOnItsDomain() {
		HLPR hlpr = new HLPR(5);
		hlpr.setDomain(D5);
		HLPR random = (HLPR) hlpr.random(5);
		assertEquals(5, random.getNumberOfAlternatives());
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				HesitantLinguisticValuation value = random.getHesitantLinguisticValuation(i, j);
				assertTrue(random.isValidForPreferences(value));
				// Each cell (j, i), the diagonal included, must read as the reciprocal of (i, j).
				assertEquals(value.getReciprocalHesitantValues().toString(), random.getHesitantValuationName(j, i));
			}
		}
	}
}
