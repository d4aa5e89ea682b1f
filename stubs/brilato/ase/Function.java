package brilato.ase;

/**
 * Stand-in for the brilato platform: a function of the ASE workspace, with its
 * name and the file that holds it.
 */
public class Function {

	private final String name;
	private final String file;

	public Function(String name, String file) {
		this.name = name;
		this.file = file;
	}

	public String getName() {
		return name;
	}

	public String getFile() {
		return file;
	}
}
