/*
 * Unchecked exception that carries only a message.
 */
package cstreet;

public class CStreetException extends RuntimeException
{
    public CStreetException(String msg)
    {
        super(msg);
    }
}
