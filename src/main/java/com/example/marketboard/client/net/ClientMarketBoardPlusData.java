/*
 * Holds the client's copy of multi-currency market state received from the server: the last
 * operation status, a sound flag, allowed currency ids, per-currency balances, public and own
 * listings, and resolved currency icons. Each collection is guarded by its own monitor. Setters
 * replace a whole collection, and getters hand back a fresh ArrayList so callers can iterate
 * without holding a lock. setConfig empties the icon cache, so icons are resolved again lazily by
 * the next getCurrencyStack call for each id. The scalar flags are volatile fields rather than
 * locked ones.
 */
package com.example.marketboard.client.net;

import com.example.marketboard.net.MBPlusNetTypes;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ClientMarketBoardPlusData {
    private ClientMarketBoardPlusData() {}

    public record ListingEntry(UUID id, class_1799 stack, List<MBPlusNetTypes.PricePart> price, String sellerName) {
    }

    public record MyListingEntry(UUID id, class_1799 stack, List<MBPlusNetTypes.PricePart> price, long createdAtMs) {
    }

    /**
     * setLastStatus writes these two separately, so a concurrent reader can briefly pair the new
     * ok flag with the old message.
     */
    private static volatile boolean LAST_OK = true;
    private static volatile String LAST_STATUS = "";

    /**
     * Stays true until the first setConfig call changes it.
     */
    private static volatile boolean BLOCK_SOUND_ENABLED = true;

    private static final List<ListingEntry> LISTINGS = new ArrayList<>();
    private static final List<MyListingEntry> MY_LISTINGS = new ArrayList<>();

    /**
     * Filled only by setConfig, which keeps at most 16 non-blank ids.
     */
    private static final List<String> ALLOWED_CURRENCIES = new ArrayList<>();
    /**
     * Insertion order follows the list given to setBalances, which fixes the order in which
     * getWithdrawCurrencies appends balance-only currencies.
     */
    private static final java.util.Map<String, Long> BALANCES = new java.util.LinkedHashMap<>();

    /**
     * Stores whatever resolveCurrencyStack returned, including class_1799.field_8037 for ids that
     * did not resolve, so failed lookups are not retried until setConfig clears it.
     */
    private static final java.util.Map<String, class_1799> ICON_CACHE = new java.util.HashMap<>();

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
        LAST_OK = ok;
        // A null message is stored as "", so getLastStatus never returns null.
        LAST_STATUS = msg == null ? "" : msg;
    }

    public static void setConfig(List<String> allowedCurrencyIds, boolean soundEnabled) {
        synchronized (ALLOWED_CURRENCIES) {
            ALLOWED_CURRENCIES.clear();
            if (allowedCurrencyIds != null) {
                for (String id : allowedCurrencyIds) {
                    // The cap is checked before blank ids are skipped, so blanks do not use up
                    // slots: for 20 ids with 2 blanks among the first 18, the first 16 non-blank
                    // ids are kept. Duplicates are not removed.
                    if (ALLOWED_CURRENCIES.size() >= 16) break;
                    if (id == null || id.isBlank()) continue;
                    ALLOWED_CURRENCIES.add(id);
                }
            }
        }
        BLOCK_SOUND_ENABLED = soundEnabled;
        synchronized (ICON_CACHE) {
            ICON_CACHE.clear();
        }
    }

    public static List<String> getAllowedCurrencies() {
        synchronized (ALLOWED_CURRENCIES) {
            return new ArrayList<>(ALLOWED_CURRENCIES);
        }
    }

    /**
     * Currencies that can be withdrawn: allowed currencies + currencies with balance > 0.
     */
    public static List<String> getWithdrawCurrencies() {
        // The LinkedHashSet puts allowed ids first and drops repeats. For example, allowed [a, b]
        // and balances {b: 5, c: 3, d: 0} give [a, b, c].
        LinkedHashSet<String> out = new LinkedHashSet<>(getAllowedCurrencies());
        synchronized (BALANCES) {
            for (var e : BALANCES.entrySet()) {
                if (e.getValue() != null && e.getValue() > 0L) out.add(e.getKey());
            }
        }
        return new ArrayList<>(out);
    }

    public static long getBalance(String currencyId) {
        if (currencyId == null) return 0;
        synchronized (BALANCES) {
            // Ids never sent by the server also read as 0.
            return BALANCES.getOrDefault(currencyId, 0L);
        }
    }

    public static void setBalances(List<MBPlusNetTypes.BalanceEntry> balances) {
        synchronized (BALANCES) {
            // The clear runs before the null check, so passing null empties the balances.
            BALANCES.clear();
            if (balances == null) return;
            for (MBPlusNetTypes.BalanceEntry be : balances) {
                if (be == null) continue;
                if (be.currencyId() == null || be.currencyId().isBlank()) continue;
                // Negative balances are stored as 0, so -7 becomes 0. A repeated currency id keeps
                // the later entry.
                BALANCES.put(be.currencyId(), Math.max(0L, be.balance()));
            }
        }
    }

    public static List<ListingEntry> getListings() {
        synchronized (LISTINGS) {
            return new ArrayList<>(LISTINGS);
        }
    }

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

    public static void setMyListings(List<MyListingEntry> listings) {
        synchronized (MY_LISTINGS) {
            MY_LISTINGS.clear();
            if (listings != null) {
                MY_LISTINGS.addAll(listings);
            }
        }
    }

    public static class_1799 getCurrencyStack(String currencyId) {
        // Null or blank ids return early and are never cached.
        if (currencyId == null || currencyId.isBlank()) return class_1799.field_8037;
        synchronized (ICON_CACHE) {
            class_1799 cached = ICON_CACHE.get(currencyId);
            // Callers get method_7972 of the cached value rather than the cached object itself.
            if (cached != null) return cached.method_7972();
            // Resolution happens under the lock, so each id is looked up once between setConfig
            // calls.
            class_1799 st = resolveCurrencyStack(currencyId);
            ICON_CACHE.put(currencyId, st);
            return st.method_7972();
        }
    }

    public static String getCurrencyDisplayName(String currencyId) {
        class_1799 st = getCurrencyStack(currencyId);
        // Uses method_7964 only when method_7960 is false. Otherwise it falls back to the raw id,
        // or "?" for null.
        if (!st.method_7960()) return st.method_7964().getString();
        return currencyId == null ? "?" : currencyId;
    }

    private static class_1799 resolveCurrencyStack(String currencyId) {
        try {
            // Parses the id with class_2960.method_60654 and looks it up in
            // class_7923.field_41178. A null result or class_1802.field_8162 both map to
            // class_1799.field_8037.
            class_2960 id = class_2960.method_60654(currencyId);
            class_1792 item = class_7923.field_41178.method_10223(id);
            if (item == null || item == class_1802.field_8162) return class_1799.field_8037;
            return new class_1799(item);
        } catch (Throwable ignored) {
            return class_1799.field_8037;
        }
    }
}
