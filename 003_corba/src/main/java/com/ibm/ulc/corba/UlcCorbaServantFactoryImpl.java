package com.ibm.ulc.corba;

import com.ibm.ulc.comm.UlcTransportServer;
import com.ibm.ulc.corba.generated.UlcCorbaObject;
import com.ibm.ulc.corba.generated.UlcCorbaObjectHelper;
import com.ibm.ulc.corba.generated._UlcCorbaServantFactoryImplBase;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * Server-side factory that clients reach through the published IOR.
 */
public class UlcCorbaServantFactoryImpl extends _UlcCorbaServantFactoryImplBase {
	protected boolean fDebug = false;
	UlcCorbaTransportServer	fTransportServer = null;
public UlcCorbaServantFactoryImpl(UlcCorbaTransportServer aTransportServer) {
	super();

	// The cast is only used to reach isDebugModeOn on UlcTransportServer.
	this.fDebug = ((UlcTransportServer) aTransportServer).isDebugModeOn();
	if (this.fDebug)
		System.out.println("UlcCorbaServantFactoryImpl()");
	fTransportServer = aTransportServer;
}
/**
 * Called by a remote peer to get a servant for the given application.
 * Creates a local servant and a transport for the remote servant and returns the local servant's IOR,
 * or null if the creation failed.
 */
public String createServant(String aLocApplicationName, String aRemServantIOR) {
	if (fDebug)
		System.out.println(new StringBuffer("Factory.createServant(). appName=").append(aLocApplicationName).append(", remIOR=").append(aRemServantIOR).toString());
	// Uses the same singleton ORB that the transport server registered this factory with.
	ORB tmpOrb = UlcCorbaBasedTransport.createOrbSingleton();

	// create loc servant and register with orb
	UlcCorbaServant locServant;
	try {
		locServant = new UlcCorbaServant();
		locServant.setApplicationName(aLocApplicationName);
		// Connected before object_to_string so the returned IOR refers to a live servant.
		tmpOrb.connect(locServant);
	} catch (SystemException e) {
		System.out.println(new StringBuffer("Factory.createServant(). Exception during local connection servant creation").append(e.toString()).toString());
		e.printStackTrace();
		return null;
	}
		
	String locServantIOR = tmpOrb.object_to_string(locServant);
	if (fDebug)
		System.out.println(new StringBuffer("Factory.createServant(). servantIOR=").append(locServantIOR).toString());
		
	UlcCorbaObject locClient;
	try {
		locClient = UlcCorbaObjectHelper.narrow(tmpOrb.string_to_object(aRemServantIOR));
	} catch (SystemException e) {
		System.out.println(new StringBuffer("Factory.createServant(). Exception during narrow (remote connection client)").append(e.toString()).toString());
		e.printStackTrace();
		tmpOrb.disconnect(locServant);
		return null;
	}
	if (fDebug)
		System.out.println("Factory.createServant(). remote connection client created");
	// The transport sends to the client's servant and receives through the local one. The returned
	// IOR is what the client narrows into its sender.
	UlcCorbaTransport tmpTransport = fTransportServer.createTransport(locClient, locServant, locServantIOR);
	// the corba UlcTransport owns the corba client/servant objects!
	locServant.setTransport(tmpTransport);
	fTransportServer.createConnection(tmpTransport);
	return locServantIOR;
}
}
