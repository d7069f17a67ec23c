/*
 * Defines listing rows whose price is a list of currency amounts rather than one int, plus a row
 * holding one currency's balance.
 */
package com.example.marketboard.net;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2487;

public final class MBPlusNetTypes {
    private MBPlusNetTypes() {}

    public record PricePart(String currencyId, int amount) {}

    public record ListingEntry(UUID id, class_2487 stackNbt, List<PricePart> price, String sellerName) {}
    public record MyListingEntry(UUID id, class_2487 stackNbt, List<PricePart> price, long createdAtMs) {}
    public record BalanceEntry(String currencyId, long balance) {}
}
