package com.norvavio.ai;

import android.content.Context;
import android.graphics.Bitmap;

import com.norvavio.ai.runner.Runner;
import com.norvavio.ai.runner.RunnerFactory;

/**
 * Stand-in for the on-device AI SDK (a model host that can't be had here). Its document detector
 * finds no edge: it answers the corners of the whole picture, top left, top right, bottom right,
 * bottom left, as fractions of the width and height, so the crop starts at the full picture.
 */
public final class AiAgent {

    private AiAgent() {
    }

    public static void setDebugMode(boolean debug) {
    }

    @SuppressWarnings("unchecked")
    public static <I, O> Runner<I, O> build(Context context, RunnerFactory.AiFunc func) {
        Runner<Bitmap, float[]> detector = new Runner<Bitmap, float[]>() {
            @Override
            public float[] syncProcess(Bitmap input) {
                return input == null ? null : new float[]{0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f};
            }

            @Override
            public void close() {
            }
        };
        return (Runner<I, O>) detector;
    }
}
