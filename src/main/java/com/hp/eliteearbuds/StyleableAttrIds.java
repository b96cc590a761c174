/*
 * Declares eleven public int arrays of attribute resource ids, written in decimal and each kept in
 * ascending order. Several arrays share ids, and the class has no methods or state beyond these
 * arrays.
 */
package com.hp.eliteearbuds;

// Attribute ID sets, each named after its first two attribute IDs.
public final class StyleableAttrIds {
  /**
   * A name's hex digits are the low bits of its first two ids: 2130968644 is 0x7f040044 and
   * 2130968645 is 0x7f040045, giving 044 and 045. Every id in these arrays shares the upper half
   * 0x7f04.
   */
  @SuppressWarnings("unchecked")
  public static final int[] attrs044And045 = new int[] {

      2130968644,

      2130968645,

      2130968646,

      2130969203,

      2130969208,

      2130969211,

      2130969212,

      2130969213,

      2130969214,

      2130969225,

      2130969227,

      2130969228,

      2130969229,

      2130969230,

      2130969320,

      2130969321,

      2130969322,

      2130969542,

      2130969544,

      2130969545,

      2130969546,
  };

  /**
   * An id's position in its array is its index when values are read by position, so inserting an
   * id shifts every index after it; new ids should go in ascending place.
   */
  @SuppressWarnings("unchecked")
  public static final int[] attrs273And27b = new int[] {

      2130969203,

      2130969211,

      2130969212,

      2130969214,

      2130969225,

      2130969227,

      2130969228,

      2130969230,

      2130969509,

      2130969510,

      2130969542,
  };

  @SuppressWarnings("unchecked")
  public static final int[] attrs246And247 = new int[] {

      2130969158,

      2130969159,

      2130969160,

      2130969289,
  };

  /**
   * With only two ids, this name spells out the whole array: 2130968781 is 0x7f0400cd and
   * 2130968785 is 0x7f0400d1.
   */
  @SuppressWarnings("unchecked")
  public static final int[] attrs0cdAnd0d1 = new int[] {

      2130968781,

      2130968785,
  };

  /**
   * Holds every id of attrs044And045 except 2130968645, plus 2130969001, 2130969002 and
   * 2130969007, for 23 ids against 21; so its name differs in the second id.
   */
  @SuppressWarnings("unchecked")
  public static final int[] attrs044And046 = new int[] {

      2130968644,

      2130968646,

      2130969001,

      2130969002,

      2130969007,

      2130969203,

      2130969208,

      2130969211,

      2130969212,

      2130969213,

      2130969214,

      2130969225,

      2130969227,

      2130969228,

      2130969229,

      2130969230,

      2130969320,

      2130969321,

      2130969322,

      2130969542,

      2130969544,

      2130969545,

      2130969546,
  };

  @SuppressWarnings("unchecked")
  public static final int[] attrs075And09b = new int[] {

      2130968693,

      2130968731,

      2130969558,
  };

  /**
   * Five arrays start with 2130968621 (0x7f04002d), so only their second id tells their names
   * apart; a new array with the same first two ids would need another naming scheme.
   */
  @SuppressWarnings("unchecked")
  public static final int[] attrs02dAnd048 = new int[] {

      2130968621,

      2130968648,

      2130968649,

      2130968783,

      2130968784,

      2130969016,

      2130969017,

      2130969208,

      2130969273,

      2130969274,

      2130969277,

      2130969279,

      2130969384,
  };

  @SuppressWarnings("unchecked")
  public static final int[] attrs02dAnd113 = new int[] {

      2130968621,

      2130968851,

      2130969349,

      2130969350,

      2130969351,

      2130969380,

      2130969381,

      2130969382,

      2130969502,

      2130969512,

      2130969514,

      2130969555,
  };

  @SuppressWarnings("unchecked")
  public static final int[] attrs02dAnd035 = new int[] {

      2130968621,

      2130968629,

      2130968630,

      2130968732,

      2130968734,

      2130968735,

      2130968779,

      2130969151,

      2130969152,

      2130969157,

      2130969287,

      2130969288,

      2130969358,

      2130969359,

      2130969364,

      2130969502,

      2130969512,
  };

  @SuppressWarnings("unchecked")
  public static final int[] attrs02dAnd034 = new int[] {

      2130968621,

      2130968628,

      2130968685,

      2130968686,

      2130968780,

      2130968842,

      2130968877,

      2130969269,

      2130969403,

      2130969517,

      2130969519,

      2130969556,
  };

  @SuppressWarnings("unchecked")
  public static final int[] attrs02dAnd02f = new int[] {

      2130968621,

      2130968623,

      2130968678,

      2130968679,

      2130968680,

      2130968681,

      2130969049,

      2130969218,

      2130969219,

      2130969220,

      2130969339,

      2130969402,

      2130969404,

      2130969478,

      2130969502,

      2130969512,
  };
}
