package com.norvavio.opencvenhance.type;

/**
 * Stand-in for the scan filters of the OpenCV-based enhancer library (not to be had here).
 */
public enum EnhanceType {
    ORIGINAL, GRAYSCALE, ENHANCE, ENHANCESHAPNESS, BLACKWHITE
}
