/*
 * Converts JTS geometries back into the GeoJSON classes, choosing the case from the geometry's
 * type name. Multi geometries and collections are taken apart member by member, collections
 * recursively through write, and polygons through rings. Every coordinate becomes a two-value
 * array, so z values are lost.
 */
package org.rennonor.geojson.jts;

import com.vividsolutions.jts.geom.Coordinate;

import org.rennonor.geojson.Geometry;
import org.rennonor.geojson.GeometryCollection;
import org.rennonor.geojson.LineString;
import org.rennonor.geojson.MultiLineString;
import org.rennonor.geojson.MultiPoint;
import org.rennonor.geojson.MultiPolygon;
import org.rennonor.geojson.Point;
import org.rennonor.geojson.Polygon;

/**
 * Turns a JTS geometry into a GeoJSON geometry with two-dimensional coordinates; the inverse of
 * GeoJSONReader.
 */
public class GeoJSONWriter {
    public static Geometry write(com.vividsolutions.jts.geom.Geometry geometry) {
        // Member count, read only by the multi and collection cases below.
        int n = geometry.getNumGeometries();
        switch (geometry.getGeometryType()) {
        case "Point":
            return new Point(coordinate(geometry.getCoordinate()));
        case "LineString":
        // A LinearRing is written as a plain LineString, so reading it back gives a LineString.
        case "LinearRing":
            return new LineString(coordinates(geometry.getCoordinates()));
        case "Polygon":
            return new Polygon(rings((com.vividsolutions.jts.geom.Polygon) geometry));
        case "MultiPoint":
            // getCoordinates lists every member point in order, which is exactly the MultiPoint
            // position array.
            return new MultiPoint(coordinates(geometry.getCoordinates()));
        case "MultiLineString":
            double[][][] lines = new double[n][][];
            for (int i = 0; i < n; i++) {
                lines[i] = coordinates(geometry.getGeometryN(i).getCoordinates());
            }
            return new MultiLineString(lines);
        case "MultiPolygon":
            double[][][][] polygons = new double[n][][][];
            for (int i = 0; i < n; i++) {
                polygons[i] = rings((com.vividsolutions.jts.geom.Polygon) geometry.getGeometryN(i));
            }
            return new MultiPolygon(polygons);
        // GeometryCollection and any other type name land here and are converted member by member.
        default:
            Geometry[] geometries = new Geometry[n];
            for (int i = 0; i < n; i++) {
                geometries[i] = write(geometry.getGeometryN(i));
            }
            return new GeometryCollection(geometries);
        }
    }

    private static double[][][] rings(com.vividsolutions.jts.geom.Polygon polygon) {
        // One slot for the exterior ring plus one per hole: a polygon with two holes gives three
        // rings, and interior ring i - 1 fills slot i.
        double[][][] rings = new double[polygon.getNumInteriorRing() + 1][][];
        rings[0] = coordinates(polygon.getExteriorRing().getCoordinates());
        for (int i = 1; i < rings.length; i++) {
            rings[i] = coordinates(polygon.getInteriorRingN(i - 1).getCoordinates());
        }
        return rings;
    }

    private static double[][] coordinates(Coordinate[] coordinates) {
        double[][] points = new double[coordinates.length][];
        for (int i = 0; i < coordinates.length; i++) {
            points[i] = coordinate(coordinates[i]);
        }
        return points;
    }

    private static double[] coordinate(Coordinate coordinate) {
        // Only x and y are kept.
        return new double[] {coordinate.x, coordinate.y};
    }
}
