/*
 * Encodes a reminder as four bytes: a flag and a type packed into the first byte, then day, month
 * and year each written as two decimal digits in one byte. The constructor decodes such an array,
 * generatePayload encodes the fields again, and the date accessors convert between the stored
 * two-digit year and a Date.
 */
package com.hp.eliteearbuds.payload;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.NoSuchElementException;

public final class ReminderPayload extends Payload {
    private boolean neverShowAgain = false;
    private ReminderType type;
    private int day;
    private int month;
    private int year;

    public ReminderPayload(byte[] array) {
        type = ReminderType.NOT_SET;
        // A null array or one shorter than four bytes leaves the type NOT_SET and a date of zeros.
        if (array != null && array.length >= 4) {
            // The flag is set only when the upper four bits equal exactly 1; the low four bits
            // pick the type, and values 3 to 15 make fromInt throw NoSuchElementException.
            this.neverShowAgain = array[0] >> 4 == 1;
            this.type = ReminderType.Companion.fromInt(array[0] & 15);
            // Hex text is parsed as decimal, so 0x25 reads as day 25; each byte must hold two
            // decimal digits, since a digit A to F makes parseInt throw NumberFormatException.
            String hexString = Integer.toHexString(array[1]);
            this.day = Integer.parseInt(hexString);
            String hexString2 = Integer.toHexString(array[2]);
            this.month = Integer.parseInt(hexString2);
            String hexString3 = Integer.toHexString(array[3]);
            this.year = Integer.parseInt(hexString3);
        }
    }

    @Override
    public byte[] generatePayload() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Adding 16 sets bit 4 for the flag, e.g. a retake reminder with the flag gives 0x12; the
        // day 25 below is likewise written back as 0x25.
        int b0 = this.neverShowAgain ? 16 + this.type.getValue() : this.type.getValue();
        out.write(b0);
        out.write(Integer.parseInt(String.valueOf(this.day), 16));
        out.write(Integer.parseInt(String.valueOf(this.month), 16));
        out.write(Integer.parseInt(String.valueOf(this.year), 16));
        byte[] bytes = out.toByteArray();
        return bytes;
    }

    public final boolean getNeverShowAgain() {
        return this.neverShowAgain;
    }

    public final Date getReminderDate() {
        // The year is stored as an offset from 2000 and the month as 1 to 12, while Calendar
        // months start at 0.
        Date time = (new GregorianCalendar(this.year + 2000, this.month - 1, this.day)).getTime();
        return time;
    }

    public final ReminderType getType() {
        return this.type;
    }

    public final void setNeverShowAgain(boolean neverShowAgain) {
        this.neverShowAgain = neverShowAgain;
    }

    public final void setReminderDate(Date newValue) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(newValue);
        this.year = cal.get(Calendar.YEAR) - 2000;
        this.month = cal.get(Calendar.MONTH) + 1;
        this.day = cal.get(Calendar.DAY_OF_MONTH);
    }

    public final void setType(ReminderType type) {
        this.type = type;
    }

    public static enum ReminderType {
        NOT_SET(0),
        INITIAL_REMINDER(1),
        RETAKE_REMINDER(2);

        public static final ReminderPayload.ReminderType.Companion Companion = new Companion();

        private final int value;

        private ReminderType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        public static final class Companion {
            private Companion() {}

            /** @noinspection SameParameterValue*/
            public final ReminderPayload.ReminderType fromInt(int value) {
                ReminderPayload.ReminderType[] types = ReminderPayload.ReminderType.values();
                int count = types.length;

                for (int index = 0; index < count; ++index) {
                    ReminderPayload.ReminderType it = types[index];
                    if (it.getValue() == value) {
                        return it;
                    }
                }

                throw new NoSuchElementException("Array contains no element matching the predicate.");
            }
        }
    }
}
