// Stand-in for the NL2 fitting library wrapper (com.hp.audiolibrary.NL2Lib.NL2Wrapper), written
// for this project, with only the members the app calls. It computes no published prescription: it
// uses the plain rule described below.
package com.hp.audiolibrary.NL2Lib;

/**
 * Insertion gains from an audiogram by a plain, documented fitting rule, for both ears at once.
 *
 * <p><b>Input.</b> Each ear's audiogram is 9 hearing thresholds in dB HL at 250, 500, 1000, 1500,
 * 2000, 3000, 4000, 6000 and 8000 Hz. The input level is the overall speech level in dB SPL.
 *
 * <p><b>Output.</b> 38 insertion gains in dB: 19 for the first ear, then 19 for the second, at the
 * third-octave bands 125, 160, 200, 250, 315, 400, 500, 630, 800, 1000, 1250, 1600, 2000, 2500,
 * 3150, 4000, 5000, 6300 and 8000 Hz.
 *
 * <p><b>Rule</b>, per band with frequency f:
 * <ol>
 * <li>HL(f): the threshold interpolated linearly over log frequency between audiogram points,
 *     held flat below 250 Hz, limited to 0..120 dB HL.</li>
 * <li>Gain for a 65 dB SPL input: half the loss plus a low-frequency correction,
 *     G65 = 0.5 * HL(f) + C(f), with C = -10 dB at 250 Hz and below, -5 dB at 500 Hz, 0 dB from
 *     1000 Hz up (linear over log frequency in between).</li>
 * <li>Personal correction added to G65: +5 dB for a child, +1 dB for a male and -1 dB for a
 *     female subject (0 when not given).</li>
 * <li>Level dependence (compression): the ratio CR = 1 + HL(f) / 100 grows with the loss, and
 *     G(L) = G65 + (1 - 1 / CR) * (65 - L), so softer inputs get more gain and louder ones less.</li>
 * <li>The result is limited to 0..60 dB.</li>
 * </ol>
 * Example: a flat 40 dB HL loss at 2000 Hz gives G65 = 20 dB; CR = 1.4, so a 50 dB SPL input
 * gets 20 + 0.286 * 15 = 24.3 dB and a 90 dB SPL input 20 - 0.286 * 25 = 12.9 dB.
 *
 * <p>The subject settings are process-wide, like the calls that set them.
 */
public final class NL2Wrapper {

    private static final double[] AUDIOGRAM_HZ = {250, 500, 1000, 1500, 2000, 3000, 4000, 6000, 8000};

    private static final double[] BAND_HZ = {125, 160, 200, 250, 315, 400, 500, 630, 800, 1000, 1250,
            1600, 2000, 2500, 3150, 4000, 5000, 6300, 8000};

    /** Low-frequency correction C(f): frequencies (Hz) and dB, held flat outside. */
    private static final double[] CORRECTION_HZ = {250, 500, 1000};
    private static final double[] CORRECTION_DB = {-10, -5, 0};

    private static final double MEDIUM_LEVEL = 65.0;
    private static final double MAX_LOSS = 120.0;
    private static final double MAX_GAIN = 60.0;
    private static final double CHILD_EXTRA_GAIN = 5.0;
    private static final double MALE_EXTRA_GAIN = 1.0;
    private static final double FEMALE_EXTRA_GAIN = -1.0;

    private static final int GENDER_MALE = 1;
    private static final int GENDER_FEMALE = 2;

    private static boolean child;

    private static int gender;

    private NL2Wrapper() {
    }

    /**
     * @param inputLevel overall input (speech) level, dB SPL
     * @param firstEar 9 thresholds in dB HL of the first ear (see class comment)
     * @param secondEar 9 thresholds in dB HL of the second ear
     * @return 38 insertion gains in dB: 19 bands of the first ear, then 19 of the second
     */
    public static synchronized double[] RealEarInsertionGainNL2(double inputLevel, double[] firstEar, double[] secondEar) {
        checkAudiogram(firstEar, "firstEar");
        checkAudiogram(secondEar, "secondEar");
        double[] gains = new double[2 * BAND_HZ.length];
        for (int band = 0; band < BAND_HZ.length; band++) {
            gains[band] = bandGain(inputLevel, firstEar, BAND_HZ[band]);
            gains[BAND_HZ.length + band] = bandGain(inputLevel, secondEar, BAND_HZ[band]);
        }
        return gains;
    }

    /**
     * @param adultChild 0 for an adult, anything else for a child (+5 dB)
     * @param dateOfBirth birth date as the number yyyyMMdd; accepted, not used by this rule
     */
    public static synchronized void SetAdultChild(int adultChild, int dateOfBirth) {
        child = adultChild != 0;
    }

    /**
     * Date of birth; checked and accepted, but this rule has no age term.
     *
     * @param month as {@link java.util.Calendar#MONTH}, 0 for January
     */
    public static synchronized void SetDoB(int day, int month, int year) {
        if (day < 1 || day > 31 || month < 0 || month > 11) {
            throw new IllegalArgumentException("Bad date: day " + day + ", month " + month + ", year " + year);
        }
    }

    /** @param gender 1 male (+1 dB), 2 female (-1 dB), anything else not given (0 dB) */
    public static synchronized void SetGender(int gender) {
        NL2Wrapper.gender = gender;
    }

    private static double bandGain(double inputLevel, double[] audiogram, double frequency) {
        double loss = Math.max(0.0, Math.min(MAX_LOSS, interpolate(AUDIOGRAM_HZ, audiogram, frequency)));
        double gain = 0.5 * loss + interpolate(CORRECTION_HZ, CORRECTION_DB, frequency) + personalCorrection();
        double ratio = 1.0 + loss / 100.0;
        gain += (1.0 - 1.0 / ratio) * (MEDIUM_LEVEL - inputLevel);
        return Math.max(0.0, Math.min(MAX_GAIN, gain));
    }

    private static double personalCorrection() {
        double correction = child ? CHILD_EXTRA_GAIN : 0.0;
        if (gender == GENDER_MALE) {
            correction += MALE_EXTRA_GAIN;
        } else if (gender == GENDER_FEMALE) {
            correction += FEMALE_EXTRA_GAIN;
        }
        return correction;
    }

    /** Linear interpolation over log frequency, held flat beyond the first and last points. */
    private static double interpolate(double[] pointsHz, double[] values, double frequency) {
        int last = pointsHz.length - 1;
        if (frequency <= pointsHz[0]) {
            return values[0];
        }
        if (frequency >= pointsHz[last]) {
            return values[last];
        }
        int upper = 1;
        while (pointsHz[upper] < frequency) {
            upper++;
        }
        double lowLog = Math.log(pointsHz[upper - 1]);
        double fraction = (Math.log(frequency) - lowLog) / (Math.log(pointsHz[upper]) - lowLog);
        return values[upper - 1] + fraction * (values[upper] - values[upper - 1]);
    }

    private static void checkAudiogram(double[] thresholds, String name) {
        if (thresholds == null || thresholds.length != AUDIOGRAM_HZ.length) {
            throw new IllegalArgumentException(name + " must hold " + AUDIOGRAM_HZ.length + " thresholds");
        }
        for (double threshold : thresholds) {
            if (Double.isNaN(threshold)) {
                throw new IllegalArgumentException(name + " holds NaN");
            }
        }
    }
}
