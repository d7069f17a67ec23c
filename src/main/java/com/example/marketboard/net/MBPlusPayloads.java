/*
 * Declares the payloads of the multi-currency board: four field-less or query requests and five
 * action records that the client sends, and nine reply records that the server sends. Each record
 * pairs a type id with a codec built from the shared codecs at the top. Prices travel as lists of
 * currency-id and int-amount parts instead of a single number, and balances as lists of
 * currency-id and long entries, so one message can cover several currencies at once. The listing
 * codecs reuse MBPayloads.UUID_CODEC and MBPayloads.NBT_COMPOUND_CODEC, so both boards write ids
 * and stacks the same way. MarketBoardMod must register each ID with its CODEC, in the matching
 * direction, before any of these is sent.
 */
package com.example.marketboard.net;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Payloads of the multi-currency board. IDs share the "marketboard" namespace with MBPayloads and
 * take its paths with a "plus_" prefix, so the two boards never collide. As there, the order of
 * fields inside each codec is the wire order.
 */
public final class MBPlusPayloads {

    /**
     * Only static members are used, and the private constructor keeps the class from being
     * instantiated.
     */
    private MBPlusPayloads() {}

    /* -----------------------------
     * Codecs: prices and balances
     * ----------------------------- */

    public static final class_9139<ByteBuf, MBPlusNetTypes.PricePart> PRICE_PART_CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, MBPlusNetTypes.PricePart::currencyId,
                    class_9135.field_48550, MBPlusNetTypes.PricePart::amount,
                    MBPlusNetTypes.PricePart::new
            );

    /**
     * Every list here carries the same 512-entry decoding limit as MBPayloads.LIST_CODEC.
     */
    public static final class_9139<ByteBuf, List<MBPlusNetTypes.PricePart>> PRICE_CODEC =
            class_9135.method_57991(ArrayList::new, PRICE_PART_CODEC, 512);

    /**
     * Pairs a currency id with its balance. The balance uses the same codec as createdAtMs and the
     * withdraw amounts, which keeps the full long range. Like the price codecs, it is typed on
     * plain ByteBuf, so it can nest inside the class_9129 payload codecs below.
     */
    public static final class_9139<ByteBuf, MBPlusNetTypes.BalanceEntry> BALANCE_ENTRY_CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, MBPlusNetTypes.BalanceEntry::currencyId,
                    class_9135.field_48551, MBPlusNetTypes.BalanceEntry::balance,
                    MBPlusNetTypes.BalanceEntry::new
            );

    /**
     * Forms the whole of an S2CBalance, with one entry per currency. An empty list still encodes,
     * as a count of zero.
     */
    public static final class_9139<ByteBuf, List<MBPlusNetTypes.BalanceEntry>> BALANCE_LIST_CODEC =
            class_9135.method_57991(ArrayList::new, BALANCE_ENTRY_CODEC, 512);

    /**
     * Holds plain currency id strings for S2CConfig, capped like the other lists.
     */
    public static final class_9139<ByteBuf, List<String>> CURRENCY_LIST_CODEC =
            class_9135.method_57991(ArrayList::new, class_9135.field_48554, 512);

    /* -----------------------------
     * Codecs: listing entries
     * ----------------------------- */

    public static final class_9139<class_9129, MBPlusNetTypes.ListingEntry> LISTING_ENTRY_CODEC =
            class_9139.method_56905(
                    MBPayloads.UUID_CODEC, MBPlusNetTypes.ListingEntry::id,
                    MBPayloads.NBT_COMPOUND_CODEC, MBPlusNetTypes.ListingEntry::stackNbt,
                    PRICE_CODEC, MBPlusNetTypes.ListingEntry::price,
                    class_9135.field_48554, MBPlusNetTypes.ListingEntry::sellerName,
                    MBPlusNetTypes.ListingEntry::new
            );

    /**
     * Shares the id, stack and price fields with LISTING_ENTRY_CODEC. Only the fourth field
     * differs: a long createdAtMs in place of the seller name string.
     */
    public static final class_9139<class_9129, MBPlusNetTypes.MyListingEntry> MY_LISTING_ENTRY_CODEC =
            class_9139.method_56905(
                    MBPayloads.UUID_CODEC, MBPlusNetTypes.MyListingEntry::id,
                    MBPayloads.NBT_COMPOUND_CODEC, MBPlusNetTypes.MyListingEntry::stackNbt,
                    PRICE_CODEC, MBPlusNetTypes.MyListingEntry::price,
                    class_9135.field_48551, MBPlusNetTypes.MyListingEntry::createdAtMs,
                    MBPlusNetTypes.MyListingEntry::new
            );

    /**
     * The caps multiply: one S2CList may hold 512 listings, each priced with up to 512 parts, so a
     * single reply can carry 512 × 512 = 262,144 price parts.
     */
    public static final class_9139<class_9129, List<MBPlusNetTypes.ListingEntry>> LIST_CODEC =
            class_9135.method_57991(ArrayList::new, LISTING_ENTRY_CODEC, 512);

    /**
     * The my-listings counterpart of LIST_CODEC, read and written the same way.
     */
    public static final class_9139<class_9129, List<MBPlusNetTypes.MyListingEntry>> MY_LIST_CODEC =
            class_9135.method_57991(ArrayList::new, MY_LISTING_ENTRY_CODEC, 512);

    /* -----------------------------
     * C2S: requests
     * ----------------------------- */

    public record C2SRequestList(String query) implements class_8710 {
        /**
         * Uses the request path plus_list. Its reply type, S2CList, is registered under
         * plus_list_resp.
         */
        public static final class_8710.class_9154<C2SRequestList> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus_list"));

        /**
         * The query string is the only field, so even an empty query is sent as one string.
         */
        public static final class_9139<class_9129, C2SRequestList> CODEC =
                class_9139.method_56434(
                        class_9135.field_48554, C2SRequestList::query,
                        C2SRequestList::new
                );

        /**
         * Returns ID, so Fabric can find the codec that MarketBoardMod registered under it
         * whenever this payload is sent or received.
         */
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Has no fields, so every instance is equal. INSTANCE is the one value the codec below works
     * with.
     */
    public record C2SRequestBalance() implements class_8710 {
        public static final C2SRequestBalance INSTANCE = new C2SRequestBalance();
        public static final class_8710.class_9154<C2SRequestBalance> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus_bal"));

        /**
         * A unit codec built from INSTANCE: nothing is written beyond the type id, and decoding
         * yields INSTANCE.
         */
        public static final class_9139<class_9129, C2SRequestBalance> CODEC =
                class_9139.method_56431(INSTANCE);

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Follows the same field-less pattern as C2SRequestBalance, under plus_my.
     */
    public record C2SRequestMyListings() implements class_8710 {
        public static final C2SRequestMyListings INSTANCE = new C2SRequestMyListings();
        public static final class_8710.class_9154<C2SRequestMyListings> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus_my"));

        public static final class_9139<class_9129, C2SRequestMyListings> CODEC =
                class_9139.method_56431(INSTANCE);

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Also field-less, under plus_cfg. Its reply, S2CConfig, uses plus_cfg_resp.
     */
    public record C2SRequestConfig() implements class_8710 {
        public static final C2SRequestConfig INSTANCE = new C2SRequestConfig();
        public static final class_8710.class_9154<C2SRequestConfig> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus_cfg"));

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
         * Uses the path plus_buy. Only the listing id is sent, with no price or quantity.
         */
        public static final class_8710.class_9154<C2SBuy> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus_buy"));

        /**
         * Uses MBPayloads.UUID_CODEC, the same codec as the ids inside listing entries, so an id
         * read from an S2CList entry is sent back in the same form.
         */
        public static final class_9139<class_9129, C2SBuy> CODEC =
                class_9139.method_56434(
                        MBPayloads.UUID_CODEC, C2SBuy::listingId,
                        C2SBuy::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Sell from inventory slot at a multi-currency price */
    public record C2SSell(int slot, int quantity, List<MBPlusNetTypes.PricePart> price) implements class_8710 {
        public static final class_8710.class_9154<C2SSell> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus_sell"));

        /**
         * Wire order is slot, then quantity, then the price list; slot and quantity share the int
         * codec that price amounts also use. For example, C2SSell(3, 16, [emerald 12, gold_ingot
         * 2]) writes 3, 16, a count of 2, then each part's id and amount.
         */
        public static final class_9139<class_9129, C2SSell> CODEC =
                class_9139.method_56436(
                        class_9135.field_48550, C2SSell::slot,
                        class_9135.field_48550, C2SSell::quantity,
                        PRICE_CODEC, C2SSell::price,
                        C2SSell::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Withdraw one currency's balance */
    public record C2SWithdraw(String currencyId, long amount) implements class_8710 {
        /**
         * Names one currency per request, so emptying several balances takes one request for each.
         */
        public static final class_8710.class_9154<C2SWithdraw> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus_withdraw"));

        /**
         * Writes the currency id first, then the amount as a long, matching the long balances in
         * BALANCE_ENTRY_CODEC.
         */
        public static final class_9139<class_9129, C2SWithdraw> CODEC =
                class_9139.method_56435(
                        class_9135.field_48554, C2SWithdraw::currencyId,
                        class_9135.field_48551, C2SWithdraw::amount,
                        C2SWithdraw::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Remove my listing (by listingId) */
    public record C2SRemove(UUID listingId) implements class_8710 {
        /**
         * Has the same layout as C2SBuy. Only the type id plus_remove tells the two apart on the
         * wire.
         */
        public static final class_8710.class_9154<C2SRemove> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus_remove"));

        public static final class_9139<class_9129, C2SRemove> CODEC =
                class_9139.method_56434(
                        MBPayloads.UUID_CODEC, C2SRemove::listingId,
                        C2SRemove::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Reprice my listing (by listingId) */
    public record C2SReprice(UUID listingId, List<MBPlusNetTypes.PricePart> newPrice) implements class_8710 {
        /**
         * Carries a complete price list, not a change to a single currency part.
         */
        public static final class_8710.class_9154<C2SReprice> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus_reprice"));

        /**
         * Writes the listing id, then the price list. The price uses the same PRICE_CODEC as
         * C2SSell and the listing entries, so a price read from a listing can be sent back
         * unchanged.
         */
        public static final class_9139<class_9129, C2SReprice> CODEC =
                class_9139.method_56435(
                        MBPayloads.UUID_CODEC, C2SReprice::listingId,
                        PRICE_CODEC, C2SReprice::newPrice,
                        C2SReprice::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /* -----------------------------
     * S2C: responses / configs
     * ----------------------------- */

    public record S2CList(List<MBPlusNetTypes.ListingEntry> entries) implements class_8710 {
        /**
         * Uses the reply path plus_list_resp, and the entries list is its only content.
         */
        public static final class_8710.class_9154<S2CList> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus_list_resp"));

        /**
         * A one-field codec. The entries keep their encoded order, which is the order the client
         * receives them in.
         */
        public static final class_9139<class_9129, S2CList> CODEC =
                class_9139.method_56434(
                        LIST_CODEC, S2CList::entries,
                        S2CList::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Unlike the single long in MBPayloads.S2CBalance, this reply lists one balance entry per
     * currency.
     */
    public record S2CBalance(List<MBPlusNetTypes.BalanceEntry> entries) implements class_8710 {
        public static final class_8710.class_9154<S2CBalance> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus_bal_resp"));

        public static final class_9139<class_9129, S2CBalance> CODEC =
                class_9139.method_56434(
                        BALANCE_LIST_CODEC, S2CBalance::entries,
                        S2CBalance::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Uses the reply path plus_my_resp, and each entry carries its creation time.
     */
    public record S2CMyListings(List<MBPlusNetTypes.MyListingEntry> entries) implements class_8710 {
        public static final class_8710.class_9154<S2CMyListings> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus_my_resp"));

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
         * Each ack is an ok flag followed by a message string. The flag carries success, and the
         * message is free text.
         */
        public static final class_8710.class_9154<S2CBuyAck> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus_buy_resp"));

        public static final class_9139<class_9129, S2CBuyAck> CODEC =
                class_9139.method_56435(
                        class_9135.field_48547, S2CBuyAck::ok,
                        class_9135.field_48554, S2CBuyAck::msg,
                        S2CBuyAck::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Has the same ok-and-message layout as S2CBuyAck; only the type id differs, here
     * plus_sell_resp.
     */
    public record S2CSellAck(boolean ok, String msg) implements class_8710 {
        public static final class_8710.class_9154<S2CSellAck> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus_sell_resp"));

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
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus_remove_resp"));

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
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus_reprice_resp"));

        public static final class_9139<class_9129, S2CRepriceAck> CODEC =
                class_9139.method_56435(
                        class_9135.field_48547, S2CRepriceAck::ok,
                        class_9135.field_48554, S2CRepriceAck::msg,
                        S2CRepriceAck::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Reports a withdrawal for the named currency. moved is a long, with the same range as the
     * balances.
     */
    public record S2CWithdraw(String currencyId, long moved) implements class_8710 {
        public static final class_8710.class_9154<S2CWithdraw> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus_withdraw_resp"));

        /**
         * Writes the currency id, then moved, in the same order as the C2SWithdraw fields.
         */
        public static final class_9139<class_9129, S2CWithdraw> CODEC =
                class_9139.method_56435(
                        class_9135.field_48554, S2CWithdraw::currencyId,
                        class_9135.field_48551, S2CWithdraw::moved,
                        S2CWithdraw::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /* -----------------------------
     * Config
     * ----------------------------- */

    public record S2CConfig(List<String> allowedCurrencies, boolean soundEnabled) implements class_8710 {
        /**
         * Sent under plus_cfg_resp, carrying the allowed currency ids and then the sound flag.
         */
        public static final class_8710.class_9154<S2CConfig> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus_cfg_resp"));

        /**
         * For example, allowed [emerald, gold_ingot] with sound on encodes a count of 2, both id
         * strings, then true.
         */
        public static final class_9139<class_9129, S2CConfig> CODEC =
                class_9139.method_56435(
                        CURRENCY_LIST_CODEC, S2CConfig::allowedCurrencies,
                        class_9135.field_48547, S2CConfig::soundEnabled,
                        S2CConfig::new
                );

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}
