/*
 * Three round trips pair a Date with a UlcFileFilter: a tree written by AnythingWriter2 and read
 * back, a lone Date written by AnythingWriter, and raw Java serialization bytes wrapped straight
 * into an Anything. The second test changes the default time zone around a Date conversion and
 * restores it in finally.
 */
package com.ibm.ulc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/**
 * Serialized objects from a peer are read only for the classes the protocol carries; dates go
 * out and come back unchanged.
 */
public class AnythingTest {
	@Test
	public void serializedObjectsOfOtherClassesAreNotRead() throws Exception {
		Anything any = new Anything();
		any.put("filter", new Anything(new UlcFileFilter(new String[] { "txt" })));
		any.put("date", new Anything(new Date(0)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The filter comes back, but the date entry yields null from asSerializable. The entry
		// must still exist, since get on it is called, so the refusal applies per entry and not to
		// the whole tree.
		any.write(out, new AnythingWriter2());
		Anything back = Anything.read(new ByteArrayInputStream(out.toByteArray()));
		assertTrue(back.get("filter").asSerializable(null) instanceof UlcFileFilter);
		assertNull(back.get("date").asSerializable(null));

		out = new ByteArrayOutputStream();
		new Anything(new Date(0)).write(out, new AnythingWriter());
		// With this writer, a stream holding only a Date makes read return null as a whole.
		assertNull(Anything.read(new ByteArrayInputStream(out.toByteArray())));

		out = new ByteArrayOutputStream();
		ObjectOutputStream objects = new ObjectOutputStream(out);
		objects.writeObject(new Date(0));
		objects.close();
		// Bytes from a plain ObjectOutputStream, wrapped directly in an Anything, are refused the
		// same way.
		assertNull(new Anything(out.toByteArray()).asSerializable(null));
	}

	@Test
	public void aDateComesBackAsItWentOutInAnyZone() {
		TimeZone zone = TimeZone.getDefault();
		// Moving the default zone shows whether the conversion depends on local time; finally puts
		// the original zone back for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			Date date = new Date(1798070400123L);
			assertEquals(date, Anything.fromObject(date).toObject());
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
