/*
 * Initialises AppFramework and the server URLs before each test. It then checks
 * RequestSigner.signParams against a digest recomputed in the test, checks the CryptoHelper
 * password round trip, and checks TokenUtils' freshness and same-user test. The signature check
 * repeats the formula the server applies, so changing the separator, the order of the parts or the
 * secret on one side alone breaks it.
 */
package com.meldavel.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.ByteUtils;
import com.meldavel.library.ServerConfig;
import com.meldavel.user.UserStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Request signing and the password cipher, with the keys of server.properties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestSignerTest {

    @Before
    public void initLikeTheAppStart() {
        AppFramework.init(RuntimeEnvironment.getApplication(), "");
        ServerConfig.ServerUrls.init();
    }

    @Test
    public void signsTheDataWithTheSecretAndTimestamp() throws Exception {
        UserStorage.setToken("t1");
        Map<String, String> params = new HashMap<>();
        params.put("gravidaId", "7");

        // The params map is serialised to JSON under data, and the token is read from UserStorage.
        // The timestamp is produced by the signer, so the test reads it back instead of fixing it.
        Map<String, String> signed = RequestSigner.signParams(params);

        assertEquals("t1", signed.get("token"));
        assertEquals("{\"gravidaId\":\"7\"}", signed.get("data"));
        // The server checks the same digest over the secret of server.properties.
        String secret = "stub-sign-secret";
        // The signature is digest over the secret, the data and digestKey(secret:timestamp),
        // joined by colons. Here the outer input is the secret, a colon, {"gravidaId":"7"}, a
        // colon and the inner key.
        String expected = ByteUtils.digest(secret + ":" + signed.get("data") + ":"
                + ByteUtils.digestKey(secret + ":" + signed.get("timestamp")));
        assertEquals(expected, signed.get("signature"));
    }

    @Test
    public void passwordCipherRoundTrips() {
        String encrypted = CryptoHelper.encrypt("abc12345");
        // Encryption must change the text, and decrypt must reverse it exactly.
        assertNotEquals("abc12345", encrypted);
        assertEquals("abc12345", CryptoHelper.decrypt(encrypted));
        // Text that was not made by encrypt does not decrypt.
        assertNull(CryptoHelper.decrypt("not-a-cipher-text"));
    }

    @Test
    public void aJustSavedTokenIsFreshForTheSameUserOnly() {
        // Right after saving, the token is not expired, and only the identifier it was saved with
        // counts as the same user.
        TokenUtils.saveToken("13800000000");
        assertFalse(TokenUtils.isTokenExpired());
        assertTrue(TokenUtils.isSameUser("13800000000"));
        assertFalse(TokenUtils.isSameUser("13900000000"));
    }
}
