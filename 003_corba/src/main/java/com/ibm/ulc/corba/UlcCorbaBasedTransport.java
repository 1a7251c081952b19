package com.ibm.ulc.corba;

import com.ibm.ulc.comm.CloseRequest;
import com.ibm.ulc.comm.Request;
import com.ibm.ulc.comm.UlcConnection;
import com.ibm.ulc.comm.UlcTransport;
import com.ibm.ulc.comm.UlcTransportException;
import com.ibm.ulc.corba.generated.UlcCorbaObject;
import com.ibm.ulc.corba.generated.UlcCorbaObjectHelper;
import com.ibm.ulc.corba.generated.UlcCorbaServantFactory;
import com.ibm.ulc.corba.generated.UlcCorbaServantFactoryHelper;

import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Properties;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/*
 * This class is used for both the client- and the server-side Corba communication!
 */
public class UlcCorbaBasedTransport extends UlcTransport {
	private static ORB fgOrb = null; // singleton
	
	/**
	 * Takes the singleton as it is when this instance is created. If it is still null, createOrb
	 * later builds a private ORB for this transport.
	 */
	private ORB	fOrb = UlcCorbaBasedTransport.fgOrb;

	public UlcCorbaServant			fReceiver = null;
	public UlcCorbaObject			fSender = null;
	public String					fReceiverIOR = null;

	// The ORB's management library (gmbal) fails to start on current JDKs unless told to skip its
	// type checks; set here, before any ORB.init, so no start command needs it.
	static {
		if (System.getProperty("org.glassfish.gmbal.no.multipleUpperBoundsException") == null)
			System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
	}
public UlcCorbaBasedTransport() {
	super();
	
	if (fDebug)
		System.out.println("UlcCorbaBasedTransport().");
}
/*
 * this ctor is used by the server to create a UlcConnection.
 */
public UlcCorbaBasedTransport(UlcCorbaObject sender, UlcCorbaServant receiver, String receiverIOR) {
	if (fDebug)
		System.out.println("UlcCorbaBasedTransport(.,.,.)");
	this.fSender = sender;
	this.fReceiver = receiver;
	this.fReceiverIOR = receiverIOR;
	setUrlString("iiop://localhost#" + this.fReceiverIOR);
}
public UlcCorbaBasedTransport(String anURLString) {
	super(anURLString);
	
	if (fDebug)
		System.out.println("UlcCorbaBasedTransport(). Url=" + getUrlString());
}
/**
 * Only an Applet stored under "Applet" is passed to ORB.init. Any other value under that key falls
 * back to the plain init.
 */
protected void createOrb() {
	if (fOrb == null) {
		Properties props = getProperties();
		if (props.containsKey("Applet")) {
			try {
				Applet tmpApplet = (Applet) props.get("Applet");
				fOrb = ORB.init(tmpApplet, props);
			} catch (ClassCastException e) {
				fOrb = ORB.init((String[]) null, props);
			}
		} else {
			fOrb = ORB.init((String[]) null, props);
		}
	}
}
/**
 * Shared by the transport server, the factory and server-side transports. Only the first call's
 * properties take effect.
 */
protected static ORB createOrbSingleton() {
	if (fgOrb == null) {
		Properties props = getProperties();
		if (props.containsKey("Applet")) {
			try {
				Applet tmpApplet = (Applet) props.get("Applet");
				fgOrb = ORB.init(tmpApplet, props);
			} catch (ClassCastException e) {
				fgOrb = ORB.init((String[]) null, props);
			}
		} else {
			fgOrb = ORB.init((String[]) null, props);
		}
	}
	return fgOrb;
}
/**
 * Polls every 250 ms and returns only once the writer thread has emptied the queue.
 */
protected void flushWriter() {
	if (fDebug)
		System.out.println("UlcCorbaTransport.flushing: " + fWriterQueue.length());
	while (fWriterQueue.length() > 0) {
		try {
			Thread.sleep(250);
		} catch (Exception e) {
		}
	}
}
public String getLocalUrlString() {
	if (fReceiverIOR != null)
		return "iiop://" + UlcConnection.getLocalHost() + "#" + fReceiverIOR;
	else
		return null;
}
public ORB getOrb() {
	return fOrb;
}
/**
 * Failures are routed through the connection's close path instead of being thrown. Nothing is
 * posted after termination or without a connection.
 */
protected void handleCorbaExInSendDirect(Exception ex) {
	// could not send: post a close request to the connection
	UlcTransportException transEx = new UlcTransportException(10, ex);
	if (fTerminated == false && fConnection != null) {
		CloseRequest closeReq = new CloseRequest(fConnection, transEx);
		fConnection.postRequest(closeReq);
	}
}
/**
 * The receiver comes first because its IOR is passed to the remote factory. Any failure tears down
 * what was built before rethrowing.
 */
protected void initPeerConnection() throws UlcTransportException {
	if (fDebug)
		System.out.println("<UlcCorbaBasedTransport.initPeerConnection(). url=" + getUrlString());
	try {
		createOrb();
		if (startReceiver() != null) {
			if (startSender() == null)
				throw new UlcTransportException("Could not create Corba servant (Sender)", 1, (Exception) null);
		}
	} catch (UlcTransportException ex) {
		termPeerConnection();
		throw ex;
	}
	if (fDebug)
		System.out.println(">UlcCorbaBasedTransport.initPeerConnection(). url=" + getUrlString());
}
/**
 * @return true if sending/receicing of requests is asynchron
 */
public boolean readsAsynch() {
	return false;
}
/* 
 * Reads a request from the received bytes and hands it to the connection.
 */
synchronized void receiveBytes(byte[] aBAData) {
	ByteArrayInputStream tmpBais = new ByteArrayInputStream(aBAData);
	Request tmpReq = fConnection.createRequest();
	if (!tmpReq.read(tmpBais)) {
		System.out.println("@@@@@ invalid request. did not post!");
		tmpReq.dump(System.out);
		return;
	}
	receive(tmpReq);
}
/**
 * The sync flag is not used: every send is a blocking remote call. Only these two exceptions lead
 * to a close; other SystemExceptions reach the caller. Without a sender, nothing is sent.
 */
protected void sendDirect(Request request, boolean sync) {
	// ensures that we dont use the same stream
	ByteArrayOutputStream tmpBaos = new ByteArrayOutputStream();
	request.write(tmpBaos);
	byte[] requestData = tmpBaos.toByteArray();
	
	// only OBJECT_NOT_EXIST and COMM_FAILURE are handled here
	if (fSender != null) {
		try {
			fSender.sendAnyBytes(requestData);
		} catch (COMM_FAILURE ex) {
			handleCorbaExInSendDirect(ex);
		} catch (OBJECT_NOT_EXIST ex) {
			handleCorbaExInSendDirect(ex);
		}
	}
}
// create and start the receiver
public UlcCorbaServant startReceiver() throws UlcTransportException {
	if (fReceiver == null) {
		// create a Corba servant and register with orb
		try {
			this.fReceiver = new UlcCorbaServant();
			this.fReceiver.setApplicationName("UlcCorbaServant");
			this.fReceiver.setTransport(this);
	
			this.getOrb().connect(this.fReceiver);
	
			this.fReceiverIOR = getOrb().object_to_string(this.fReceiver);
			if (fDebug)
				System.out.println("UlcCorbaBasedTransport.startReceiver(). fReceiverIOR=" + this.fReceiverIOR);
		} catch (SystemException e) {
			if (fDebug) {
				System.out.println("Exception during local servant creation" + e.toString());
				e.printStackTrace();
			}
			throw new UlcTransportException("Could not create Corba servant (Receiver)", 1, e);
		}
	}
	return fReceiver;
}
/**
 * The URL's file part names the remote application, and its reference part is the factory IOR.
 * Returns null without throwing when the factory gives a null or empty IOR.
 */
public UlcCorbaObject startSender() throws UlcTransportException {
	if (fSender == null) {
		if (fReceiver == null)
			startReceiver();
		if (fReceiver == null) {
			if (fDebug)
				System.out.println("UlcCorbaBasedTransport.startSender(). Cannot start receiver!");
			return null;
		}

		// create remote client/servant
		String remApplicationName = UlcConnection.getFileFromUrlString(getUrlString());
		if (fDebug)
			System.out.println("UlcCorbaBasedTransport.startSender(). remApplicationName=" + remApplicationName);
		
		String remFactoryIOR = UlcConnection.getReferenceFromUrlString(getUrlString());
		if (fDebug)
			System.out.println("UlcCorbaBasedTransport.startSender(). remFactoryIOR=" + remFactoryIOR);
		UlcCorbaServantFactory remFactory;
		try {
			remFactory = UlcCorbaServantFactoryHelper.narrow(getOrb().string_to_object(remFactoryIOR));
		} catch (SystemException e) {
			if (fDebug) {
				System.out.println("Exception during narrow (remote factory client)" + e.toString());
				e.printStackTrace();
			}
			throw new UlcTransportException("Could not create Corba client (remote factory)", 1, e);
		}
		try {
			// create remote servant/client
			String remServantIOR = remFactory.createServant(remApplicationName, this.fReceiverIOR);
			if (remServantIOR == null || remServantIOR.equals("")) {
				System.out.println("UlcCorbaBasedTransport.startSender(). received null IOR from factory.create!");
				return null;
			}
			if (fDebug)
				System.out.println("UlcCorbaBasedTransport.startSender(). remServantIOR=" + remServantIOR);
			fSender = UlcCorbaObjectHelper.narrow(getOrb().string_to_object(remServantIOR));
		} catch (SystemException e) {
			if (fDebug) {
				System.out.println("UlcCorbaBasedTransport.startSender()." + "Exception during creation of client" + e.toString());
				e.printStackTrace();
			}
			throw new UlcTransportException("Could not create Corba servant (Sender)", 1, e);
		}
	}
	return fSender;
}
public void stopReceiver() {
	if (fReceiver != null) {
		getOrb().disconnect(fReceiver);
		fReceiver._release();
		this.fReceiverIOR = null;
	}
}
public void stopSender() {
	if (fSender != null) {
		fSender._release();
	}
}
/**
 * The sender is released before the receiver is disconnected. The ORB is shut down only if it is
 * not the singleton. Clearing fOrb also ends the writeRequests loop.
 */
protected void termPeerConnection() {
	stopSender();
	fSender = null;
	
	stopReceiver();
	fReceiver = null;
	
	// only shut down an ORB that is not the shared singleton
	if (fOrb != null && fOrb != fgOrb) {
		fOrb.shutdown(false);
	}
	fOrb = null;
}
/**
 * Sends the queued requests until the transport is terminated.
 */
protected void writeRequests() {
	// A request taken after termination is not sent. Otherwise the loop ends once terminated with
	// an empty queue.
	while (fOrb != null && fWriterQueue != null) {
		Request r = (Request) fWriterQueue.take(0);
		if (fTerminated == true) {
			break;
		}
		if (r != null) {
			sendDirect(r, true);
		}
		if (fTerminated == true && (fWriterQueue == null || fWriterQueue.length() <= 0)) {
			break;
		}
	}

	if (fDebug)
		System.out.println("UlcCorbaTransport.writeRequests(). At end");
}
}
