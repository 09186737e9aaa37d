/*
 * Stand-in (stubs/) for the Base64 decoder the screens import: hands on to java.util.Base64 (MIME, so line
 * breaks in the text are skipped).
 */
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {
    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
