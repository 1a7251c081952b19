package com.ibm.ulc.corba.generated;

import org.omg.CORBA.Request;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.ObjectImpl;

public class _UlcCorbaObjectStub extends ObjectImpl implements UlcCorbaObject 
{

    // Constructor
    public _UlcCorbaObjectStub(Delegate delg)
    {
        // All calls on this stub go through this delegate to the remote object.
        _set_delegate(delg);
    }

    private static final String[] _type_ids =
    {
            "IDL:UlcCorbaObject:1.0"
    };


    public String[] _ids()
    {
        // Cloned so callers cannot change the shared id array.
        return (String[]) _type_ids.clone();
    }

    /** 
     * Sends an anytype to remote application.
     * The byte buffer is placed into an Any of type OctetSeq, 
     * which is accomplished by function OctetSeqHelper.insert(any,bytes); 
     */
    public void sendAnyBytes(byte[] anyBytes)
    {
        Request request = _request("sendAnyBytes");
        // Sends the array as one OctetSeq in argument, which matches what _UlcCorbaObjectImplBase
        // unmarshals.
        OctetSeqHelper.insert(request.add_in_arg(), anyBytes);
        // Synchronous call; no result is read because the operation is void.
        request.invoke();
    }

}
