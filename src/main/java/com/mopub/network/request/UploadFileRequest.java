/*
 * Describes a file upload: the base request settings plus an upload callback, a destination file
 * name and an interface name. The content is given as bytes, as an input stream with its length,
 * or as a local file path. Builder collects these, and build reaches the protected constructor by
 * reflection; newBuilder converts a request back into a builder.
 */
package com.mopub.network.request;

import com.mopub.network.response.UploadCallback;

import java.io.InputStream;

/**
 * 上传文件请求Request
 * <p>
 * 推荐使用 UploadFileRequest.Builder
 */
public class UploadFileRequest extends BaseHttpRequest {

  protected UploadCallback callback;
  //以下为post时传递的参数
  protected byte[] fileBytes;
  protected InputStream inputStream;
  protected long streamLength;
  protected String destFileName;

  protected String localFilePath;

  protected String interfaceName;

  /**
   * After the base fields, copies every upload field from the builder, including the stream and
   * its length.
   */
  protected UploadFileRequest(Builder builder) {
    super(builder);
    this.destFileName = builder.destFileName;
    this.fileBytes = builder.fileBytes;
    this.localFilePath = builder.localFilePath;
    this.interfaceName = builder.interfaceName;
    this.callback = builder.callback;
    this.inputStream = builder.inputStream;
    this.streamLength = builder.streamLength;
  }

  public UploadCallback getCallback() {
    return callback;
  }

  public String getDestFileName() {
    return destFileName;
  }

  public byte[] getFileBytes() {
    return fileBytes;
  }

  public InputStream getInputStream() {
    return inputStream;
  }

  public String getInterfaceName() {
    return interfaceName;
  }

  public String getLocalFilePath() {
    return localFilePath;
  }

  public long getStreamLength() {
    return streamLength;
  }

  @Override
  public Builder newBuilder() {
    return new Builder(this);
  }

  public static final class Builder extends BaseBuilder<Builder, UploadFileRequest> {

    //以下为post时传递的参数
    protected UploadCallback callback;
    protected byte[] fileBytes;
    protected InputStream inputStream;
    protected long streamLength;
    protected String destFileName;

    protected String localFilePath;

    protected String interfaceName;  //区分上传方法的标识

    public Builder() {
      super(Builder.class, UploadFileRequest.class);
    }

    /**
     * Takes the destination name, bytes, local path, interface name and callback from the request,
     * but not the input stream or its length. A rebuilt request therefore has a null stream and
     * length 0 unless setInputStream is called again.
     */
    protected Builder(UploadFileRequest request) {
      super(Builder.class, UploadFileRequest.class, request);
      this.destFileName = request.destFileName;
      this.fileBytes = request.fileBytes;
      this.localFilePath = request.localFilePath;
      this.interfaceName = request.interfaceName;
      this.callback = request.callback;
    }

    //请求返回，业务回调接口
    public Builder setCallback(UploadCallback callback) {
      this.callback = callback;
      return this;
    }

    /**
     * 设置上传时使用的目标文件名
     */
    public Builder setDestFileName(String name) {
      this.destFileName = name;
      return this;
    }

    public Builder setFileBytes(byte[] fileBytes) {
      this.fileBytes = fileBytes;
      return this;
    }

    /**
     * Stores the stream and its length together, so through the builder neither can be set without
     * the other.
     */
    public Builder setInputStream(InputStream stream, long streamLength) {
      this.inputStream = stream;
      this.streamLength = streamLength;
      return this;
    }

    public Builder setInterfaceName(String name) {
      interfaceName = name;
      return this;
    }

    public Builder setLocalFilePath(String filePath) {
      localFilePath = filePath;
      return this;
    }

  }
}
