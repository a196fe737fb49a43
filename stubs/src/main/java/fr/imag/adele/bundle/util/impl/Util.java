// Stand-in for an outside utility that no registry serves: only what 003_impl calls.
package fr.imag.adele.bundle.util.impl;

import java.util.Arrays;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class Util {

	/** Prints a line for each matching service, with its properties. */
	public static void listServices(BundleContext context, String filter) throws Exception {
		ServiceReference<?>[] refs = context.getServiceReferences((String) null, filter);
		for (int i = 0; refs != null && i < refs.length; i++) {
			String line = "";
			for (String key : refs[i].getPropertyKeys()) {
				Object value = refs[i].getProperty(key);
				line += key + "=" + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value) + " ";
			}
			System.out.println(line);
		}
	}
}
