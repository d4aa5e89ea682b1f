package brilato.hlpr.valuation;

import brilato.domain.Domain;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.domain.fuzzyset.labelset.Label;
import brilato.hlpr.l10n.Messages;
import brilato.valueforcer.ValueForcer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * A valuation holds at most one form: a primary label, a unary relation with its term, or a binary
 * lower/upper pair. Each setter clears the other forms. With none set, the envelope is null.
 */
public class HesitantLinguisticValuation {
	public static final String ID = "brilato.hlpr.hesitantvaluation"; //$NON-NLS-1$
	public static final String SEPARATOR = "_SEPARATOR_"; //$NON-NLS-1$
	private EUnaryRelationType unaryRelation = null;
	private Label term = null;
	private Label upperTerm = null;
	private Label lowerTerm = null;
	private Label label = null;
	private Domain domain;

	// =================================================================== //

	public HesitantLinguisticValuation() {
		// The domain stays null. The label and relation setters dereference it, so setDomain must
		// be called first.
		super();
	}

	public HesitantLinguisticValuation(FuzzySet domain) {
		this();
		this.setDomain(domain);
	}

	public void setDomain(Domain domain) {
		ValueForcer.notNull(domain);
		// The domain must be a FuzzySet with a non-empty label set. Any other Domain throws
		// ClassCastException here.
		ValueForcer.notEmpty(((FuzzySet) domain).getLabelSet().getLabels().toArray());
		this.domain = domain;
	}

	/**
	 * @return domain
	 * @uml.property name="domain"
	 */
	public Domain getDomain() {
		return this.domain;
	}

	// =================================================================== //
	/*
	 * Metodos con las entradas cuando se elige Primary
	 */

	/**
	 * Set Label by position
	 * 
	 * @param pos
	 */
	public void setLabel(int pos) {
		Label newLabel = ((FuzzySet) this.domain).getLabelSet().getLabel(pos);
		ValueForcer.notNull(newLabel);
		this.label = newLabel;
		// Clearing unary and binary state keeps isPrimary the only true form.
		this.disableRelations();
	}

	/**
	 * Set Label by name
	 * 
	 * @param name
	 */
	public void setLabel(String name) {
		Label newLabel = ((FuzzySet) this.domain).getLabelSet().getLabel(name);
		ValueForcer.notNull(newLabel);
		this.label = newLabel;
		this.disableRelations();
	}

	/**
	 * Set Label by label
	 * 
	 * @param label
	 */
	public void setLabel(Label label) {
		ValueForcer.notNull(label);
		// The label must belong to this domain's label set.
		if (((FuzzySet) this.domain).getLabelSet().containsLabel(label)) {
			this.label = label;
			this.disableRelations();
		} else {
			throw new IllegalArgumentException(Messages.HesitantValuation_Label_not_contains_in_domain);
		}
	}

	/**
	 * Get Label data
	 * 
	 * @return Label
	 */
	public Label getLabel() {
		return this.label;
	}

	// =================================================================== //
	// Métodos con las entradas cuando se elige Unary

	/**
	 * Set Unary Relation by pos term In case it receives invalid data does not
	 * fix anything
	 * 
	 * @param unaryRelation
	 * @param posTerm
	 */

	public void setUnaryRelation(EUnaryRelationType unaryRelation, int posTerm) {
		ValueForcer.notNull(unaryRelation);
		Label term = ((FuzzySet) this.domain).getLabelSet().getLabel(posTerm);
		ValueForcer.notNull(term);
		if (((FuzzySet) this.domain).getLabelSet().containsLabel(term)) {
			this.unaryRelation = unaryRelation;
			this.term = term;
			// A unary relation replaces any primary label or binary pair.
			this.disablePrimary();
			this.disableBinary();
		} else {
			throw new IllegalArgumentException(Messages.HesitantValuation_Label_not_contains_in_domain);
		}
	}

	/**
	 * Set Unary Relation by term In case it receives invalid data does not fix
	 * anything
	 * 
	 * @param unaryRelation
	 *            Relation on Term
	 * @param term
	 */
	public void setUnaryRelation(EUnaryRelationType unaryRelation, Label term) {
		ValueForcer.notNull(unaryRelation);
		ValueForcer.notNull(term);
		if (((FuzzySet) this.domain).getLabelSet().containsLabel(term)) {
			this.unaryRelation = unaryRelation;
			this.term = term;
			this.disablePrimary();
			this.disableBinary();
		} else {
			throw new IllegalArgumentException(Messages.HesitantValuation_Label_not_contains_in_domain);
		}
	}

	/**
	 * Get Unary Relation Type
	 * 
	 * @return UnaryRelationType or NULL if not set it
	 */
	public EUnaryRelationType getUnaryRelation() {
		return this.unaryRelation;
	}

	/**
	 * Get Term for Unary Relation Type
	 * 
	 * @return Term or NULL if not set it
	 */
	public Label getTerm() {
		return this.term;
	}

	// =================================================================== //
	// Métodos con las entradas cuando se elige Binary

	/**
	 * Set Binary Relation by term
	 * 
	 * @param lowerTerm
	 * @param upperTerm
	 */
	public void setBinaryRelation(Label lowerTerm, Label upperTerm) {
		ValueForcer.notNull(lowerTerm);
		ValueForcer.notNull(upperTerm);
		if (!((FuzzySet) this.domain).getLabelSet().containsLabel(lowerTerm)) {
			throw new IllegalArgumentException(Messages.HesitantValuation_Lower_term_not_contains_in_domain);
		} else if (!((FuzzySet) this.domain).getLabelSet().containsLabel(upperTerm)) {
			throw new IllegalArgumentException(Messages.HesitantValuation_Upper_term_not_contains_in_domain);
		} else if (lowerTerm.compareTo(upperTerm) < 0) {
			this.lowerTerm = lowerTerm;
			this.upperTerm = upperTerm;
			// A binary pair replaces any primary label or unary relation.
			this.disablePrimary();
			this.disableUnary();
		} else {
			throw new IllegalArgumentException(Messages.HesitantValuation_lower_term_is_bigger_than_upper_term);
		}
	}

	/**
	 * Set Binary Relation by pos term
	 * 
	 * @param lowerTermPos
	 * @param upperTermPos
	 */
	public void setBinaryRelation(int lowerTermPos, int upperTermPos) {
		Label lowerTerm = ((FuzzySet) this.domain).getLabelSet().getLabel(lowerTermPos);
		ValueForcer.notNull(lowerTerm);
		Label upperTerm = ((FuzzySet) this.domain).getLabelSet().getLabel(upperTermPos);
		ValueForcer.notNull(upperTerm);
		// Order is decided by position here, not by Label.compareTo. Equal positions are rejected.
		if (upperTermPos > lowerTermPos) {

			this.lowerTerm = lowerTerm;
			this.upperTerm = upperTerm;
			this.disablePrimary();
			this.disableUnary();
		} else {
			throw new IllegalArgumentException(Messages.HesitantValuation_lower_term_is_bigger_than_upper_term);
		}
	}

	/**
	 * Set Binary Relation by name term
	 * 
	 * @param lowerTermName
	 * @param upperTermName
	 */
	public void setBinaryRelation(String lowerTermName, String upperTermName) {
		Label lowerTerm = ((FuzzySet) this.domain).getLabelSet().getLabel(lowerTermName);
		ValueForcer.notNull(lowerTerm);
		Label upperTerm = ((FuzzySet) this.domain).getLabelSet().getLabel(upperTermName);
		ValueForcer.notNull(upperTerm);
		if (upperTerm.compareTo(lowerTerm) > 0) {
			this.lowerTerm = lowerTerm;
			this.upperTerm = upperTerm;
			this.disablePrimary();
			this.disableUnary();
		} else {
			throw new IllegalArgumentException(Messages.HesitantValuation_lower_term_is_bigger_than_upper_term);
		}
	}

	/**
	 * Get Binary Lower Term
	 * 
	 * @return Binary Lower Term or NULL if not set it
	 */
	public Label getLowerTerm() {
		return this.lowerTerm;
	}

	/**
	 * Get Binary Upper Term
	 * 
	 * @return Binary Upper Term or NULL if not set it
	 */
	public Label getUpperTerm() {
		return this.upperTerm;
	}

	// Metodos auxiliares
	// /////////////////////////////////////////////// //
	/**
	 * Check if is fixed by Primary valuation
	 * 
	 * @return boolean
	 */
	public boolean isPrimary() {
		if (this.label != null)
			return true;
		else
			return false;
	}

	/**
	 * Check if is fixed by Composite valuation
	 * 
	 * @return boolean
	 */
	public boolean isComposite() {
		if (this.isUnary() || this.isBinary())
			return true;
		else
			return false;
	}

	/**
	 * Check if is fixed by Unary valuation.
	 * 
	 * @return boolean
	 */
	public boolean isUnary() {
		if ((this.unaryRelation != null) && (this.term != null))
			return true;
		else
			return false;
	}

	/**
	 * Check if is fixed by Binary valuation.
	 * 
	 * @return boolean
	 */
	public boolean isBinary() {
		if ((this.lowerTerm != null) && (this.upperTerm != null))
			return true;
		else
			return false;
	}

	/**
	 * Obtains an Array with the envelope of the interval Primary Valuation
	 * envelope[0] = label envelope[1] = label or Composite Valuation
	 * 
	 * @return Array with two values or null in case no label set
	 */
	public Label[] getEnvelope() {
		Label result[] = new Label[2];
		if (this.isPrimary()) {
			result[0] = this.label;
			result[1] = this.label;
		} else if (this.isUnary()) {
			switch (this.unaryRelation) {
			case LowerThan:
				// The envelope ends one label below the term. A term at position 3 gives 0..2.
				int pos = ((FuzzySet) this.domain).getLabelSet().getPos(this.term) - 1;
				if (pos == -1) {
					// For the first label there is nothing below, so the envelope collapses to the
					// first label alone.
					pos = 0; // minimum limit
				}
				result[0] = ((FuzzySet) this.domain).getLabelSet().getLabel(0);
				result[1] = ((FuzzySet) this.domain).getLabelSet().getLabel(pos);
				break;
			case GreaterThan:
				int cardinality = ((FuzzySet) this.domain).getLabelSet().getCardinality();
				// The envelope starts one label above the term. A term at 3 with 7 labels gives
				// 4..6.
				pos = ((FuzzySet) this.domain).getLabelSet().getPos(this.term) + 1;
				result[0] = ((FuzzySet) this.domain).getLabelSet().getLabel(pos);
				result[1] = ((FuzzySet) this.domain).getLabelSet().getLabel(cardinality - 1);
				break;
			case AtLeast:
				cardinality = ((FuzzySet) this.domain).getLabelSet().getCardinality();
				// AtLeast and AtMost include the term itself, unlike GreaterThan and LowerThan.
				result[0] = this.term;
				result[1] = ((FuzzySet) this.domain).getLabelSet().getLabel(cardinality - 1);
				break;
			case AtMost:
				result[0] = ((FuzzySet) this.domain).getLabelSet().getLabel(0);
				result[1] = this.term;
				break;
			default:
				// An unknown relation type yields no envelope, as if nothing were set.
				result = null;
				break;
			}
		} else if (this.isBinary()) {
			result[0] = this.lowerTerm;
			result[1] = this.upperTerm;
		} else
			result = null;
		return result;
	}

	/**
	 * Obtains an Array with the index envelope of the interval Primary
	 * Valuation envelope[0] = label envelope[1] = label or Composite Valuation
	 * 
	 * @return Array with two values or null in case label not set
	 */
	public int[] getEnvelopeIndex()
	{
		int[] result = null;
		Label[] envelope = this.getEnvelope();
		if (envelope != null) {
			result = new int[2];
			result[0] = ((FuzzySet) this.domain).getLabelSet().getPos(envelope[0]);
			result[1] = ((FuzzySet) this.domain).getLabelSet().getPos(envelope[1]);
		}
		return result;
	}
	
	/***
	 * Returns the indexes of the labels inside the envelope, shifted so that the
	 * middle label of the domain gets index zero. Empty if no valuation is set.
	 */
	public List<Integer> getLinguisticIndexes() {
		List<Integer> index = new ArrayList<Integer>();

		Label[] envelope = this.getEnvelope();
		if (envelope != null) {
			boolean in = false;
			boolean out = false;
			for (int i = 0; i < ((FuzzySet) this.domain).getLabelSet().getCardinality(); i++) {
				if (envelope[0].equals(((FuzzySet) this.domain).getLabelSet().getLabel(i))) {
					in = true;
				}
				// Collection starts at the label equal to envelope[0] and stops after the label
				// equal to envelope[1], so both ends are included.
				if (in && (!out)) {
					// Maps position i to i + cardinality/2 + 1 - cardinality, so the middle label
					// of an odd domain becomes zero. With 7 labels: i=0 gives -3, i=3 gives 0, i=6
					// gives 3. With 4 labels: i=0 gives -1.
					index.add(((FuzzySet) this.domain).getLabelSet().getCardinality() / 2 + 1 + i
							- ((FuzzySet) this.domain).getLabelSet().getCardinality());
				}
				if (envelope[1].equals(((FuzzySet) this.domain).getLabelSet().getLabel(i))) {
					out = true;
				}
			}
			return index;
		} else {
			return index;
		}
	}

	/**
	 * Negative of hesitant values
	 */
	public HesitantLinguisticValuation getReciprocalHesitantValues() {
		HesitantLinguisticValuation value;
		int index = 0;
		// This holds the last position, not the count. Position p mirrors to cardinality - p. With
		// 7 labels, p=2 maps to 4.
		int cardinality = ((FuzzySet) this.domain).getLabelSet().getCardinality() - 1;
		Label[] envelope = this.getEnvelope();
		EUnaryRelationType unaryRelationAux = null;
		// An unset valuation produces an unset result on the same domain.
		value = new HesitantLinguisticValuation((FuzzySet) this.getDomain());
		if (this.isPrimary()) {
			index = ((FuzzySet) this.domain).getLabelSet().getPos(envelope[0]); // It is the same in case we want
			// envelope[1]
			value.setLabel(((FuzzySet) this.domain).getLabelSet().getLabel(cardinality - index));

		} else if (this.isUnary()) {
			// The mirror reverses direction: AtLeast becomes AtMost and GreaterThan becomes
			// LowerThan. With 7 labels, LowerThan at position 2 (envelope 0..1) becomes
			// GreaterThan at 4 (envelope 5..6).
			if (this.unaryRelation.equals(EUnaryRelationType.AtLeast)) {
				unaryRelationAux = EUnaryRelationType.AtMost;
				index = ((FuzzySet) this.domain).getLabelSet().getPos(envelope[0]);
			}
			if (this.unaryRelation.equals(EUnaryRelationType.AtMost)) {
				unaryRelationAux = EUnaryRelationType.AtLeast;
				index = ((FuzzySet) this.domain).getLabelSet().getPos(envelope[1]);
			}
			if (this.unaryRelation.equals(EUnaryRelationType.GreaterThan)) {
				unaryRelationAux = EUnaryRelationType.LowerThan;
				// The GreaterThan envelope starts one above the term, so subtracting 1 recovers
				// the term's position. LowerThan below undoes the one-below shift in the same way.
				index = ((FuzzySet) this.domain).getLabelSet().getPos(envelope[0]) - 1;
			}

			if (this.unaryRelation.equals(EUnaryRelationType.LowerThan)) {
				unaryRelationAux = EUnaryRelationType.GreaterThan;
				index = ((FuzzySet) this.domain).getLabelSet().getPos(envelope[1]) + 1;
			}
			value.setUnaryRelation(unaryRelationAux,
					((FuzzySet) this.domain).getLabelSet().getLabel(cardinality - index));
		} else if (this.isBinary()) {
			int lowerIndex = ((FuzzySet) this.domain).getLabelSet().getPos(envelope[0]);
			int upperIndex = ((FuzzySet) this.domain).getLabelSet().getPos(envelope[1]);

			// Mirroring reverses order, so the old upper becomes the new lower. This keeps
			// setBinaryRelation's lower-below-upper rule; 1..3 becomes 3..5 with 7 labels.
			value.setBinaryRelation(((FuzzySet) this.domain).getLabelSet().getLabel(cardinality - upperIndex),
					((FuzzySet) this.domain).getLabelSet().getLabel(cardinality - lowerIndex));

		}
		return value;
	}

	/**
	 * Obtain HesitantLinguisticValuation string
	 * 
	 * @return String as Composite Valuation or label
	 */
	@Override
	public String toString() {
		if (this.isPrimary()) {
			return this.label.toString();
		} else if (this.isUnary()) {
			// Parts are joined with SEPARATOR rather than spaces.
			return this.unaryRelation.toString() + SEPARATOR + this.term;
		} else if (this.isBinary()) {
			return EBinaryRelationType.Between.toString() + SEPARATOR + this.lowerTerm + SEPARATOR
					+ Messages.HesitantValuation_and + SEPARATOR + this.upperTerm;
		}
		// An unset valuation gives a single space here, while changeFormatValuationToString gives
		// an empty string.
		return " "; //$NON-NLS-1$
	}

	/**
	 * Negation is not implemented; always returns null.
	 */

	public HesitantLinguisticValuation negateValuation() {
		return null;
	}

	/**
	 * HashCode
	 * 
	 * @return int
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.label == null) ? 0 : this.label.hashCode());
		result = prime * result + ((this.domain == null) ? 0 : this.domain.hashCode());
		result = prime * result + ((this.unaryRelation == null) ? 0 : this.unaryRelation.hashCode());
		result = prime * result + ((this.term == null) ? 0 : this.term.hashCode());
		result = prime * result + ((this.lowerTerm == null) ? 0 : this.lowerTerm.hashCode());
		result = prime * result + ((this.upperTerm == null) ? 0 : this.upperTerm.hashCode());
		return result;
	}
	/**
	 * Comparison between the centers and the half-widths of both envelopes to
	 * obtain an acceptability degree. Valuations on different domains return 1.
	 */
	public int compareTo(HesitantLinguisticValuation other) {
		ValueForcer.notNull(other);
		ValueForcer.notIllegalElementType(other, new String[] { HesitantLinguisticValuation.class.toString() });
		if (this.domain.equals(other.getDomain())) {
			// Both valuations must be set. An unset valuation gives a null index array, and
			// reading it throws NullPointerException.
			int tEnvelopeIndex[] = this.getEnvelopeIndex();
			int oEnvelopeIndex[] = other.getEnvelopeIndex();

			double tc = (tEnvelopeIndex[1] + tEnvelopeIndex[0]) / 2.0;
			double tw = (tEnvelopeIndex[1] - tEnvelopeIndex[0]) / 2.0;

			double oc = (oEnvelopeIndex[1] + oEnvelopeIndex[0]) / 2.0;
			double ow = (oEnvelopeIndex[1] - oEnvelopeIndex[0]) / 2.0;

			// Both envelopes are single labels, so only the centers are compared. Dividing here
			// would divide by zero.
			if ((tw + ow) == 0) {
				if (tc == oc) {
					return 0;
				} else if (tc > oc) {
					return 1;
				} else {
					return -1;
				}
			} else {
				// Distance between centers measured in combined half-widths. This 2..4 (center 3,
				// half-width 1) against other 1..1 (center 1, half-width 0) gives 2, so the result
				// is 1. Anything within plus or minus 0.25 counts as equal.
				double acceptability = (tc - oc) / (tw + ow);
				double limit = 0.25;
				if (acceptability <= limit && acceptability >= -limit) {
					return 0;
				} else if (acceptability > limit) {
					return 1;
				} else {
					return -1;
				}
			}

		}
		return 1;
	}


	public String changeFormatValuationToString() {

		if (this.isPrimary()) {
			return this.getLabel().getName();
		} else if (this.isUnary()) {
			String aux = this.getUnaryRelation().getRelationType();
			aux = aux.toLowerCase();
			// The relation text is lowercased with its first letter capitalized, so "ABC" becomes
			// "Abc". The text must be non-empty.
			aux = aux.substring(0, 1).toUpperCase() + aux.substring(1);
			return aux + " " + this.getTerm().getName();
		} else if (this.isBinary()) {
			return Messages.HesitantValuation_Between + " " + this.getLowerTerm().getName() + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ Messages.HesitantValuation_and + " " + this.getUpperTerm().getName(); //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (obj.getClass() != this.getClass()) {
			return false;
		}
		HesitantLinguisticValuation other = (HesitantLinguisticValuation) obj;
		// Each field is compared by reference with !=, not with equals. Labels or domains that are
		// equal but distinct objects make the valuations unequal.
		if (this.label != other.label) {
			return false;
		}
		if (this.domain != other.domain) {
			return false;
		}
		if (this.unaryRelation != other.unaryRelation) {
			return false;
		}
		if (this.term != other.term) {
			return false;
		}
		if (this.lowerTerm != other.lowerTerm) {
			return false;
		}
		if (this.upperTerm != other.upperTerm) {
			return false;
		}
		return true;
	}

	public Object clone() {
		HesitantLinguisticValuation result = new HesitantLinguisticValuation();
		if (this.domain != null) {
			result.domain = (Domain) this.domain.clone();
		}
		if (this.unaryRelation != null) {
			// The enum constant is shared; the domain and labels go through their own clone
			// methods.
			result.unaryRelation = this.unaryRelation;
		}
		if (this.label != null) {
			result.label = (Label) this.label.clone();
		}
		if (this.term != null) {
			result.term = (Label) this.term.clone();
		}
		if (this.lowerTerm != null) {
			result.lowerTerm = (Label) this.lowerTerm.clone();
		}
		if (this.upperTerm != null) {
			result.upperTerm = (Label) this.upperTerm.clone();
		}
		return result;
	}

	/**
	 * Clean values from Primary relation
	 */
	private void disablePrimary() {
		this.label = null;
	}

	/***
	 * Clean Unary and Binary relation values
	 */
	private void disableRelations() {
		this.disableUnary();
		this.disableBinary();
	}

	// Metodos privados
	// /////////////////////////////////////////////// //
	/***
	 * Clean Unary relation
	 */
	private void disableUnary() {
		this.unaryRelation = null;
		this.term = null;
	}

	/***
	 * Clean Binary relation
	 */
	private void disableBinary() {
		this.lowerTerm = null;
		this.upperTerm = null;
	}

	// =================================================================== //

	public HesitantLinguisticValuation generateHesitantValuationRandom(FuzzySet domain)
	{
		// The result uses the given domain; this instance's state is not read.
		HesitantLinguisticValuation value = new HesitantLinguisticValuation(domain);
		// nextInt(0, 10) yields 0..9. Values above 3 give primary with 6 in 10 odds. Otherwise a
		// second draw gives unary 4 in 10 and binary 6 in 10, so 16% and 24% overall.
		Integer randomRelation = ThreadLocalRandom.current().nextInt(0, 10);

		// 1st draw - 4 - 9 For primary valuations
		// otherwise 2nd draw - 6 - 9 For unary
		// otherwise 2nd draw - 0 - 5 For binary
		if (randomRelation > 3) {
			// The bound is exclusive, so positions run 0..cardinality-2 and the last label is
			// never drawn. ThreadLocalRandom throws IllegalArgumentException unless the domain has
			// at least 2 labels.
			randomRelation = ThreadLocalRandom.current().nextInt(0, (domain.getLabelSet().getCardinality() - 1));
			value.setLabel(domain.getLabelSet().getLabel(randomRelation));
		} else {

			randomRelation = ThreadLocalRandom.current().nextInt(0, 10);
			if (randomRelation > 5) {
				// Math.random() is below 1, so intValue gives a uniform index 0..length-1.
				Double randomUnaryRelation = Math.random() * EUnaryRelationType.values().length;
				EUnaryRelationType unaryRelation = EUnaryRelationType.values()[randomUnaryRelation.intValue()];
				Integer randomTerm = 0;
				// Drawn LowerThan and GreaterThan are replaced by AtMost and AtLeast, so generated
				// unary valuations only use those two. AtMost terms come from positions
				// 1..cardinality/2-1.
				if (unaryRelation.equals(EUnaryRelationType.LowerThan)) {
					randomTerm = ThreadLocalRandom.current().nextInt(1, domain.getLabelSet().getCardinality() / 2);
					unaryRelation = EUnaryRelationType.AtMost;
				} else if (unaryRelation.equals(EUnaryRelationType.GreaterThan)) {
					randomTerm = ThreadLocalRandom.current().nextInt((domain.getLabelSet().getCardinality() / 2),
							domain.getLabelSet().getCardinality() - 1);
					unaryRelation = EUnaryRelationType.AtLeast;
				} else if (unaryRelation.equals(EUnaryRelationType.AtLeast)) {
					// With 7 labels AtLeast terms fall in 3..4 and converted GreaterThan in 3..5.
					// This branch needs at least 5 labels for the range to be non-empty.
					randomTerm = ThreadLocalRandom.current().nextInt((domain.getLabelSet().getCardinality() / 2),
							domain.getLabelSet().getCardinality() - 2);
				} else {
					randomTerm = ThreadLocalRandom.current().nextInt(1, domain.getLabelSet().getCardinality() / 2);
				}

				Label term = domain.getLabelSet().getLabel(randomTerm);
				value.setUnaryRelation(unaryRelation, term);

			} else {
				// The bound keeps randomTerm1 at most cardinality-2, so randomTerm1 + 1 is still a
				// valid position.
				Integer randomTerm1 = ThreadLocalRandom.current().nextInt(0,
						domain.getLabelSet().getCardinality() - 1);
				// The second term is the first or the next position. When they match, a primary
				// label is set, because setBinaryRelation rejects equal terms.
				Integer randomTerm2 = ThreadLocalRandom.current().nextInt(randomTerm1, randomTerm1 + 2);
				if (randomTerm1.intValue() == randomTerm2.intValue()) {
					value.setLabel(domain.getLabelSet().getLabel(randomTerm1));
				} else {
					value.setBinaryRelation(domain.getLabelSet().getLabel(randomTerm1),
							domain.getLabelSet().getLabel(randomTerm2));
				}
			}
		}
		return value;
	}
}
