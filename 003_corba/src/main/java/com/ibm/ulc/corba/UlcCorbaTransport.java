/*
 * Concrete transport that only forwards each constructor to UlcCorbaBasedTransport;
 * UlcCorbaTransportServer creates it per connecting peer.
 */
package com.ibm.ulc.corba;

import com.ibm.ulc.corba.generated.UlcCorbaObject;

public class UlcCorbaTransport extends UlcCorbaBasedTransport {
public UlcCorbaTransport() {
	super();
}
public UlcCorbaTransport(UlcCorbaObject sender, UlcCorbaServant receiver, String receiverIOR) {
	super(sender, receiver, receiverIOR);
}
public UlcCorbaTransport(String anURLString) {
	super(anURLString);
}
}
