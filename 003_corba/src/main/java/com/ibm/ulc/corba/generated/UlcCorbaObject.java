package com.ibm.ulc.corba.generated;

/**
 * Remote interface whose only operation takes a byte array and returns nothing.
 */
public interface UlcCorbaObject extends org.omg.CORBA.Object
{

    /** 
     * Sends an anytype to remote application.
     * The byte buffer is placed into an Any of type OctetSeq, 
     * which is accomplished by function OctetSeqHelper.insert(any,bytes); 
     */
    public void sendAnyBytes(byte[] anyBytes);
}
