/*
 * Turns a string into its UTF-8 bytes with the standard charset, so no checked exception arises.
 */
package com.lannolor.agave.utils;

import java.nio.charset.StandardCharsets;

/**
 * UTF-8 encoding of strings.
 */
public class UTFEncoder
{
    private UTFEncoder()
    {
    }

    public static byte[] UTF8Encode( String text )
    {
        return text.getBytes( StandardCharsets.UTF_8 );
    }
}
