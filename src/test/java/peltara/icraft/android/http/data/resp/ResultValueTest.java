/*
 * Checks how ResultValue reads the server's result object: the code and the message come from
 * result.code and result.msg. A reply that is not JSON makes parseJSON return false and leaves a
 * code outside 1000 to 1999, and AuthResponseData then has a null result.
 */
package peltara.icraft.android.http.data.resp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResultValueTest {

	@Test
	public void readsAnErrorCodeWithItsMessage() {
		ResultValue result = new ResultValue();
		assertTrue(result.parseJSON("{\"result\":{\"code\":2201,\"msg\":\"the terms must be agreed to\"}}"));
		assertEquals(2201, result.getCode());
		assertEquals("the terms must be agreed to", result.getMsg());
	}

	@Test
	public void replyThatIsNotJsonIsNoSuccess() {
		String page = "<html><body>502 Bad Gateway</body></html>";
		ResultValue result = new ResultValue();
		assertFalse(result.parseJSON(page));
		assertTrue(result.getCode() < 1000 || result.getCode() > 1999);
		// IntroActivity shows "Server Error" and closes on a null result
		AuthResponseData auth = new AuthResponseData();
		assertFalse(auth.parseJSON(page));
		assertNull(auth.getResponseResult());
	}
}
