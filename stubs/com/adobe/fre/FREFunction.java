/*
 * Stand-in for the Adobe AIR runtime (the host program that loads this native extension):
 * a native function that AIR calls by name on a context.
 */
package com.adobe.fre;

public interface FREFunction
{
    FREObject call(FREContext context, FREObject[] args);
}
