/*
 * Receives byte arrays from a remote peer over CORBA and hands each to its UlcCorbaBasedTransport,
 * whose synchronized receiveBytes decodes and delivers a Request. setTransport must run before the
 * first call, since sendAnyBytes reads the transport both for its debug checks and for delivery.
 */
package com.ibm.ulc.corba;

import com.ibm.ulc.comm.UlcTransport;
import com.ibm.ulc.corba.generated._UlcCorbaObjectImplBase;

public class UlcCorbaServant extends _UlcCorbaObjectImplBase {
	private String					fApplicationName = null;
	private UlcCorbaBasedTransport	fTransport = null;
public String getApplicationName() {
	return this.fApplicationName;
}
public UlcTransport getTransport() {
	return fTransport;
}
/**
 * Method in base class thats called when data is sent from the client to this servant (client is UlcCorbaBasedTransport.fSender)
 */
public void sendAnyBytes(byte[] data) {
	if (this.getTransport().isDebugModeOn()) {
		System.out.println("<UlcCorbaServant.sendAnyBytes()");
	}
	
	this.fTransport.receiveBytes(data);
	
	if (this.getTransport().isDebugModeOn()) {
		System.out.println(new StringBuffer(">UlcCorbaServant.sendAnyBytes(").append(this.fApplicationName).append(")").toString());
	}
}
public void setApplicationName(String anApplicationName) {
	fApplicationName = anApplicationName;
}
public void setTransport(UlcCorbaBasedTransport aTransport) {
	fTransport = aTransport;
}
}
