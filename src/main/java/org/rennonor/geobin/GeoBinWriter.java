/*
 * Encodes a GeoJSON object as a byte-order marker, a type byte and a body, the layout GeoBinReader
 * expects. Geometries go through JTS to two-dimensional WKB with a length prefix, features write a
 * flag byte and then only their non-null parts, and collections write a count and then each
 * feature body. The chosen byte order fixes both the marker and every four-byte size, which share
 * one reused buffer.
 */
package org.rennonor.geobin;

import com.alibaba.fastjson.JSON;
import com.vividsolutions.jts.io.ByteOrderValues;
import com.vividsolutions.jts.io.WKBWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.rennonor.geojson.Feature;
import org.rennonor.geojson.FeatureCollection;
import org.rennonor.geojson.GeoJSON;
import org.rennonor.geojson.Geometry;
import org.rennonor.geojson.jts.GeoJSONReader;

public class GeoBinWriter {
    private int byteOrder;

    private WKBWriter wkbWriter;
    private byte[] buf = new byte[4];

    public GeoBinWriter() {
        this(ByteOrderValues.BIG_ENDIAN);
    }

    public GeoBinWriter(int byteOrder) {
        this.byteOrder = byteOrder;
        // Output dimension 2 means any Z ordinates are not written.
        wkbWriter = new WKBWriter(2, byteOrder);
    }

    /**
     * An object of none of the three kinds gets only the marker byte, which the reader decodes as
     * null.
     */
    public void write(GeoJSON geojson, OutputStream os) throws IOException {
        writeByteOrder(os);
        int bits = 0;

        if (geojson instanceof Geometry) {
            bits |= Constants.TYPE_GEOMETRY;    // 00 01
            os.write(bits);
            writeGeometry((Geometry) geojson, os);
        } else if (geojson instanceof Feature) {
            bits |= Constants.TYPE_FEATURE;    // 00 10
            os.write(bits);
            writeFeature((Feature) geojson, os);
        } else if (geojson instanceof FeatureCollection) {
            bits |= Constants.TYPE_FEATURECOLLECTION;   // 01 00
            os.write(bits);
            writeFeatureCollection((FeatureCollection) geojson, os);
        }
    }

    public byte[] write(GeoJSON geojson) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(512);
        write(geojson, baos);
        return baos.toByteArray();
    }

    private void writeByteOrder(OutputStream os) throws IOException {
        // Only LITTLE_ENDIAN writes NDR; any other value writes XDR, matching the reader's
        // big-endian fallback.
        int b = byteOrder == ByteOrderValues.LITTLE_ENDIAN ? Constants.NDR : Constants.XDR;
        os.write(b);
    }

    private void writeGeometry(Geometry geometry, OutputStream os) throws IOException {
        com.vividsolutions.jts.geom.Geometry geom = GeoJSONReader.read(geometry);
        byte[] bytes = wkbWriter.write(geom);
        writeSize(os, bytes.length);
        os.write(bytes);
    }

    private void writeFeature(Feature feature, OutputStream os) throws IOException {
        int size = 0;
        // This field is always 0; the reader reads past it without using its value.
        writeSize(os, size);

        int bits = 0;

        boolean hasId = feature.getId() != null;
        if (hasId) {
            bits |= Constants.FLAG_HAS_ID;
        }
        boolean hasGeometry = feature.getGeometry() != null;
        if (hasGeometry) {
            bits |= Constants.FLAG_HAS_GEOMETRY;
        }
        boolean hasProperties = feature.getProperties() != null;
        if (hasProperties) {
            bits |= Constants.FLAG_HAS_PROPERTIES;
        }

        // Parts follow in id, geometry, properties order, as readFeature expects; a feature with
        // only an id and properties writes flag 5.
        os.write(bits);

        if (hasId) {
            String id = feature.getId().toString();
            byte[] bytes = id.getBytes("UTF-8");
            writeSize(os, bytes.length);
            os.write(bytes);
        }

        if (hasGeometry) {
            writeGeometry(feature.getGeometry(), os);
        }

        if (hasProperties) {
            byte[] bytes = JSON.toJSONBytes(feature.getProperties());
            writeSize(os, bytes.length);
            os.write(bytes);
        }
    }

    private void writeFeatureCollection(FeatureCollection collection, OutputStream os) throws IOException {
        Feature[] features = collection.getFeatures();
        if (features == null) {
            // Written as a count of 0, so it reads back as a collection with no features.
            features = new Feature[0];
        }
        writeSize(os, features.length);
        for (Feature feature: features) {
            // Features are written bare, without their own marker or type byte.
            writeFeature(feature, os);
        }
    }

    private void writeSize(OutputStream os, int size) throws IOException {
        ByteOrderValues.putInt(size, buf, byteOrder);
        os.write(buf);
    }
}
