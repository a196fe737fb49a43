/*
 * Prints a fixed greeting to standard output; the activator calls it second during bundle start.
 */
package org.bramevo.osgi.bundle.exportfilter;

public class Private
{
    public static void sayHello()
    {
        System.out.println("Hello from a private method!");
    }
}
