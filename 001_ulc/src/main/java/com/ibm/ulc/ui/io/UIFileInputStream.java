/*
 * Stands in for a FileInputStream that the peer reads one request at a time. "construct" opens the
 * file named by the argument string and must come before any read. "read" returns one byte as an
 * int, or -1 at the end of the stream, and "readBytes" returns up to the requested number of
 * bytes. Each handled message sends one "reply": "success", the data, -1, or an Anything holding
 * the exception.
 */
package com.ibm.ulc.ui.io;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIProxy;
import com.ibm.ulc.util.Anything;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UIFileInputStream extends UIProxy {

 private FileInputStream fStream = null;

 public void handleRequest (ORBConnection connection, String msg, Anything args) {

  if (msg.equals("construct")) {
	   try {
	    fStream = new FileInputStream(args.asString(""));
	    Anything msgArgs = new Anything("success");
	    sendULC("reply",msgArgs);
	 } catch (FileNotFoundException e) {
	   Anything msgArgs = new Anything();
	   msgArgs.put("exception",e);
    sendULC("reply",msgArgs);
	  }
  } else if (msg.equals("read")) {
	   try {
	    int b = fStream.read();
	    Anything msgArgs = new Anything(b);
	    sendULC("reply",msgArgs);
	 } catch (IOException e) {
	   Anything msgArgs = new Anything();
	   msgArgs.put("exception",e);
    sendULC("reply",msgArgs);
	  }
  } else if (msg.equals("readBytes")) {
    try {
	  	int arraylength = fStream.available();
	  	// The request is capped by available(): asking for 100 bytes with 30 available reads 30.
	  	if (arraylength > args.asInt(0)) {arraylength = args.asInt(0);}
	  	int first = -1;
	  	// When nothing is reported available but bytes were asked for, one blocking read decides
	  	// the reply: -1 at the end of the stream, otherwise an array holding that one byte.
	  	if ((arraylength == 0) && (args.asInt(0) > 0) && ((first = fStream.read()) == -1)){
		    Anything msgArgs = new Anything(-1);
		    sendULC("reply",msgArgs);
		    return;
	  	}
		  else if (first != -1) {
		    Anything msgArgs = new Anything(new byte[] {(byte) first});
		    sendULC("reply",msgArgs);
		  }
		  else {
        byte[] data = new byte[arraylength];
		    // A request for 0 bytes reaches this branch with an empty array; read returns 0 rather
		    // than -1, so the reply is an empty array.
		    if (fStream.read(data) == -1){
			    Anything msgArgs = new Anything(-1);
			    sendULC("reply",msgArgs);
		    }	else {
		  	  Anything msgArgs = new Anything(data);
			    sendULC("reply",msgArgs);
		    }
		  }
    } catch (IOException e) {
     System.out.println(e);
	   Anything msgArgs = new Anything();
	   msgArgs.put("exception",e);
    sendULC("reply",msgArgs);
		}
  }  else if (msg.equals("close")) {
	   try {
	    fStream.close();
	    Anything msgArgs = new Anything("success");
	    sendULC("reply",msgArgs);
	 } catch (IOException e) {
	   Anything msgArgs = new Anything();
	   msgArgs.put("exception",e);
    sendULC("reply",msgArgs);
	  }
	 }	else {
    super.handleRequest(connection, msg, args);
  }
 }
}
