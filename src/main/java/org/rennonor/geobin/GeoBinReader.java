/*
 * Decodes the binary format back into GeoJSON objects. read takes the byte-order marker first and
 * stores it in a field that every later size read depends on, then dispatches on the type byte. A
 * geometry is a four-byte length plus WKB parsed by JTS, a feature is a four-byte field, a flag
 * byte and the flagged parts, and a collection is a count followed by that many feature bodies.
 * The order field and four-byte buffer are reused by each read.
 */
package org.rennonor.geobin;

import com.alibaba.fastjson.JSON;
import com.vividsolutions.jts.io.ByteOrderValues;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.rennonor.geojson.Feature;
import org.rennonor.geojson.FeatureCollection;
import org.rennonor.geojson.GeoJSON;
import org.rennonor.geojson.Geometry;
import org.rennonor.geojson.jts.GeoJSONWriter;

public class GeoBinReader {
    private int byteOrder;

    private WKBReader wkbReader;
    private byte[] buf = new byte[4];

    public GeoBinReader() {
        wkbReader = new WKBReader();
    }

    public GeoJSON read(InputStream input) throws IOException, ParseException {
        this.byteOrder = readByteOrder(input);

        // An empty stream, or one holding only the marker as the writer emits for an unrecognised
        // object, gives -1 here and so null.
        int bits = input.read();

        if (bits < 0) {
            return null;
        } else if ((bits & Constants.TYPE_GEOMETRY) == Constants.TYPE_GEOMETRY) {
            return readGeometry(input);
        } else if ((bits & Constants.TYPE_FEATURE) == Constants.TYPE_FEATURE) {
            return readFeature(input);
        } else if ((bits & Constants.TYPE_FEATURECOLLECTION) == Constants.TYPE_FEATURECOLLECTION) {
            return readFeatureCollection(input);
        } else {
            return null;
        }
    }

    public GeoJSON read(byte[] data) throws IOException, ParseException {
        InputStream input = new ByteArrayInputStream(data);
        return this.read(input);
    }

    private int readByteOrder(InputStream input) throws IOException {
        int b = input.read();
        // Any byte other than 1, including -1 at end of stream, falls back to big-endian.
        return b == Constants.NDR ? ByteOrderValues.LITTLE_ENDIAN : ByteOrderValues.BIG_ENDIAN;
    }

    private Geometry readGeometry(InputStream input) throws IOException, ParseException {
        int size = readSize(input);
        byte[] bytes = readBytes(input, size);

        // WKB carries its own byte-order marker, so the outer order governs only the size prefix.
        com.vividsolutions.jts.geom.Geometry geom = wkbReader.read(bytes);
        return GeoJSONWriter.write(geom);
    }

    private Feature readFeature(InputStream input) throws IOException, ParseException {
        Feature feature = new Feature();
        int size = readSize(input);
        // Reads the four-byte field the writer puts before the flags; its value is overwritten
        // below without being used.
        int bits = input.read();

        boolean hasId = (bits & Constants.FLAG_HAS_ID) == Constants.FLAG_HAS_ID;
        boolean hasGeometry = (bits & Constants.FLAG_HAS_GEOMETRY) == Constants.FLAG_HAS_GEOMETRY;
        boolean hasProperties = (bits & Constants.FLAG_HAS_PROPERTIES) == Constants.FLAG_HAS_PROPERTIES;

        if (hasId) {
            size = readSize(input);
            byte[] bytes = readBytes(input, size);
            // The writer stored the id's toString form, so a numeric id 42 comes back as the
            // string "42".
            feature.setId(new String(bytes, "UTF-8"));
        }

        if (hasGeometry) {
            Geometry geometry = readGeometry(input);
            feature.setGeometry(geometry);
        }

        if (hasProperties) {
            size = readSize(input);
            byte[] bytes = readBytes(input, size);
            // The cast relies on the top-level JSON being an object, as it is when written from a
            // properties map.
            Map<String, Object> properties = (Map<String, Object>) JSON.parse(bytes,
                com.alibaba.fastjson.parser.Feature.DisableSpecialKeyDetect);
            feature.setProperties(properties);
        }

        return feature;
    }

    private FeatureCollection readFeatureCollection(InputStream input) throws IOException, ParseException {
        FeatureCollection collection = new FeatureCollection();
        List<Feature> features = new ArrayList<>();
        // A null feature array is written as a count of 0, so it reads back as no features.
        int count = readSize(input);

        for (int i = 0; i < count; i++) {
            // Members are bare feature bodies with no marker or type byte of their own.
            Feature feature = readFeature(input);
            features.add(feature);
        }

        collection.setFeatures(features.toArray(new Feature[features.size()]));

        return collection;
    }

    private int readSize(InputStream input) throws IOException {
        int off = 0;
        // InputStream.read may return fewer bytes than asked, so this loops until all four arrive
        // and fails rather than decoding a partial int.
        while (off < buf.length) {
            int n = input.read(buf, off, buf.length - off);
            if (n < 0) {
                throw new IOException("Unexpected end of stream");
            }
            off += n;
        }
        return ByteOrderValues.getInt(buf, byteOrder);
    }

    private byte[] readBytes(InputStream input, int size) throws IOException {
        if (size < 0) {
            throw new IOException("Invalid size: " + size);
        }
        // Memory grows only as bytes arrive, so a huge declared size is not allocated up front;
        // for size 20000 reads take at most 8192, 8192, then 3616, and size 0 returns an empty
        // array.
        int chunkSize = Math.min(size, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = size;
        while (remaining > 0) {
            int n = input.read(chunk, 0, Math.min(remaining, chunk.length));
            if (n < 0) {
                throw new IOException("Unexpected end of stream");
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
}
