/*
 * Declares 197 int constants whose values lie between 0x7f090010 and 0x7f09040d and all share the
 * upper half 0x7f09, so only the low 16 bits tell them apart. Each is a compile-time constant, so
 * Java copies its value into every class that uses it; a changed value takes effect there only
 * after those classes are recompiled. The class has no methods and no state; its fields are used
 * purely by name.
 */
package com.hp.eliteearbuds;

// View ID constants, each named after its resource value.
public final class ResourceIds {
  /**
   * Name and value carry the same hex digits: id7f090052 holds 0x7f090052, which is 2131296338 in
   * decimal. If a value changes, its name must change with it, or the naming rule no longer holds.
   */
  public static final int id7f090052 = 0x7f090052;

  public static final int id7f090054 = 0x7f090054;

  public static final int id7f090055 = 0x7f090055;

  public static final int id7f090056 = 0x7f090056;

  public static final int id7f090058 = 0x7f090058;

  /**
   * The values jump from 0x7f090058 to 0x7f0900c9 here; gaps between values carry no meaning for
   * this class, which only names the values it lists.
   */
  public static final int id7f0900c9 = 0x7f0900c9;

  public static final int id7f0900ce = 0x7f0900ce;

  public static final int id7f0900d1 = 0x7f0900d1;

  public static final int id7f0900dd = 0x7f0900dd;

  public static final int id7f0900e2 = 0x7f0900e2;

  public static final int id7f0900e3 = 0x7f0900e3;

  public static final int id7f0900e4 = 0x7f0900e4;

  public static final int id7f0900e5 = 0x7f0900e5;

  /**
   * From here through id7f0900f7 the values are twelve consecutive ids, 0x7f0900ec to 0x7f0900f7,
   * yet each still has its own constant.
   */
  public static final int id7f0900ec = 0x7f0900ec;

  public static final int id7f0900ed = 0x7f0900ed;

  public static final int id7f0900ee = 0x7f0900ee;

  public static final int id7f0900ef = 0x7f0900ef;

  public static final int id7f0900f0 = 0x7f0900f0;

  public static final int id7f0900f1 = 0x7f0900f1;

  public static final int id7f0900f2 = 0x7f0900f2;

  public static final int id7f0900f3 = 0x7f0900f3;

  public static final int id7f0900f4 = 0x7f0900f4;

  public static final int id7f0900f5 = 0x7f0900f5;

  public static final int id7f0900f6 = 0x7f0900f6;

  public static final int id7f0900f7 = 0x7f0900f7;

  public static final int id7f09011b = 0x7f09011b;

  /**
   * After 0x7f09011b the values restart at 0x7f090010, so declaration order is not numeric order.
   * Fields are referenced by name, so reordering lines changes no value, but a search for a value
   * must scan the whole list rather than stop at a larger one.
   */
  public static final int id7f090010 = 0x7f090010;

  public static final int id7f090011 = 0x7f090011;

  public static final int id7f090012 = 0x7f090012;

  public static final int id7f090014 = 0x7f090014;

  public static final int id7f090015 = 0x7f090015;

  public static final int id7f090017 = 0x7f090017;

  public static final int id7f090019 = 0x7f090019;

  public static final int id7f09001a = 0x7f09001a;

  public static final int id7f09001b = 0x7f09001b;

  public static final int id7f09001c = 0x7f09001c;

  public static final int id7f09001d = 0x7f09001d;

  public static final int id7f09001f = 0x7f09001f;

  public static final int id7f090020 = 0x7f090020;

  public static final int id7f090022 = 0x7f090022;

  public static final int id7f090024 = 0x7f090024;

  public static final int id7f090025 = 0x7f090025;

  public static final int id7f09002a = 0x7f09002a;

  public static final int id7f09002b = 0x7f09002b;

  public static final int id7f09002c = 0x7f09002c;

  public static final int id7f090032 = 0x7f090032;

  public static final int id7f090035 = 0x7f090035;

  public static final int id7f090037 = 0x7f090037;

  public static final int id7f09003b = 0x7f09003b;

  public static final int id7f09003e = 0x7f09003e;

  public static final int id7f090040 = 0x7f090040;

  public static final int id7f090050 = 0x7f090050;

  /**
   * From here three ascending sequences are interleaved, one value from each in turn: 0x7f0901f4,
   * 0x7f0902b7, 0x7f0903eb, then 0x7f0901f6, 0x7f0902b8, 0x7f0903ed, and so on.
   */
  public static final int id7f0901f4 = 0x7f0901f4;

  public static final int id7f0902b7 = 0x7f0902b7;

  public static final int id7f0903eb = 0x7f0903eb;

  public static final int id7f0901f6 = 0x7f0901f6;

  public static final int id7f0902b8 = 0x7f0902b8;

  public static final int id7f0903ed = 0x7f0903ed;

  public static final int id7f0901f7 = 0x7f0901f7;

  public static final int id7f0902c1 = 0x7f0902c1;

  public static final int id7f0903f1 = 0x7f0903f1;

  public static final int id7f0901f8 = 0x7f0901f8;

  public static final int id7f0902c4 = 0x7f0902c4;

  public static final int id7f0903f2 = 0x7f0903f2;

  public static final int id7f0901f9 = 0x7f0901f9;

  public static final int id7f0902c6 = 0x7f0902c6;

  public static final int id7f0903f4 = 0x7f0903f4;

  public static final int id7f090223 = 0x7f090223;

  public static final int id7f0902c8 = 0x7f0902c8;

  public static final int id7f0903f7 = 0x7f0903f7;

  public static final int id7f090224 = 0x7f090224;

  public static final int id7f0902c9 = 0x7f0902c9;

  public static final int id7f0903fc = 0x7f0903fc;

  public static final int id7f090225 = 0x7f090225;

  public static final int id7f0902d5 = 0x7f0902d5;

  public static final int id7f0903fe = 0x7f0903fe;

  public static final int id7f090227 = 0x7f090227;

  public static final int id7f0902d6 = 0x7f0902d6;

  public static final int id7f0903ff = 0x7f0903ff;

  public static final int id7f090228 = 0x7f090228;

  public static final int id7f0902d8 = 0x7f0902d8;

  public static final int id7f090401 = 0x7f090401;

  public static final int id7f090229 = 0x7f090229;

  public static final int id7f0902d9 = 0x7f0902d9;

  public static final int id7f090404 = 0x7f090404;

  public static final int id7f09022a = 0x7f09022a;

  public static final int id7f0902e6 = 0x7f0902e6;

  public static final int id7f090405 = 0x7f090405;

  public static final int id7f09022b = 0x7f09022b;

  public static final int id7f0902e7 = 0x7f0902e7;

  public static final int id7f090407 = 0x7f090407;

  public static final int id7f09022c = 0x7f09022c;

  public static final int id7f0902e8 = 0x7f0902e8;

  public static final int id7f09040b = 0x7f09040b;

  public static final int id7f09022d = 0x7f09022d;

  public static final int id7f0902e9 = 0x7f0902e9;

  public static final int id7f09040d = 0x7f09040d;

  /**
   * The third sequence ended at 0x7f09040d, the largest value in the class, so lines now alternate
   * between only two sequences.
   */
  public static final int id7f09022e = 0x7f09022e;

  public static final int id7f0902ed = 0x7f0902ed;

  public static final int id7f09022f = 0x7f09022f;

  public static final int id7f0902ee = 0x7f0902ee;

  public static final int id7f090230 = 0x7f090230;

  public static final int id7f0902f6 = 0x7f0902f6;

  public static final int id7f090231 = 0x7f090231;

  public static final int id7f0902f7 = 0x7f0902f7;

  public static final int id7f090233 = 0x7f090233;

  public static final int id7f0902f8 = 0x7f0902f8;

  public static final int id7f090240 = 0x7f090240;

  public static final int id7f090344 = 0x7f090344;

  public static final int id7f090246 = 0x7f090246;

  public static final int id7f090346 = 0x7f090346;

  public static final int id7f090249 = 0x7f090249;

  public static final int id7f09034f = 0x7f09034f;

  public static final int id7f09024c = 0x7f09024c;

  public static final int id7f090350 = 0x7f090350;

  public static final int id7f090268 = 0x7f090268;

  public static final int id7f090351 = 0x7f090351;

  public static final int id7f09026b = 0x7f09026b;

  public static final int id7f090353 = 0x7f090353;

  /**
   * The three-way pattern resumes, and the first sequence restarts at 0x7f09011e, just above
   * 0x7f09011b declared near the top.
   */
  public static final int id7f09011e = 0x7f09011e;

  public static final int id7f09026f = 0x7f09026f;

  public static final int id7f090354 = 0x7f090354;

  public static final int id7f09011f = 0x7f09011f;

  public static final int id7f090270 = 0x7f090270;

  public static final int id7f090362 = 0x7f090362;

  public static final int id7f090120 = 0x7f090120;

  public static final int id7f090272 = 0x7f090272;

  public static final int id7f090364 = 0x7f090364;

  public static final int id7f090122 = 0x7f090122;

  public static final int id7f090275 = 0x7f090275;

  public static final int id7f090368 = 0x7f090368;

  public static final int id7f090123 = 0x7f090123;

  public static final int id7f090276 = 0x7f090276;

  public static final int id7f09036a = 0x7f09036a;

  public static final int id7f090124 = 0x7f090124;

  public static final int id7f090279 = 0x7f090279;

  public static final int id7f09036c = 0x7f09036c;

  public static final int id7f090127 = 0x7f090127;

  public static final int id7f09027b = 0x7f09027b;

  public static final int id7f09036f = 0x7f09036f;

  public static final int id7f09012a = 0x7f09012a;

  public static final int id7f090282 = 0x7f090282;

  public static final int id7f09038a = 0x7f09038a;

  public static final int id7f09014b = 0x7f09014b;

  public static final int id7f090286 = 0x7f090286;

  public static final int id7f09038b = 0x7f09038b;

  public static final int id7f0901c1 = 0x7f0901c1;

  public static final int id7f09028b = 0x7f09028b;

  public static final int id7f09038e = 0x7f09038e;

  public static final int id7f0901c2 = 0x7f0901c2;

  public static final int id7f09028d = 0x7f09028d;

  public static final int id7f090392 = 0x7f090392;

  public static final int id7f0901d2 = 0x7f0901d2;

  public static final int id7f09028e = 0x7f09028e;

  public static final int id7f090393 = 0x7f090393;

  public static final int id7f0901d3 = 0x7f0901d3;

  public static final int id7f090291 = 0x7f090291;

  public static final int id7f090396 = 0x7f090396;

  public static final int id7f0901d4 = 0x7f0901d4;

  public static final int id7f090293 = 0x7f090293;

  public static final int id7f0903a0 = 0x7f0903a0;

  public static final int id7f0901da = 0x7f0901da;

  public static final int id7f090294 = 0x7f090294;

  public static final int id7f0903a1 = 0x7f0903a1;

  public static final int id7f0901db = 0x7f0901db;

  public static final int id7f090295 = 0x7f090295;

  public static final int id7f0903a2 = 0x7f0903a2;

  public static final int id7f0901dc = 0x7f0901dc;

  public static final int id7f090296 = 0x7f090296;

  public static final int id7f0903a5 = 0x7f0903a5;

  public static final int id7f0901df = 0x7f0901df;

  public static final int id7f090299 = 0x7f090299;

  public static final int id7f0903aa = 0x7f0903aa;

  public static final int id7f0901e0 = 0x7f0901e0;

  public static final int id7f09029a = 0x7f09029a;

  public static final int id7f0903ab = 0x7f0903ab;

  public static final int id7f0901e7 = 0x7f0901e7;

  public static final int id7f0902a0 = 0x7f0902a0;

  public static final int id7f0903ac = 0x7f0903ac;

  public static final int id7f0901e8 = 0x7f0901e8;

  public static final int id7f0902a5 = 0x7f0902a5;

  public static final int id7f0903ad = 0x7f0903ad;

  public static final int id7f0901e9 = 0x7f0901e9;

  public static final int id7f0902ad = 0x7f0902ad;

  public static final int id7f0903c8 = 0x7f0903c8;

  public static final int id7f0901eb = 0x7f0901eb;

  public static final int id7f0902ae = 0x7f0902ae;

  public static final int id7f0903dd = 0x7f0903dd;

  public static final int id7f0901f1 = 0x7f0901f1;

  public static final int id7f0902af = 0x7f0902af;

  public static final int id7f0903e0 = 0x7f0903e0;

  public static final int id7f0901f2 = 0x7f0901f2;

  public static final int id7f0902b0 = 0x7f0902b0;

  public static final int id7f0903e3 = 0x7f0903e3;

  public static final int id7f0901f3 = 0x7f0901f3;

  public static final int id7f0902b3 = 0x7f0902b3;

  /**
   * The last line is not the largest value: it closes three sequences that end at 0x7f0901f3,
   * 0x7f0902b3 and 0x7f0903ea, each just below the start of the sequence that begins with
   * 0x7f0901f4.
   */
  public static final int id7f0903ea = 0x7f0903ea;
}
