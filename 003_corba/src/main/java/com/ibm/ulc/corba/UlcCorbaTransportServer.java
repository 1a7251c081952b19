/*
 * Starts the CORBA server side: start takes the shared ORB, creates and connects the servant
 * factory, and writes a URL carrying the factory's IOR to a file that clients read. For each peer,
 * the factory then calls createTransport and createConnection, handing the new transport to the
 * calling server. With ORB classes named com.sun.CORBA.iiop or com.sun.corba.ee, start blocks
 * until its thread is interrupted.
 */
package com.ibm.ulc.corba;

import com.ibm.ulc.comm.Server;
import com.ibm.ulc.comm.UlcConnection;
import com.ibm.ulc.comm.UlcTransportException;
import com.ibm.ulc.comm.UlcTransportServer;
import com.ibm.ulc.corba.generated.UlcCorbaObject;
import com.ibm.ulc.corba.generated.UlcCorbaServantFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

public class UlcCorbaTransportServer extends UlcTransportServer {
public UlcCorbaTransportServer() {
	super();
	if (fDebug)
		System.out.println("UlcCorbaTransportServer().");
}
void createConnection(UlcCorbaTransport aTransport) {
	this.getCallingServer().createConnection(aTransport);
}
protected UlcCorbaServantFactory createServantFactory(int port) {
	return new UlcCorbaServantFactoryImpl(this);
}
protected UlcCorbaTransport createTransport(UlcCorbaObject locClient, UlcCorbaServant locServant, String locServantIOR) {
	return new UlcCorbaTransport(locClient, locServant, locServantIOR);
}
protected void publishServantFactoryIOR(String ptIOR) {
	int localPort = UlcConnection.getPortFromUrlString(getUrlString());
	String localURL = "iiop://" + UlcConnection.getLocalHost() + ":" + localPort + "#" + ptIOR;

	if (fDebug)
		System.out.println(new StringBuffer("Corba Server's URL: ").append(localURL).toString());
	// write URL to the file
	String fnServerURL = Server.getServerUrlFileName();
	if (fnServerURL == null)
		fnServerURL = "ULCCorbaServerURL.txt";
		
	PrintWriter prnServerURL = null;
	try {
		// If the file cannot be opened the error is only printed, and start carries on as if
		// publishing had succeeded.
		prnServerURL = new PrintWriter(new FileOutputStream(new File(fnServerURL)));
	} catch (IOException e) {
		System.out.println(new StringBuffer("Exception raised during creation of CORBA server URL file (").append(fnServerURL).append("): ").append(e.toString()).toString());
		return;
	}
	prnServerURL.print(localURL);
	prnServerURL.flush();
	prnServerURL.close();
}
/*
 * Registers the servant factory with the ORB and writes the server URL (with the factory's stringified IOR) to a file.
 */
public void start() throws UlcTransportException {
	ORB tmpOrb = UlcCorbaBasedTransport.createOrbSingleton();

	UlcCorbaServantFactory srvFactoryImpl = null;
	try {
		srvFactoryImpl = createServantFactory(UlcConnection.getPortFromUrlString(getUrlString()));
		if (srvFactoryImpl != null)
			tmpOrb.connect(srvFactoryImpl);
	} catch (SystemException e) {
		System.out.println(new StringBuffer("Exception raised during creation of UlcCorbaServantFactoryImpl").append(e.toString()).toString());
		return;
	}
	// Publishing after connect ensures the stringified IOR names an object the ORB already serves.
	publishServantFactoryIOR(tmpOrb.object_to_string(srvFactoryImpl));
	// with the Sun ORB (com.sun.corba.ee in its current form), block this thread to keep serving
	// requests
	if (tmpOrb.getClass().getName().toString().startsWith("com.sun.CORBA.iiop")
		|| tmpOrb.getClass().getName().startsWith("com.sun.corba.ee")) {
		try {
			// A thread joining itself waits until it is interrupted, which keeps start, and with
			// it the server thread, alive while the ORB serves requests.
			Thread.currentThread().join();
		} catch (InterruptedException e) {
			System.out.println(new StringBuffer("Exception raised while waiting for ORB requests on server").append(e.toString()).toString());
			return;
		}
	}
}
}
