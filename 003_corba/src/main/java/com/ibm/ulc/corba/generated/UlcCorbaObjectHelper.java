package com.ibm.ulc.corba.generated;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class UlcCorbaObjectHelper
{

    /**
     * Cached interface TypeCode, created on the first type() call.
     */
    private static TypeCode _tc = null;


    private UlcCorbaObjectHelper()
    {
    }


    /** read - return the UlcCorbaObject from an input stream. */
    public static UlcCorbaObject read(InputStream is)
    {
        // Narrowing throws BAD_PARAM if the received reference is not of this type.
        return UlcCorbaObjectHelper.narrow(is.read_Object());
    }


    /** write - write the UlcCorbaObject into an output stream. */
    public static void write(OutputStream os, UlcCorbaObject obj)
    {
        os.write_Object(obj);
    }


    /** insert - insert the UlcCorbaObject into an any. */
    public static void insert(Any a, UlcCorbaObject obj)
    {
        OutputStream out = a.create_output_stream();
        UlcCorbaObjectHelper.write(out, obj);
        // Stores the reference in the Any with the interface TypeCode.
        a.read_value(out.create_input_stream(), UlcCorbaObjectHelper.type());
    }


    /** extract - extract the UlcCorbaObject from an any. */
    public static UlcCorbaObject extract(Any a)
    {
        return UlcCorbaObjectHelper.read(a.create_input_stream());
    }


    /** type - return the TypeCode. */
    public synchronized static TypeCode type()
    {
        // Lazy creation under the method lock, so concurrent callers share one TypeCode.
        if (_tc == null)
        {
            _tc = ORB.init().create_interface_tc(
                    UlcCorbaObjectHelper.id(),
                    "UlcCorbaObject"
            );
        }
        return _tc;
    }


    /** id - return the RepositoryId. */
    public static String id()
    {
        // Must match the ids in _UlcCorbaObjectStub and _UlcCorbaObjectImplBase, because narrow
        // checks against it.
        return "IDL:UlcCorbaObject:1.0";
    }


    /** narrow (CORBA Object) - narrow the object to an UlcCorbaObject. */
    public static UlcCorbaObject narrow(org.omg.CORBA.Object obj) throws BAD_PARAM
    {
        if (obj == null)
        {
            return null;
        }

        // Local servants and existing stubs are returned without the _is_a check.
        if (obj instanceof UlcCorbaObject)
        {
            return (UlcCorbaObject) obj;
        }

        // _is_a may contact the remote object to answer.
        if (!obj._is_a(id()))
        {
            throw new BAD_PARAM();
        }

        // Requires obj to be an ObjectImpl. The new stub shares its delegate and so addresses the
        // same remote object.
        Delegate delg = ((ObjectImpl) obj)._get_delegate();
        return new _UlcCorbaObjectStub(delg);
    }
}
