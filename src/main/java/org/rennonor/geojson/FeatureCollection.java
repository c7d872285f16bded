/*
 * A GeoJSON feature collection that keeps its features in a plain array, which may be null.
 */
package org.rennonor.geojson;

public class FeatureCollection extends GeoJSON {
    private Feature[] features;

    public Feature[] getFeatures() {
        return features;
    }

    public void setFeatures(Feature[] features) {
        this.features = features;
    }
}
