package cn.norvavio.pdf.picture.data;

/**
 * What a picture selection counts against: the number of pictures that can be picked.
 */
public interface PicDataSource {
    int getCount();
}
