/*
 * Static entry points that encode GeoJSON to the binary format and decode it back, building a
 * fresh writer or reader on each call so no state carries between calls.
 */
package org.rennonor.geobin;

import com.vividsolutions.jts.io.ByteOrderValues;
import com.vividsolutions.jts.io.ParseException;

import java.io.IOException;

import org.rennonor.geojson.GeoJSON;

public class GeoBin {
    public static byte[] encode(GeoJSON geojson, int byteOrder) throws IOException {
        GeoBinWriter writer = new GeoBinWriter(byteOrder);
        return writer.write(geojson);
    }

    public static byte[] encode(GeoJSON geojson) throws IOException {
        // Big-endian is the default; decode takes no order because the data's first byte records
        // it.
        return GeoBin.encode(geojson, ByteOrderValues.BIG_ENDIAN);
    }

    public static GeoJSON decode(byte[] data) throws IOException, ParseException {
        GeoBinReader reader = new GeoBinReader();
        return reader.read(data);
    }
}
