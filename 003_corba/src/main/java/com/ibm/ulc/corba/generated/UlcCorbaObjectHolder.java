/*
 * Carries a UlcCorbaObject reference through CORBA streams, and _read goes through
 * UlcCorbaObjectHelper.read, which narrows the received object, so value can end up null or the
 * read can throw BAD_PARAM.
 */
package com.ibm.ulc.corba.generated;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * holds and supports usage of either inout or out parameter of type
 * "UlcCorbaObject".
 */
public final class UlcCorbaObjectHolder implements Streamable
{
   public UlcCorbaObject value;
   public UlcCorbaObjectHolder(){
      this(null);
   }
   public UlcCorbaObjectHolder(UlcCorbaObject init){
      this.value = init;
   }
   public void _read (InputStream istream){value = UlcCorbaObjectHelper.read(istream);
   }
   public TypeCode _type(){
      return UlcCorbaObjectHelper.type ();
   }
   public void _write (OutputStream ostream){ UlcCorbaObjectHelper.write (ostream,value);
   }
}
