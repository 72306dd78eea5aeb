package com.norvavio.ai.runner;

/**
 * Stand-in for the on-device AI SDK's list of models (the SDK can't be had here).
 */
public final class RunnerFactory {
    public enum AiFunc {
        /** Finds the four corners of a document in a photo. */
        SCAN_DETECT
    }

    private RunnerFactory() {
    }
}
