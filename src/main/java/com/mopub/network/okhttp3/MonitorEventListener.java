/*
 * Fans each OkHttp event out to a list of EventListeners, so one call can drive several listeners,
 * such as a logger and others, through OkHttp's single listener slot. Listeners are called in the
 * order they were added, each on the caller's thread with the same arguments. There is no try
 * around each call, so an exception from one listener stops delivery to those after it and reaches
 * OkHttp. The list is an unsynchronised ArrayList, shared by the add and getListeners methods and
 * by every dispatch loop.
 */
package com.mopub.network.okhttp3;

import androidx.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

public class MonitorEventListener extends EventListener
{
    /**
     * Iterated with for-each in every event method; changing it structurally during a dispatch
     * makes ArrayList's iterator throw ConcurrentModificationException, so register listeners
     * before the call runs.
     */
    private List<EventListener> listeners = new ArrayList<>();

    public void add(EventListener listener)
    {
        // Null is ignored, but the same listener added twice stays twice and receives every event
        // twice.
        if (listener == null)
        {
            return;
        }
        listeners.add(listener);
    }

    @Override
    public void callEnd(Call call)
    {
        // Listeners see the end of the call in registration order, so a listener added later
        // cannot act before an earlier one.
        for(EventListener listener: listeners)
        {
            listener.callEnd(call);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe)
    {
        // The same exception object goes to every listener, including a null ioe, so each listener
        // must handle null itself.
        for(EventListener listener: listeners)
        {
            listener.callFailed(call, ioe);
        }
    }

    @Override
    public void callStart(Call call)
    {
        for(EventListener listener: listeners)
        {
            listener.callStart(call);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol)
    {
        for(EventListener listener: listeners)
        {
            listener.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe)
    {
        for(EventListener listener: listeners)
        {
            // Connect failures can be followed by another connectStart for the next route, so
            // listeners may see several connect cycles per call.
            listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy)
    {
        for(EventListener listener: listeners)
        {
            listener.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection)
    {
        for(EventListener listener: listeners)
        {
            listener.connectionAcquired(call, connection);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection)
    {
        for(EventListener listener: listeners)
        {
            listener.connectionReleased(call, connection);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList)
    {
        for(EventListener listener: listeners)
        {
            // All listeners receive the same list instance, so a listener that changes it affects
            // what later listeners see.
            listener.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName)
    {
        for(EventListener listener: listeners)
        {
            listener.dnsStart(call, domainName);
        }
    }

    /**
     * Returns the live list, not a copy, so changes through it affect which listeners receive
     * later events.
     */
    public List<EventListener> getListeners()
    {
        return listeners;
    }

    @Override
    public void requestBodyEnd(Call call, long l)
    {
        for(EventListener listener: listeners)
        {
            listener.requestBodyEnd(call, l);
        }
    }

    @Override
    public void requestBodyStart(Call call)
    {
        for(EventListener listener: listeners)
        {
            listener.requestBodyStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request httpRequest)
    {
        for(EventListener listener: listeners)
        {
            // The Request passed on is the one actually sent, which can differ from
            // call.request().
            listener.requestHeadersEnd(call, httpRequest);
        }
    }

    @Override
    public void requestHeadersStart(Call call)
    {
        for(EventListener listener: listeners)
        {
            listener.requestHeadersStart(call);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long l)
    {
        for(EventListener listener: listeners)
        {
            listener.responseBodyEnd(call, l);
        }
    }

    @Override
    public void responseBodyStart(Call call)
    {
        for(EventListener listener: listeners)
        {
            listener.responseBodyStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response httpResponse)
    {
        for(EventListener listener: listeners)
        {
            listener.responseHeadersEnd(call, httpResponse);
        }
    }

    @Override
    public void responseHeadersStart(Call call)
    {
        for(EventListener listener: listeners)
        {
            listener.responseHeadersStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake)
    {
        for(EventListener listener: listeners)
        {
            listener.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void secureConnectStart(Call call)
    {
        for(EventListener listener: listeners)
        {
            listener.secureConnectStart(call);
        }
    }
}
