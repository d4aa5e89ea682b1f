package brilato.domain;

/**
 * Stand-in for the brilato platform: a domain of valuations, known by its id.
 */
public abstract class Domain implements Cloneable {

	/** The domain identifier. */
	protected String id;

	/**
	 * @return the domain identifier.
	 */
	public String getId() {
		return id;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
