/*
 * Remote interface with one operation mapping two strings to a string.
 */
package com.ibm.ulc.corba.generated;

public interface UlcCorbaServantFactory extends org.omg.CORBA.Object
{
    public String createServant(String applicationName, String remConnectionIOR);
}
