/*
 * Round-trip tests for the GeoBin encoder and decoder: each test builds GeoJSON objects, encodes
 * them to bytes, decodes them again and compares the result with the input. assertSameGeometry
 * compares geometries by class and coordinates and recurses into collections. The shared LINE and
 * SQUARE arrays supply the positions.
 */
package org.rennonor.geobin;

import static org.junit.Assert.*;

import com.vividsolutions.jts.io.ByteOrderValues;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.rennonor.geojson.*;

public class GeoBinTest {
    private static final double[][] LINE = {{0, 0}, {1, 2}, {3, 1}};
    /**
     * A closed square shell with one closed triangular hole; SQUARE[1] is also reused on its own
     * as a line and as a one-ring polygon.
     */
    private static final double[][][] SQUARE = {{{0, 0}, {4, 0}, {4, 4}, {0, 4}, {0, 0}},
        {{1, 1}, {2, 1}, {2, 2}, {1, 1}}};

    private static void assertSameGeometry(Geometry expected, Geometry actual) throws Exception {
        assertEquals(expected.getClass(), actual.getClass());
        if (expected instanceof GeometryCollection) {
            Geometry[] parts = ((GeometryCollection) expected).getGeometries();
            assertEquals(parts.length, ((GeometryCollection) actual).getGeometries().length);
            for (int i = 0; i < parts.length; i++) {
                assertSameGeometry(parts[i], ((GeometryCollection) actual).getGeometries()[i]);
            }
        } else {
            // Reflection reaches getCoordinates on any of the six coordinate classes without a
            // cast for each. Wrapping both values in Object arrays lets one deepEquals call
            // compare anything from double[] to double[][][][] by content.
            Method coordinates = expected.getClass().getMethod("getCoordinates");
            assertTrue(Arrays.deepEquals(new Object[] {coordinates.invoke(expected)},
                new Object[] {coordinates.invoke(actual)}));
        }
    }

    @Test
    public void geometryKindsRoundTripInEitherByteOrder() throws Exception {
        Geometry[] kinds = {new Point(new double[] {1.5, -2}), new LineString(LINE), new Polygon(SQUARE),
            new MultiPoint(LINE), new MultiLineString(new double[][][] {LINE, SQUARE[1]}),
            new MultiPolygon(new double[][][][] {SQUARE, {SQUARE[1]}}), null};
        // The null slot is filled only after the initializer, because an initializer cannot refer
        // to its own array; the collection then holds the six other kinds.
        kinds[6] = new GeometryCollection(Arrays.copyOf(kinds, 6));
        for (Geometry g : kinds) {
            assertSameGeometry(g, (Geometry) GeoBin.decode(GeoBin.encode(g, ByteOrderValues.LITTLE_ENDIAN)));
        }

        // In the first six bytes, the one-argument encode and the little-endian encode differ in
        // the first byte and in the order of the next four bytes, which are reversed.
        byte[] big = GeoBin.encode(kinds[0]);
        assertEquals(27, big.length);
        assertArrayEquals(new byte[] {0, 1, 0, 0, 0, 21}, Arrays.copyOf(big, 6));
        byte[] little = GeoBin.encode(kinds[0], ByteOrderValues.LITTLE_ENDIAN);
        assertArrayEquals(new byte[] {1, 1, 21, 0, 0, 0}, Arrays.copyOf(little, 6));
    }

    @Test
    public void featureKeepsWhatItsFlagsSay() throws Exception {
        Map<String, Object> properties = new HashMap<>();
        properties.put("@type", "road");
        properties.put("lanes", 2);
        Feature feature = new Feature();
        feature.setId(42);
        feature.setGeometry(new LineString(LINE));
        feature.setProperties(properties);

        Feature back = (Feature) GeoBin.decode(GeoBin.encode(feature));
        // The integer id comes back as the string "42", while the properties, including the
        // "@type" key, must equal the original map.
        assertEquals("42", back.getId());
        assertSameGeometry(feature.getGeometry(), back.getGeometry());
        assertEquals(properties, back.getProperties());

        // A feature with nothing set must decode with id, geometry and properties all null.
        back = (Feature) GeoBin.decode(GeoBin.encode(new Feature()));
        assertNull(back.getId());
        assertNull(back.getGeometry());
        assertNull(back.getProperties());
    }

    @Test
    public void collectionKeepsFeatureOrder() throws Exception {
        Feature[] features = {new Feature(), new Feature(), new Feature()};
        for (int i = 0; i < features.length; i++) {
            features[i].setId("f" + i);
        }
        FeatureCollection collection = new FeatureCollection();
        collection.setFeatures(features);
        Feature[] back = ((FeatureCollection) GeoBin.decode(GeoBin.encode(collection))).getFeatures();
        assertEquals(3, back.length);
        for (int i = 0; i < features.length; i++) {
            assertEquals("f" + i, back[i].getId());
        }

        // An empty array and a null array must both decode as an empty array, not null.
        for (Feature[] none : new Feature[][] {new Feature[0], null}) {
            collection.setFeatures(none);
            back = ((FeatureCollection) GeoBin.decode(GeoBin.encode(collection))).getFeatures();
            assertEquals(0, back.length);
        }
    }

    @Test
    public void streamsThatHandOutOneByteAtATime() throws Exception {
        Feature feature = new Feature();
        feature.setId("a");
        feature.setGeometry(new Polygon(SQUARE));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new GeoBinWriter(ByteOrderValues.LITTLE_ENDIAN).write(feature, out);
        Feature back = (Feature) new GeoBinReader().read(new ByteArrayInputStream(out.toByteArray()) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // Every bulk read returns at most one byte, so the test checks that the reader
                // still assembles the feature when each read returns a single byte.
                return super.read(b, off, Math.min(len, 1));
            }
        });
        assertEquals("a", back.getId());
        assertSameGeometry(feature.getGeometry(), back.getGeometry());
    }

    @Test
    public void readerErrorPaths() throws Exception {
        byte[] data = GeoBin.encode(new Point(new double[] {1, 2}));
        // Data cut after 4 or after 10 bytes must raise IOException rather than return a partial
        // result.
        for (int cut : new int[] {4, 10}) {
            try {
                GeoBin.decode(Arrays.copyOf(data, cut));
                fail("read data cut at " + cut);
            } catch (IOException expected) {
            }
        }
        // The two-byte input {0, 8} and an empty input both decode to null instead of throwing.
        assertNull(GeoBin.decode(new byte[] {0, 8}));
        assertNull(GeoBin.decode(new byte[0]));
    }
}
