/*
 * Icon proxy whose image either arrives inline or is looked up in a local resource cache and
 * fetched from the server on demand. basicRestoreState decides which: with an inline "icon" entry
 * it behaves like UIIcon; otherwise it records the file size, timestamp, host, application and
 * path and registers itself with cachedResources(). The cache then either supplies stored bytes
 * through readResource or asks for them through getResourceFromUlc, whose reply arrives as
 * setCacheData. Callers that ask for the image before it exists get null and are queued for an
 * update.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
 * An icon whose image data can be kept in the local resource cache.
 */
public class UICachedIcon
	extends com.ibm.ulc.ui.UIIcon
	implements ICachedResource {
	/**
	 * Identity of the cached entry; the cache key is set through setCacheKey, and the other fields
	 * come from the "ci" entry.
	 */
	protected String fCacheKey = null, fHostName = null, fAppName = null, fPathString = null, fTimestamp = null;
	/**
	 * -1 when the size is unknown.
	 */
	protected int fFileSize = -1;
	/**
	 * True when the image came inline rather than through the cache.
	 */
	protected boolean fCached = false;
	/**
	 * Raw image bytes, kept so writeResource can store them in the cache.
	 */
	protected byte[] fBytes = null;

	protected void basicRestoreState(ORBConnection conn, Anything in) {
		fCached = in.isDefined("icon");
		if (fCached)
			super.basicRestoreState(conn, in);
		else {
			Anything ci = in.get("ci");
			fFileSize = ci.get("fsz", -1);
			fTimestamp = ci.get("fts", null);
			fHostName = ci.get("hn", null);
			fAppName = ci.get("an", null);
			fPathString = ci.get("ps", null);
			// Registering lets the cache find or request the image for this icon.
			cachedResources().add((ICachedResource) this);
		}
	}

	protected void extractImage(Anything in) {
		super.extractImage(in);
		// Tells the cache that the resource is now available.
		cachedResources().setResource(this);
	}

	public String getApplicationName() {
		return fAppName;
	}

	public String getCacheKey() {
		return fCacheKey;
	}

	public int getFileSize() {
		return fFileSize;
	}

	public String getHostName() {
		return fHostName;
	}

	public Image getImage() {
		return fImage;
	}

	/**
	 * Returns null until the image exists, and in that case queues the callback so the caller is
	 * notified when the image arrives.
	 */
	public Image getImage(Object callbackObj, String callbackMethod, Object callbackData) {
		Image img = fImage;
		if (img == null) {
			cachedResources().addUpdate(this, newUpdate(callbackObj, callbackMethod, callbackData));
		}
		return img;
	}


	public String getPathString() {
		return fPathString;
	}


	/**
	 * The cached resource is the decoded image.
	 */
	public Object getResource() {
		return getImage();
	}

	/**
	 * Asks the server for the image data; the reply comes back as a setCacheData request.
	 */
	public void getResourceFromUlc() {
		sendULC("getCacheData");
	}

	public String getTimestamp() {
		return fTimestamp;
	}

	public void handleRequest(ORBConnection conn, String key, Anything parameters) {
		if (key.equals("setCacheData"))
			setCacheData(parameters);
		else
			super.handleRequest(conn, key, parameters);
	}

	/**
	 * Reads the stream byte by byte to its end, keeps the bytes for writeResource and decodes them
	 * into the image; on IOException the image is left unchanged and trouble is reported.
	 */
	public void readResource(InputStream in) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int i = 0;
			while ((i = in.read()) != -1) {
				baos.write(i);
			}
			baos.close();
			byte[] rawImageData = baos.toByteArray();
			fBytes = rawImageData;
			// Toolkit images load asynchronously, so the image may not be fully decoded when this
			// returns.
			fImage =
				Toolkit.getDefaultToolkit().createImage(rawImageData);
		} catch (IOException e) {
			trouble("read resource", "io exception encountered");
		}
	}

	public void setCacheData(Anything parameters) {
		// The bytes are kept before extraction so a later writeResource can save them.
		fBytes = parameters.getBytes("icon");
		extractImage(parameters);
		cachedResources().setResource(this);
	}

	public void setCacheKey(String cacheKey) {
		fCacheKey = cacheKey;
	}

	/**
	 * Accepts an Image from the cache; any other type fails the cast.
	 */
	public void setResource(Object resource) {
		fImage = (Image) resource;
	}

	public void writeResource(OutputStream out) {
		// Nothing is written when no bytes were ever received.
		if (fBytes != null)
			try {
				out.write(fBytes);
			} catch (IOException e) {
				trouble("write resource", "io exception encountered");
			}
	}

	// A small default GIF image
	private static byte[] fDefaultBytes = {
		(byte) 'G',
		(byte) 'I',
		(byte) 'F',
		(byte) '8',
		(byte) '9',
		(byte) 'a',
		(byte) 15,
		(byte) 0,
		(byte) 16,
		(byte) 0,
		(byte) 179,
		(byte) 0,
		(byte) 0,
		(byte) 255,
		(byte) 255,
		(byte) 255,
		(byte) 128,
		(byte) 0,
		(byte) 0,
		(byte) 0,
		(byte) 128,
		(byte) 0,
		(byte) 128,
		(byte) 128,
		(byte) 0,
		(byte) 0,
		(byte) 0,
		(byte) 128,
		(byte) 128,
		(byte) 0,
		(byte) 128,
		(byte) 0,
		(byte) 128,
		(byte) 128,
		(byte) 128,
		(byte) 128,
		(byte) 128,
		(byte) 192,
		(byte) 192,
		(byte) 192,
		(byte) 255,
		(byte) 0,
		(byte) 0,
		(byte) 0,
		(byte) 0,
		(byte) 0,
		(byte) 255,
		(byte) 255,
		(byte) 0,
		(byte) 0,
		(byte) 0,
		(byte) 255,
		(byte) 255,
		(byte) 0,
		(byte) 255,
		(byte) 0,
		(byte) 255,
		(byte) 255,
		(byte) 102,
		(byte) 102,
		(byte) 0,
		(byte) 33,
		(byte) 249,
		(byte) 4,
		(byte) 9,
		(byte) 8,
		(byte) 0,
		(byte) 8,
		(byte) 0,
		(byte) 44,
		(byte) 0,
		(byte) 0,
		(byte) 0,
		(byte) 0,
		(byte) 15,
		(byte) 0,
		(byte) 16,
		(byte) 0,
		(byte) 0,
		(byte) 4,
		(byte) 48,
		(byte) 16,
		(byte) 201,
		(byte) 73,
		(byte) 235,
		(byte) 84,
		(byte) 56,
		(byte) 99,
		(byte) 139,
		(byte) 20,
		(byte) 248,
		(byte) 224,
		(byte) 86,
		(byte) 121,
		(byte) 224,
		(byte) 231,
		(byte) 41,
		(byte) 99,
		(byte) 105,
		(byte) 102,
		(byte) 20,
		(byte) 169,
		(byte) 154,
		(byte) 237,
		(byte) 27,
		(byte) 198,
		(byte) 50,
		(byte) 128,
		(byte) 94,
		(byte) 181,
		(byte) 77,
		(byte) 203,
		(byte) 183,
		(byte) 228,
		(byte) 190,
		(byte) 189,
		(byte) 78,
		(byte) 46,
		(byte) 248,
		(byte) 83,
		(byte) 17,
		(byte) 53,
		(byte) 200,
		(byte) 32,
		(byte) 103,
		(byte) 201,
		(byte) 156,
		(byte) 68,
		(byte) 0,
		(byte) 0,
		(byte) 59 };
}
