/*
 * Client-side proxy for the factory interface: createServant builds a dynamic invocation request
 * on the object's delegate, adds the two strings as in arguments, blocks in invoke, and returns
 * the string result.
 */
package com.ibm.ulc.corba.generated;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.ObjectImpl;

public class _UlcCorbaServantFactoryStub extends ObjectImpl implements UlcCorbaServantFactory 
{
    private static final String[] _type_ids =
    {
            "IDL:UlcCorbaServantFactory:1.0"
    };


    public _UlcCorbaServantFactoryStub(Delegate delegate)
    {
        _set_delegate(delegate);
    }


    public String[] _ids()
    {
        return (String[]) _type_ids.clone();
    }


    public String createServant(String applicationName, String remConnectionIOR)
    {
        Request request = _request("createServant");
        // The return type must be set before invoke so the reply's result can be unmarshalled as a
        // string.
        request.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_string));
        request.add_in_arg().insert_string(applicationName);
        request.add_in_arg().insert_string(remConnectionIOR);
        request.invoke();
        return request.return_value().extract_string();
    }

}
