/*
 * Validates, parses and formats dates for text input according to a pattern that can list several
 * alternatives separated by OR_CHAR. setFormatString, reached through restoreState or the
 * setFormatString request, splits the pattern and builds the typeable character set, one
 * non-lenient GMT parser per alternative and one GMT output formatter from the first alternative.
 * convertToObject tries the parsers in order and convertToString uses the output formatter.
 * setFormatString must therefore run before conversions, and before subclasses filter input.
 */
package com.ibm.ulc.ui.dataTypes;

import java.text.DateFormat;

/**
 * This DataValidator allows date values on input and output
 * 
 */
//
// Class:  UIDateValidator
//

public class UIDateValidator extends UIDataType {
    
    /**
     * Parsers, one per alternative in pattern order; replaced as a whole by setFormatString and
     * nulled by free.
     */
    protected java.util.Vector fInputDateFormats               = null;
    
    protected java.text.SimpleDateFormat fOutputDateFormat = null;
    
    // Used to limit characters on user input
    protected static final java.lang.String validChars     = "0123456789.-/ ";
    
    /**
     * validChars plus the literal characters of the current pattern; null until setFormatString
     * runs.
     */
    protected java.lang.String fAllValidChars                  = null;
    
    // Special character used to indicate several alternative formats
    protected static final char OR_CHAR = (char) '|';



/**
 * Splits a pattern at each unquoted separator, keeping quote characters and quoted separators
 * inside the pieces. For "dd.MM.yy|dd.MM.yyyy" it yields "dd.MM.yy" and "dd.MM.yyyy". The appended
 * flag stops a trailing separator from adding an empty piece, and an empty string yields an empty
 * vector.
 */
protected java.util.Vector alternativeFormatsFrom(String string) {
    java.text.StringCharacterIterator iterator = new java.text.StringCharacterIterator(string);
    char nextChar = iterator.first();
    java.util.Vector stringVector = new java.util.Vector();
    java.lang.StringBuffer stringBuffer = new java.lang.StringBuffer(string.length());
    boolean quoted = false;
    boolean appended = false;
    
    while (nextChar != java.text.CharacterIterator.DONE) {
        switch ((int)nextChar) {

            // single quote
            case (0x00000027): {
                // Toggling the quote state lets a separator inside quotes stay literal text of the
                // current piece.
                quoted = !quoted;
                appended = true;
                stringBuffer.append(nextChar);
                break;
            }

            case (0x0000007C): {
                // not quoted: start the next alternative
                if (!quoted) {
                    appended = false;
                    stringVector.addElement(stringBuffer.toString());
                    stringBuffer
                        = new java.lang.StringBuffer(string.length());
                }
                // quoted
                else {
                    stringBuffer.append(nextChar);
                }

                break;
            }

            default: {
                appended = true;
                stringBuffer.append(nextChar);
            }
        }

        nextChar = iterator.next();
    }

    // The last piece is added only if a character followed the final separator.
    if (appended) {
        stringVector.addElement(stringBuffer.toString());
    }

    return stringVector;
}


    static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }


    /**
     * Lazily cached Class of UIDateValidator, used by filterInput to tell this class apart from
     * subclasses.
     */
    static java.lang.Class uiDateValidatorClass;


/**

@param string java.lang.String

@param defaultValue java.lang.Object

*/
public Object convertToObject(int style, String string, java.lang.Object defaultValue) throws DataTypeConversionException {
    // Style 0 leaves the text untouched; any other style parses it into a Date.
    if (style == 0) {
        // style 0: the string is returned unchanged
        return string;
    } else {
        // Null or empty text converts to null rather than raising an error.
        if ((string != null) && (string.length() > 0)) {
            java.util.Date date = null;
            int count = 0;
            // Each pass tries parser number count, and count advances until the last parser; the
            // exception is thrown only when that last one also fails. With two parsers where only
            // the second matches, pass one fails, count becomes 1, pass two succeeds and the loop
            // ends.
            while (date == null) {
                try {
                    date = ((java.text.SimpleDateFormat)fInputDateFormats.elementAt(count)).parse(string);
                } catch (java.text.ParseException e) {
                    date = null;
                }

                if (count < fInputDateFormats.size() -1) {
                    count++;
                }
                else {
                    if (date == null) {
                        throw new DataTypeConversionException("bad date format", defaultValue);
                    }
                }
            }
            return date;
        } else
            return null;
    }
}


/**

@param value java.lang.Object

@param edit boolean

*/
public String convertToString(java.lang.Object value, boolean edit) {
    // Anything but a Date, including null, shows as an empty string; the edit flag has no effect
    // here.
    if ((value != null) && (value instanceof java.util.Date))
        return fOutputDateFormat.format((java.util.Date)value);
    else
        return "";
}


/**

@param string java.lang.String
the input string as it would be when the current input is processed

*/
public String filterInput(String string) {
    // instances of exactly this class accept any input, subclasses check the characters
    if (getClass() == (uiDateValidatorClass != null ? uiDateValidatorClass : (uiDateValidatorClass = classForName("com.ibm.ulc.ui.dataTypes.UIDateValidator"))))
        return super.filterInput(string);
    // Every character must appear in fAllValidChars, otherwise the input is rejected with null.
    if (hasValidCharacters(string))
        return string;
    return null;
}

/**
 * After the formats are dropped, setFormatString has to run again before any further conversion.
 */
public void free() {
    fInputDateFormats = null;
    fOutputDateFormat = null;
    super.free();
}


/**

@param request java.lang.String

@param any com.ibm.ulc.util.Anything

*/
public void handleRequest(com.ibm.ulc.comm.ORBConnection connection, String request, com.ibm.ulc.util.Anything any) {
    if (request.equals("setFormatString")) {
        // The payload is the pattern, with dd.MM.yy when it carries no string.
        setFormatString(any.asString("dd.MM.yy"));
    } else {
        super.handleRequest(connection, request, any);
    }
}


/**

@param string java.lang.String

*/
public boolean hasValidCharacters(String string) {
    // Needs fAllValidChars to be set; an empty string passes.
    for (int i=0; i < string.length(); i++) {
        if (fAllValidChars.indexOf(string.charAt(i)) < 0)
            return false;
    }
    return true;
}


/**

@param string java.lang.String

*/
protected void initializeValidCharacters(String string) {
    java.lang.StringBuffer validBuffer
        = new java.lang.StringBuffer(validChars);
    
    for (int i=0; i<string.length(); i++) {
        char currentChar = string.charAt(i);
        // Pattern characters outside both tested code ranges, other than OR_CHAR, are added so
        // that the pattern's own separators can be typed; duplicates do no harm to the indexOf
        // lookup.
        if (((currentChar < 0x61) || (currentChar > 0x7A))
            && ((currentChar < 0x41) || (currentChar > 0x5A))
            && (currentChar != OR_CHAR)) {
            validBuffer.append(currentChar);
        }
    }
    fAllValidChars = validBuffer.toString();
}


/**
 * Rewrites a pattern for parsing: each run of exactly four 'y's becomes "yy" and every other
 * character is copied. For "dd.MM.yyyy" the result is "dd.MM.yy". A two-letter year parser reads
 * exactly two digits relative to a century and longer digit strings literally, so both 12 and 2012
 * are accepted.
 */
protected String inputFormatFor(String string) {
    java.lang.StringBuffer inputStringBuffer = new java.lang.StringBuffer(string.length());
    char currentChar;
    int numberOfYs = 0;
    
    for (int i=0; i<string.length(); i++) {
        currentChar = string.charAt(i);
        
        // count consecutive 'y's
        if (currentChar == 'y') {
            numberOfYs++;
        }
        else {
            // write the pending 'y's
            if (numberOfYs > 0) {
                writeYsOn(numberOfYs, inputStringBuffer);
                numberOfYs = 0;
            }
            inputStringBuffer.append(currentChar);
        }
    }
    
    // handle the case where we finished string with 'y's
    if (numberOfYs > 0) {
        writeYsOn(numberOfYs, inputStringBuffer);
    }
    return inputStringBuffer.toString();
}


/**
@param connection com.ibm.ulc.comm.ORBConnection
@param any com.ibm.ulc.util.Anything

*/
public void restoreState(com.ibm.ulc.comm.ORBConnection connection, com.ibm.ulc.util.Anything any) {
    super.restoreState(connection, any);
    // Key fs holds the pattern, defaulting to dd.MM.yy.
    setFormatString(any.get("fs", "dd.MM.yy"));
}


/**

@param formatString java.lang.String

*/
public void setFormatString(String formatString) {
    // The valid characters come from the whole pattern, every alternative included.
    initializeValidCharacters(formatString);
    
    java.util.TimeZone gmtTimeZone =
        new java.util.SimpleTimeZone(0, "GMT");
    
    java.util.Vector formatStrings =
        alternativeFormatsFrom(formatString);
    
    // An empty pattern gives no pieces, so after the trouble report the validator falls back to
    // dd.MM.yy.
    if (formatStrings.isEmpty()) {
        trouble("setFormatString", "Illegal format String[" + formatString + "] Specified defaulting to dd.MM.yy");
        formatStrings.addElement("dd.MM.yy");
    }
    
    new UISimpleDateFormat();
    
    // The output formatter uses only the first alternative with its pattern unchanged, so a "yyyy"
    // pattern prints four-digit years.
    fOutputDateFormat =
        (java.text.SimpleDateFormat) DateFormat
        .getInstance();
    
    fOutputDateFormat.setTimeZone(gmtTimeZone);
    fOutputDateFormat.applyPattern(
        (String) formatStrings.firstElement());
    fOutputDateFormat.setLenient(false);
    
    // Parsers are collected in a fresh vector in alternative order and assigned at the end, so the
    // field is swapped in one step.
    java.util.Vector inputFormatStrings =
        new java.util.Vector(formatStrings.size());
    
    String currentFormatString;
    for (int i=0; i < formatStrings.size(); i++) {
        currentFormatString =
            (String) formatStrings.elementAt(i);
        
        new UISimpleDateFormat();
        
        java.text.SimpleDateFormat inputDateFormat =
            (java.text.SimpleDateFormat) DateFormat
            .getInstance();
        
        inputDateFormat.applyPattern(
            inputFormatFor(currentFormatString));
        inputDateFormat.setTimeZone(gmtTimeZone);
        inputDateFormat.setLenient(false);
        inputFormatStrings.addElement(inputDateFormat);
    }
    fInputDateFormats = inputFormatStrings;
}


// a run of four 'y's is written as "yy" for parsing
protected void writeYsOn(int n, StringBuffer stringBuffer) {
    int numberToWrite;
    // Runs of any other length, such as 2 or 3, are written back as they were.
    if (n == 4) numberToWrite = 2;
    else numberToWrite = n;
    for (int i=0; i < numberToWrite; i++) {
        stringBuffer.append('y');
    }
}
}


// End of UIDateValidator
