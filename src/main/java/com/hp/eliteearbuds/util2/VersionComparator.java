package com.hp.eliteearbuds.util2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

/**
 * Class which compares 2 firmware versions
 */
public final class VersionComparator {

    public static final VersionComparator INSTANCE = new VersionComparator();

    private VersionComparator() {
        // Exists only to defeat instantiation.
    }

    /**
     * Compares two versions by their groups of digits. A version with fewer than four
     * groups gets an extra group of Integer.MAX_VALUE appended.
     *
     * @param installedVersion installed version, split on spaces before comparing
     * @param availableVersion version supposed to be newer
     * @return true if availableVersion is newer, false otherwise
     */
    public final boolean isNewerThan(String installedVersion, String availableVersion) {
        if(installedVersion == null) {
            return false;
        }
        // The installed string is split on spaces and a single element of the result is compared.
        List<String> split = StringsKt.split(installedVersion, new String[]{" "}, false, 0);
        if(split == null) {
            return false;
        }
        String versionToCheck = (String) kotlin.collections.CollectionsKt.first(split);
        if(versionToCheck == null) {
            return false;
        }
        VersionComparator versionComparator = INSTANCE;
        ArrayList<Integer> newerVersionNumbers =
            versionComparator.extractVersionNumbers(availableVersion);
        ArrayList<Integer> olderVersionNumbers =
            versionComparator.extractVersionNumbers(versionToCheck);
        if(newerVersionNumbers.size() < 4) {
            newerVersionNumbers.add(Integer.MAX_VALUE);
        }
        if(olderVersionNumbers.size() < 4) {
            olderVersionNumbers.add(Integer.MAX_VALUE);
        }
        // Differing group counts, e.g. "1.2" against "1.2.3", return false without comparing any
        // groups.
        if(newerVersionNumbers.size() != olderVersionNumbers.size()) {
            return false;
        }

        int i = 0;
        for(int d: olderVersionNumbers) {
            int n = newerVersionNumbers.get(i);
            if(n > d) {
                return true;
            }
            else if(n < d) {
                return false;
            }
            ++i;
        }
        // All groups equal: an identical version is not newer.
        return false;
    }

    /**
     * Finds groups of digits in a string and returns them as a list of numbers
     */
    private ArrayList<Integer> extractVersionNumbers(String version) {
        ArrayList<Integer> versionNumbers = new ArrayList<>();

        final Pattern pattern = Pattern.compile("(\\d+)");
        Matcher matcher = pattern.matcher(version);
        while(matcher.find()) {
            String value = matcher.group();
            versionNumbers.add(Integer.parseInt(value));
        }
        return versionNumbers;
    }
}
