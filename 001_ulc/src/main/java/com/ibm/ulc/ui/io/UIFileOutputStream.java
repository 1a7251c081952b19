/*
 * Writes to a local file on request from the other side of an ORBConnection, dispatching on the
 * command string. "construct" opens the stream from the request's "name" and "append" fields, and
 * "write", "writeBytes" and "close" then act on it, so construct must come first. Every handled
 * command replies "success", or an Anything holding the IOException under "exception". Unknown
 * commands fall through to UIProxy.
 */
package com.ibm.ulc.ui.io;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIProxy;
import com.ibm.ulc.util.Anything;

import java.io.FileOutputStream;
import java.io.IOException;

public class UIFileOutputStream extends UIProxy {

	/**
	 * Null until a "construct" request succeeds.
	 */
	private FileOutputStream fStream;

	public UIFileOutputStream() {
		fStream = null;
	}

	public void handleRequest(ORBConnection orbConnection, String command, Anything request) {
		Anything reply;
		if (command.equals("construct")) {
			try {
				// Defaults to name "" and to appending when the fields are absent.
				fStream = new FileOutputStream(request.get("name").asString(""), request.get("append").asBoolean(true));
				sendULC("reply", new Anything("success"));
			} catch (IOException e) {
				reply = new Anything();
				reply.put("exception", e);
				sendULC("reply", reply);
			}
		} else if (command.equals("write")) {
			try {
				// FileOutputStream.write(int) keeps only the low eight bits, so the default -1
				// writes byte 0xFF.
				fStream.write(request.asInt(-1));
				sendULC("reply", new Anything("success"));
			} catch (IOException ex) {
				reply = new Anything();
				reply.put("exception", ex);
				sendULC("reply", reply);
			}
		} else if (command.equals("writeBytes")) {
			try {
				fStream.write(request.asBytes());
				// Flushes at once, unlike the single-byte write.
				fStream.flush();
				sendULC("reply", new Anything("success"));
			} catch (IOException ex) {
				reply = new Anything();
				reply.put("exception", ex);
				sendULC("reply", reply);
			}
		} else if (command.equals("close")) {
			try {
				fStream.close();
				sendULC("reply", new Anything("success"));
			} catch (IOException ex) {
				reply = new Anything();
				reply.put("exception", ex);
				sendULC("reply", reply);
			}
		} else
			super.handleRequest(orbConnection, command, request);
	}

}
