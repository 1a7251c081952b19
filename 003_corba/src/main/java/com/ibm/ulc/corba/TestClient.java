package com.ibm.ulc.corba;

import com.ibm.ulc.comm.ORBRequest;
import com.ibm.ulc.comm.UlcConnection;
import com.ibm.ulc.comm.UlcTransport;
import com.ibm.ulc.corba.generated.UlcCorbaObject;
import com.ibm.ulc.corba.generated.UlcCorbaObjectHelper;
import com.ibm.ulc.corba.generated.UlcCorbaServantFactory;
import com.ibm.ulc.corba.generated.UlcCorbaServantFactoryHelper;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.AnythingWriter2;

import java.io.ByteArrayOutputStream;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * Manual test driver: narrows a hard-coded factory IOR, registers a local servant and pushes
 * Anything payloads to the remote servant the factory returns.
 */
public class TestClient {
	static UlcCorbaObject fgClient1 = null;
	static UlcCorbaObject fgClient2 = null;

public static void createConnection(String iorFactory) {
}
/**
 * Any CORBA system exception during setup ends the JVM. If the factory returns a null or empty
 * IOR, the method returns with fgClient1 still null, so later sendAny calls cannot be delivered.
 */
public static void createConnectionOld(String iorFactory) {
	ORB orb = ORB.init();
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
		// The servant must be connected before object_to_string can produce its IOR.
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
		// Our servant's IOR is handed over so the remote side can call back into this process.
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
	iorFactory = "IOR:000000000000001f49444c3a556c63436f72626153657276616e74466163746f72793a312e300000000000010000000000000054000100000000000f3139322e3136382e31332e313535000004500000000000343a5c3139322e3136382e31332e3135353a313130343a303a3a4946523a556c63436f72626153657276616e74466163746f727900";
	// The Old variant is used because createConnection has an empty body and would leave fgClient1
	// unset.
	createConnectionOld(iorFactory);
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
	ORBRequest req = new ORBRequest(null, 1, "corbaTest", hostAny);
	Anything tmpAny = req.getData();
	sendAny(tmpAny);
}
/**
 * Needs fgClient1 from createConnectionOld. Each call serializes into a fresh stream, so payloads
 * never share bytes.
 */
public static void sendAny(Anything tmpAny) {
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	tmpAny.write(bos, new AnythingWriter2());
	fgClient1.sendAnyBytes(bos.toByteArray());
}
}
