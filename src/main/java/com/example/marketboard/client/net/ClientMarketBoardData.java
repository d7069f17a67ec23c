package com.example.marketboard.client.net;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;

/**
 * Client-side mirror of the single-currency market state. Each list is guarded by its own monitor,
 * and getters return copies so callers never hold the live collection.
 */
public final class ClientMarketBoardData {
    private ClientMarketBoardData() {}

    public record ListingEntry(UUID id, class_1799 stack, int price, String sellerName) {
    }

    public record MyListingEntry(UUID id, class_1799 stack, int price, long createdAtMs) {
    }

    /**
     * Volatile so the render thread sees the latest values written from the client executor
     * without locking.
     */
    private static volatile boolean LAST_OK = true;
    /**
     * Never null: setLastStatus stores "" for a null message.
     */
    private static volatile String LAST_STATUS = "";

    private static volatile boolean BLOCK_SOUND_ENABLED = true;

    private static volatile long BALANCE = 0L;
    /**
     * Starts empty, so getCurrencyDisplayName shows CURRENCY_ID until a config with a real stack
     * arrives.
     */
    private static volatile class_1799 CURRENCY_STACK = class_1799.field_8037;
    private static volatile String CURRENCY_ID = "";

    private static final List<ListingEntry> LISTINGS = new ArrayList<>();
    private static final List<MyListingEntry> MY_LISTINGS = new ArrayList<>();

    public static boolean getLastOk() {
        return LAST_OK;
    }

    public static String getLastStatus() {
        return LAST_STATUS;
    }

    public static boolean isBlockSoundEnabled() {
        return BLOCK_SOUND_ENABLED;
    }

    public static void setLastStatus(boolean ok, String msg) {
        // The flag and the message are written separately, so a reader between the two writes can
        // see the new flag with the old message.
        LAST_OK = ok;
        LAST_STATUS = msg == null ? "" : msg;
    }

    /**
     * currencyStack must not be null: both currency getters call into it without a check. A stack
     * that failed to decode arrives as the empty stack.
     */
    public static void setConfig(class_1799 currencyStack, String currencyId, boolean soundEnabled) {
        CURRENCY_STACK = currencyStack;
        CURRENCY_ID = currencyId;
        BLOCK_SOUND_ENABLED = soundEnabled;
    }

    public static class_1799 getCurrencyStack() {
        return CURRENCY_STACK.method_7972();
    }

    public static String getCurrencyDisplayName() {
        class_1799 st = CURRENCY_STACK;
        // Falls back to the currency id when no stack is configured, and to "?" when the id is null.
        if (!st.method_7960()) return st.method_7964().getString();
        return CURRENCY_ID == null ? "?" : CURRENCY_ID;
    }

    public static long getBalance() {
        return BALANCE;
    }

    public static void setBalance(long balance) {
        BALANCE = balance;
    }

    /**
     * The copy is taken under the list's monitor, so it never sees a half-applied setListings.
     */
    public static List<ListingEntry> getListings() {
        synchronized (LISTINGS) {
            return new ArrayList<>(LISTINGS);
        }
    }

    /**
     * Replaces the whole list and keeps the given order. Null clears it.
     */
    public static void setListings(List<ListingEntry> listings) {
        synchronized (LISTINGS) {
            LISTINGS.clear();
            if (listings != null) {
                LISTINGS.addAll(listings);
            }
        }
    }

    public static List<MyListingEntry> getMyListings() {
        synchronized (MY_LISTINGS) {
            return new ArrayList<>(MY_LISTINGS);
        }
    }

    /**
     * Same rules as setListings: replace everything, and null means empty.
     */
    public static void setMyListings(List<MyListingEntry> listings) {
        synchronized (MY_LISTINGS) {
            MY_LISTINGS.clear();
            if (listings != null) {
                MY_LISTINGS.addAll(listings);
            }
        }
    }
}
