/*
 * A line stored as an array of positions, each a double array, kept exactly as passed in.
 */
package org.rennonor.geojson;

public class LineString extends Geometry {
    private double[][] coordinates;

    public LineString(double[][] coordinates) {
        this.coordinates = coordinates;
    }

    public double[][] getCoordinates() {
        return coordinates;
    }
}
