// Stand-in for outside connector bundles that no registry serves: the data: and mail: connection factories.
package stubs.io;

import java.io.*;
import java.util.Hashtable;

import javax.microedition.io.*;

import org.osgi.framework.*;
import org.osgi.service.io.ConnectionFactory;

/**
 * On start, registers ConnectionFactory services for data and mail: data yields the text after the
 * prefix, mail prints headers and body on close rather than sending.
 */
public class Activator implements BundleActivator {

	public void start(BundleContext context) {
		// data:text, the stream yields the text
		register(context, "data", (name, mode, timeouts) -> new InputConnection() {
			public InputStream openInputStream() {
				return new ByteArrayInputStream(name.substring(5).getBytes());
			}

			public DataInputStream openDataInputStream() {
				return new DataInputStream(openInputStream());
			}

			public void close() {
			}
		});
		// mail:recipient?HEADER=value&HEADER=value; the mail server is not rebuilt: mails are printed
		register(context, "mail", (name, mode, timeouts) -> new OutputConnection() {
			private final ByteArrayOutputStream body = new ByteArrayOutputStream();

			public OutputStream openOutputStream() {
				return new BufferedOutputStream(body);
			}

			public DataOutputStream openDataOutputStream() {
				return new DataOutputStream(openOutputStream());
			}

			public void close() {
				System.out.println("To: " + name.substring(5).replaceFirst("\\?", "\n").replace("=", ": ").replace('&', '\n') + "\n\n" + body);
			}
		});
	}

	private static void register(BundleContext context, String scheme, ConnectionFactory factory) {
		Hashtable<String, Object> properties = new Hashtable<String, Object>();
		properties.put(ConnectionFactory.IO_SCHEME, new String[] {scheme});
		context.registerService(ConnectionFactory.class, factory, properties);
	}

	public void stop(BundleContext context) {
	}
}
