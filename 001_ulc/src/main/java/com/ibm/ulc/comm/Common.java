package com.ibm.ulc.comm;

import com.ibm.ulc.util.Anything;

import java.util.Vector;

/**
 * This class contains only static methods and fields used both by the client and server.
 */
public class Common {

    /**
     * Default port, used by DefaultSocketFactory when the URL names none.
     */
    public final static int SERVER_PORT = 2327;

    // default interface name for server
    public final static String IPADDR = "localhost";

    public static final int FACTORY_ID = 1;

    public static final int PROTOCOL_VERSION_MAJOR = 9;
    public static final int PROTOCOL_VERSION_MINOR = 0;
    
    public static final String ULC_VERSION = "R3.1";
    
	/**
	 * Returns <code>true</code> if the major version in <code>cfg</code> is
	 * missing or does not match <code>PROTOCOL_VERSION_MAJOR</code>.
	 */
	public static boolean checkMajorVersion(Anything cfg) {
        // The sense is inverted: true means the major version is wrong. A null cfg or a missing
        // entry leaves 0, which always fails. A "majorVersion" of 9 returns false and 8 returns
        // true.
        int major = 0;
        if (cfg != null) {
            major = cfg.get("majorVersion", major);
        }
		if (major!=0 && major==PROTOCOL_VERSION_MAJOR) {
			return false;
		}
		return true;
	}

	/**
	 * Returns <code>true</code> if the minor version in <code>cfg</code> is non-zero.
	 * This is not a hard check, but rather a simple test if the version has been set.
	 */
	public static boolean checkMinorVersion(Anything cfg) {
        // This has the opposite sense to checkMajorVersion: true means a minor version is present,
        // and any non-zero value passes.
        int minor = 0;
        if (cfg != null) {
            minor = cfg.get("minorVersion", minor);
        }
		if (minor!=0) {
			return true;
		}
		return false;
	}

    public static Object convertAnythingToCollection(Anything data) {
        return data.toCollection();
    }

    public static Anything convertCollectionToAnything(Vector data) {
        return new Anything(data);
    }

    public static Object convertFromAnything(Anything data) {
        return data.toObject();
    }

	public static String convertORBRequestToStringForLog(String msgPrefix, ORBRequest request, String msgSuffix) {
		StringBuffer buf = new StringBuffer();

		if (msgPrefix!=null) {
			buf.append(msgPrefix);
		}

		Anything data = request.getData();

        // The data must carry a "req" string. Events are logged by their "a" type, and all other
        // requests by their request name.
        String req = data.get("req", (String)null);
        
		String type = "";
		Anything a = data.get("a");
		if (a!=null) {
			type = a.get("type", "");
		}

		if (req.equals("event")) {
			buf.append("event: "+type);
		} else {
			buf.append("request: "+req);
		}
		buf.append(", id=");
		// A missing "id" shows as -1.
		buf.append(data.get("id", "-1"));
		buf.append(", reqId=");
		buf.append(request.getRequestId());
		buf.append(", replyId=");
		buf.append(request.getReplyId());
		buf.append(","); 
		buf.append("Size: "+request.getByteCount());

		if (msgSuffix!=null) {
			buf.append(",");
			buf.append(msgSuffix);
		}
		return buf.toString();
	}

    public static Anything convertToAnything(Object data) {
        return Anything.fromObject(data);
    }

	public static String getUlcVersion() {
		return ULC_VERSION;
	}
    
    public static String getVersion() {
        // With the constants above this gives "9.0".
        return PROTOCOL_VERSION_MAJOR + "." + PROTOCOL_VERSION_MINOR;
    }
    
    public static void printULCVersionAndProtocolVersion() {
        System.out.println("ULC Version: " + getUlcVersion() +"  Protocol Version: " + getVersion());
    }
}
