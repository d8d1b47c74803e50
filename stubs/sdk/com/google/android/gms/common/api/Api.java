// Stand-in for Play services' Api token (play-services-base).
package com.google.android.gms.common.api;

public final class Api<O> {
}
