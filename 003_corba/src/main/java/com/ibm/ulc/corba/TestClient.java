/*
 * Resolves a servant-factory reference from the first argument or from a URL file. It then uses
 * the shared ORB of UlcCorbaBasedTransport to narrow that factory, register a local
 * UlcCorbaServant and ask the factory for a remote servant, whose stub is kept in fgClient1. main
 * then encodes a fixed series of Anything maps with AnythingWriter2 and sends each one's bytes
 * through that stub. createConnectionOld must set fgClient1 before any sendAny call, and main
 * exits with status 1 when it stays null.
 */
package com.ibm.ulc.corba;

import com.ibm.ulc.comm.ORBRequest;
import com.ibm.ulc.comm.Server;
import com.ibm.ulc.comm.UlcConnection;
import com.ibm.ulc.comm.UlcTransport;
import com.ibm.ulc.corba.generated.UlcCorbaObject;
import com.ibm.ulc.corba.generated.UlcCorbaObjectHelper;
import com.ibm.ulc.corba.generated.UlcCorbaServantFactory;
import com.ibm.ulc.corba.generated.UlcCorbaServantFactoryHelper;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.AnythingWriter2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * Manual test driver: narrows the factory IOR given (or read from the server's URL file), registers a local servant and pushes
 * Anything payloads to the remote servant the factory returns.
 */
public class TestClient {
	static UlcCorbaObject fgClient1 = null;
	static UlcCorbaObject fgClient2 = null;

public static void createConnection(String iorFactory) {
}
/**
 * Every CORBA SystemException here ends the process with status 1; only a null or empty reply from
 * the factory returns normally, leaving fgClient1 null.
 */
public static void createConnectionOld(String iorFactory) {
	// a full ORB with the transport's settings (ORB.init() without arguments gives the restricted one)
	ORB orb = UlcCorbaBasedTransport.createOrbSingleton();
	UlcCorbaServantFactory remFactory = null;
	try {
		remFactory = UlcCorbaServantFactoryHelper.narrow(orb.string_to_object(iorFactory));
	} catch (SystemException ex) {
		System.out.println(new StringBuffer("Exception during narrow (factory)").append(ex.toString()).toString());
		ex.printStackTrace();
		System.exit(1);
	}
	// create loc servant and register with orb
	String servantIOR = null;
	try {
		UlcCorbaServant servant = new UlcCorbaServant();
		servant.setApplicationName("TestClient.servant");
		// Connecting the servant registers it with the ORB, so object_to_string can produce an IOR
		// the factory is able to call back.
		orb.connect(servant);
		servantIOR = orb.object_to_string(servant);
	} catch (SystemException ex) {
		System.out.println(new StringBuffer("Exception during ULC servant creation").append( ex.toString()).toString());
		ex.printStackTrace();
		System.exit(1);
	}
	System.out.println(new StringBuffer("TestClient.createClient(). servantIOR=").append(servantIOR).toString());
	// create remote servant/client
	try {
		// The factory gets the application name "haha" plus this side's IOR and answers with the
		// IOR of the servant it created, or null if that failed.
		String remServantIOR = remFactory.createServant("haha", servantIOR);
		if (remServantIOR == null || remServantIOR.equals("")) {
			System.out.println("TestClient.createClient(). received null IOR from factory.create!");
			return;
		}
		System.out.println(new StringBuffer("TestClient.createClient(). remServantIOR=").append(remServantIOR).toString());
		fgClient1 = UlcCorbaObjectHelper.narrow(orb.string_to_object(remServantIOR));
	} catch (SystemException ex) {
		System.out.println(new StringBuffer("TestClient.createClient(). Exception during client creation").append( ex.toString()).toString());
		ex.printStackTrace();
		System.exit(1);
	}
}
public static void main(String[] args) {
	UlcConnection.fgDebug = true;
	UlcTransport.fgDebug = true;
	
	String iorFactory = null;
	// the factory IOR, or the URL file the server wrote (iiop://host:port#IOR:...)
	iorFactory = args.length > 0 ? args[0] : Server.getServerUrlFileName();
	if (iorFactory == null)
		iorFactory = "ULCCorbaServerURL.txt";
	// A value beginning with "IOR:" is used as is; anything else is a file name whose first line,
	// a URL, is reduced by getReferenceFromUrlString. With no arguments the name falls back
	// exactly as in UlcCorbaTransportServer, which writes that file.
	if (!iorFactory.startsWith("IOR:")) {
		try {
			BufferedReader file = new BufferedReader(new FileReader(iorFactory));
			iorFactory = UlcConnection.getReferenceFromUrlString(file.readLine());
			file.close();
		} catch (IOException e) {
			System.out.println("TestClient: cannot read the server's URL file " + iorFactory + ": " + e);
			System.exit(1);
		}
	}
	createConnectionOld(iorFactory);
	if (fgClient1 == null) {
		System.out.println("TestClient: no remote servant available, exiting.");
		System.exit(1);
	}
	Anything aAny = new Anything();
	aAny.put("corbaDebug", "outputOn");
	sendAny(aAny);
	aAny = new Anything();
	aAny.put("corbaDebug", "echoOn");
	sendAny(aAny);
	Anything hostAny = new Anything();
	hostAny.put("host", "blaHost");
	hostAny.put("port", 69);
	sendAny(hostAny);
	aAny = new Anything();
	aAny.put("corbaDebug", "echoOff");
	sendAny(aAny);
	// The request wraps hostAny, and its getData result is encoded and sent the same way as the
	// plain maps.
	ORBRequest req = new ORBRequest(null, 1, "corbaTest", hostAny);
	Anything tmpAny = req.getData();
	sendAny(tmpAny);
}
/**
 * A fresh stream per call keeps each byte array to exactly one encoded Anything; with fgClient1
 * still null the send throws NullPointerException.
 */
public static void sendAny(Anything tmpAny) {
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	tmpAny.write(bos, new AnythingWriter2());
	fgClient1.sendAnyBytes(bos.toByteArray());
}
}
