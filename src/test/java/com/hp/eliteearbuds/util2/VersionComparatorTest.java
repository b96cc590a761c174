package com.hp.eliteearbuds.util2;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rule behind the About/Help badge: is "1.2.0" newer than the buds' firmware? */
public class VersionComparatorTest {
    private final VersionComparator versions = VersionComparator.INSTANCE;

    @Test
    public void olderFirmwareIsBehindAndSameOrNewerIsNot() {
        assertTrue(versions.isNewerThan("1.1.0", "1.2.0"));
        assertFalse(versions.isNewerThan("1.2.0", "1.2.0"));
        assertFalse(versions.isNewerThan("1.3.0", "1.2.0"));
    }

    @Test
    public void groupsCompareAsNumbersAndTextAfterASpaceIsIgnored() {
        assertFalse(versions.isNewerThan("1.10.0", "1.2.0"));
        // Were the text kept, its 9 would be a fourth group below 1.2.0's padding: 1.2.0 would count as newer.
        assertFalse(versions.isNewerThan("1.2.0 (build 9)", "1.2.0"));
    }

    @Test
    public void unknownFirmwareGetsNoBadge() {
        assertFalse(versions.isNewerThan(null, "1.2.0"));
        assertFalse(versions.isNewerThan("", "1.2.0"));
    }
}
