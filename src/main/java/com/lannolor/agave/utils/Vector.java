package com.lannolor.agave.utils;

import java.util.Enumeration;

/**
 * Array-backed list whose fields VectorEnumerator reads directly.
 */
public class Vector
{
    Object[] elementData = new Object[0];
    int elementCount;

    public Enumeration elements()
    {
        // Each call gives a new enumerator that reads this list's fields.
        return new VectorEnumerator( this );
    }
}
