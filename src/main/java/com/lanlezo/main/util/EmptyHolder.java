package com.lanlezo.main.util;

/**
 * Holds nothing; the splash's navigate task makes one.
 */
public final class EmptyHolder {
}
