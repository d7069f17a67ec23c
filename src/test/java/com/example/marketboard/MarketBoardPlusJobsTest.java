/*
 * Drives the client side of the Plus board's network jobs. Each test makes a request through
 * MarketBoardPlusClientNetworking, checks the outgoing payload with sent(), answers with a server
 * payload through reply(), then reads the result from ClientMarketBoardPlusData. sent() returns
 * only what went out since its previous call, as the refresh assertions show, so each check sees
 * one step's traffic. Several tests also check the refresh requests that follow an
 * acknowledgement, and the sound recorded on the client's player.
 */
package com.example.marketboard;

import static com.example.marketboard.GameHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.marketboard.client.net.ClientMarketBoardPlusData;
import com.example.marketboard.client.net.MarketBoardPlusClientNetworking;
import com.example.marketboard.net.MBPlusNetTypes;
import com.example.marketboard.net.MBPlusPayloads;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_3417;
import net.minecraft.class_8710;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 10 to 18 of the Plus board, from the mod's start. */
class MarketBoardPlusJobsTest {
    /**
     * One listing id for every test; it is random per run, so assertions only compare it with
     * itself.
     */
    private static final UUID ID = UUID.randomUUID();
    /**
     * Two price parts, 12 emerald then 2 gold ingot, so a check fails if any part or their order
     * is lost.
     */
    private static final List<MBPlusNetTypes.PricePart> PRICE =
            List.of(new MBPlusNetTypes.PricePart("minecraft:emerald", 12), new MBPlusNetTypes.PricePart("minecraft:gold_ingot", 2));
    /**
     * The pair of requests expected after a sell, remove or reprice acknowledgement: own listings
     * first, then the list with an empty query.
     */
    private static final List<class_8710> REFRESH = List.of(MBPlusPayloads.C2SRequestMyListings.INSTANCE, new MBPlusPayloads.C2SRequestList(""));

    @BeforeEach
    void startMod() throws Exception {
        start();
    }

    @Test
    void listingsArriveWithPricesAndSellersAndEmptyStacksWithoutAWorld() {
        // The query string goes into the outgoing payload unchanged.
        MarketBoardPlusClientNetworking.requestList("dia");
        assertEquals(List.of(new MBPlusPayloads.C2SRequestList("dia")), sent());
        var list = new MBPlusPayloads.S2CList(List.of(new MBPlusNetTypes.ListingEntry(ID, stackNbt("minecraft:diamond", 2), PRICE, "Alex")));
        reply(list);
        // The client rebuilds the stack from the compound; with the stub item registry,
        // minecraft:diamond resolves to the item named Diamond and keeps its count of 2.
        var got = ClientMarketBoardPlusData.getListings().get(0);
        assertEquals(ID, got.id());
        assertEquals("Diamond", got.stack().method_7964().getString());
        assertEquals(2, got.stack().method_7947());
        assertEquals(PRICE, got.price());
        assertEquals("Alex", got.sellerName());

        // With no world there is no registry lookup to decode with, so the same reply must give an
        // empty stack instead of failing.
        CLIENT.field_1687 = null;
        reply(list);
        assertTrue(ClientMarketBoardPlusData.getListings().get(0).stack().method_7960());
    }

    @Test
    void balanceReplyReplacesEveryBalanceAndWithdrawCurrenciesPutAllowedFirst() {
        MarketBoardPlusClientNetworking.requestBalance();
        assertEquals(List.of(MBPlusPayloads.C2SRequestBalance.INSTANCE), sent());
        // Config comes first so the withdraw currency order has allowed ids to start from.
        reply(new MBPlusPayloads.S2CConfig(List.of("minecraft:emerald", "minecraft:diamond"), true));
        reply(new MBPlusPayloads.S2CBalance(List.of(new MBPlusNetTypes.BalanceEntry("minecraft:emerald", 40))));
        // This second reply replaces the first one wholesale: emerald is absent from it and so
        // reads 0 afterwards.
        reply(new MBPlusPayloads.S2CBalance(List.of(new MBPlusNetTypes.BalanceEntry("minecraft:gold_ingot", 3),
                new MBPlusNetTypes.BalanceEntry("minecraft:diamond", 5))));
        assertEquals(0, ClientMarketBoardPlusData.getBalance("minecraft:emerald"));
        assertEquals(3, ClientMarketBoardPlusData.getBalance("minecraft:gold_ingot"));
        // Allowed ids come first in config order (emerald, diamond), then ids found only in
        // balances (gold_ingot); emerald stays listed although its balance is now 0.
        assertEquals(List.of("minecraft:emerald", "minecraft:diamond", "minecraft:gold_ingot"), ClientMarketBoardPlusData.getWithdrawCurrencies());
    }

    @Test
    void myListingsReplyFillsMyListings() {
        MarketBoardPlusClientNetworking.requestMyListings();
        assertEquals(List.of(MBPlusPayloads.C2SRequestMyListings.INSTANCE), sent());
        // The timestamp is past the int range, so this checks that createdAtMs crosses the wire as
        // a full long.
        reply(new MBPlusPayloads.S2CMyListings(List.of(new MBPlusNetTypes.MyListingEntry(ID, stackNbt("minecraft:emerald", 4), PRICE, 1_700_000_000_000L))));
        var mine = ClientMarketBoardPlusData.getMyListings().get(0);
        assertEquals(4, mine.stack().method_7947());
        assertEquals(PRICE, mine.price());
        assertEquals(1_700_000_000_000L, mine.createdAtMs());
    }

    @Test
    void configReplySetsCurrenciesThatResolveThroughTheItemRegistry() {
        MarketBoardPlusClientNetworking.requestConfig();
        assertEquals(List.of(MBPlusPayloads.C2SRequestConfig.INSTANCE), sent());
        // The false flag turns the buy sound off; custom:coin has no entry in the stub item
        // registry.
        reply(new MBPlusPayloads.S2CConfig(List.of("minecraft:emerald", "custom:coin"), false));
        assertEquals(List.of("minecraft:emerald", "custom:coin"), ClientMarketBoardPlusData.getAllowedCurrencies());
        assertFalse(ClientMarketBoardPlusData.isBlockSoundEnabled());
        assertEquals("Emerald", ClientMarketBoardPlusData.getCurrencyStack("minecraft:emerald").method_7964().getString());
        // A known id shows its item name, an unknown one falls back to the raw id, and null gives
        // "?".
        assertEquals("Emerald", ClientMarketBoardPlusData.getCurrencyDisplayName("minecraft:emerald"));
        assertEquals("custom:coin", ClientMarketBoardPlusData.getCurrencyDisplayName("custom:coin"));
        assertEquals("?", ClientMarketBoardPlusData.getCurrencyDisplayName(null));
    }

    @Test
    void okBuyPlaysTheSoundOnlyWhenEnabledAndRefreshes() {
        // Turns the buy sound on, with no currencies.
        reply(new MBPlusPayloads.S2CConfig(List.of(), true));
        MarketBoardPlusClientNetworking.buy(ID);
        assertEquals(List.of(new MBPlusPayloads.C2SBuy(ID)), sent());
        reply(new MBPlusPayloads.S2CBuyAck(true, "Bought."));
        assertEquals("Bought.", ClientMarketBoardPlusData.getLastStatus());
        // The stub player only records the sound; field_14627 is the experience orb pickup sound
        // in the stub.
        assertEquals(List.of(class_3417.field_14627), CLIENT.field_1724.playedSounds);
        // A successful buy refreshes three things in this order: balance, own listings, then the
        // list with an empty query.
        assertEquals(List.of(MBPlusPayloads.C2SRequestBalance.INSTANCE, MBPlusPayloads.C2SRequestMyListings.INSTANCE,
                new MBPlusPayloads.C2SRequestList("")), sent());

        // With the sound off, a second success adds no sound but still sends the same three
        // refreshes.
        reply(new MBPlusPayloads.S2CConfig(List.of(), false));
        reply(new MBPlusPayloads.S2CBuyAck(true, "Bought again."));
        assertEquals(1, CLIENT.field_1724.playedSounds.size());
        assertEquals(3, sent().size());
    }

    @Test
    void failedBuyOnlySetsTheStatus() {
        reply(new MBPlusPayloads.S2CConfig(List.of(), true));
        // A refused buy only sets the status and the ok flag: no sound even though it is enabled,
        // and no refresh.
        reply(new MBPlusPayloads.S2CBuyAck(false, "Sold out."));
        assertFalse(ClientMarketBoardPlusData.getLastOk());
        assertEquals("Sold out.", ClientMarketBoardPlusData.getLastStatus());
        assertEquals(List.of(), CLIENT.field_1724.playedSounds);
        assertEquals(List.of(), sent());
    }

    @Test
    void sellSendsItsPriceAndRefreshesEvenWhenRefused() {
        // The arguments 4 and 8 and the price reach C2SSell as given.
        MarketBoardPlusClientNetworking.sell(4, 8, PRICE);
        assertEquals(List.of(new MBPlusPayloads.C2SSell(4, 8, PRICE)), sent());
        // Even a refused sell sends the refresh pair, unlike a refused buy.
        reply(new MBPlusPayloads.S2CSellAck(false, "No price."));
        assertEquals("No price.", ClientMarketBoardPlusData.getLastStatus());
        assertEquals(REFRESH, sent());
    }

    @Test
    void removeRefreshes() {
        MarketBoardPlusClientNetworking.remove(ID);
        assertEquals(List.of(new MBPlusPayloads.C2SRemove(ID)), sent());
        // A remove acknowledgement sets the status and sends the same refresh pair as a sell.
        reply(new MBPlusPayloads.S2CRemoveAck(true, "Removed."));
        assertEquals("Removed.", ClientMarketBoardPlusData.getLastStatus());
        assertEquals(REFRESH, sent());
    }

    @Test
    void repriceSendsTheNewPriceAndRefreshes() {
        MarketBoardPlusClientNetworking.reprice(ID, PRICE);
        assertEquals(List.of(new MBPlusPayloads.C2SReprice(ID, PRICE)), sent());
        // A reprice acknowledgement behaves like remove: the status, then the refresh pair.
        reply(new MBPlusPayloads.S2CRepriceAck(true, "Repriced."));
        assertEquals("Repriced.", ClientMarketBoardPlusData.getLastStatus());
        assertEquals(REFRESH, sent());
    }

    @Test
    void withdrawReportsWhatMovedAndRequestsTheBalance() {
        // A null currency sends nothing; only the second call reaches the server, as the next
        // assertion shows.
        MarketBoardPlusClientNetworking.withdraw(null, 5);
        MarketBoardPlusClientNetworking.withdraw("minecraft:gold_ingot", 5);
        assertEquals(List.of(new MBPlusPayloads.C2SWithdraw("minecraft:gold_ingot", 5)), sent());
        // A nonzero amount counts as success, and the status names the item through the registry,
        // giving "5 Gold Ingot".
        reply(new MBPlusPayloads.S2CWithdraw("minecraft:gold_ingot", 5));
        assertTrue(ClientMarketBoardPlusData.getLastOk());
        assertEquals("Withdrawn: 5 Gold Ingot.", ClientMarketBoardPlusData.getLastStatus());
        assertEquals(List.of(MBPlusPayloads.C2SRequestBalance.INSTANCE), sent());

        // An amount of 0 counts as failure and sets a fixed message, yet the balance is still
        // requested.
        reply(new MBPlusPayloads.S2CWithdraw("minecraft:gold_ingot", 0));
        assertFalse(ClientMarketBoardPlusData.getLastOk());
        assertEquals("Withdrawal failed (inventory full or insufficient balance).", ClientMarketBoardPlusData.getLastStatus());
        assertEquals(List.of(MBPlusPayloads.C2SRequestBalance.INSTANCE), sent());
    }
}
