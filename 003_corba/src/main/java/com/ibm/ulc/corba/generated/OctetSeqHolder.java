/*
 * Carries a byte array through CORBA streams for OctetSeq parameters, handing marshalling and the
 * TypeCode to OctetSeqHelper, so the wire layout is a length followed by the octets.
 */
package com.ibm.ulc.corba.generated;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * holds and supports usage of either inout or out parameter of type
 * "OctetSeq".
 */
public final class OctetSeqHolder implements Streamable
{
   public byte[] value;
   public OctetSeqHolder(){
      this(null);
   }
   public OctetSeqHolder(byte[] init){
      this.value = init;
   }
   public void _read (InputStream istream){
      // Replaces value with a new array, and a negative length on the stream raises MARSHAL before
      // anything is assigned.
      value = OctetSeqHelper.read(istream);
   }
   public TypeCode _type(){
      return OctetSeqHelper.type ();
   }
   public void _write (OutputStream ostream){
      OctetSeqHelper.write (ostream,value);
   }
}
