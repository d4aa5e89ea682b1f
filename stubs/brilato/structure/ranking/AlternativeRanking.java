package brilato.structure.ranking;

/**
 * Stand-in for the brilato platform: the position and value of an
 * alternative in a ranking.
 */
public class AlternativeRanking {

	private final int position;
	private final float value;

	public AlternativeRanking(int position, float value) {
		this.position = position;
		this.value = value;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public String toString() {
		return "(" + position + "; " + value + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
