package brilato.ase;

/**
 * Stand-in for the brilato platform: a script the ASE has run, with its
 * result.
 */
public class RunnableScript {

	private final Object result;

	public RunnableScript(Object result) {
		this.result = result;
	}

	public Object getResult() {
		return result;
	}
}
