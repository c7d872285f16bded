/*
 * A set of points held as one array of positions, stored as passed to the constructor.
 */
package org.rennonor.geojson;

public class MultiPoint extends Geometry {
    private double[][] coordinates;

    public MultiPoint(double[][] coordinates) {
        this.coordinates = coordinates;
    }

    public double[][] getCoordinates() {
        return coordinates;
    }
}
