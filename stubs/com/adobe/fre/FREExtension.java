/*
 * Stand-in for the Adobe AIR runtime (the host program that loads this native extension):
 * the entry class that AIR instantiates for each extension.
 */
package com.adobe.fre;

public interface FREExtension
{
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
