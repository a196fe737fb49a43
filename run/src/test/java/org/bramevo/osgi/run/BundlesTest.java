/*
 * Boots Felix with the launcher's config properties and captures both System.out and System.err in
 * one buffer that the assertions read. The auto-deploy tests let AutoProcessor install the
 * configured bundles and check their printed output. The deploy tests instead start a bare
 * framework with only the bundlerepository jars and call deployBundle by reflection. Once each
 * test has run, stop restores the streams and stops the framework.
 */
package org.bramevo.osgi.run;

import static org.junit.Assert.*;

import java.io.*;
import java.util.*;

import org.apache.felix.framework.FrameworkFactory;
import org.apache.felix.main.AutoProcessor;
import org.apache.felix.main.Main;
import org.junit.*;
import org.osgi.framework.*;
import org.osgi.framework.launch.Framework;

/** Starts Felix as its launcher does. */
public class BundlesTest {
	/**
	 * Printed by the bundles as they start, and expected at the head of the captured output.
	 */
	static final String GREETINGS = "Hello from a public method!\nHello from a private method!\n";
	final PrintStream stdout = System.out, stderr = System.err;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Framework framework;

	BundleContext start(boolean autoDeploy) throws Exception {
		Map<String, String> config = Main.loadConfigProperties();
		framework = new FrameworkFactory().newFramework(config);
		// init gives a bundle context before start, so AutoProcessor can install the configured
		// bundles ahead of framework start.
		framework.init();
		System.setOut(new PrintStream(out, true));
		// Error lines land in the same buffer in print order, which the ERROR check in
		// exportFilterHidesPrivate depends on.
		System.setErr(System.out);
		if (autoDeploy) {
			AutoProcessor.process(config, framework.getBundleContext());
		}
		framework.start();
		return framework.getBundleContext();
	}

	@After
	public void stop() throws Exception {
		System.setOut(stdout);
		System.setErr(stderr);
		framework.stop();
		// Waits at most 5000 ms.
		framework.waitForStop(5000);
	}

	@Test
	public void exportFilterHidesPrivate() throws Exception {
		start(true);
		assertTrue(out.toString().startsWith(GREETINGS + "Hello from a public method!\nERROR: Bundle org.bramevo.osgi.importfilter"));
		assertTrue(out.toString().contains("\njava.lang.NoClassDefFoundError: org/bramevo/osgi/bundle/exportfilter/Private\n"));
	}

	@Test
	public void connectorReadsDataAndSendsMail() throws Exception {
		start(true);
		for (String expected : new String[] {"io.scheme=[data]", "io.scheme=[mail]", "objectClass=[org.osgi.service.io.ConnectorService]",
				"line:this is a example\nline:of IO connector\n", "To: somebody@somewhere.org\nSUBJECT: test\n", "This is just a test"}) {
			assertTrue(expected, out.toString().contains(expected));
		}
	}

	/** In a framework with the OBR and 004 alone: the bundles deployed, then err. */
	String deploy(String bundleName, boolean start) throws Exception {
		// JUnit creates a new instance for each test, so the first call starts a fresh framework
		// and later calls in the same test reuse it.
		if (framework == null) {
			BundleContext context = start(false);
			for (File file : new File("target/bundle").listFiles()) {
				if (file.getName().contains("bundlerepository")) {
					context.installBundle(file.toURI().toString());
				}
			}
			// Starts each installed bundle so the repository service gets registered.
			for (Bundle bundle : context.getBundles()) {
				bundle.start();
			}
		}
		BundleContext context = framework.getBundleContext();
		// Looks up the service by class name, takes the first reference and calls it by
		// reflection, so the test never references the interface type.
		Object service = context.getService(context.getAllServiceReferences("org.bramevo.osgi.service.bundlerepository.BundleRepositoryServiceExtended", null)[0]);
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// Sorting keeps the expected strings in alphabetical order.
		Set<String> names = new TreeSet<String>();
		for (Object bundle : (List<?>) service.getClass().getMethod("deployBundle", PrintStream.class, PrintStream.class, String.class, boolean.class)
				.invoke(service, System.out, new PrintStream(err, true), bundleName, start)) {
			names.add(((Bundle) bundle).getSymbolicName());
		}
		// Example: no match gives "[]No bundle unknown in the repositories\n".
		return names + err.toString();
	}

	@Test
	public void deployBundleInstallsWhatItNeeds() throws Exception {
		assertEquals("[]No bundle unknown in the repositories\n", deploy("unknown", false));
		// Deploying importfilter also installs exportfilter as a requirement, and both count as
		// new.
		assertEquals("[org.bramevo.osgi.exportfilter, org.bramevo.osgi.importfilter]", deploy("org.bramevo.osgi.importfilter", false));
	}

	@Test
	public void deployBundleStartsIt() throws Exception {
		assertEquals("[org.bramevo.osgi.exportfilter]", deploy("org.bramevo.osgi.exportfilter", true));
		// The greetings come first because the bundle starts during deploy, before deployBundle
		// prints its "Deployed" lines.
		assertTrue(out.toString().startsWith(GREETINGS));
	}
}
