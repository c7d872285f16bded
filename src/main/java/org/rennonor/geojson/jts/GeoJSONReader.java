/*
 * Converts the GeoJSON geometry classes into JTS geometries through one shared factory. read picks
 * the case from the argument's runtime class and calls itself for each member of a geometry
 * collection. polygon builds the shell and holes from rings, and coordinates and coordinate turn
 * nested double arrays into JTS coordinates, keeping only the first two values of each position.
 */
package org.rennonor.geojson.jts;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;

import org.rennonor.geojson.Geometry;
import org.rennonor.geojson.GeometryCollection;
import org.rennonor.geojson.LineString;
import org.rennonor.geojson.MultiLineString;
import org.rennonor.geojson.MultiPoint;
import org.rennonor.geojson.MultiPolygon;
import org.rennonor.geojson.Point;
import org.rennonor.geojson.Polygon;

/**
 * Turns a GeoJSON geometry into a JTS geometry; a polygon's first ring is its shell, the rest its
 * holes.
 */
public class GeoJSONReader {
    /**
     * Built once with JTS defaults and used for every geometry this class creates.
     */
    private static final GeometryFactory factory = new GeometryFactory();

    public static com.vividsolutions.jts.geom.Geometry read(Geometry geometry) {
        if (geometry instanceof Point) {
            return factory.createPoint(coordinate(((Point) geometry).getCoordinates()));
        } else if (geometry instanceof LineString) {
            return factory.createLineString(coordinates(((LineString) geometry).getCoordinates()));
        } else if (geometry instanceof Polygon) {
            return polygon(((Polygon) geometry).getCoordinates());
        } else if (geometry instanceof MultiPoint) {
            return factory.createMultiPoint(coordinates(((MultiPoint) geometry).getCoordinates()));
        } else if (geometry instanceof MultiLineString) {
            double[][][] lines = ((MultiLineString) geometry).getCoordinates();
            com.vividsolutions.jts.geom.LineString[] geoms =
                new com.vividsolutions.jts.geom.LineString[lines.length];
            for (int i = 0; i < lines.length; i++) {
                geoms[i] = factory.createLineString(coordinates(lines[i]));
            }
            return factory.createMultiLineString(geoms);
        } else if (geometry instanceof MultiPolygon) {
            double[][][][] polygons = ((MultiPolygon) geometry).getCoordinates();
            com.vividsolutions.jts.geom.Polygon[] geoms =
                new com.vividsolutions.jts.geom.Polygon[polygons.length];
            for (int i = 0; i < polygons.length; i++) {
                geoms[i] = polygon(polygons[i]);
            }
            return factory.createMultiPolygon(geoms);
        } else {
            // Any geometry not matched above is cast to GeometryCollection, so the argument must
            // be one of the seven classes handled here and not null; members are converted
            // recursively and kept in order.
            Geometry[] geometries = ((GeometryCollection) geometry).getGeometries();
            com.vividsolutions.jts.geom.Geometry[] geoms =
                new com.vividsolutions.jts.geom.Geometry[geometries.length];
            for (int i = 0; i < geometries.length; i++) {
                geoms[i] = read(geometries[i]);
            }
            return factory.createGeometryCollection(geoms);
        }
    }

    private static com.vividsolutions.jts.geom.Polygon polygon(double[][][] rings) {
        // The first ring is the shell and every later ring a hole, so rings {shell, hole} give one
        // hole built from rings[1]; an empty ring array gives a negative length and fails here.
        LinearRing[] holes = new LinearRing[rings.length - 1];
        for (int i = 0; i < holes.length; i++) {
            holes[i] = factory.createLinearRing(coordinates(rings[i + 1]));
        }
        // JTS rejects a ring that is not closed, so each ring's last position must equal its
        // first.
        return factory.createPolygon(factory.createLinearRing(coordinates(rings[0])), holes);
    }

    private static Coordinate[] coordinates(double[][] points) {
        Coordinate[] coordinates = new Coordinate[points.length];
        for (int i = 0; i < points.length; i++) {
            coordinates[i] = coordinate(points[i]);
        }
        return coordinates;
    }

    private static Coordinate coordinate(double[] point) {
        // Only the first two values become x and y; any further value is dropped, and a position
        // with fewer than two values throws.
        return new Coordinate(point[0], point[1]);
    }
}
