/*
 * Defines two immutable listing row records that share id, item compound and int price but differ
 * in their fourth field.
 */
package com.example.marketboard.net;

import java.util.UUID;

import net.minecraft.class_2487;

public final class MBNetTypes {
    private MBNetTypes() {}

    public record ListingEntry(UUID id, class_2487 stackNbt, int price, String sellerName) {}
    public record MyListingEntry(UUID id, class_2487 stackNbt, int price, long createdAtMs) {}
}
