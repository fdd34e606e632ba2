/*
 * Names where a banner is placed; CONTENT is the only placement.
 */
package com.ixlerel.dev1046765.app1210020.ads;

/**
 * Where a banner is placed.
 */
public enum AdConfig {
    CONTENT
}
