package com.hp.eliteearbuds.payload;

import java.util.Arrays;

/**
 * Payload made of a count byte followed by up to four favourite values.
 */
public class FavouritesPayload extends Payload {
    private static final int MIN_FAVOURITES_COUNT = 0;
    private static final int MAX_FAVOURITES_COUNT = 4;
    private static final int PAYLOAD_MINIMAL_LENGTH = 1;
    private int favouritesCount;
    private int[] favourites;

    /**
     * This function will parse the value from the payload byte array. If it's an empty array leave default value.
     *
     * @param payload data bytes from the byte buffer
     */
    public FavouritesPayload(byte[] payload) {
        super(payload);

        if (payload.length >= PAYLOAD_MINIMAL_LENGTH) {
            // Taken from the first byte as sent. It is not checked against the number of entries
            // that follow.
            this.favouritesCount = payload[0];
            // Sized from the remaining bytes. Entries are filled only when there are 1 to 4 of
            // them; otherwise they stay zero. An empty array leaves favourites null.
            this.favourites = new int[payload.length - PAYLOAD_MINIMAL_LENGTH];
            if (payload.length > 1 && payload.length - 1 <= MAX_FAVOURITES_COUNT) {
                for (int index = 0; index < favourites.length; index++) {
                    favourites[index] = payload[index + 1];
                }
            }
        }
    }

    /**
     * generate Payload for sending.
     *
     */
    @Override
    public byte[] generatePayload() {
        // The count byte is taken from the array length, not from favouritesCount. Each value is
        // truncated to one byte.
        if (this.favourites != null) {
            this.payload = new byte[this.favourites.length + 1];
            this.payload[0] = (byte) this.favourites.length;
            for (int i = 0; i < this.favourites.length; i++) {
                this.payload[i + 1] = (byte) this.favourites[i];
            }
        } else {
            // With no favourites, sends a single zero count.
            this.payload = new byte[1];
            this.payload[0] = (byte) 0;
        }
        return this.payload;
    }

    public int[] getFavourites() {
        return favourites;
    }

    public int getFavouritesCount() {
        return favouritesCount;
    }

    public void setFavourites(int[] favourites) {
        // Arrays longer than four are ignored silently. The array is stored, not copied.
        if (favourites.length >= MIN_FAVOURITES_COUNT && favourites.length <= MAX_FAVOURITES_COUNT) {
            this.favourites = favourites;
            this.favouritesCount = favourites.length;
        }
    }

    @Override
    public String toString() {
        return "FavouritePayload{" +
                "favouritesCount=" + favouritesCount +
                ", favourites=" + Arrays.toString(favourites) +
                '}';
    }
}
