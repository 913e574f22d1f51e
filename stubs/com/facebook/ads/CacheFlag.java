// Stands in for the Audience Network cache flags.
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
