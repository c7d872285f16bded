/*
 * Common base of the GeoJSON geometry classes, adding no members of its own.
 */
package org.rennonor.geojson;

public abstract class Geometry extends GeoJSON {
}
