/*
 * Maps groups of fixed int identifiers to named positions: each public int[] lists a group's
 * values in ascending numeric order, and the int constants after it are positions within that same
 * array, so array[constant] yields one value. The class has no methods and only static data;
 * callers read an array and index it with its companion constants. The constants are plain
 * positions, so they stay correct only while each array keeps its written order and length. One
 * value can sit at different positions in different arrays, so an index is meaningful only with
 * its own array.
 */
package app.resources.ids;

// Each attribute array is followed by the indices of its entries within that array.
public final class StyleableAttributeIds {

    /**
     * Eight ascending entries. The index constants below are declared out of position order, so
     * check each against this list rather than inferring it from its place in the file. The
     * constant equal to 3 selects 2130968923, and the one equal to 0 selects 16842964.
     */
    public static final int[] MateriallyCustomized_ElementsA = new int[]{
            16842964,
            16843919,
            16844096,
            2130968923,
            2130968945,
            2130969161,
            2130969162,
            2130969429
    };

    /**
     * Every index constant is a compile-time constant, so the compiler copies its value into each
     * class that uses it. A changed number here takes effect elsewhere only after those classes
     * are recompiled too.
     */
    public static final int MateriallyCustomized_ElementsA_textAppearance = 1;
    public static final int MateriallyCustomized_ElementsA_textSize = 3;
    public static final int MateriallyCustomized_ElementsA_textStyle = 5;
    public static final int MateriallyCustomized_ElementsA_typeface = 6;
    /**
     * Index 2 selects 16844096, the third entry. Positions 0 to 7 of this array are each named
     * exactly once by these eight constants.
     */
    public static final int MateriallyCustomized_ElementsA_android_ellipsize = 2;
    public static final int MateriallyCustomized_ElementsA_android_textAllCaps = 0;
    public static final int MateriallyCustomized_ElementsA_android_text = 4;
    /**
     * Position 7 holds the last entry, 2130969429. Any index of 8 or more used on this array
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int MateriallyCustomized_ElementsA_attr7 = 7;
    /**
     * final fixes only the array reference; its elements can still be assigned. All readers share
     * this one array object, so such a write would be seen by every user of the group.
     */
    public static final int[] StyleableGroup02 = new int[]{
            2130969149,
            2130969150
    };

    /**
     * In the StyleableGroup arrays each constant's value equals the number after attr in its name.
     * Here attr0 selects 2130969149 and attr1 selects 2130969150.
     */
    public static final int StyleableGroup02_attr0 = 0;
    public static final int StyleableGroup02_attr1 = 1;
    /**
     * Seven ascending entries. Inserting a value ahead of an existing one would shift that entry's
     * position and leave its constant selecting a different value. Values must be added where the
     * order puts them, and the later constants renumbered.
     */
    public static final int[] StyleableGroup03 = new int[]{
            2130968650,
            2130968660,
            2130968662,
            2130969037,
            2130969207,
            2130969271,
            2130969588
    };

    public static final int StyleableGroup03_attr0 = 0;
    public static final int StyleableGroup03_attr1 = 1;
    public static final int StyleableGroup03_attr2 = 2;
    public static final int StyleableGroup03_attr3 = 3;
    public static final int StyleableGroup03_attr4 = 4;
    public static final int StyleableGroup03_attr5 = 5;
    public static final int StyleableGroup03_attr6 = 6;
    /**
     * 2130968923 sits at index 1 here, but at 3 in the first group, 4 in Group09, 9 in Group15 and
     * 6 in Group26. Apply each constant only to the array it follows.
     */
    public static final int[] StyleableGroup04 = new int[]{
            2130968658,
            2130968923,
            2130969055,
            2130969058,
            2130969060,
            2130969061,
            2130969064,
            2130969076,
            2130969077,
            2130969078,
            2130969083,
            2130969221
    };

    public static final int StyleableGroup04_attr0 = 0;
    public static final int StyleableGroup04_attr1 = 1;
    public static final int StyleableGroup04_attr2 = 2;
    public static final int StyleableGroup04_attr3 = 3;
    public static final int StyleableGroup04_attr4 = 4;
    public static final int StyleableGroup04_attr5 = 5;
    public static final int StyleableGroup04_attr6 = 6;
    public static final int StyleableGroup04_attr7 = 7;
    public static final int StyleableGroup04_attr8 = 8;
    public static final int StyleableGroup04_attr9 = 9;
    public static final int StyleableGroup04_attr10 = 10;
    public static final int StyleableGroup04_attr11 = 11;
    /**
     * Thirteen entries at indices 0 to 12. The constants below name 0 to 11, so the last entry,
     * 2130969388, is reached only by its numeric position 12.
     */
    public static final int[] StyleableGroup05 = new int[]{
            16843840,
            2130968658,
            2130968669,
            2130968670,
            2130968671,
            2130968672,
            2130968673,
            2130968675,
            2130968676,
            2130968677,
            2130969009,
            2130969385,
            2130969388
    };

    public static final int StyleableGroup05_attr0 = 0;
    public static final int StyleableGroup05_attr1 = 1;
    public static final int StyleableGroup05_attr2 = 2;
    public static final int StyleableGroup05_attr3 = 3;
    public static final int StyleableGroup05_attr4 = 4;
    public static final int StyleableGroup05_attr5 = 5;
    public static final int StyleableGroup05_attr6 = 6;
    public static final int StyleableGroup05_attr7 = 7;
    public static final int StyleableGroup05_attr8 = 8;
    public static final int StyleableGroup05_attr9 = 9;
    public static final int StyleableGroup05_attr10 = 10;
    public static final int StyleableGroup05_attr11 = 11;
    /**
     * Forty-one entries, indices 0 to 40. The six values below 2130968745 sort first and occupy
     * positions 0 to 5, so the larger values start at index 6.
     */
    public static final int[] StyleableGroup06 = new int[]{
            16842804,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968745,
            2130968746,
            2130968747,
            2130968748,
            2130968750,
            2130968751,
            2130968752,
            2130968754,
            2130968755,
            2130968756,
            2130968757,
            2130968758,
            2130968759,
            2130968760,
            2130968765,
            2130968766,
            2130968767,
            2130968769,
            2130968788,
            2130968789,
            2130968790,
            2130968791,
            2130968792,
            2130968793,
            2130968794,
            2130968934,
            2130969028,
            2130969040,
            2130969044,
            2130969365,
            2130969385,
            2130969388,
            2130969392,
            2130969505,
            2130969513
    };

    /**
     * attr0 selects 16842804, which is the smallest value here and likewise index 0 in Group22,
     * Group31 and Group32.
     */
    public static final int StyleableGroup06_attr0 = 0;
    public static final int StyleableGroup06_attr1 = 1;
    public static final int StyleableGroup06_attr2 = 2;
    public static final int StyleableGroup06_attr3 = 3;
    public static final int StyleableGroup06_attr4 = 4;
    public static final int StyleableGroup06_attr5 = 5;
    public static final int StyleableGroup06_attr6 = 6;
    public static final int StyleableGroup06_attr7 = 7;
    public static final int StyleableGroup06_attr8 = 8;
    public static final int StyleableGroup06_attr9 = 9;
    public static final int StyleableGroup06_attr10 = 10;
    public static final int StyleableGroup06_attr11 = 11;
    public static final int StyleableGroup06_attr12 = 12;
    public static final int StyleableGroup06_attr13 = 13;
    public static final int StyleableGroup06_attr14 = 14;
    public static final int StyleableGroup06_attr15 = 15;
    public static final int StyleableGroup06_attr16 = 16;
    public static final int StyleableGroup06_attr17 = 17;
    public static final int StyleableGroup06_attr18 = 18;
    public static final int StyleableGroup06_attr19 = 19;
    public static final int StyleableGroup06_attr20 = 20;
    public static final int StyleableGroup06_attr21 = 21;
    public static final int StyleableGroup06_attr22 = 22;
    public static final int StyleableGroup06_attr23 = 23;
    public static final int StyleableGroup06_attr24 = 24;
    public static final int StyleableGroup06_attr25 = 25;
    public static final int StyleableGroup06_attr26 = 26;
    public static final int StyleableGroup06_attr27 = 27;
    public static final int StyleableGroup06_attr28 = 28;
    public static final int StyleableGroup06_attr29 = 29;
    public static final int StyleableGroup06_attr30 = 30;
    public static final int StyleableGroup06_attr31 = 31;
    public static final int StyleableGroup06_attr32 = 32;
    public static final int StyleableGroup06_attr33 = 33;
    public static final int StyleableGroup06_attr34 = 34;
    public static final int StyleableGroup06_attr35 = 35;
    public static final int StyleableGroup06_attr36 = 36;
    /**
     * The named positions jump from 36 to 38. Position 37, holding 2130969388, has no constant in
     * this group.
     */
    public static final int StyleableGroup06_attr38 = 38;
    public static final int StyleableGroup06_attr39 = 39;
    public static final int StyleableGroup06_attr40 = 40;
    /**
     * Seven ascending entries. As in the first group, the constants that follow are not declared
     * in position order.
     */
    public static final int[] MateriallyCustomized_AppCompatEmojiTextHelperA = new int[]{
            2130968744,
            2130968761,
            2130968762,
            2130968763,
            2130969383,
            2130969398,
            2130969399
    };

    /**
     * Index 0 selects 2130968744, the smallest value. Positions 1 to 3 hold the consecutive values
     * 2130968761, 2130968762 and 2130968763.
     */
    public static final int MateriallyCustomized_AppCompatEmojiTextHelperA_maxEmojiCount = 0;
    /**
     * Index 4 selects 2130969383, the first of the three highest values, which fill positions 4 to
     * 6.
     */
    public static final int MateriallyCustomized_AppCompatEmojiTextHelperA_emojiCompatEnabled = 4;
    public static final int MateriallyCustomized_AppCompatEmojiTextHelperA_emojiCompatInitCallbackHandler = 5;
    public static final int MateriallyCustomized_AppCompatEmojiTextHelperA_emojiCompatInitThreadPriority = 6;
    public static final int MateriallyCustomized_AppCompatEmojiTextHelperA_emojiCompatInitTimeout = 3;
    public static final int MateriallyCustomized_AppCompatEmojiTextHelperA_emojiCompatInitRetryPolicy = 1;
    public static final int MateriallyCustomized_AppCompatEmojiTextHelperA_emojiCompatInitRetryPredicate = 2;
    /**
     * Group10 below holds only this array's first value, so index 0 selects 2130968667 in both
     * arrays. Index 1 exists only here.
     */
    public static final int[] StyleableGroup08 = new int[]{
            2130968667,
            2130968668
    };

    public static final int StyleableGroup08_attr0 = 0;
    public static final int StyleableGroup08_attr1 = 1;
    /**
     * Seventeen entries, indices 0 to 16. The constants cover 0 to 12, 15 and 16, leaving
     * positions 13 and 14, which hold 2130969385 and 2130969388, without names.
     */
    public static final int[] StyleableGroup09 = new int[]{
            16842766,
            2130968658,
            2130968659,
            2130968682,
            2130968923,
            2130968934,
            2130968960,
            2130968961,
            2130969028,
            2130969038,
            2130969209,
            2130969335,
            2130969365,
            2130969385,
            2130969388,
            2130969392,
            2130969582
    };

    public static final int StyleableGroup09_attr0 = 0;
    public static final int StyleableGroup09_attr1 = 1;
    public static final int StyleableGroup09_attr2 = 2;
    public static final int StyleableGroup09_attr3 = 3;
    public static final int StyleableGroup09_attr4 = 4;
    public static final int StyleableGroup09_attr5 = 5;
    public static final int StyleableGroup09_attr6 = 6;
    public static final int StyleableGroup09_attr7 = 7;
    public static final int StyleableGroup09_attr8 = 8;
    public static final int StyleableGroup09_attr9 = 9;
    public static final int StyleableGroup09_attr10 = 10;
    public static final int StyleableGroup09_attr11 = 11;
    public static final int StyleableGroup09_attr12 = 12;
    /**
     * Index 15 selects 2130969392, and index 16 selects 2130969582, the last entry.
     */
    public static final int StyleableGroup09_attr15 = 15;
    public static final int StyleableGroup09_attr16 = 16;
    /**
     * A single entry, so 0 is the only valid index. Any other index throws
     * ArrayIndexOutOfBoundsException when used on this array.
     */
    public static final int[] StyleableGroup10 = new int[]{
            2130968667
    };

    public static final int StyleableGroup10_attr0 = 0;
    public static final int[] StyleableGroup11 = new int[]{
            2130969072,
            2130969165
    };

    public static final int StyleableGroup11_attr0 = 0;
    public static final int StyleableGroup11_attr1 = 1;
    /**
     * Mixes small and large values. Ascending order puts the two values below 2130968999 at
     * positions 0 and 1, and 2130968999 at 2.
     */
    public static final int[] StyleableGroup12 = new int[]{
            16843017,
            16843264,
            2130968999
    };

    public static final int StyleableGroup12_attr0 = 0;
    public static final int StyleableGroup12_attr1 = 1;
    public static final int StyleableGroup12_attr2 = 2;
    /**
     * Four consecutive values from 2130968651 to 2130968654, so each entry equals 2130968651 plus
     * its index; for example, index 2 gives 2130968653. This holds only while the run stays
     * unbroken.
     */
    public static final int[] StyleableGroup13 = new int[]{
            2130968651,
            2130968652,
            2130968653,
            2130968654
    };

    public static final int StyleableGroup13_attr0 = 0;
    public static final int StyleableGroup13_attr1 = 1;
    public static final int StyleableGroup13_attr2 = 2;
    public static final int StyleableGroup13_attr3 = 3;
    public static final int[] StyleableGroup14 = new int[]{
            16843296
    };

    public static final int StyleableGroup14_attr0 = 0;
    /**
     * Twenty-one entries, indices 0 to 20. The constants name 0 to 16, 19 and 20, so positions 17
     * and 18 (2130969385, 2130969388) have none. Entries 6, 7 and 9 match entries 4, 5 and 6 of
     * Group26.
     */
    public static final int[] StyleableGroup15 = new int[]{
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968658,
            2130968659,
            2130968851,
            2130968923,
            2130969039,
            2130969041,
            2130969042,
            2130969043,
            2130969045,
            2130969046,
            2130969365,
            2130969385,
            2130969388,
            2130969431,
            2130969432
    };

    public static final int StyleableGroup15_attr0 = 0;
    public static final int StyleableGroup15_attr1 = 1;
    public static final int StyleableGroup15_attr2 = 2;
    public static final int StyleableGroup15_attr3 = 3;
    public static final int StyleableGroup15_attr4 = 4;
    public static final int StyleableGroup15_attr5 = 5;
    public static final int StyleableGroup15_attr6 = 6;
    public static final int StyleableGroup15_attr7 = 7;
    public static final int StyleableGroup15_attr8 = 8;
    public static final int StyleableGroup15_attr9 = 9;
    public static final int StyleableGroup15_attr10 = 10;
    public static final int StyleableGroup15_attr11 = 11;
    public static final int StyleableGroup15_attr12 = 12;
    public static final int StyleableGroup15_attr13 = 13;
    public static final int StyleableGroup15_attr14 = 14;
    public static final int StyleableGroup15_attr15 = 15;
    public static final int StyleableGroup15_attr16 = 16;
    /**
     * Index 19 selects 2130969431, and index 20 selects the last entry, 2130969432.
     */
    public static final int StyleableGroup15_attr19 = 19;
    public static final int StyleableGroup15_attr20 = 20;
    /**
     * Nine entries. The constants start at 1, so the first entry, 16843277, is reached only by
     * position 0.
     */
    public static final int[] StyleableGroup16 = new int[]{
            16843277,
            2130968880,
            2130968881,
            2130968882,
            2130968883,
            2130969345,
            2130969608,
            2130969609,
            2130969610
    };

    public static final int StyleableGroup16_attr1 = 1;
    public static final int StyleableGroup16_attr2 = 2;
    public static final int StyleableGroup16_attr3 = 3;
    public static final int StyleableGroup16_attr4 = 4;
    public static final int StyleableGroup16_attr5 = 5;
    public static final int StyleableGroup16_attr6 = 6;
    public static final int StyleableGroup16_attr7 = 7;
    /**
     * Index 8 selects 2130969610, the largest value in this class. It is still below
     * Integer.MAX_VALUE (2147483647), so every value here fits an int literal.
     */
    public static final int StyleableGroup16_attr8 = 8;
    /**
     * Shares its first four values with Group15, offset by one: 16843191 is index 0 here but index
     * 1 there. An index from one of these groups selects a different value in the other.
     */
    public static final int[] StyleableGroup17 = new int[]{
            16843191,
            16843192,
            16843193,
            16843194,
            2130969056,
            2130969065,
            2130969066,
            2130969073,
            2130969074,
            2130969078
    };

    public static final int StyleableGroup17_attr0 = 0;
    public static final int StyleableGroup17_attr1 = 1;
    public static final int StyleableGroup17_attr2 = 2;
    public static final int StyleableGroup17_attr3 = 3;
    public static final int StyleableGroup17_attr4 = 4;
    public static final int StyleableGroup17_attr5 = 5;
    public static final int StyleableGroup17_attr6 = 6;
    public static final int StyleableGroup17_attr7 = 7;
    public static final int StyleableGroup17_attr8 = 8;
    public static final int StyleableGroup17_attr9 = 9;
    /**
     * Group19 below holds the same two values in the same order, yet it is a separate array
     * object. == between the two arrays is false, while java.util.Arrays.equals on them is true.
     */
    public static final int[] StyleableGroup18 = new int[]{
            2130968720,
            2130969583
    };

    public static final int StyleableGroup18_attr0 = 0;
    public static final int StyleableGroup18_attr1 = 1;
    public static final int[] StyleableGroup19 = new int[]{
            2130968720,
            2130969583
    };

    public static final int StyleableGroup19_attr0 = 0;
    public static final int StyleableGroup19_attr1 = 1;
    /**
     * Holds only the pair 2130969385 and 2130969388. The same pair sits at positions 52 and 53 in
     * Group30 and 36 and 37 in Group06.
     */
    public static final int[] StyleableGroup20 = new int[]{
            2130969385,
            2130969388
    };

    public static final int StyleableGroup20_attr0 = 0;
    public static final int StyleableGroup20_attr1 = 1;
    public static final int[] StyleableGroup21 = new int[]{
            16844159,
            2130969164
    };

    public static final int StyleableGroup21_attr0 = 0;
    public static final int StyleableGroup21_attr1 = 1;
    /**
     * Holds Group21's values with 16842804 added in front, which shifts each shared value up by
     * one. 16844159 is index 0 in Group21 but index 1 here, and 2130969164 moves from 1 to 2.
     */
    public static final int[] StyleableGroup22 = new int[]{
            16842804,
            16844159,
            2130969164
    };

    public static final int StyleableGroup22_attr0 = 0;
    public static final int StyleableGroup22_attr1 = 1;
    public static final int StyleableGroup22_attr2 = 2;
    public static final int[] StyleableGroup23 = new int[]{
            2130968674
    };

    public static final int StyleableGroup23_attr0 = 0;
    /**
     * Ten ascending values from 2130968846 to 2130968856 that skip 2130968851. Unlike Group13, an
     * entry cannot be computed from its index: index 5 gives 2130968852.
     */
    public static final int[] StyleableGroup24 = new int[]{
            2130968846,
            2130968847,
            2130968848,
            2130968849,
            2130968850,
            2130968852,
            2130968853,
            2130968854,
            2130968855,
            2130968856
    };

    public static final int StyleableGroup24_attr0 = 0;
    public static final int StyleableGroup24_attr1 = 1;
    public static final int StyleableGroup24_attr2 = 2;
    public static final int StyleableGroup24_attr3 = 3;
    public static final int StyleableGroup24_attr4 = 4;
    public static final int StyleableGroup24_attr5 = 5;
    public static final int StyleableGroup24_attr6 = 6;
    public static final int StyleableGroup24_attr7 = 7;
    public static final int StyleableGroup24_attr8 = 8;
    public static final int StyleableGroup24_attr9 = 9;
    /**
     * Nineteen entries, indices 0 to 18. The constants name 0 and 2 to 18, so position 1, holding
     * 16842788, has none.
     */
    public static final int[] StyleableGroup25 = new int[]{
            16842766,
            16842788,
            16843078,
            16843486,
            16843487,
            2130969020,
            2130969021,
            2130969081,
            2130969082,
            2130969520,
            2130969521,
            2130969522,
            2130969526,
            2130969527,
            2130969528,
            2130969563,
            2130969564,
            2130969565,
            2130969566
    };

    /**
     * Index 0 selects 16842766, the same value that opens Group09 and Group30.
     */
    public static final int StyleableGroup25_attr0 = 0;
    public static final int StyleableGroup25_attr2 = 2;
    public static final int StyleableGroup25_attr3 = 3;
    public static final int StyleableGroup25_attr4 = 4;
    public static final int StyleableGroup25_attr5 = 5;
    public static final int StyleableGroup25_attr6 = 6;
    public static final int StyleableGroup25_attr7 = 7;
    public static final int StyleableGroup25_attr8 = 8;
    public static final int StyleableGroup25_attr9 = 9;
    public static final int StyleableGroup25_attr10 = 10;
    public static final int StyleableGroup25_attr11 = 11;
    public static final int StyleableGroup25_attr12 = 12;
    public static final int StyleableGroup25_attr13 = 13;
    public static final int StyleableGroup25_attr14 = 14;
    public static final int StyleableGroup25_attr15 = 15;
    public static final int StyleableGroup25_attr16 = 16;
    public static final int StyleableGroup25_attr17 = 17;
    public static final int StyleableGroup25_attr18 = 18;
    /**
     * Eight entries. Its values at 4, 5 and 6 (2130968658, 2130968659, 2130968923) appear in
     * Group15 at 6, 7 and 9, so the indices differ between the two.
     */
    public static final int[] StyleableGroup26 = new int[]{
            16843039,
            2130968609,
            2130968624,
            2130968655,
            2130968658,
            2130968659,
            2130968923,
            2130969205
    };

    public static final int StyleableGroup26_attr0 = 0;
    public static final int StyleableGroup26_attr1 = 1;
    public static final int StyleableGroup26_attr2 = 2;
    public static final int StyleableGroup26_attr3 = 3;
    public static final int StyleableGroup26_attr4 = 4;
    public static final int StyleableGroup26_attr5 = 5;
    public static final int StyleableGroup26_attr6 = 6;
    public static final int StyleableGroup26_attr7 = 7;
    /**
     * Twenty-five entries from 2130969447 upward. Positions 0 to 21 rise by one each step, but
     * index 22 holds 2130969470, so adding the index to the first value gives the right entry only
     * up to 21.
     */
    public static final int[] StyleableGroup27 = new int[]{
            2130969447,
            2130969448,
            2130969449,
            2130969450,
            2130969451,
            2130969452,
            2130969453,
            2130969454,
            2130969455,
            2130969456,
            2130969457,
            2130969458,
            2130969459,
            2130969460,
            2130969461,
            2130969462,
            2130969463,
            2130969464,
            2130969465,
            2130969466,
            2130969467,
            2130969468,
            2130969470,
            2130969471,
            2130969472
    };

    public static final int StyleableGroup27_attr0 = 0;
    public static final int StyleableGroup27_attr1 = 1;
    public static final int StyleableGroup27_attr2 = 2;
    public static final int StyleableGroup27_attr3 = 3;
    public static final int StyleableGroup27_attr4 = 4;
    public static final int StyleableGroup27_attr5 = 5;
    public static final int StyleableGroup27_attr6 = 6;
    public static final int StyleableGroup27_attr7 = 7;
    public static final int StyleableGroup27_attr8 = 8;
    public static final int StyleableGroup27_attr9 = 9;
    public static final int StyleableGroup27_attr10 = 10;
    public static final int StyleableGroup27_attr11 = 11;
    public static final int StyleableGroup27_attr12 = 12;
    public static final int StyleableGroup27_attr13 = 13;
    public static final int StyleableGroup27_attr14 = 14;
    public static final int StyleableGroup27_attr15 = 15;
    public static final int StyleableGroup27_attr16 = 16;
    public static final int StyleableGroup27_attr17 = 17;
    public static final int StyleableGroup27_attr18 = 18;
    public static final int StyleableGroup27_attr19 = 19;
    public static final int StyleableGroup27_attr20 = 20;
    public static final int StyleableGroup27_attr21 = 21;
    public static final int StyleableGroup27_attr22 = 22;
    public static final int StyleableGroup27_attr23 = 23;
    public static final int StyleableGroup27_attr24 = 24;
    /**
     * Sixteen entries. The constants name 0 to 10, 12 and 14, leaving positions 11 (16844165), 13
     * (2130968997) and 15 (2130969508) without one.
     */
    public static final int[] StyleableGroup28 = new int[]{
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130968989,
            2130968997,
            2130969479,
            2130969508
    };

    public static final int StyleableGroup28_attr0 = 0;
    public static final int StyleableGroup28_attr1 = 1;
    public static final int StyleableGroup28_attr2 = 2;
    public static final int StyleableGroup28_attr3 = 3;
    public static final int StyleableGroup28_attr4 = 4;
    public static final int StyleableGroup28_attr5 = 5;
    public static final int StyleableGroup28_attr6 = 6;
    public static final int StyleableGroup28_attr7 = 7;
    public static final int StyleableGroup28_attr8 = 8;
    public static final int StyleableGroup28_attr9 = 9;
    public static final int StyleableGroup28_attr10 = 10;
    /**
     * Index 12 selects 2130968989, the first value above the twelve smaller ones at positions 0 to
     * 11.
     */
    public static final int StyleableGroup28_attr12 = 12;
    public static final int StyleableGroup28_attr14 = 14;
    public static final int[] StyleableGroup29 = new int[]{
            2130969506
    };

    public static final int StyleableGroup29_attr0 = 0;
    /**
     * The largest group, with 62 entries at indices 0 to 61. The constants name 0 to 51 and 54 to
     * 61; positions 52 and 53 hold 2130969385 and 2130969388.
     */
    public static final int[] StyleableGroup30 = new int[]{
            16842766,
            16842906,
            16843088,
            2130968697,
            2130968698,
            2130968699,
            2130968700,
            2130968701,
            2130968702,
            2130968703,
            2130968704,
            2130968705,
            2130968706,
            2130968707,
            2130968857,
            2130968858,
            2130968859,
            2130968860,
            2130968861,
            2130968862,
            2130968926,
            2130968927,
            2130968928,
            2130968929,
            2130968930,
            2130968931,
            2130968936,
            2130968937,
            2130968938,
            2130968939,
            2130968940,
            2130968941,
            2130968942,
            2130969024,
            2130969025,
            2130969026,
            2130969027,
            2130969031,
            2130969032,
            2130969033,
            2130969034,
            2130969302,
            2130969303,
            2130969304,
            2130969305,
            2130969306,
            2130969315,
            2130969316,
            2130969317,
            2130969331,
            2130969332,
            2130969333,
            2130969385,
            2130969388,
            2130969417,
            2130969418,
            2130969419,
            2130969420,
            2130969421,
            2130969439,
            2130969440,
            2130969441
    };

    public static final int StyleableGroup30_attr0 = 0;
    public static final int StyleableGroup30_attr1 = 1;
    public static final int StyleableGroup30_attr2 = 2;
    public static final int StyleableGroup30_attr3 = 3;
    public static final int StyleableGroup30_attr4 = 4;
    public static final int StyleableGroup30_attr5 = 5;
    public static final int StyleableGroup30_attr6 = 6;
    public static final int StyleableGroup30_attr7 = 7;
    public static final int StyleableGroup30_attr8 = 8;
    public static final int StyleableGroup30_attr9 = 9;
    public static final int StyleableGroup30_attr10 = 10;
    public static final int StyleableGroup30_attr11 = 11;
    public static final int StyleableGroup30_attr12 = 12;
    public static final int StyleableGroup30_attr13 = 13;
    public static final int StyleableGroup30_attr14 = 14;
    public static final int StyleableGroup30_attr15 = 15;
    public static final int StyleableGroup30_attr16 = 16;
    public static final int StyleableGroup30_attr17 = 17;
    public static final int StyleableGroup30_attr18 = 18;
    public static final int StyleableGroup30_attr19 = 19;
    public static final int StyleableGroup30_attr20 = 20;
    public static final int StyleableGroup30_attr21 = 21;
    public static final int StyleableGroup30_attr22 = 22;
    public static final int StyleableGroup30_attr23 = 23;
    public static final int StyleableGroup30_attr24 = 24;
    public static final int StyleableGroup30_attr25 = 25;
    public static final int StyleableGroup30_attr26 = 26;
    public static final int StyleableGroup30_attr27 = 27;
    public static final int StyleableGroup30_attr28 = 28;
    public static final int StyleableGroup30_attr29 = 29;
    public static final int StyleableGroup30_attr30 = 30;
    public static final int StyleableGroup30_attr31 = 31;
    public static final int StyleableGroup30_attr32 = 32;
    public static final int StyleableGroup30_attr33 = 33;
    public static final int StyleableGroup30_attr34 = 34;
    public static final int StyleableGroup30_attr35 = 35;
    public static final int StyleableGroup30_attr36 = 36;
    public static final int StyleableGroup30_attr37 = 37;
    public static final int StyleableGroup30_attr38 = 38;
    public static final int StyleableGroup30_attr39 = 39;
    public static final int StyleableGroup30_attr40 = 40;
    public static final int StyleableGroup30_attr41 = 41;
    public static final int StyleableGroup30_attr42 = 42;
    public static final int StyleableGroup30_attr43 = 43;
    public static final int StyleableGroup30_attr44 = 44;
    public static final int StyleableGroup30_attr45 = 45;
    public static final int StyleableGroup30_attr46 = 46;
    public static final int StyleableGroup30_attr47 = 47;
    public static final int StyleableGroup30_attr48 = 48;
    public static final int StyleableGroup30_attr49 = 49;
    public static final int StyleableGroup30_attr50 = 50;
    public static final int StyleableGroup30_attr51 = 51;
    /**
     * Index 54 selects 2130969417. The values climb by one per position up to 58, which gives
     * 2130969421, and 59 restarts at 2130969439.
     */
    public static final int StyleableGroup30_attr54 = 54;
    public static final int StyleableGroup30_attr55 = 55;
    public static final int StyleableGroup30_attr56 = 56;
    public static final int StyleableGroup30_attr57 = 57;
    public static final int StyleableGroup30_attr58 = 58;
    public static final int StyleableGroup30_attr59 = 59;
    public static final int StyleableGroup30_attr60 = 60;
    public static final int StyleableGroup30_attr61 = 61;
    public static final int[] StyleableGroup31 = new int[]{
            16842804,
            2130968932,
            2130968933
    };

    public static final int StyleableGroup31_attr0 = 0;
    public static final int StyleableGroup31_attr1 = 1;
    public static final int StyleableGroup31_attr2 = 2;
    /**
     * Seven entries. All but the last are below 2130968658, so that value sorts to index 6.
     */
    public static final int[] StyleableGroup32 = new int[]{
            16842804,
            16842965,
            16842998,
            16843071,
            16843072,
            16843087,
            2130968658
    };

    public static final int StyleableGroup32_attr0 = 0;
    public static final int StyleableGroup32_attr1 = 1;
    public static final int StyleableGroup32_attr2 = 2;
    public static final int StyleableGroup32_attr3 = 3;
    public static final int StyleableGroup32_attr4 = 4;
    public static final int StyleableGroup32_attr5 = 5;
    /**
     * The last constant of the class: index 6 selects 2130968658, the same value that Group04
     * holds at index 0 and Group05 at index 1.
     */
    public static final int StyleableGroup32_attr6 = 6;
}
