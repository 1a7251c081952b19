/*
 * Server-side dynamic skeleton for the factory interface: the ORB hands each request to invoke,
 * which maps the operation name to a number, unmarshals the two string arguments through an
 * NVList, calls the abstract createServant that a subclass implements, and sends its string back
 * as the result.
 */
package com.ibm.ulc.corba.generated;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

public abstract class _UlcCorbaServantFactoryImplBase extends DynamicImplementation implements UlcCorbaServantFactory
{
    private static final String[] _type_ids = {"IDL:UlcCorbaServantFactory:1.0"};

    public String[] _ids()
    {
        return (String[])_type_ids.clone();
    }

    public abstract String createServant(String applicationName, String remConnectionIOR);

    private static Dictionary _methods = new Hashtable();
    
    static
    {
        _methods.put("createServant", new Integer(0));
    }

    public void invoke(ServerRequest rq)
    {
        final NVList nvl;
        Any any;

        switch (((Integer) _methods.get(rq.op_name())).intValue())
        {
            case 0:
                nvl = _orb().create_list(0);
                any = _orb().create_any();
                any.type(ORB.init().get_primitive_tc(TCKind.tk_string));
                nvl.add_value("applicationName", any, org.omg.CORBA.ARG_IN.value);
                Any iorAny = _orb().create_any();
                iorAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
                nvl.add_value("remConnectionIOR", iorAny, org.omg.CORBA.ARG_IN.value);
                // params must be called before the Anys are read; it fills them from the request
                // in list order, so the two add_value calls must follow the operation's argument
                // order.
                rq.params(nvl);
                String result = createServant(
                    any.extract_string(),
                    iorAny.extract_string()
                );
                // A fresh Any carries the result, and insert_string sets its TypeCode to string.
                any = _orb().create_any();
                any.insert_string(result);
                rq.result(any);
                break;

            default:
                throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
        }
    }

}
