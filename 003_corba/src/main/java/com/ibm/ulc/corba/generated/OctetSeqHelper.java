package com.ibm.ulc.corba.generated;

import java.util.Arrays;

import org.omg.CORBA.Any;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the IDL type "OctetSeq", a sequence of octets mapped to a byte array.
 */
public class OctetSeqHelper
{

    /**
     * Built on the first type() call and reused after that, under that method's lock.
     */
    private static TypeCode _tc = null;

    /**
     * Caps the first allocation, so a large declared length alone does not reserve that much
     * memory.
     */
    private static final int READ_CHUNK = 8192;


    private OctetSeqHelper()
    {
    }


    /** read - return byte array from an input stream. */
    public static byte[] read(InputStream is)
    {
        byte[] data;
        // The wire format is a 32-bit count followed by that many octets, in the order write()
        // produces them.
        int len = is.read_long();
        if (len < 0)
        {
            throw new MARSHAL("Invalid OctetSeq length: " + len, 0, CompletionStatus.COMPLETED_NO);
        }
        // the buffer grows with the octets actually received
        data = new byte[Math.min(len, READ_CHUNK)];
        int off = 0;
        // Example: len 20000 reads 8192 octets, grows to 16384 and reads 8192, then grows to 20000
        // and reads 3616. A zero length returns an empty array.
        while (off < len)
        {
            if (off == data.length)
            {
                // Doubles the capacity but never past len; the long arithmetic keeps the doubling
                // from overflowing int.
                data = Arrays.copyOf(data, (int) Math.min((long) len, 2L * data.length));
            }
            int n = data.length - off;
            is.read_octet_array(data, off, n);
            off += n;
        }
        return data;
    }


    /** write - write byte array into an output stream. */
    public static void write(OutputStream os, byte[] data)
    {
        int len = data.length;
        // The count goes first so read() knows how many octets follow.
        os.write_long(len);
        os.write_octet_array(data, 0, len);
    }


    /** insert - insert byte array into an any. */
    public static void insert(Any a, byte[] data)
    {
        OutputStream out = a.create_output_stream();
        // The Any carries the OctetSeq alias TypeCode, not a plain octet sequence.
        a.type(type());
        OctetSeqHelper.write(out, data);
        a.read_value(out.create_input_stream(), type());
    }


    /** extract - extract byte array from an any. */
    public static byte[] extract(Any a)
    {
        return OctetSeqHelper.read(a.create_input_stream());
    }


    /** type - return the TypeCode. */
    public synchronized static TypeCode type()
    {
        if (_tc == null)
        {
            // An alias of an unbounded (bound 0) sequence of octet.
            _tc = ORB.init().create_alias_tc(
                    OctetSeqHelper.id(),
                    "OctetSeq",
                    ORB.init().create_sequence_tc(
                            0,
                            ORB.init().get_primitive_tc(TCKind.tk_octet)
                    )
            );
        }
        return _tc;
    }


    /** id - return the RepositoryId. */
    public static String id()
    {
        return "IDL:OctetSeq:1.0";
    }
}
