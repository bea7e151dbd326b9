/*
 * Round-trips a mixed Chinese and ASCII text through DES.encryptDES and decryptDES with a
 * 24-character key. The ciphertext must differ from the input and decrypt back unchanged.
 */
package com.milelio.health.tools.des;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DESTest {

	@Test
	public void encryptThenDecryptGivesBackTheText() {
		String key = "0123456789abcdefghijklmn";
		String secret = DES.encryptDES("健康 health 123", key);
		assertNotEquals("健康 health 123", secret);
		assertEquals("健康 health 123", DES.decryptDES(secret, key));
	}
}
