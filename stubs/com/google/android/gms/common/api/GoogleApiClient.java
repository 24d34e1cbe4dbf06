// Stand-in for Play services' GoogleApiClient: the client a GameHelper hands out. No Play services
// exist here, so it never connects; the Games calls refuse it.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
