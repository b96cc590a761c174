package com.hp.eliteearbuds.nuhear;

/**
 * Completion of one command or notification: the parsed result, the request it answers (or null)
 * and the error, which is null on success.
 */
public interface FinishCallback<T, R> {
    void onFinish(T result, R request, NuhearaError error);
}
