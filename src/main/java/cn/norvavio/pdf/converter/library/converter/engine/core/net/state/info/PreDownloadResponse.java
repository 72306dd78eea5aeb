package cn.norvavio.pdf.converter.library.converter.engine.core.net.state.info;

/**
 * The reply to /file/download: data is the URL of the converted file.
 */
public class PreDownloadResponse extends CommitResponse {
}
