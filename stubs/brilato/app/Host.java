package brilato.app;

import brilato.ase.service.ASEService;
import brilato.ase.service.IASEService;
import brilato.domain.Domain;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.hlpr.HLPR;
import brilato.hlpr.addon.E4DIAddon;
import brilato.hlpr.addon.PreferencesAddon;
import brilato.hlpr.command.GenerateRandomHLPR;
import brilato.hlpr.preferences.PreferenceConstants;
import brilato.hlpr.ranking.DominanceRanking;
import brilato.structure.Structure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.log.ILoggerProvider;
import org.eclipse.e4.core.services.log.Logger;
import org.osgi.framework.FrameworkUtil;

/**
 * Stand-in for the brilato application, inside the plug-in's bundle: it gives
 * the plug-in the ASE and a logger, makes its addons, parses the experts'
 * HLPRs, aggregates and ranks them, runs the random HLPR command and reports
 * it all as text.
 * <p>
 * Arguments: a domain as {@code id=label,label,...}; an expert's HLPR as
 * {@code domainId@text}, the text in the form that {@code HLPR.toString()}
 * gives.
 */
public class Host implements Function<String[], String> {

	private final StringBuilder report = new StringBuilder();

	@Override
	public String apply(String[] args) {
		List<Domain> domains = new ArrayList<Domain>();
		List<String[]> texts = new ArrayList<String[]>();
		for (String arg : args) {
			if (arg.contains("@")) { //$NON-NLS-1$
				texts.add(arg.split("@", 2)); //$NON-NLS-1$
			} else {
				String[] domain = arg.split("=", 2); //$NON-NLS-1$
				domains.add(new FuzzySet(domain[0], domain[1].split(","))); //$NON-NLS-1$
			}
		}

		IEclipseContext context = EclipseContextFactory
				.getServiceContext(FrameworkUtil.getBundle(getClass()).getBundleContext()).createChild();
		context.set(IASEService.class, new ASEService(domains.stream().map(d -> (FuzzySet) d).toList()));
		context.set(ILoggerProvider.class, type -> new ReportLogger());
		ContextInjectionFactory.setDefault(context);
		ContextInjectionFactory.make(E4DIAddon.class, context);
		ContextInjectionFactory.make(PreferencesAddon.class, context);

		List<Structure> experts = new ArrayList<Structure>();
		for (String[] text : texts) {
			try {
				experts.add(new HLPR().parseStructure(text[1], text[0], domains));
			} catch (IllegalArgumentException e) {
				line("expert " + (experts.size() + 1) + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		int n = experts.isEmpty() ? 0 : experts.get(0).getPreferenceSize();
		for (int i = 0; i < experts.size(); i++) {
			report("expert " + (i + 1), (HLPR) experts.get(i)); //$NON-NLS-1$
		}
		if (!experts.isEmpty()) {
			report("collective", (HLPR) new HLPR().groupPreferences(experts.size(), n, 1, //$NON-NLS-1$
					experts.toArray(new Structure[0])));
		}

		GenerateRandomHLPR command = ContextInjectionFactory.make(GenerateRandomHLPR.class, context);
		context.set(GenerateRandomHLPR.NUMBER_OF_ALTERNATIVES, n);
		if ((Boolean) ContextInjectionFactory.invoke(command, CanExecute.class, context, false)) {
			line("random HLPR: " + ContextInjectionFactory.invoke(command, Execute.class, context)); //$NON-NLS-1$
		}

		for (String key : new String[] { PreferenceConstants.RANDOM_HLPR_FUNCTION_KEY,
				PreferenceConstants.COMPLETE_HLPR_FUNCTION_KEY, PreferenceConstants.AGGREGATE_HLPR_FUNCTION_KEY }) {
			line(key + " = " + InstanceScope.INSTANCE.getNode(PreferenceConstants.NODEPATH).get(key, null)); //$NON-NLS-1$
		}
		return report.toString();
	}

	/**
	 * Reports an HLPR: its domain and matrix, its values to visualize and its
	 * rankings; what fails is reported in their place.
	 */
	private void report(String name, HLPR hlpr) {
		Domain domain = (Domain) hlpr.getDomain();
		line(name + " on " + (domain == null ? null : domain.getId()) + ": " + hlpr); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			line("  values: " + Arrays.deepToString(hlpr.obtainVisualizeValues())); //$NON-NLS-1$
			line("  non-dominance ranking: " + hlpr.createRanking()); //$NON-NLS-1$
			line("  dominance ranking: " + new DominanceRanking(hlpr)); //$NON-NLS-1$
		} catch (RuntimeException e) {
			line("  not computed: " + e); //$NON-NLS-1$
		}
	}

	private void line(String text) {
		report.append(text).append(System.lineSeparator());
	}

	/**
	 * The logger that the workbench would give: it writes to the report.
	 */
	private class ReportLogger extends Logger {

		@Override
		public boolean isErrorEnabled() {
			return true;
		}

		@Override
		public void error(Throwable t, String message) {
			line("log error: " + message + (t == null ? "" : " " + t)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		@Override
		public boolean isWarnEnabled() {
			return true;
		}

		@Override
		public void warn(Throwable t, String message) {
			error(t, message);
		}

		@Override
		public boolean isInfoEnabled() {
			return true;
		}

		@Override
		public void info(Throwable t, String message) {
			line("log: " + message); //$NON-NLS-1$
		}

		@Override
		public boolean isTraceEnabled() {
			return false;
		}

		@Override
		public void trace(Throwable t, String message) {
		}

		@Override
		public boolean isDebugEnabled() {
			return false;
		}

		@Override
		public void debug(Throwable t) {
		}

		@Override
		public void debug(Throwable t, String message) {
		}
	}
}
