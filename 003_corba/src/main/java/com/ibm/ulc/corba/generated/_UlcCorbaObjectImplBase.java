package com.ibm.ulc.corba.generated;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

public abstract class _UlcCorbaObjectImplBase extends DynamicImplementation implements UlcCorbaObject 
{

    // Type strings for this class and its superclases
    private static final String _type_ids[] = {
            "IDL:UlcCorbaObject:1.0"
    };


    public String[] _ids()
    {
        // Cloned so callers cannot change the shared id array.
        return (String[]) _type_ids.clone();
    }

    /**
     * Maps operation names to the case numbers in invoke; the two must be changed together.
     */
    private static Dictionary _methods = new Hashtable ();

    /** static constructor: initialize method dictionary. */
    static
    {
        _methods.put ("sendAnyBytes", new Integer (0));
    }


    /** invoke(ServerRequest) - dispatch CORBA call with byte param to UlcCorbaObject. */
    public void invoke (ServerRequest rq)
    {
        final NVList nvl;
        Any any;

        switch (((Integer)_methods.get (rq.op_name())).intValue())
        {
            case 0:
            {
                nvl = _orb().create_list(0);
                any = _orb().create_any();
                // The type must be set before rq.params, so the ORB knows to unmarshal an OctetSeq
                // into this Any.
                any.type(OctetSeqHelper.type());
                // Flag 1 is ARG_IN.
                nvl.add_value("anyBytes", any, 1);
                // Fills the Any from the request; this must happen before the extract below.
                rq.params(nvl);

                sendAnyBytes(OctetSeqHelper.extract(any));

                // A void operation still needs a tk_void result.
                any = _orb().create_any();  // create empty return
                any.type(_orb().get_primitive_tc(TCKind.tk_void));
                rq.result(any);
                break;
            }

            default:
                // Raised for any mapped name without a case here.
                throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
        }
    }

    /**
     * Sends an anytype to remote application.
     * The byte buffer arrives as an Any of type OctetSeq.
     */
    public abstract void sendAnyBytes(byte[] anyBytes);

}
