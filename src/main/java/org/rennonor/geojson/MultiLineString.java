/*
 * Several lines, one array of positions per line, stored as passed to the constructor.
 */
package org.rennonor.geojson;

public class MultiLineString extends Geometry {
    private double[][][] coordinates;

    public MultiLineString(double[][][] coordinates) {
        this.coordinates = coordinates;
    }

    public double[][][] getCoordinates() {
        return coordinates;
    }
}
