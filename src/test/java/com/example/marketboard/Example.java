/*
 * Runs one round trip of the Plus board. The client asks for config and listings, and fixed
 * replies fill ClientMarketBoardPlusData. Then a buy is sent and acknowledged, and each step
 * prints what the client sent and what it now holds.
 */
package com.example.marketboard;

import static com.example.marketboard.GameHost.*;

import com.example.marketboard.client.net.ClientMarketBoardPlusData;
import com.example.marketboard.client.net.MarketBoardPlusClientNetworking;
import com.example.marketboard.net.MBPlusNetTypes;
import com.example.marketboard.net.MBPlusPayloads;

import java.util.List;
import java.util.UUID;

/**
 * Starts the mod on the stand-in client, uses the Plus board as its screen would, and plays the
 * game server's side once with made-up replies.
 */
public final class Example {
    public static void main(String[] args) throws Exception {
        start();
        UUID listing = UUID.randomUUID();

        // Both requests go out before any reply, so sent() returns them in the order they were
        // sent.
        MarketBoardPlusClientNetworking.requestConfig();
        MarketBoardPlusClientNetworking.requestList("diamond");
        System.out.println("client sent: " + sent());

        reply(new MBPlusPayloads.S2CConfig(List.of("minecraft:emerald", "minecraft:gold_ingot"), true));
        // Sends one listing of three diamonds, priced in two currencies: 12 emerald and 2 gold
        // ingot.
        reply(new MBPlusPayloads.S2CList(List.of(new MBPlusNetTypes.ListingEntry(listing, stackNbt("minecraft:diamond", 3),
                List.of(new MBPlusNetTypes.PricePart("minecraft:emerald", 12), new MBPlusNetTypes.PricePart("minecraft:gold_ingot", 2)), "Alex"))));
        System.out.println("allowed currencies: " + ClientMarketBoardPlusData.getAllowedCurrencies());
        for (ClientMarketBoardPlusData.ListingEntry e : ClientMarketBoardPlusData.getListings()) {
            System.out.println("listing: " + e.stack().method_7947() + " x " + e.stack().method_7964().getString()
                    + " for " + e.price() + " from " + e.sellerName());
        }

        MarketBoardPlusClientNetworking.buy(listing);
        System.out.println("client sent: " + sent());
        // A successful ack, which sets the status printed on the next line.
        reply(new MBPlusPayloads.S2CBuyAck(true, "Bought 3 Diamond."));
        System.out.println("status: ok=" + ClientMarketBoardPlusData.getLastOk() + " \"" + ClientMarketBoardPlusData.getLastStatus() + "\"");
        System.out.println("sound played: " + CLIENT.field_1724.playedSounds);
        // Prints whatever the client sent in answer to the ack.
        System.out.println("client sent: " + sent());
    }
}
