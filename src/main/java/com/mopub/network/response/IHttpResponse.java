package com.mopub.network.response;

import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.InputStream;
import java.util.Map;

/**
 * Being Closeable, a response can be opened in try-with-resources.
 */
public interface IHttpResponse extends Closeable{
    /**
     * Redeclared without throws IOException, so callers can close the response without catching a
     * checked exception.
     */
    @Override
    void close();

    /**
     * 解析网络响应内容为byte[]
     * 大文件处理时尽量不调用这个方法，这个调用将创建额外的内存。
     */
    byte[] toBytes();

    /**
     * 解析网络响应内容为byte[]，不抛异常，失败时返回为null
     * * 大文件处理时尽量不调用这个方法，这个调用将创建额外的内存。
     */
    byte[] toBytesSafe();

    /**
     * 解析网络相应内容为String
     * 大文件处理时尽量不调用这个方法，这个调用将创建额外的内存。
     */
    String string();

    /**
     * 解析网络响应内容为String，不抛异常，失败时返回为null
     * 大文件处理时尽量不调用这个方法，这个调用将创建额外的内存。
     */
    String stringSafe();

    /**
     * 获取返回数据的InputStream
     * 调用者应该在获取到InputStream之后在最外层的try-with-resources中赋值，在最外层
     * 的finally中调close()。示例，
     * <pre>
     *     InputStream in = null;
     *     try {
     *         in = response.getInputStream();
     *         //获取到流之后你应该处理流
     *     } finally {
     *         if (in != null) {
     *             in.close();
     *         }
     *     }
     * </pre>
     */
    InputStream getInputStream();

    /**
     * 解析byte[]为Bitmap
     */
    Bitmap toBitmap();

    /**
     * 解析byte[]为Bitmap，不抛异常，失败时返回为null
     */
    Bitmap toBitmapSafe();

    /**
     * 获取状态码。网络层面的错误码，不是业务的错误码。例如返回200并不表示响应数据符合
     * 当前业务的格式
     */
    int getResultCode();

    /**
     * 判断网络层面返回是否正确
     */
    boolean isSuccess();

    /**
     * 请求失败的Exception
     */
    Exception getException();

    /**
     * 请求连接的Url
     * 注意：这个Url如果有重定向发生可能与原Url不相同
     */
    String getResponseUrl();

    /**
     * 获取响应头
     */
    Map<String, String> getHeaders();

    /**
     * 获取contentType
     */
    String getContentType();

    /**
     * 获取响应的原始的HttpCode，区别于getResultCode()，当网络不可用的时候，
     * getResultCode()与getNetCode()是不同的
     */
    int getNetCode();

    /**
     * 获取服务器返回用时
     */
    String getTag();

    /**
     * 返回HTTP_HEADER_CONTENT_LENGTH
     */
    long getContentLength();
    /**
     * 返回HTTP_HEADER_CONTENT_ENCODING
     */
    String getHeaderContentEncoding();
}
