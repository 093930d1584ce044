// Stand-in for Google Play services: an empty type.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
