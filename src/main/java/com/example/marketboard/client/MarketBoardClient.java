package com.example.marketboard.client;

import com.example.marketboard.client.net.MarketBoardClientNetworking;
import com.example.marketboard.client.net.MarketBoardPlusClientNetworking;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client entrypoint: the replies of both boards reach their client data from here on.
 */
public final class MarketBoardClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Order between the boards does not matter because their IDs differ; both need the payload
        // types registered by the main entrypoint first.
        MarketBoardClientNetworking.registerClientReceivers();
        MarketBoardPlusClientNetworking.registerClientReceivers();
    }
}
