package org.bramevo.osgi.service.bundlerepository;

import java.io.PrintStream;
import java.util.List;

import org.osgi.framework.Bundle;

/** 
 * BundleRepositoryService which contains additional methods. 
 */
public interface BundleRepositoryServiceExtended extends BundleRepositoryService{
	/**
	 * For deploying bundles, completing the dependency
	 * @param out the output stream for the result
	 * @param err the error stream for the result
	 * @param bundleName symbolic name of the bundle to be deployed
	 * @param start indicated if the starting the bundle along with deploying is required 
	 * @return list of deployed bundle
	 */
	public List<Bundle> deployBundle(PrintStream out, PrintStream err, String bundleName, boolean start);
}
