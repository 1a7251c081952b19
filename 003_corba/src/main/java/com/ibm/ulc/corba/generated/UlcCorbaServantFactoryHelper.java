package com.ibm.ulc.corba.generated;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class UlcCorbaServantFactoryHelper
{

    /**
     * Cached interface TypeCode, created on the first type() call.
     */
    private static TypeCode _tc = null;


    private UlcCorbaServantFactoryHelper()
    {
    }


    /** read - return the UlcCorbaServantFactory from an input stream. */
    public static UlcCorbaServantFactory read(InputStream is)
    {
        // Narrowing throws BAD_PARAM if the received reference is not a factory.
        return UlcCorbaServantFactoryHelper.narrow(is.read_Object());
    }


    /** write - write the UlcCorbaServantFactory into an output stream. */
    public static void write(OutputStream os, UlcCorbaServantFactory obj)
    {
        os.write_Object(obj);
    }


    /** insert - insert the UlcCorbaServantFactory into an any. */
    public static void insert(Any a, UlcCorbaServantFactory obj)
    {
        OutputStream out = a.create_output_stream();
        UlcCorbaServantFactoryHelper.write(out, obj);
        // Stores the reference in the Any with the interface TypeCode.
        a.read_value(out.create_input_stream(), UlcCorbaServantFactoryHelper.type());
    }


    /** extract - extract the UlcCorbaServantFactory from an any. */
    public static UlcCorbaServantFactory extract(Any a)
    {
        return UlcCorbaServantFactoryHelper.read(a.create_input_stream());
    }


    /** type - return the TypeCode. */
    public synchronized static TypeCode type()
    {
        // Lazy creation under the method lock, so concurrent callers share one TypeCode.
        if (_tc == null)
        {
            _tc = ORB.init().create_interface_tc(
                    UlcCorbaServantFactoryHelper.id(),
                    "UlcCorbaServantFactory"
            );
        }
        return _tc;
    }


    /** id - return the RepositoryId. */
    public static String id()
    {
        // Must match the ids in _UlcCorbaServantFactoryStub and _UlcCorbaServantFactoryImplBase,
        // because narrow checks against it.
        return "IDL:UlcCorbaServantFactory:1.0";
    }


    /** narrow (CORBA Object) - narrow the object to an UlcCorbaServantFactory. */
    public static UlcCorbaServantFactory narrow(org.omg.CORBA.Object obj) throws BAD_PARAM
    {
        if (obj == null)
        {
            return null;
        }

        // Local servants and existing stubs are returned without the _is_a check.
        if (obj instanceof UlcCorbaServantFactory)
        {
            return (UlcCorbaServantFactory) obj;
        }

        // _is_a may contact the remote object to answer.
        if (!obj._is_a(id()))
        {
            throw new BAD_PARAM();
        }

        // Requires obj to be an ObjectImpl. The new stub shares its delegate and so addresses the
        // same remote factory.
        Delegate delg = ((ObjectImpl) obj)._get_delegate();
        return new _UlcCorbaServantFactoryStub(delg);
    }
}
