package com.ibm.ulc.ui;

/**
 * IReconnectTokenStrategy is the interface of a reconnect token strategy class.
 * Concrete classes are used to extend or customize the process of generating reconnect tokens.
 */
public interface IReconnectTokenStrategy
{
    /**
     * Return a reconnect token for the given request
     * @param applicationPath the application path / ID
     * @return the reconnect token associated with the given application
     */
    public String getToken(String applicationPath);
}
