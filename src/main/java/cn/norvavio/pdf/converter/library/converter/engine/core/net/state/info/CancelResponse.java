package cn.norvavio.pdf.converter.library.converter.engine.core.net.state.info;

/**
 * The reply to /file/convertCancel; its data is not read.
 */
public class CancelResponse extends CommitResponse {
}
