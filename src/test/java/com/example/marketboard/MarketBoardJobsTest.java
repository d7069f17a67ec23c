/*
 * Starts the mod through GameHost before each test. It then checks that both boards register every
 * payload type, and that each single-board request goes out with its fields while each reply
 * updates ClientMarketBoardData and sends its follow-up requests. Because start() initializes the
 * mod only once, ClientMarketBoardData keeps its static state between tests, so each test sets the
 * values it reads.
 */
package com.example.marketboard;

import static com.example.marketboard.GameHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.marketboard.client.net.ClientMarketBoardData;
import com.example.marketboard.client.net.MarketBoardClientNetworking;
import com.example.marketboard.net.MBNetTypes;
import com.example.marketboard.net.MBPayloads;
import com.example.marketboard.net.MBPlusPayloads;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_8710;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 0 to 9 of the single-currency board, from the mod's start. */
class MarketBoardJobsTest {
    private static final UUID ID = UUID.randomUUID();
    /**
     * The two requests sent after a sell, remove or reprice ack: my listings first, then the full
     * list with an empty query. An ok buy sends these two after a balance request.
     */
    private static final List<class_8710> REFRESH = List.of(MBPayloads.C2SRequestMyListings.INSTANCE, new MBPayloads.C2SRequestList(""));

    @BeforeEach
    void startMod() throws Exception {
        // Gives the client a fresh world and player on every call and drains any leftover sent
        // payloads; the mod itself starts only on the first call.
        start();
    }

    @Test
    @SuppressWarnings("unchecked")
    void startRegistersEveryPayloadTypeAndEveryReceiverOfBothBoards() throws Exception {
        // Walks every nested class of both payload holders, so a newly added payload type without
        // a registration fails here.
        for (Class<?> board : List.of(MBPayloads.class, MBPlusPayloads.class)) {
            for (Class<?> type : board.getDeclaredClasses()) {
                var id = (class_8710.class_9154<class_8710>) type.getField("ID").get(null);
                // Takes the direction from the C2S name prefix; every other type is checked as
                // server-to-client.
                boolean c2s = type.getSimpleName().startsWith("C2S");
                assertNotNull((c2s ? PayloadTypeRegistry.playC2S() : PayloadTypeRegistry.playS2C()).codec(id), id.id().toString());
                // registerGlobalReceiver returns false when a receiver already exists, so a true
                // result means the client never registered one for this reply.
                if (!c2s) assertFalse(ClientPlayNetworking.registerGlobalReceiver(id, (p, c) -> {}), "no receiver for " + id.id());
            }
        }
    }

    @Test
    void listingsArriveInOrderWithDecodedStacksAndStayWithoutAWorld() {
        MarketBoardClientNetworking.requestList(null);
        // A null query goes out as an empty string.
        assertEquals(List.of(new MBPayloads.C2SRequestList("")), sent());
        UUID second = UUID.randomUUID();
        var list = new MBPayloads.S2CList(List.of(new MBNetTypes.ListingEntry(ID, stackNbt("minecraft:diamond", 3), 50, "Alex"),
                new MBNetTypes.ListingEntry(second, stackNbt("minecraft:emerald", 1), 7, "Sam")));
        reply(list);
        var got = ClientMarketBoardData.getListings();
        assertEquals(List.of(ID, second), got.stream().map(ClientMarketBoardData.ListingEntry::id).toList());
        assertEquals("Diamond", got.get(0).stack().method_7964().getString());
        assertEquals(3, got.get(0).stack().method_7947());
        assertEquals(50, got.get(0).price());
        assertEquals("Sam", got.get(1).sellerName());

        // With no world, stacks cannot be resolved. Both entries still arrive, in order, but their
        // stacks decode empty.
        CLIENT.field_1687 = null;
        reply(list);
        got = ClientMarketBoardData.getListings();
        assertEquals(2, got.size());
        assertTrue(got.get(0).stack().method_7960());
    }

    @Test
    void balanceReplySetsTheBalance() {
        MarketBoardClientNetworking.requestBalance();
        assertEquals(List.of(MBPayloads.C2SRequestBalance.INSTANCE), sent());
        // 123,456,789,012 is beyond the int range, so this checks that the balance travels as a
        // full long.
        reply(new MBPayloads.S2CBalance(123_456_789_012L));
        assertEquals(123_456_789_012L, ClientMarketBoardData.getBalance());
    }

    @Test
    void myListingsReplyFillsMyListings() {
        MarketBoardClientNetworking.requestMyListings();
        assertEquals(List.of(MBPayloads.C2SRequestMyListings.INSTANCE), sent());
        reply(new MBPayloads.S2CMyListings(List.of(new MBNetTypes.MyListingEntry(ID, stackNbt("minecraft:gold_ingot", 5), 9, 1_700_000_000_000L))));
        var mine = ClientMarketBoardData.getMyListings().get(0);
        assertEquals("Gold Ingot", mine.stack().method_7964().getString());
        assertEquals(9, mine.price());
        assertEquals(1_700_000_000_000L, mine.createdAtMs());
    }

    @Test
    void configReplySetsCurrencyAndSoundFlag() {
        MarketBoardClientNetworking.requestConfig();
        assertEquals(List.of(MBPayloads.C2SRequestConfig.INSTANCE), sent());
        reply(new MBPayloads.S2CConfig(stackNbt("minecraft:emerald", 1), "minecraft:emerald", false));
        assertEquals("Emerald", ClientMarketBoardData.getCurrencyStack().method_7964().getString());
        assertEquals("Emerald", ClientMarketBoardData.getCurrencyDisplayName());
        assertFalse(ClientMarketBoardData.isBlockSoundEnabled());

        // Without a world the currency stack decodes empty, so getCurrencyDisplayName falls back
        // to the currency id.
        CLIENT.field_1687 = null;
        reply(new MBPayloads.S2CConfig(stackNbt("minecraft:emerald", 1), "minecraft:emerald", false));
        assertTrue(ClientMarketBoardData.getCurrencyStack().method_7960());
        assertEquals("minecraft:emerald", ClientMarketBoardData.getCurrencyDisplayName());
    }

    @Test
    void buyRefreshesOnlyWhenOk() {
        // buy(null) sends nothing; only the buy that has an id reaches the server.
        MarketBoardClientNetworking.buy(null);
        MarketBoardClientNetworking.buy(ID);
        assertEquals(List.of(new MBPayloads.C2SBuy(ID)), sent());
        reply(new MBPayloads.S2CBuyAck(true, "Bought."));
        assertTrue(ClientMarketBoardData.getLastOk());
        assertEquals("Bought.", ClientMarketBoardData.getLastStatus());
        // An ok buy refreshes the balance, my listings and the full list, in that order.
        assertEquals(List.of(MBPayloads.C2SRequestBalance.INSTANCE, MBPayloads.C2SRequestMyListings.INSTANCE, new MBPayloads.C2SRequestList("")), sent());

        reply(new MBPayloads.S2CBuyAck(false, "Sold out."));
        assertFalse(ClientMarketBoardData.getLastOk());
        assertEquals("Sold out.", ClientMarketBoardData.getLastStatus());
        // A refused buy sends no follow-up requests.
        assertEquals(List.of(), sent());
    }

    @Test
    void sellSendsItsFieldsInPlaceAndRefreshesEvenWhenRefused() {
        // Slot 3, quantity 16 and price 250 must arrive in those positions, not swapped.
        MarketBoardClientNetworking.sell(3, 16, 250);
        assertEquals(List.of(new MBPayloads.C2SSell(3, 16, 250)), sent());
        reply(new MBPayloads.S2CSellAck(false, "Too expensive."));
        assertEquals("Too expensive.", ClientMarketBoardData.getLastStatus());
        // Even a refused sell sends the REFRESH pair.
        assertEquals(REFRESH, sent());
    }

    @Test
    void removeRefreshes() {
        MarketBoardClientNetworking.remove(ID);
        assertEquals(List.of(new MBPayloads.C2SRemove(ID)), sent());
        reply(new MBPayloads.S2CRemoveAck(true, "Removed."));
        assertEquals("Removed.", ClientMarketBoardData.getLastStatus());
        assertEquals(REFRESH, sent());
    }

    @Test
    void repriceRefreshes() {
        MarketBoardClientNetworking.reprice(ID, 75);
        assertEquals(List.of(new MBPayloads.C2SReprice(ID, 75)), sent());
        reply(new MBPayloads.S2CRepriceAck(true, "Repriced."));
        assertEquals("Repriced.", ClientMarketBoardData.getLastStatus());
        assertEquals(REFRESH, sent());
    }

    @Test
    void withdrawReportsWhatMovedAndRequestsTheBalance() {
        // Config comes first, so the withdraw status can name the currency from its stack,
        // Diamond.
        reply(new MBPayloads.S2CConfig(stackNbt("minecraft:diamond", 1), "minecraft:diamond", true));
        MarketBoardClientNetworking.withdraw(5);
        assertEquals(List.of(new MBPayloads.C2SWithdraw(5)), sent());
        reply(new MBPayloads.S2CWithdraw(5));
        assertTrue(ClientMarketBoardData.getLastOk());
        // The status is built from the moved count 5 and the currency display name.
        assertEquals("Withdrawn: 5 Diamond.", ClientMarketBoardData.getLastStatus());
        assertEquals(List.of(MBPayloads.C2SRequestBalance.INSTANCE), sent());

        // A moved count of 0 reports failure, yet the balance is still requested.
        reply(new MBPayloads.S2CWithdraw(0));
        assertFalse(ClientMarketBoardData.getLastOk());
        assertEquals("Withdrawal failed (inventory full or insufficient balance).", ClientMarketBoardData.getLastStatus());
        assertEquals(List.of(MBPayloads.C2SRequestBalance.INSTANCE), sent());
    }
}
