/*
 * Pairs a database type with a record body. payload holds only the body, and generatePayload
 * builds a new array with the type value as its first byte.
 */
package com.hp.eliteearbuds.payload;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public final class DatabasePayload extends Payload {

    private BudsDatabaseType budsDatabaseType = BudsDatabaseType.HEARING_PROFILE;

    public BudsDatabaseType getBudsDatabaseType() {
        return budsDatabaseType;
    }

    public void setBudsDatabaseType(BudsDatabaseType budsDatabaseType) {
        this.budsDatabaseType = budsDatabaseType;
    }

    /**
     * Unlike generatePayload, this returns the body without the type byte.
     */
    public byte[] getPayloadWithoutHeader() {
        return payload;
    }

    /** The first byte holds the database type, the rest is the payload. */
    public DatabasePayload(byte[] byteArray) {
        super();

        // [2, 10, 20] gives HEARING_PROFILE with payload [10, 20]. An unknown first byte makes
        // fromInt throw, and an empty array fails on index 0.
        this.budsDatabaseType = BudsDatabaseType.Companion.fromInt(byteArray[0]);
        this.payload = Arrays.copyOfRange(byteArray, 1, byteArray.length);
    }

    public DatabasePayload(byte[] byteArray, BudsDatabaseType budsDatabaseType) {
        super();

        this.budsDatabaseType = budsDatabaseType;
        // Copies, so later changes to the caller's array do not reach this payload.
        this.payload = Arrays.copyOfRange(byteArray, 0, byteArray.length);
    }

    public DatabasePayload(BudsDatabaseType budsDatabaseType) {
        super();
        this.budsDatabaseType = budsDatabaseType;
    }

    @Override
    public byte[] generatePayload() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // write(int) keeps the low 8 bits. Each call returns a new array and leaves the payload
        // field unchanged.
        outputStream.write(budsDatabaseType.getValue());
        if (payload != null) {
            outputStream.write(payload, 0, payload.length);
        }
        byte [] payload = outputStream.toByteArray();
        return payload;
    }
}
