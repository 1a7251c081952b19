package com.ibm.ulc.util;

import java.io.FileOutputStream;

/**
 * Writes log messages to a file.
 */

public class UlcLog extends UlcObject
    implements ILogStream

{

    /* the stream to the log file, opened anew for every message
     */

    FileOutputStream fLogWriter = null;
    String fLogFileName = null;
    /**
     * Set permanently after the first open or write failure; afterwards every log call returns at
     * once.
     */
    boolean fLogFailed = false;
        
        /* Creates an UlcLog object that writes all messages to the named file.
         *
         * @param	logFileName		String
         * 				name of the log file
         * @see		UlcLog#logPrint
         * @see		UlcLog#logPrintln
         */

    public UlcLog(String logFileName) {
                                                                                                    
		fLogFileName = logFileName;
                                                                                                    
    }

        /**
         *Writes a message to the named log file.  If the named log file does not exist, a new
         *file is created.
         * @param	message			java.lang.String
         * 				message to be written
         */

 public void logPrint(String message) {

		// getBytes() uses the platform default encoding. A null message throws
		// NullPointerException.
		logPrint(message.getBytes());
    }
 
    public synchronized void logPrint(byte[] message){

		if (fLogFailed){
			return;
		}
		
		// The file is opened in append mode and closed for every message, so each message is on
		// disk when the call returns.
		fLogWriter = openLogFile(fLogFileName);
		if (fLogWriter != null) {
			try {
				fLogWriter.write(message);

				fLogWriter.close();
			}
			catch (Exception e ){
				try { fLogWriter.close(); } catch (Exception ce) {}
				System.out.println("UlcLog: error writing to log file: " + fLogFileName);
				System.out.println("UlcLog: Disabling logging");
				fLogFailed = true;
			}
		}
    }


        /**
         *Writes a message followed by a line break to the named log file.  If the named log file does not exist, a new
         *file is created.
         * @param	message			java.lang.String
         * 				message to be written
         */

 public void logPrintln(String message) {

		logPrintln(message.getBytes());
    }
 
    public synchronized void logPrintln(byte[] message){
		if (fLogFailed){
			return;
		}
		
		fLogWriter = openLogFile(fLogFileName);
		if (fLogWriter != null) {
			try {
				fLogWriter.write(message);
				// Lines always end with CR LF, whatever the platform.
				fLogWriter.write(0x0D); // carriage return
				fLogWriter.write(0x0A); // linefeed
			
				fLogWriter.close();
			}
			catch (Exception e ){
				try { fLogWriter.close(); } catch (Exception ce) {}
				System.out.println("UlcLog: Error writing to log file : " + fLogFileName);
				System.out.println("UlcLog: Disabling logging");
				fLogFailed = true;
			}
		}
		
    }

	private FileOutputStream openLogFile(String name){
		
		if (fLogFailed){
			return  null;
		}
		
		FileOutputStream newFOS = null;
		
		try {
			// Appends, creating the file if it is missing. On failure null is returned and logging
			// stays off.
			newFOS = new FileOutputStream(name, true); // open for appending
		}
		catch (Exception e){
			System.out.println("UlcLog: Error creating logfile: " + fLogFileName);
			System.out.println("UlcLog: Disabling logging");
			
			fLogFailed = true;
		}
		return newFOS;
	}
}
