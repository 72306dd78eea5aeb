package com.norvavio.ai.runner;

/**
 * Stand-in for the on-device AI SDK's model runner (the SDK can't be had here): one model that
 * turns an input into an output, synchronously.
 */
public interface Runner<I, O> {
    O syncProcess(I input);

    void close();
}
