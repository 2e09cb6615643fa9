/*
 * Checks the GanLite.txt store behind GanlitePersistence. A first construction writes the operator
 * defaults, and a later one reads stored changes back. A damaged file is replaced by the defaults.
 * The failed-call and error logs each keep only their last ten entries in a ring.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {
	@Test
	public void operatorDefaultsAreWrittenAndReadBack() throws Exception {
		new GanlitePersistence(Phone.context(), null);
		assertEquals("3", Phone.value(Index.INDEX_RAT_PREF));
		assertEquals("controller1.example", Phone.value(Index.INDEX_UNC_IP_PROV));
		assertEquals("INVALID", Phone.value(Index.INDEX_UNC_IP_ENG));
		assertEquals("1", Phone.value(Index.INDEX_SGW_FORCE_EAP_SIM));
		Phone.store(Index.INDEX_RI_THRESH.ordinal(), "-70");

		new GanlitePersistence(Phone.context(), null);
		assertEquals("-70", Phone.value(Index.INDEX_RI_THRESH));
		// Each entry carries a name as well as a value; index 0 is named RAT-Preference.
		assertEquals("RAT-Preference", GanlitePersistence.getPersistenceData(0).str);
	}

	@Test
	public void damagedFileFallsBackToTheDefaults() throws Exception {
		File file = Phone.context().getFileStreamPath("GanLite.txt");
		try (FileWriter writer = new FileWriter(file)) {
			// The file is read as a name line, then a value line, for each index; this one ends
			// after three lines, so it is cut short.
			writer.write("RAT-Preference\n0\nUNC-IP-Engineer\n");
		}
		new GanlitePersistence(Phone.context(), null);
		assertEquals("3", Phone.value(Index.INDEX_RAT_PREF));
		// After falling back, the file is written out whole again, two lines for every index below
		// INDEX_LAST.
		assertEquals(2 * Index.INDEX_LAST.ordinal(), Files.readAllLines(file.toPath()).size());
	}

	@Test
	public void logRingsKeepTheLastTenEntries() {
		new GanlitePersistence(Phone.context(), null);
		// Twelve writes into ten slots: drop10 and drop11 overwrite slots 0 and 1, so the next
		// write goes to slot 2 and the count stays at 10. error10 lands in slot 0 the same way.
		for (int i = 0; i < 12; i++) {
			Phone.store(GanlitePersistence.getFailedCallLogIndex(), "drop" + i);
			Phone.store(GanlitePersistence.getErrorCallLogIndex(), "error" + i);
		}
		assertEquals(10, GanlitePersistence.getFailedCallLogCount());
		assertEquals(Index.INDEX_FAILED_CALL_LOG_2.ordinal(), GanlitePersistence.getFailedCallLogIndex());
		assertEquals("drop11", Phone.value(Index.INDEX_FAILED_CALL_LOG_1));
		assertEquals(10, GanlitePersistence.getErrorCallLogCount());
		assertEquals("error10", Phone.value(Index.INDEX_FAILED_ERROR_LOG_0));
	}
}
