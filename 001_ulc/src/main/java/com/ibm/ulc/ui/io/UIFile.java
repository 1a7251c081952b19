/*
 * Stands in for a java.io.File on this side and answers named requests from the peer. "construct"
 * must come first. It builds the file from "name", under "path" if given, and replies with the
 * platform's separators so the peer can form paths. Each later query or file operation is sent to
 * that File, and its result is wrapped in an Anything and sent back as a "reply". Unknown messages
 * go to UIProxy and get no reply from this method.
 */
package com.ibm.ulc.ui.io;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIProxy;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.UlcFileFilter;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class UIFile extends UIProxy {
	private File fFile = null;

	public void handleRequest(ORBConnection connection, String msg, Anything args) {
		Anything msgArgs = null;

		if (msg.equals("construct")) {
			if (args.isDefined("path")) {
				// Path "/tmp" with name "a.txt" gives /tmp/a.txt. Without "path" the name alone is
				// used, and a relative name resolves against this process's working directory.
				fFile = new File(args.get("path", ""), args.get("name", ""));
			} else {
				fFile = new File(args.get("name", ""));
			}
			msgArgs = new Anything();
			msgArgs.put("separator", File.separator);
			msgArgs.put("separatorChar", File.separatorChar);
			msgArgs.put("pathSeparator", File.pathSeparator);
			msgArgs.put("pathSeparatorChar", File.pathSeparatorChar);
			msgArgs.put("lineSeparator", System.getProperty("line.separator"));
		} else if (msg.equals("getName")) {
			msgArgs = new Anything(fFile.getName());
		} else if (msg.equals("getPath")) {
			msgArgs = new Anything(fFile.getPath());
		} else if (msg.equals("getAbsolutePath")) {
			msgArgs = new Anything(fFile.getAbsolutePath());
		} else if (msg.equals("getCanonicalPath")) {
			try {
				msgArgs = new Anything(fFile.getCanonicalPath());
			} catch (IOException e) {
				// The IOException is sent back under "exception" instead of a path, so the peer
				// learns of the failure.
				msgArgs = new Anything();
				msgArgs.put("exception", e);
			}
		} else if (msg.equals("getParent")) {
			msgArgs = new Anything(fFile.getParent());
		} else if (msg.equals("exists")) {
			msgArgs = new Anything(fFile.exists());
		} else if (msg.equals("canWrite")) {
			msgArgs = new Anything(fFile.canWrite());
		} else if (msg.equals("canRead")) {
			msgArgs = new Anything(fFile.canRead());
		} else if (msg.equals("isFile")) {
			msgArgs = new Anything(fFile.isFile());
		} else if (msg.equals("isDirectory")) {
			msgArgs = new Anything(fFile.isDirectory());
		} else if (msg.equals("isAbsolute")) {
			msgArgs = new Anything(fFile.isAbsolute());
		} else if (msg.equals("lastModified")) {
			msgArgs = new Anything(fFile.lastModified());
		} else if (msg.equals("length")) {
			msgArgs = new Anything(fFile.length());
		} else if (msg.equals("mkdir")) {
			msgArgs = new Anything(fFile.mkdir());
		} else if (msg.equals("renameTo")) {
			msgArgs = new Anything(fFile.renameTo(new File(args.get("arg1", ""))));
		} else if (msg.equals("mkdirs")) {
			msgArgs = new Anything(fFile.mkdirs());
		} else if (msg.equals("list")) {
			msgArgs = new Anything(fFile.list());
		} else if (msg.equals("list_with_filter")) {
			// The filter arrives as a serialized object under "arg1", and File.list calls its
			// accept method for each entry.
			msgArgs = new Anything(fFile.list((UlcFileFilter) args.get("arg1", (Serializable) null)));
		} else if (msg.equals("delete")) {
			msgArgs = new Anything(fFile.delete());
		} else {
			super.handleRequest(connection, msg, args);
			// Returning here skips the reply below, since the superclass has handled the message.
			return;
		}
		sendULC("reply", msgArgs);
	}

}
