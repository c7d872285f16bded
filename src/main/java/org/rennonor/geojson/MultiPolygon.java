/*
 * Several polygons, each an array of rings of positions, stored as passed in.
 */
package org.rennonor.geojson;

public class MultiPolygon extends Geometry {
    private double[][][][] coordinates;

    public MultiPolygon(double[][][][] coordinates) {
        this.coordinates = coordinates;
    }

    public double[][][][] getCoordinates() {
        return coordinates;
    }
}
