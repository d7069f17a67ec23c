/*
 * Checks the limits the jobs rely on: the 512-entry cap of the listing codecs, how an absent
 * compound decodes, and how ClientMarketBoardPlusData filters config and balance input. roundTrip
 * encodes a value into a fresh buffer and decodes it back with the same codec, so a failure on
 * either side surfaces as an exception.
 */
package com.example.marketboard;

import static org.junit.jupiter.api.Assertions.*;

import com.example.marketboard.client.net.ClientMarketBoardPlusData;
import com.example.marketboard.net.MBNetTypes;
import com.example.marketboard.net.MBPayloads;
import com.example.marketboard.net.MBPlusNetTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.class_2487;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on. */
class RulesTest {
    /**
     * Unlike the stub networking's overTheWire, this does not check for bytes left unread after
     * decoding.
     */
    private static <V> V roundTrip(class_9139<class_9129, V> codec, V value) {
        class_9129 buf = new class_9129();
        codec.encode(buf, value);
        return codec.decode(buf);
    }

    @Test
    void listCodecsRefuseMoreThan512EntriesAndNullCompoundsArriveEmpty() {
        // A null compound is allowed in an entry, so the cap test does not depend on stack data.
        var entry = new MBNetTypes.ListingEntry(UUID.randomUUID(), null, 1, "Alex");
        // Exactly 512 entries survive the trip, and one more must throw, for both the listing and
        // the own-listing codec.
        assertEquals(512, roundTrip(MBPayloads.LIST_CODEC, Collections.nCopies(512, entry)).size());
        assertThrows(RuntimeException.class, () -> roundTrip(MBPayloads.LIST_CODEC, Collections.nCopies(513, entry)));
        var mine = new MBNetTypes.MyListingEntry(UUID.randomUUID(), new class_2487(), 1, 0L);
        assertThrows(RuntimeException.class, () -> roundTrip(MBPayloads.MY_LIST_CODEC, Collections.nCopies(513, mine)));

        // The codec turns an absent compound into an empty one, so receivers get a non-null
        // compound.
        class_2487 arrived = roundTrip(MBPayloads.NBT_COMPOUND_CODEC, null);
        assertNotNull(arrived);
        assertTrue(arrived.method_33133());
    }

    @Test
    void configKeepsSixteenNonBlankIdsInOrder() {
        List<String> ids = new ArrayList<>();
        // Twenty ids, each followed by a blank or a null entry; only real ids survive, and only
        // the first 16 of them, c0 to c15, in order.
        for (int i = 0; i < 20; i++) {
            ids.add("minecraft:c" + i);
            ids.add(i % 2 == 0 ? " " : null);
        }
        ClientMarketBoardPlusData.setConfig(ids, true);
        assertEquals(IntStream.range(0, 16).mapToObj(i -> "minecraft:c" + i).toList(), ClientMarketBoardPlusData.getAllowedCurrencies());
    }

    @Test
    void balancesSkipNullAndBlankIdsAndStoreNegativeAsZero() {
        List<MBPlusNetTypes.BalanceEntry> balances = new ArrayList<>();
        // A null entry and entries with a null or blank id are skipped without failing the whole
        // update.
        balances.add(null);
        balances.add(new MBPlusNetTypes.BalanceEntry(null, 5));
        balances.add(new MBPlusNetTypes.BalanceEntry(" ", 5));
        // A negative amount is stored as 0, not kept as a debt.
        balances.add(new MBPlusNetTypes.BalanceEntry("minecraft:emerald", -7));
        balances.add(new MBPlusNetTypes.BalanceEntry("minecraft:diamond", 9));
        ClientMarketBoardPlusData.setBalances(balances);
        assertEquals(0, ClientMarketBoardPlusData.getBalance("minecraft:emerald"));
        assertEquals(9, ClientMarketBoardPlusData.getBalance("minecraft:diamond"));
        // The skipped blank id reads 0, the same as any id without a balance.
        assertEquals(0, ClientMarketBoardPlusData.getBalance(" "));
    }
}
