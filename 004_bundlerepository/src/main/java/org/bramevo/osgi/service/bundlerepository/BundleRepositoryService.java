package org.bramevo.osgi.service.bundlerepository;

/** Deploys bundles from a bundle repository. */
public interface BundleRepositoryService {
}
