/*
 * On bundle start, prints the registered IO connection factories and connector services, then
 * takes the first ConnectorService and runs two demos with it. The first demo reads lines from a
 * data: URI and the second writes a UTF string through a mail: URI. Each opened connection is
 * closed after use, and a null connection prints a message instead.
 */
package org.bramevo.osgi.bundle.testio.impl;

import fr.imag.adele.bundle.util.impl.Util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.Connection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.io.ConnectorService;

public class Activator implements BundleActivator {

    
    private BundleContext bundleContext;
    

    public void start(BundleContext bundleContext) throws Exception {
        this.bundleContext = bundleContext;

        // list the ConnectionFactory and ConnectorService services.
        System.out.println("==========================================");
        System.out.println("org.osgi.service.io.ConnectionFactory");
        System.out.println("==========================================");
        // The LDAP filter matches services registered under the ConnectionFactory interface name;
        // the same pattern is used for ConnectorService below.
        Util.listServices(bundleContext, "(objectClass=org.osgi.service.io.ConnectionFactory)");
        System.out.println("==========================================");
        System.out.println("org.osgi.service.io.ConnectorService");
        System.out.println("==========================================");
        Util.listServices(bundleContext, "(objectClass=org.osgi.service.io.ConnectorService)");
        
        
        ServiceReference[] tempRefs = null;
        // get connector services
        tempRefs = bundleContext.getServiceReferences(ConnectorService.class.getName(),
                null);

        // The framework returns null, not an empty array, when no service matches, so start ends
        // here without running either demo.
        if (tempRefs == null) {
            return;
        }

        // pick first one.
        ServiceReference sr = tempRefs[0];

        // get service
        ConnectorService connectorService = (ConnectorService)
            bundleContext.getService(sr);

        System.out.println("==========================================");
        System.out.println("read lines from one of the data: input stream");
        System.out.println("==========================================");
        
        // READ mode with timeouts off; if the handler hands back the text after the scheme
        // unchanged, the embedded newline makes readLine yield two lines, "this is a example" and
        // "of IO connector".
        Connection connection = connectorService.open("data:this is a example\nof IO connector", ConnectorService.READ, false);
        if (connection != null) {
        	// A connection that cannot supply input skips reading but is still closed below.
        	if (connection instanceof InputConnection) {
        		InputStream is = ((InputConnection) connection).openInputStream();
        		BufferedReader br = new BufferedReader(new InputStreamReader(is));
        		String line = null;
        		while( (line = br.readLine()) != null) {
        			System.out.println ("line:" + line);
        		}        		
        		// Closing the reader also closes the wrapped input stream; the connection itself
        		// is closed separately.
        		br.close();
            
        	}
        	connection.close();
        } else {
        	System.out.println("No connection for this scheme");
        }
 
        System.out.println("=================================================================");
        System.out.println("send a mail to somebody@somewhere.org : this user does not exists");
        System.out.println("=================================================================");
        
        // WRITE mode; the query part carries the subject and an extra header for the message.
        Connection connection2 = connectorService.open("mail:somebody@somewhere.org?SUBJECT=test&X-Mailer=experimental", ConnectorService.WRITE, false);
        if (connection2 != null) {
        	if (connection2 instanceof OutputConnection) {
        		DataOutputStream os = ((OutputConnection) connection2).openDataOutputStream();
        		// writeUTF sends a two-byte length before the modified UTF-8 bytes, so these 19
        		// characters go out as 21 bytes.
        		os.writeUTF("This is just a test");
        		os.close();
        	}
        	connection2.close();
        } else {
        	System.out.println("No connection for this scheme");
        }
 
    }

    public void stop(BundleContext bundleContext) throws Exception {
    
    }

}
