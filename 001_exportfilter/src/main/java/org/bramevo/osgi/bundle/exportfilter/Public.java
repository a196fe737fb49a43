/*
 * Prints a fixed greeting to standard output; the activator calls it first during bundle start.
 */
package org.bramevo.osgi.bundle.exportfilter;

public class Public
{
    public static void sayHello()
    {
        System.out.println("Hello from a public method!");
    }
}
