/*
 * Defines the wire formats for the "marketboard" payloads: the requests and actions (C2S records),
 * the replies (S2C records), and the field codecs they are built from. Small codecs (a UUID as two
 * longs, an item compound, a listing row, a list of rows) are composed into one CODEC per payload
 * record, which writes and reads its components in the order listed. Each payload record pairs a
 * static ID, which its method_56479 returns, with a static CODEC. Every reply's ID is a request's
 * path plus "_resp", so "list" is answered by "list_resp". A UUID with high bits 1 and low bits 2
 * is written as the long 1 followed by the long 2.
 */
package com.example.marketboard.net;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class MBPayloads {

    private MBPayloads() {}

    /* -----------------------------
     * Codecs: UUID
     * ----------------------------- */

    public static final class_9139<ByteBuf, UUID> UUID_CODEC =
            class_9139.method_56435(
                    class_9135.field_48551, UUID::getMostSignificantBits,
                    class_9135.field_48551, UUID::getLeastSignificantBits,
                    UUID::new
            );

    /* -----------------------------
     * Codecs: NBT compound
     * ----------------------------- */

    /**
     * Reads and writes the compound directly on the buffer.
     * A missing compound decodes as an empty one.
     */
    public static final class_9139<class_9129, class_2487> NBT_COMPOUND_CODEC =
            new class_9139<>() {
                // Decoding uses the buffer's own compound reader, and each call builds its own
                // empty fallback, so two decoded payloads never share one mutable tag.
                @Override
                public class_2487 decode(class_9129 buf) {
                    // This read can yield null, as the check below expects; without it, null would
                    // reach the ListingEntry, MyListingEntry and S2CConfig constructors.
                    class_2487 tag = buf.method_10798();
                    return (tag == null) ? new class_2487() : tag;
                }

                // Null is written as an empty compound and decoding never returns null, so a null
                // sent through this codec arrives as an empty compound; a receiver cannot tell the
                // two cases apart.
                @Override
                public void encode(class_9129 buf, class_2487 value) {
                    // If null, write an empty compound
                    buf.method_10794(value == null ? new class_2487() : value);
                }
            };

    /* -----------------------------
     * Codecs: listing entries
     * ----------------------------- */

    public static final class_9139<class_9129, MBNetTypes.ListingEntry> LISTING_ENTRY_CODEC =
            class_9139.method_56905(
                    UUID_CODEC, MBNetTypes.ListingEntry::id,
                    NBT_COMPOUND_CODEC, MBNetTypes.ListingEntry::stackNbt,
                    class_9135.field_48550, MBNetTypes.ListingEntry::price,
                    class_9135.field_48554, MBNetTypes.ListingEntry::sellerName,
                    MBNetTypes.ListingEntry::new
            );

    /**
     * Shares its first three fields and their order with LISTING_ENTRY_CODEC: UUID, compound and
     * int price. Only the fourth differs, a long createdAtMs instead of the seller name string.
     * Both rely on UUID_CODEC and NBT_COMPOUND_CODEC being declared above them, because static
     * fields initialize in textual order.
     */
    public static final class_9139<class_9129, MBNetTypes.MyListingEntry> MY_LISTING_ENTRY_CODEC =
            class_9139.method_56905(
                    UUID_CODEC, MBNetTypes.MyListingEntry::id,
                    NBT_COMPOUND_CODEC, MBNetTypes.MyListingEntry::stackNbt,
                    class_9135.field_48550, MBNetTypes.MyListingEntry::price,
                    class_9135.field_48551, MBNetTypes.MyListingEntry::createdAtMs,
                    MBNetTypes.MyListingEntry::new
            );

    /**
     * Decodes into a new ArrayList of listing rows. The same 512 is passed to MY_LIST_CODEC below,
     * so a change here is not mirrored there.
     */
    public static final class_9139<class_9129, List<MBNetTypes.ListingEntry>> LIST_CODEC =
            class_9135.method_57991(ArrayList::new, LISTING_ENTRY_CODEC, 512);

    /**
     * Same shape as LIST_CODEC but over MyListingEntry rows; within this class only S2CMyListings
     * uses it.
     */
    public static final class_9139<class_9129, List<MBNetTypes.MyListingEntry>> MY_LIST_CODEC =
            class_9135.method_57991(ArrayList::new, MY_LISTING_ENTRY_CODEC, 512);

    /* -----------------------------
     * C2S: requests
     * ----------------------------- */

    public record C2SRequestList(String query) implements class_8710 {
        /**
         * Pairs "marketboard" with "list"; the matching reply, S2CList, uses "list_resp".
         */
        public static final class_8710.class_9154<C2SRequestList> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "list"));

        /**
         * A single string field: the query is carried as given, and any filtering it implies is
         * not done by this codec.
         */
        public static final class_9139<class_9129, C2SRequestList> CODEC =
                class_9139.method_56434(
                        class_9135.field_48554, C2SRequestList::query,
                        C2SRequestList::new
                );

        /**
         * Returns the static ID, so every instance reports the same type whatever its query.
         */
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Carries no data, so the request's meaning comes from its ID alone.
     */
    public record C2SRequestBalance() implements class_8710 {
        /**
         * One shared instance is enough, because a record with no components equals every other
         * instance of its type.
         */
        public static final C2SRequestBalance INSTANCE = new C2SRequestBalance();
        public static final class_8710.class_9154<C2SRequestBalance> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "bal"));

        /**
         * With no components to write, the codec is built from INSTANCE alone, so decoding hands
         * back that same object.
         */
        public static final class_9139<class_9129, C2SRequestBalance> CODEC =
                class_9139.method_56431(INSTANCE);

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Same empty-request pattern as C2SRequestBalance; its reply record is S2CMyListings, matched
     * through "my" and "my_resp".
     */
    public record C2SRequestMyListings() implements class_8710 {
        public static final C2SRequestMyListings INSTANCE = new C2SRequestMyListings();
        public static final class_8710.class_9154<C2SRequestMyListings> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "my"));

        public static final class_9139<class_9129, C2SRequestMyListings> CODEC =
                class_9139.method_56431(INSTANCE);

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Empty request paired with S2CConfig through the "cfg" and "cfg_resp" paths.
     */
    public record C2SRequestConfig() implements class_8710 {
        public static final C2SRequestConfig INSTANCE = new C2SRequestConfig();
        public static final class_8710.class_9154<C2SRequestConfig> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "cfg"));

        public static final class_9139<class_9129, C2SRequestConfig> CODEC =
                class_9139.method_56431(INSTANCE);

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /* -----------------------------
     * Core actions
     * ----------------------------- */

    /** Buy by listingId */
    public record C2SBuy(UUID listingId) implements class_8710 {
        /**
         * Its outcome comes back as S2CBuyAck, under "buy_resp".
         */
        public static final class_8710.class_9154<C2SBuy> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "buy"));

        /**
         * Only the listing UUID is sent, as two longs through UUID_CODEC; no price or item travels
         * with the request.
         */
        public static final class_9139<class_9129, C2SBuy> CODEC =
                class_9139.method_56434(
                        UUID_CODEC, C2SBuy::listingId,
                        C2SBuy::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Sell from inventory slot at a price */
    public record C2SSell(int slot, int quantity, int price) implements class_8710 {
        public static final class_8710.class_9154<C2SSell> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "sell"));

        /**
         * Written in the order slot, quantity, price, all as ints. Because all three use the same
         * codec, swapping two pairs here would swap their meaning on the wire without any type
         * error. The codec puts no range on these values, so zero or negative ones decode
         * unchanged.
         */
        public static final class_9139<class_9129, C2SSell> CODEC =
                class_9139.method_56436(
                        class_9135.field_48550, C2SSell::slot,
                        class_9135.field_48550, C2SSell::quantity,
                        class_9135.field_48550, C2SSell::price,
                        C2SSell::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Withdraw balance */
    public record C2SWithdraw(long amount) implements class_8710 {
        public static final class_8710.class_9154<C2SWithdraw> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "withdraw"));

        /**
         * The amount is a long, like S2CBalance and S2CWithdraw, while listing prices are ints.
         * The codec puts no range on it, so zero or negative amounts decode unchanged.
         */
        public static final class_9139<class_9129, C2SWithdraw> CODEC =
                class_9139.method_56434(
                        class_9135.field_48551, C2SWithdraw::amount,
                        C2SWithdraw::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Remove my listing (by listingId) */
    public record C2SRemove(UUID listingId) implements class_8710 {
        public static final class_8710.class_9154<C2SRemove> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "remove"));

        /**
         * Identifies the listing by UUID only; the answer arrives as S2CRemoveAck.
         */
        public static final class_9139<class_9129, C2SRemove> CODEC =
                class_9139.method_56434(
                        UUID_CODEC, C2SRemove::listingId,
                        C2SRemove::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Reprice my listing (by listingId) */
    public record C2SReprice(UUID listingId, int newPrice) implements class_8710 {
        public static final class_8710.class_9154<C2SReprice> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "reprice"));

        /**
         * Two-field layout: the UUID first, then the new int price. It uses the same method_56435
         * form that builds UUID_CODEC from two longs.
         */
        public static final class_9139<class_9129, C2SReprice> CODEC =
                class_9139.method_56435(
                        UUID_CODEC, C2SReprice::listingId,
                        class_9135.field_48550, C2SReprice::newPrice,
                        C2SReprice::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /* -----------------------------
     * S2C: responses / configs
     * ----------------------------- */

    public record S2CList(List<MBNetTypes.ListingEntry> entries) implements class_8710 {
        public static final class_8710.class_9154<S2CList> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "list_resp"));

        /**
         * Entries go through LIST_CODEC, so after decoding no row's compound is null.
         */
        public static final class_9139<class_9129, S2CList> CODEC =
                class_9139.method_56434(
                        LIST_CODEC, S2CList::entries,
                        S2CList::new
                );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record S2CBalance(long balance) implements class_8710 {
        public static final class_8710.class_9154<S2CBalance> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "bal_resp"));

        /**
         * Balance travels as a long, matching the long amount in C2SWithdraw.
         */
        public static final class_9139<class_9129, S2CBalance> CODEC =
                class_9139.method_56434(
                        class_9135.field_48551, S2CBalance::balance,
                        S2CBalance::new
                );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record S2CMyListings(List<MBNetTypes.MyListingEntry> entries) implements class_8710 {
        public static final class_8710.class_9154<S2CMyListings> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "my_resp"));

        /**
         * Answers C2SRequestMyListings, with rows that carry createdAtMs instead of a seller name.
         */
        public static final class_9139<class_9129, S2CMyListings> CODEC =
                class_9139.method_56434(
                        MY_LIST_CODEC, S2CMyListings::entries,
                        S2CMyListings::new
                );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /* -----------------------------
     * S2C: acks
     * ----------------------------- */

    public record S2CBuyAck(boolean ok, String msg) implements class_8710 {
        /**
         * The four ack records (buy, sell, remove, reprice) share this exact layout, a boolean
         * then a string, so only the ID tells a receiver which action a reply answers.
         */
        public static final class_8710.class_9154<S2CBuyAck> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "buy_resp"));

        /**
         * ok is written before msg; both sides must keep this order, or the boolean would be read
         * from the string's bytes.
         */
        public static final class_9139<class_9129, S2CBuyAck> CODEC =
                class_9139.method_56435(
                        class_9135.field_48547, S2CBuyAck::ok,
                        class_9135.field_48554, S2CBuyAck::msg,
                        S2CBuyAck::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record S2CSellAck(boolean ok, String msg) implements class_8710 {
        public static final class_8710.class_9154<S2CSellAck> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "sell_resp"));

        /**
         * Same layout as S2CBuyAck; it answers C2SSell through "sell_resp".
         */
        public static final class_9139<class_9129, S2CSellAck> CODEC =
                class_9139.method_56435(
                        class_9135.field_48547, S2CSellAck::ok,
                        class_9135.field_48554, S2CSellAck::msg,
                        S2CSellAck::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record S2CRemoveAck(boolean ok, String msg) implements class_8710 {
        public static final class_8710.class_9154<S2CRemoveAck> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "remove_resp"));

        /**
         * Same layout again; it answers C2SRemove through "remove_resp".
         */
        public static final class_9139<class_9129, S2CRemoveAck> CODEC =
                class_9139.method_56435(
                        class_9135.field_48547, S2CRemoveAck::ok,
                        class_9135.field_48554, S2CRemoveAck::msg,
                        S2CRemoveAck::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record S2CRepriceAck(boolean ok, String msg) implements class_8710 {
        public static final class_8710.class_9154<S2CRepriceAck> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "reprice_resp"));

        /**
         * Same layout again; it answers C2SReprice through "reprice_resp".
         */
        public static final class_9139<class_9129, S2CRepriceAck> CODEC =
                class_9139.method_56435(
                        class_9135.field_48547, S2CRepriceAck::ok,
                        class_9135.field_48554, S2CRepriceAck::msg,
                        S2CRepriceAck::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record S2CWithdraw(long moved) implements class_8710 {
        public static final class_8710.class_9154<S2CWithdraw> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "withdraw_resp"));

        /**
         * Replies to C2SWithdraw with a long through the same long codec, so the request amount
         * and the reply value share one range.
         */
        public static final class_9139<class_9129, S2CWithdraw> CODEC =
                class_9139.method_56434(
                        class_9135.field_48551, S2CWithdraw::moved,
                        S2CWithdraw::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /* -----------------------------
     * Config
     * ----------------------------- */

    public record S2CConfig(class_2487 currencyStackNbt, String currencyId, boolean soundEnabled) implements class_8710 {
        public static final class_8710.class_9154<S2CConfig> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "cfg_resp"));

        /**
         * The currency compound passes through NBT_COMPOUND_CODEC, so a null sent here arrives as
         * an empty compound; the currency id string and the sound flag follow in that order.
         */
        public static final class_9139<class_9129, S2CConfig> CODEC =
                class_9139.method_56436(
                        NBT_COMPOUND_CODEC, S2CConfig::currencyStackNbt,
                        class_9135.field_48554, S2CConfig::currencyId,
                        class_9135.field_48547, S2CConfig::soundEnabled,
                        S2CConfig::new
                );

        /**
         * Like every payload record here, returns its static ID.
         */
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}
