package brilato.hlpr;

import brilato.domain.Domain;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.domain.fuzzyset.labelset.Label;
import brilato.hlpr.l10n.Messages;
import brilato.hlpr.valuation.EBinaryRelationType;
import brilato.hlpr.valuation.EUnaryRelationType;
import brilato.hlpr.valuation.HesitantLinguisticValuation;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;

/**
 * Class which knowns how to create new HLPR preferences objects according with it declarative format.
 * 
 */
enum HLPRParser {

	/**
	 * Empty marker value.
	 */
	empty {

		@Override
		HLPR parse(String readablePreference, String readableDomains,
				List<Domain> domains, HLPR hlpr) {
			// The given HLPR and the domains are ignored for empty text.
			return new HLPR();
		}
	},

	/**
	 * HLPR instruction marker value.
	 */
	generateHLPRInstruction {

		@Override
		HLPR parse(String readablePreference, String readableDomains,
				List<Domain> domains, HLPR hlpr) {
			return buildHLPRUsingHLPRInstruction(readablePreference,
					readableDomains, domains, hlpr);
		}
	},

	/**
	 * HLPR toString, marker value.
	 */
	toStringValue {

		@Override
		HLPR parse(String readablePreference, String readableDomains,
				List<Domain> domains, HLPR hlpr) {
			return buildHLPRUsingToStringValue(readablePreference,
					readableDomains, domains, hlpr);
		}
	},

	/**
	 * Invalid text marker value.
	 */
	invalid {

		@Override
		HLPR parse(String readablePreference, String readableDomains,
				List<Domain> domains, HLPR hlpr) {
			throw new IllegalArgumentException(NLS.bind(
					Messages.HLPRParser_invalid_value, readablePreference));
		}
	};

	/**
	 * Parses the textual input according with the constant parser/marker type.
	 * 
	 * @param readablePreference
	 *            the readable preference.
	 * @param readableDomains
	 *            the readable domain.
	 * @param domains
	 *            the collection of domains.
	 * @param hlpr
	 *            the hlpr object.
	 * @return the HLPR object.
	 */
	abstract HLPR parse(String readablePreference, String readableDomains,
			List<Domain> domains, HLPR hlpr);

	/** The generate preferences hlpr instruction. */
	static final String GENERATE_HLPR_INSTRUCTION = "generate"; //$NON-NLS-1$

	/** The number regex. */
	static final String INTEGER_NUMBER_REGEX = "\\d+"; //$NON-NLS-1$

	/** The generate preferences hlpr instruction regex. */
	static final String GENERATE_HLPR_REGEX = GENERATE_HLPR_INSTRUCTION
			+ "\\(" + INTEGER_NUMBER_REGEX + "\\)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/**
	 * Discover the parser to use according with the hlpr textual instructions.
	 * 
	 * @param value
	 *            the textual instructions.
	 * @return the parser suitable to handle the textual input.
	 */
	static HLPRParser discover(String value) {
		HLPRParser result = null;

		// Order matters: empty text and "generate(5)" would both split into a 1 by 1 square
		// matrix, so they must be recognised before the matrix check. A null value throws
		// NullPointerException.
		if (value.isEmpty()) {
			result = empty;
		} else if (isValidHLPRInstruction(value)) {
			result = generateHLPRInstruction;
		} else if (isValidToString(value)) {
			result = toStringValue;
		} else {
			result = invalid;
		}

		return result;
	}

	/**
	 * Builds the HLPR structure using HLPR instructions.
	 * 
	 * @param readablePreference
	 *            the readable preference.
	 * @param readableDomains
	 *            the readable domain.
	 * @param domains
	 *            the collection of domains.
	 * @param hlpr
	 *            the HLPR object.
	 * @return the HLPR object.
	 */
	static HLPR buildHLPRUsingHLPRInstruction(String readablePreference,
			String readableDomains, List<Domain> domains, HLPR hlpr) {

		// Build the HLPR structure
		hlpr.prepareStructureForNAlternatives(extractNumberOfAlternativesFromHLPRInstruction(readablePreference));

		// Asociate the domains
		extractDomains(hlpr, readableDomains, domains);

		// Generate the random preference values
		return generateRandomHLPR(hlpr);
	}

	/**
	 * Extract the number of alternatives from the given HLPR Instruction.
	 * 
	 * @param value
	 *            the HLPR Instruction.
	 * @return the number of alternatives.
	 */
	static int extractNumberOfAlternativesFromHLPRInstruction(String value) {

		// The first run of digits is the number inside the parentheses, since the text already
		// matched the instruction: "generate(12)" gives 12. A number beyond the int range throws
		// NumberFormatException.
		Matcher matcher = generateHLPRInstructionMatcher(value);
		return obtainIntegerMatcherNextValue(matcher);
	}

	/**
	 * Generate the pattern/matcher using a regular expression for finding
	 * integer numbers in the given text.
	 * 
	 * @param value
	 *            the textual value.
	 * @return the matcher for finding integer numbers.
	 */
	static Matcher generateHLPRInstructionMatcher(String value) {
		return Pattern.compile(INTEGER_NUMBER_REGEX).matcher(value);
	}

	/**
	 * Search the matcher of integers textual inputs.
	 * 
	 * @param matcher
	 *            the matcher.
	 * @return the the next number found as integer value.
	 */
	static Integer obtainIntegerMatcherNextValue(Matcher matcher) {
		// The result of find() is not checked. group() throws IllegalStateException if no digits
		// were found, which discover rules out.
		matcher.find();
		return Integer.parseInt(matcher.group());
	}

	/**
	 * Generate a random HLPR preference using the HLPR Instruction.
	 * 
	 * @param hlpr
	 *            the HLPR.
	 * @return the HLPR structure with all preferences.
	 */
	static HLPR generateRandomHLPR(HLPR hlpr) {
		// random draws from the HLPR's own domain and cells, so the structure and domain must be
		// set first.
		return (HLPR) hlpr.random(hlpr.getNumberOfAlternatives());
	}

	/**
	 * Builds the HLPR structure using toString instructions.
	 * 
	 * @param readablePreference
	 *            the readable preference.
	 * @param readableDomains
	 *            the readable domain.
	 * @param domains
	 *            the collection of domains.
	 * @param hlpr
	 *            the hlpr object.
	 * @return the HLPR object.
	 */
	static HLPR buildHLPRUsingToStringValue(String readablePreference,
			String readableDomains, List<Domain> domains, HLPR hlpr) {

		// Build the HLPR structure
		hlpr.prepareStructureForNAlternatives(extractRowsFromToStringValue(
				readablePreference).length);

		// Asociate the domains
		extractDomains(hlpr, readableDomains, domains);

		// Asociate the preferences
		HesitantLinguisticValuation[][] preferences = extractPreferencesFromToHesitantValue(
				readablePreference, hlpr);
		// The cells were parsed against the domain set just above; without a domain every cell,
		// the diagonal included, is MISSING_VALUE.
		hlpr.prepareStructureForPreferences(preferences);

		return hlpr;
	}

	/**
	 * Extract the domains of the preference and associates the domain to the
	 * HLPR.
	 * 
	 * @param hlpr
	 *            the hlpr.
	 * @param readableDomains
	 *            the readable domain.
	 * @param domains
	 *            the domains's list.
	 */
	static void extractDomains(HLPR hlpr, String readableDomains,
			List<Domain> domains) {
		// An empty domain name leaves the current domain unchanged.
		if (!readableDomains.isEmpty()) {
			// An unmatched name passes null, which clears the domain and rebuilds the matrix. A
			// domain that is not a FuzzySet throws ClassCastException.
			hlpr.setDomain(null, null,
					searchDomain(readableDomains, domains));
		}
	}

	/**
	 * Search domain in the given list using the name in texts as search
	 * criterion.
	 * 
	 * @param domainName
	 *            the domain name.
	 * @param domains
	 *            the list of domains.
	 * @return the domain found, if pertinence.
	 */
	private static Domain searchDomain(String domainName, List<Domain> domains) {

		// Ids are compared with equals, so matching is exact and case-sensitive; the first match
		// wins.
		for (Domain domain : domains) {
			if (domain.getId().equals(domainName)) {
				return domain;
			}
		}

		return null;
	}

	/**
	 * Extract the hesitant linguistic preferences from string.
	 * 
	 * @param value
	 *            the preferences as string.
	 * @param hlpr
	 *            the hlpr that contains the preferences.
	 * @return the matrix of hesitant linguistic valuations.
	 */
	static HesitantLinguisticValuation[][] extractPreferencesFromToHesitantValue(
			String value, HLPR hlpr) {

		// Rows are separated by ':' and cells by ',': "a,b:c,d" gives a 2 by 2 matrix.
		String[][] matrix = extractStringValues(value);
		HesitantLinguisticValuation[][] preferences = new HesitantLinguisticValuation[matrix.length][];
		for (int i = 0; i < matrix.length; i++) {
			preferences[i] = parseRowOfPreferences(matrix[i], hlpr);
		}
		return preferences;
	}

	/**
	 * Extract string values from textual representation.
	 * 
	 * @param value
	 *            the string value.
	 * @return the matrix of string values.
	 */
	static String[][] extractStringValues(String value) {

		String[] rows = extractRowsFromToStringValue(value);
		return extractValuesFromRows(rows);
	}

	/**
	 * Extract the preferences rows from string.
	 * 
	 * @param value
	 *            the preferences as string.
	 * @return the rows of preferences values.
	 */
	static String[] extractRowsFromToStringValue(String value) {

		// String.split drops trailing empty strings, so a trailing ':' adds no row, and text made
		// only of ':' gives zero rows.
		return value.split(":"); //$NON-NLS-1$

	}

	/**
	 * Extract the values of each preferences row.
	 * 
	 * @param rows
	 *            the rows of preferences values as string array.
	 * @return the matrix of string values.
	 */
	static String[][] extractValuesFromRows(String[] rows) {

		String[][] result = new String[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			result[i] = rows[i].split(","); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Parses the row of preferences.
	 * 
	 * @param values
	 *            the values.
	 * @param hlpr
	 *            the hlpr that have the preferences.
	 * @return the object[]
	 */
	static HesitantLinguisticValuation[] parseRowOfPreferences(String[] values,
			HLPR hlpr) {
		HesitantLinguisticValuation[] result = new HesitantLinguisticValuation[values.length];

		// The domain is read once, so it must be set before parsing.
		FuzzySet domain = (FuzzySet) hlpr.getDomain();
		for (int i = 0; i < values.length; i++) {
			if (domain != null) {

				HesitantLinguisticValuation hesitant = new HesitantLinguisticValuation(
						domain);
				// Unary relation
				String[] relation = values[i].split(HesitantLinguisticValuation.SEPARATOR);
				if (relation[0].equals(EUnaryRelationType.AtLeast.name())) {
					String termString = relation[1];
					Label term = domain.getLabelSet().getLabel(termString);
					hesitant.setUnaryRelation(EUnaryRelationType.AtLeast, term);

				} else if (relation[0].equals(EUnaryRelationType.AtMost.name())) {
					String termString = relation[1];
					Label term = domain.getLabelSet().getLabel(termString);
					hesitant.setUnaryRelation(EUnaryRelationType.AtMost, term);

				} else if (relation[0].equals(EUnaryRelationType.LowerThan
						.name())) {
					String termString = relation[1];
					Label term = domain.getLabelSet().getLabel(termString);
					hesitant.setUnaryRelation(EUnaryRelationType.LowerThan,
							term);

				} else if (relation[0].equals(EUnaryRelationType.GreaterThan
						.name())) {
					String termString = relation[1];
					Label term = domain.getLabelSet().getLabel(termString);
					hesitant.setUnaryRelation(EUnaryRelationType.GreaterThan,
							term);

					// Binary Relation
				} else if (relation[0].equals(EBinaryRelationType.Between.name())) {
					// Between reads its terms at positions 1 and 3; position 2 is not read.
					Label lowerTerm = domain.getLabelSet()
							.getLabel(relation[1]);
					Label upperTerm = domain.getLabelSet()
							.getLabel(relation[3]);
					hesitant.setBinaryRelation(lowerTerm, upperTerm);
				} else if (domain.getLabelSet().getLabel(values[i]) != null) {
					hesitant.setLabel(domain.getLabelSet().getLabel(values[i]));
				} else {
					// Text that matches no relation and no label becomes MISSING_VALUE instead of
					// raising an error.
					hesitant = HLPR.MISSING_VALUE;
				}

				result[i] = hesitant;
			} else {
				result[i] = HLPR.MISSING_VALUE;
			}
		}

		return result;
	}

	/**
	 * Checks if is valid HLPR Instruction.
	 * 
	 * @param value
	 *            the value.
	 * @return true, if the textual input is pertinent.
	 */
	static boolean isValidHLPRInstruction(String value) {
		return value.matches(GENERATE_HLPR_REGEX);
	}

	/**
	 * Checks if is valid HLPR object toString.
	 * 
	 * @param value
	 *            the value.
	 * @return true, if the textual input is pertinent.
	 */
	static boolean isValidToString(String value) {
		// Only the shape is checked here; cell contents are not validated.
		return isASquareMatrixOfStringValues(value);
	}

	/**
	 * Checks if the string values could generate a square matrix.
	 * 
	 * @param value
	 *            the pattern value.
	 * @return true, if is square matrix of string values.
	 */
	static boolean isASquareMatrixOfStringValues(String value) {
		String[][] matrix = extractStringValues(value);
		if (isASquareMatrix(matrix)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks if is a square matrix.
	 * 
	 * @param matrix
	 *            the matrix.
	 * @return true, if is square matrix.
	 */
	static boolean isASquareMatrix(String[][] matrix) {
		// Every row must have exactly as many cells as there are rows, and zero rows count as
		// square.
		int rows = matrix.length;
		for (int i = 0; i < rows; i++) {
			if (matrix[i].length != rows) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Checks if contains values.
	 * 
	 * @param matrix
	 *            the matrix.
	 * @return true, if successful.
	 */
	static boolean containsValues(String[][] matrix) {
		for (String[] line : matrix) {
			if (matrix.length > 0 && line.length > 0) {
				return true;
			}
		}

		return false;
	}
}
