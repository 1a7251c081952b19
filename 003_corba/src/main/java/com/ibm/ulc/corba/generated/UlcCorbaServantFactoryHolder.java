/*
 * Wraps a factory reference so it can be marshalled as a Streamable, and every call delegates to
 * UlcCorbaServantFactoryHelper, whose read narrows the incoming object.
 */
package com.ibm.ulc.corba.generated;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * holds and supports usage of either inout or out parameter of type
 * "UlcCorbaServantFactory".
 */
public final class UlcCorbaServantFactoryHolder implements Streamable
{
   public UlcCorbaServantFactory value;
   public UlcCorbaServantFactoryHolder(){
      this(null);
   }
   public UlcCorbaServantFactoryHolder(UlcCorbaServantFactory init){
      this.value = init;
   }
   /**
    * A null object reference on the stream yields a null value, and one whose type id does not
    * match raises BAD_PARAM.
    */
   public void _read (InputStream istream){value = UlcCorbaServantFactoryHelper.read (istream);
   }
   public TypeCode _type(){
      return UlcCorbaServantFactoryHelper.type (); 
   }
   public void _write (OutputStream ostream){
      UlcCorbaServantFactoryHelper.write (ostream,value);
   }
}
