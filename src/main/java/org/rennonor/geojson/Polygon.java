/*
 * A polygon as an array of rings, each ring an array of positions, stored as passed in.
 */
package org.rennonor.geojson;

public class Polygon extends Geometry {
    private double[][][] coordinates;

    public Polygon(double[][][] coordinates) {
        this.coordinates = coordinates;
    }

    public double[][][] getCoordinates() {
        return coordinates;
    }
}
