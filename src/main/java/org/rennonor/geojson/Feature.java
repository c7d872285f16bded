/*
 * A GeoJSON feature holding an identifier of any type, a geometry and a property map, each kept as
 * set and possibly null.
 */
package org.rennonor.geojson;

import java.util.Map;

public class Feature extends GeoJSON {
    private Object id;
    private Geometry geometry;
    private Map<String, Object> properties;

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show through this feature.
     */
    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }
}
