/*
 * Shared numeric codes for the binary format: the byte-order marker, the type byte values, and bit
 * flags marking which optional parts a feature carries.
 */
package org.rennonor.geobin;

public class Constants {
    // byte order constants
    static final int NDR = 1;
    static final int XDR = 0;

    // type constants
    static final int TYPE_GEOMETRY = 1;
    static final int TYPE_FEATURE = 2;
    static final int TYPE_FEATURECOLLECTION = 4;

    // feature contents flag
    static final int FLAG_HAS_ID = 1;
    static final int FLAG_HAS_GEOMETRY = 2;
    static final int FLAG_HAS_PROPERTIES = 4;
}
