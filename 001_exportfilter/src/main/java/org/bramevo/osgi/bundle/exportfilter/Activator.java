/*
 * When the OSGi framework starts this bundle, the activator keeps the context and prints the
 * public greeting, then the private one.
 */
package org.bramevo.osgi.bundle.exportfilter;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator
{
    private BundleContext m_context = null;

    public void start(BundleContext context)
        throws Exception
    {
        m_context = context;
        Public.sayHello();
        Private.sayHello();
    }

    /**
     * Start only prints and stores the context, so stop has nothing to release.
     */
    public void stop(BundleContext context)
    {
    }
}
