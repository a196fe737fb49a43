package org.bramevo.osgi.bundle.importfilter;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * This class is a simple bundle activator that accesses two
 * classes from the <tt>org.bramevo.osgi.bundle.exportfilter</tt>
 * package.
 **/
public class Activator implements BundleActivator
{
    private BundleContext m_context = null;

    public void start(BundleContext context) throws Exception
    {
        m_context = context;
        // Nothing here is caught, so a failure in either call propagates out of start; Public runs
        // first.
        org.bramevo.osgi.bundle.exportfilter.Public.sayHello();
        org.bramevo.osgi.bundle.exportfilter.Private.sayHello();
    }

    public void stop(BundleContext context)
    {
    }
}
