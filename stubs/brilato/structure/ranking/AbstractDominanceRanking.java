package brilato.structure.ranking;

import brilato.cm.CM;

/**
 * Stand-in for the brilato platform: a ranking of alternatives built on a
 * consensus matrix.
 */
public abstract class AbstractDominanceRanking {

	/** The consensus matrix. */
	protected CM cm;
}
