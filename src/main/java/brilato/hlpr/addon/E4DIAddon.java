/*
 * Keeps the injected IASEService in a static field for code that is not created by dependency
 * injection.
 */
package brilato.hlpr.addon;

import brilato.ase.service.IASEService;

import javax.annotation.PostConstruct;

public class E4DIAddon {

	public static IASEService aseService;

	@PostConstruct
	private void initialize(IASEService aseService) {
		E4DIAddon.aseService = aseService;
	}

}
