/*
 * A geometry made of other geometries, kept in the array passed to the constructor.
 */
package org.rennonor.geojson;

public class GeometryCollection extends Geometry {
    private Geometry[] geometries;

    public GeometryCollection(Geometry[] geometries) {
        this.geometries = geometries;
    }

    public Geometry[] getGeometries() {
        return geometries;
    }
}
