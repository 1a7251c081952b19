/*
 * Captures standard output while Anything.main runs, then restores it and deletes the file main
 * writes, even if main throws. It then checks the printed text for the employee header and a
 * first-name line.
 */
package com.ibm.ulc.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

public class AnythingMainTest {
	@Test
	public void mainPrintsTheRecordsItWrote() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			Anything.main(new String[0]);
		} finally {
			System.setOut(out);
			new File("C:\\example.any").delete();
		}
		String text = printed.toString();
		assertTrue(text, text.contains("-----------Employee------------"));
		assertTrue(text, text.contains("value of FirstName : Tarzan"));
	}
}
