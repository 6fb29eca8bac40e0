/*
 * Walks a Vector's elements in index order by reading its internal array directly; count holds the
 * next index, so each enumerator passes through only once.
 */
package com.lannolor.agave.utils;

import java.util.Enumeration;
import java.util.NoSuchElementException;

final class VectorEnumerator implements Enumeration {

    Vector vector;
    int count;

    VectorEnumerator(Vector v) {
        vector = v;
        count = 0;
    }

    public boolean hasMoreElements() {
        // elementCount is reread on each call, so removals shorten the walk.
        return count < vector.elementCount;
    }

    public Object nextElement() {
        if (count < vector.elementCount) {
            return vector.elementData[ count++ ];
        }
        throw new NoSuchElementException("VectorEnumerator");
    }
}
