/*
 * Checks how ErrorNotify.GetErrorStrResID maps the code at the start of a message to a string
 * resource. With kineto.IsKinetoApp false it uses one message set, and with it true a set of K_
 * strings. W006.15 must not fall to W006.1, nor J0012.10 to J0012.1, and unknown codes give
 * UnknownErr. The static flag is set back to false so later tests see the default.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorNotifyTest {
	@Test
	public void codesMatchTheLongestPrefixFirstInEachMessageSet() {
		kineto.IsKinetoApp = false;
		// Only the leading code counts; the text after it is ignored.
		assertEquals(R.string.W006_15, ErrorNotify.GetErrorStrResID("W006.15: gateway"));
		assertEquals(R.string.W006_1, ErrorNotify.GetErrorStrResID("W006.1"));
		assertEquals(R.string.J0012_10, ErrorNotify.GetErrorStrResID("J0012.10"));
		assertEquals(R.string.J0012_1, ErrorNotify.GetErrorStrResID("J0012.1"));
		assertEquals(R.string.CD_11, ErrorNotify.GetErrorStrResID("CD-11"));
		assertEquals(R.string.UnknownErr, ErrorNotify.GetErrorStrResID("X999"));

		kineto.IsKinetoApp = true;
		assertEquals(R.string.K_W006_25, ErrorNotify.GetErrorStrResID("W006.25"));
		assertEquals(R.string.K_CD_12, ErrorNotify.GetErrorStrResID("CD-12"));
		assertEquals("W006.1: No server address is set.", Phone.string(ErrorNotify.GetErrorStrResID("W006.1")));
		assertEquals(R.string.UnknownErr, ErrorNotify.GetErrorStrResID("W007"));
		kineto.IsKinetoApp = false;
	}
}
