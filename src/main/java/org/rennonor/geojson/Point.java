/*
 * A single position as a double array, stored as passed to the constructor.
 */
package org.rennonor.geojson;

public class Point extends Geometry {
    private double[] coordinates;

    public Point(double[] coordinates) {
        this.coordinates = coordinates;
    }

    public double[] getCoordinates() {
        return coordinates;
    }
}
