package cn.norvavio.pdf.share.imageloader.utils;

/**
 * The file-name helper under the name this package's callers use; see
 * {@link cn.norvavio.pdf.share.manager.file.FileNameHelper}.
 */
public class FileNameHelper extends cn.norvavio.pdf.share.manager.file.FileNameHelper {
}
