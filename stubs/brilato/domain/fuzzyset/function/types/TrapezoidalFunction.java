package brilato.domain.fuzzyset.function.types;

/**
 * Stand-in for the brilato platform: the trapezoidal membership function
 * (a, b, c, d) on [0,1]; a triangle when b = c.
 */
public record TrapezoidalFunction(double a, double b, double c, double d) {

	/**
	 * @return the abscissa of the centroid of the trapezoid.
	 */
	public double centroid() {
		double area = d + c - a - b;
		if (area == 0) {
			return a;
		}
		return (d * d + c * c + c * d - a * a - b * b - a * b) / (3 * area);
	}

	@Override
	public String toString() {
		return String.format(java.util.Locale.ROOT, "(%.2f;%.2f;%.2f;%.2f)", a, b, c, d); //$NON-NLS-1$
	}
}
