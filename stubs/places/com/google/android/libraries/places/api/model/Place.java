// Stand-in of Google Places (2.x-3.x) Place for this build: the members the app reads.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public abstract class Place {

    public abstract LatLng getLatLng();

    public enum Field { ID, NAME, LAT_LNG }
}
