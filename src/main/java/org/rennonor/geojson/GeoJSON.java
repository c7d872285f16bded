package org.rennonor.geojson;

/**
 * Common type of the objects GeoBin encodes: a Geometry, a Feature or a FeatureCollection.
 */
public abstract class GeoJSON {
}
