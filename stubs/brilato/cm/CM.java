package brilato.cm;

/**
 * Stand-in for the brilato platform: a consensus matrix, n by n values.
 */
public class CM {

	private final float[][] values;

	public CM(int n) {
		values = new float[n][n];
	}

	public void setValue(int i, int j, float value) {
		values[i][j] = value;
	}

	public float getValue(int i, int j) {
		return values[i][j];
	}
}
