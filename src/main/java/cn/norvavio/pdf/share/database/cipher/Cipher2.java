package cn.norvavio.pdf.share.database.cipher;

/**
 * Turns a text into its encrypted form and back. Null stays null.
 */
public interface Cipher2 {

    String encrypt(String plain);

    String decrypt(String encrypted);
}
