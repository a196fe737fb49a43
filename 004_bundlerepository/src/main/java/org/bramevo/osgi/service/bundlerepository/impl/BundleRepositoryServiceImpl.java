/*
 * Registers itself on start as the extended bundle repository service, and deployBundle then
 * installs a bundle by symbolic name through the Felix RepositoryAdmin. It resolves the first
 * matching resource together with what it requires, deploys the result, and reports the new
 * bundles by comparing the installed bundles before and after. Problems go to the err stream and
 * are never thrown, so callers always get a list, which may be empty.
 */
package org.bramevo.osgi.service.bundlerepository.impl;

import java.io.PrintStream;
import java.util.*;

import org.apache.felix.bundlerepository.*;
import org.bramevo.osgi.service.bundlerepository.BundleRepositoryServiceExtended;
import org.osgi.framework.*;

/** Deploys through the OBR. */
public class BundleRepositoryServiceImpl implements BundleActivator, BundleRepositoryServiceExtended {

	/**
	 * Set only in start; deployBundle needs it, and without it fails inside its try and just
	 * prints the exception.
	 */
	private BundleContext context;

	public void start(BundleContext context) {
		this.context = context;
		context.registerService(BundleRepositoryServiceExtended.class, this, null);
	}

	public void stop(BundleContext context) {
	}

	public List<Bundle> deployBundle(PrintStream out, PrintStream err, String bundleName, boolean start) {
		List<Bundle> deployed = new ArrayList<Bundle>();
		try {
			RepositoryAdmin admin = context.getService(context.getServiceReference(RepositoryAdmin.class));
			// The name goes into the filter as is and only the first match is used, so "unknown"
			// gives "(symbolicname=unknown)", no match and an empty list.
			Resource[] found = admin.discoverResources("(symbolicname=" + bundleName + ")");
			if (found.length == 0) {
				err.println("No bundle " + bundleName + " in the repositories");
				return deployed;
			}
			Resolver resolver = admin.resolver();
			resolver.add(found[0]);
			// When resolution fails, nothing is installed and each unsatisfied filter is printed.
			if (!resolver.resolve()) {
				for (Reason reason : resolver.getUnsatisfiedRequirements()) {
					err.println("Unsatisfied requirement " + reason.getRequirement().getFilter());
				}
				return deployed;
			}
			// Bundles already present before deploy are not reported.
			List<Bundle> before = Arrays.asList(context.getBundles());
			// A flag of 0 installs without starting.
			resolver.deploy(start ? Resolver.START : 0);
			for (Bundle bundle : context.getBundles()) {
				if (!before.contains(bundle)) {
					out.println("Deployed " + bundle);
					deployed.add(bundle);
				}
			}
		} catch (Exception e) {
			e.printStackTrace(err);
		}
		return deployed;
	}
}
