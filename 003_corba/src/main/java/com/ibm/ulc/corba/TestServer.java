package com.ibm.ulc.corba;

import com.ibm.ulc.application.ULC;
import com.ibm.ulc.application.ULCContext;
import com.ibm.ulc.comm.Server;
import com.ibm.ulc.comm.UlcConnection;
import com.ibm.ulc.comm.UlcTransport;

public class TestServer {
	public static void main(String[] args) {
		ULC.fgDebug = true;
		UlcConnection.fgDebug = true;
		UlcTransport.fgDebug = true;
		// each connection gets a context, which shows the requests that arrive with ULC.fgDebug
		Server server = new ULC(ULCContext.class);
		// Serves IIOP on local port 6666, with debug output from all three layers.
		server.start("iiop://localhost:6666");
	}
}
