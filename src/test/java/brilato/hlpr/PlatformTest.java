/*
 * Runs the plug-in inside an OSGi framework and checks what the host reports. It covers the
 * collective HLPR of experts on different domains, the random HLPR command, and how the function
 * preferences react to unknown values and to workspace functions being deleted or changed. Each
 * run starts a fresh framework in a temporary folder and calls the host once. It then calls the
 * probe once for each argument array and stops the framework whatever happens.
 */
package brilato.hlpr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brilato.app.Launcher;
import brilato.domain.Domain;
import brilato.domain.fuzzyset.FuzzySet;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.launch.Framework;

/**
 * What needs the platform, run inside Equinox with the real e4 bundles as the
 * host joins them: the random HLPR command, the aggregation and the function
 * preferences.
 */
class PlatformTest {

	/**
	 * A domain argument in the host's id=labels form.
	 */
	static final String D5 = "d5=s0,s1,s2,s3,s4";

	@TempDir
	Path area;

	/**
	 * @return the host's report for the arguments, then the answer of each
	 *         call of {@link PreferencesProbe}.
	 */
	List<String> run(String[] host, String[]... probes) throws Exception {
		// The test classes are installed as an extra bundle so that PreferencesProbe can be loaded
		// through the plug-in's bundle.
		Framework framework = Launcher.start(area, new File("target/test-classes").toURI().toString());
		try {
			List<String> answers = new ArrayList<String>();
			// The host's report is added first, so index 0 of the answers is the report and the
			// probes' answers follow in order.
			answers.add(Launcher.call(framework, "brilato.app.Host", host));
			for (String[] probe : probes) {
				answers.add(Launcher.call(framework, PreferencesProbe.class.getName(), probe));
			}
			return answers;
		} finally {
			// Stopping in finally releases the framework even when a call throws, and waitForStop
			// gives up after ten seconds.
			framework.stop();
			framework.waitForStop(10000);
		}
	}

	static String line(String report, String start) {
		// Gives the first report line that starts with the prefix, or null when no line does.
		return report.lines().filter(l -> l.startsWith(start)).findFirst().orElse(null);
	}

	@Test
	void aggregatesTheExpertsAndGeneratesARandomHLPR() throws Exception {
		String report = run(new String[] { D5, "d3=s0,s1,s2", "d5@s2,s3,s4:s1,s2,s3:s0,s1,s2", "d3@s1,s2,s2:s0,s1,s1:s0,s1,s1" })
				.get(0);
		// The experts on d5 and d3 give a collective on d5, the domain with more labels, whose
		// rows of parenthesised cells are joined as ):(.
		assertTrue(line(report, "collective on d5: (").contains("):("), report);
		assertTrue(report.contains("log: Command brilato.hlpr.command.generate_random_hlpr can be executed: true"), report);

		FuzzySet d5 = new FuzzySet("d5", "s0", "s1", "s2", "s3", "s4");
		// The prefix "random HLPR: " is 13 characters long, so substring(13) leaves only the
		// matrix text to parse back.
		HLPR random = (HLPR) new HLPR().parseStructure(line(report, "random HLPR: ").substring(13), "d5",
				List.<Domain>of(d5));
		// The random HLPR has three alternatives, the size of the experts' 3 by 3 matrices.
		assertEquals(3, random.getNumberOfAlternatives());
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				assertEquals(random.getHesitantLinguisticValuation(i, j).getReciprocalHesitantValues().toString(),
						random.getHesitantValuationName(j, i));
			}
		}
	}

	@Test
	void missingValuesGiveAnEmptyCollective() throws Exception {
		String report = run(new String[] { D5, "d5@s2,s3,?:s1,s2,s3:?,s1,s2" }).get(0);
		// With ? cells in the expert's matrix, the collective has no domain and each of its cells
		// prints as a space.
		assertEquals("collective on null:  , , : , , : , , ", line(report, "collective"));
	}

	@Test
	void cannotGenerateForFewerThanTwoAlternatives() throws Exception {
		// A one-cell matrix gives a single alternative, so the command's CanExecute answers false
		// and no random HLPR line is written.
		String report = run(new String[] { D5, "d5@s2" }).get(0);
		assertTrue(report.contains("log: Command brilato.hlpr.command.generate_random_hlpr can be executed: false"),
				report);
		assertFalse(report.contains("random HLPR"), report);
	}

	@Test
	void keepsTheFunctionPreferencesValid() throws Exception {
		// Each probe answers the three function preferences after its action. In order, the
		// actions are a plain read, two puts of an unknown name, choosing Unification and then
		// Disunification, deleting each of those functions, and dropping Aggregation before a
		// workspace change is posted.
		List<String> answers = run(new String[] { D5 }, new String[] { "get" },
				new String[] { "put", "random.hlpr.function", "Nope" },
				new String[] { "put", "complete.hlpr.function", "Nope" },
				new String[] { "put", "random.hlpr.function", "Unification" },
				new String[] { "put", "random.hlpr.function", "Disunification" }, new String[] { "delete", "Unification" },
				new String[] { "delete", "Disunification" }, new String[] { "changed", "Aggregation" });
		String defaults = "random.hlpr.function=Random,complete.hlpr.function=null,aggregation.hlpr.function=Aggregation";
		// The unknown names fall back to the defaults. Deleting Unification leaves the chosen
		// Disunification in place, while deleting Disunification restores Random. Losing
		// Aggregation sets the aggregation key to null.
		assertEquals(List.of(defaults, defaults, defaults,
				defaults.replace("=Random", "=Unification"), defaults.replace("=Random", "=Disunification"),
				defaults.replace("=Random", "=Disunification"), defaults,
				defaults.replace("=Aggregation", "=null")), answers.subList(1, answers.size()));
	}
}
