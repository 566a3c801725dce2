package com.mivaro.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.crypto.cipher.AesCipher;
import com.mivaro.crypto.cipher.DesCipher;
import com.mivaro.crypto.cipher.PbeCipher;
import com.mivaro.e.a.c.exception.SuException;

import org.junit.Test;

/**
 * The rules the book DRM rests on: how the device key is derived, which cipher a key number
 * names.
 */
public class CipherFactoryTest {

    @Test
    public void deviceKeyIsTheFirst16UpperHexDigitsOfTheMd5() throws Exception {
        // MD5("123456") = e10adc3949ba59abbe56e057f20f883e; a feed under 6 chars is refused
        assertEquals("E10ADC3949BA59AB", CipherFactory.md5Key("123456"));
        try {
            CipherFactory.md5Key("12345");
            throw new AssertionError("short feed accepted");
        } catch (SuException expected) {
        }
    }

    @Test
    public void keyNumberNamesTheCipherAndDesIsTheDefault() throws Exception {
        assertTrue(CipherFactory.getCipher(" E842FAE0AF5CD3A6E9F2FE7ACA3DE292 ") instanceof AesCipher);
        assertTrue(CipherFactory.getCipher("83CA40E2AC68E6C8F5537FE6FD0FF198") instanceof PbeCipher);
        assertTrue(CipherFactory.getCipher("A3638ACFF35D9D4441978A42923BA45A") instanceof DesCipher);
        assertTrue(CipherFactory.getCipher(null) instanceof DesCipher);
        assertTrue(CipherFactory.getCipher("unknown") instanceof DesCipher);

        byte[] text = "slice text".getBytes("UTF-8");
        assertArrayEquals(text, CipherFactory.getCipher(null).decrypt("key", CipherFactory.getCipher(null).encrypt("key", text)));
    }

    @Test(expected = SuException.class)
    public void aesRefusesAKeyThatIsNot16Bytes() throws Exception {
        CipherFactory.getCipher("E842FAE0AF5CD3A6E9F2FE7ACA3DE292").encrypt("short", new byte[] {1});
    }
}
