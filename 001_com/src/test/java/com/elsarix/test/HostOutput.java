package com.elsarix.test;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Captures what the host stand-ins print: AIR's status events and Unity's messages.
 */
public class HostOutput extends ExternalResource
{
    private final ByteArrayOutputStream _out = new ByteArrayOutputStream();
    private PrintStream _original;

    @Override
    protected void before()
    {
        _original = System.out;
        System.setOut( new PrintStream( _out, true ) );
    }

    @Override
    protected void after()
    {
        // Restores the stream after each test so captured output ends with that test.
        System.setOut( _original );
    }

    public String text()
    {
        return _out.toString();
    }

    /**
     * The level of the last status event with this code, or null when none was sent.
     */
    public String event( String code )
    {
        String prefix = "StatusEvent code=" + code + " level=";
        String level = null;
        // The last matching line wins. Because the prefix ends in " level=", code "a" never
        // matches code "ab".
        for (String line : text().split( "\n" ))
        {
            if (line.startsWith( prefix ))
                level = line.substring( prefix.length() );
        }
        return level;
    }
}
