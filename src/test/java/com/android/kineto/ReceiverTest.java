/*
 * Sends the GAN_TEST broadcast twice and expects Receiver's static iMute to go from 0 to 1 and
 * back, so it must start at 0.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {
	@Test
	public void ganTestTogglesTheMute() {
		Phone.context().sendBroadcast(new Intent("android.intent.action.GAN_TEST"));
		Phone.settle();
		assertEquals(1, Receiver.iMute);
		Phone.context().sendBroadcast(new Intent("android.intent.action.GAN_TEST"));
		Phone.settle();
		assertEquals(0, Receiver.iMute);
	}
}
