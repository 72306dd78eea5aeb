/*
 * Exposes an OkHttp Call as an ITaskSymbol so callers can cancel it, query its state and check
 * whether the client's dispatcher still holds it. Cancel and state queries delegate to the Call.
 * The notify methods deliver a CancelException or PauseException to the optional Callback on
 * AsyncHandler's thread; they only report and do not cancel the call.
 */
package com.mopub.network.okhttp3;

import com.mopub.network.bridge.ITaskSymbol;
import com.mopub.network.okhttp3.exception.CancelException;
import com.mopub.network.okhttp3.exception.PauseException;
import com.mopub.network.okhttp3.thread.AsyncHandler;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

import java.util.List;

public class OkHttpCallWrapper implements ITaskSymbol
{
    private OkHttpClient client;

    protected Call call;

    protected Callback callback;

    public OkHttpCallWrapper(OkHttpClient client, Call call)
    {
        this(client, call, null);
    }

    public OkHttpCallWrapper(OkHttpClient client, Call call, Callback callback)
    {
        this.client = client;
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void cancel()
    {
        // Delegates directly to OkHttp's Call.cancel().
        call.cancel();
    }

    @Override
    public boolean isCanceled()
    {
        return call.isCanceled();
    }

    @Override
    public boolean isExecuted()
    {
        return call.isExecuted();
    }

    @Override
    public boolean isInQueue()
    {
        // looks for this call in both call lists of the dispatcher
        List<Call> calls = client.dispatcher().runningCalls();
        if (calls != null)
        {
            for (Call call : calls)
            {
                if (this.call == call)
                {
                    return true;
                }
            }
        }
        // Calls waiting for a free slot in the dispatcher still count as in queue.
        List<Call> otherCalls = client.dispatcher().queuedCalls();
        if (otherCalls != null)
        {
            for (Call call : otherCalls)
            {
                if (this.call == call)
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void notifyOnCancel()
    {
        // With no callback nothing is posted; the failure is delivered later on AsyncHandler, not
        // on the calling thread.
        if (callback != null) {
            AsyncHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(call, new CancelException());
                }
            });
        }
    }

    @Override
    public void notifyOnPause()
    {
        if (callback != null)
        {
            AsyncHandler.getInstance().post(new Runnable()
            {

                @Override
                public void run()
                {
                    callback.onFailure(call, new PauseException());
                }
            });
        }
    }
}
