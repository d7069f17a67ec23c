/*
 * Registers the codec of every payload type of the single-currency board and of the Plus board in
 * Fabric's play-phase registries: client-to-server types go in one registry and server-to-client
 * types in the other. Each call pairs a type id with the codec that turns that payload into bytes
 * and back. A payload whose id is missing from the registry for its direction has no codec to be
 * sent or received with. The Plus ids differ from the single-board ids only by their prefix, so
 * all 36 registrations are distinct.
 */
package com.example.marketboard;

import com.example.marketboard.net.MBPayloads;
import com.example.marketboard.net.MBPlusPayloads;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_9129;

/**
 * Main entrypoint. Both sides must know every payload type of both boards before a receiver is
 * registered or a payload is sent.
 */
public final class MarketBoardMod implements ModInitializer {
    /**
     * Fabric Loader runs main entrypoints before client ones, so these registrations exist before
     * MarketBoardClient registers its receivers. GameHost keeps that order and runs this only
     * once, since the registry takes each id only once.
     */
    @Override
    public void onInitialize() {
        // Both registries are typed on class_9129, the buffer every payload codec registered below
        // is written for.
        PayloadTypeRegistry<class_9129> c2s = PayloadTypeRegistry.playC2S();
        PayloadTypeRegistry<class_9129> s2c = PayloadTypeRegistry.playS2C();

        // Single-board requests. Each ID must be the one its record returns from method_56479, or
        // sending it finds no codec.
        c2s.register(MBPayloads.C2SRequestList.ID, MBPayloads.C2SRequestList.CODEC);
        c2s.register(MBPayloads.C2SRequestBalance.ID, MBPayloads.C2SRequestBalance.CODEC);
        c2s.register(MBPayloads.C2SRequestMyListings.ID, MBPayloads.C2SRequestMyListings.CODEC);
        c2s.register(MBPayloads.C2SRequestConfig.ID, MBPayloads.C2SRequestConfig.CODEC);
        c2s.register(MBPayloads.C2SBuy.ID, MBPayloads.C2SBuy.CODEC);
        c2s.register(MBPayloads.C2SSell.ID, MBPayloads.C2SSell.CODEC);
        c2s.register(MBPayloads.C2SWithdraw.ID, MBPayloads.C2SWithdraw.CODEC);
        c2s.register(MBPayloads.C2SRemove.ID, MBPayloads.C2SRemove.CODEC);
        c2s.register(MBPayloads.C2SReprice.ID, MBPayloads.C2SReprice.CODEC);
        // Single-board replies go only in the S2C registry, since only the server sends them.
        s2c.register(MBPayloads.S2CList.ID, MBPayloads.S2CList.CODEC);
        s2c.register(MBPayloads.S2CBalance.ID, MBPayloads.S2CBalance.CODEC);
        s2c.register(MBPayloads.S2CMyListings.ID, MBPayloads.S2CMyListings.CODEC);
        s2c.register(MBPayloads.S2CBuyAck.ID, MBPayloads.S2CBuyAck.CODEC);
        s2c.register(MBPayloads.S2CSellAck.ID, MBPayloads.S2CSellAck.CODEC);
        s2c.register(MBPayloads.S2CRemoveAck.ID, MBPayloads.S2CRemoveAck.CODEC);
        s2c.register(MBPayloads.S2CRepriceAck.ID, MBPayloads.S2CRepriceAck.CODEC);
        s2c.register(MBPayloads.S2CWithdraw.ID, MBPayloads.S2CWithdraw.CODEC);
        s2c.register(MBPayloads.S2CConfig.ID, MBPayloads.S2CConfig.CODEC);

        // Plus requests and replies follow the same split. A Plus type left out here fails the
        // reflection check in MarketBoardJobsTest.
        c2s.register(MBPlusPayloads.C2SRequestList.ID, MBPlusPayloads.C2SRequestList.CODEC);
        c2s.register(MBPlusPayloads.C2SRequestBalance.ID, MBPlusPayloads.C2SRequestBalance.CODEC);
        c2s.register(MBPlusPayloads.C2SRequestMyListings.ID, MBPlusPayloads.C2SRequestMyListings.CODEC);
        c2s.register(MBPlusPayloads.C2SRequestConfig.ID, MBPlusPayloads.C2SRequestConfig.CODEC);
        c2s.register(MBPlusPayloads.C2SBuy.ID, MBPlusPayloads.C2SBuy.CODEC);
        c2s.register(MBPlusPayloads.C2SSell.ID, MBPlusPayloads.C2SSell.CODEC);
        c2s.register(MBPlusPayloads.C2SWithdraw.ID, MBPlusPayloads.C2SWithdraw.CODEC);
        c2s.register(MBPlusPayloads.C2SRemove.ID, MBPlusPayloads.C2SRemove.CODEC);
        c2s.register(MBPlusPayloads.C2SReprice.ID, MBPlusPayloads.C2SReprice.CODEC);
        s2c.register(MBPlusPayloads.S2CList.ID, MBPlusPayloads.S2CList.CODEC);
        s2c.register(MBPlusPayloads.S2CBalance.ID, MBPlusPayloads.S2CBalance.CODEC);
        s2c.register(MBPlusPayloads.S2CMyListings.ID, MBPlusPayloads.S2CMyListings.CODEC);
        s2c.register(MBPlusPayloads.S2CBuyAck.ID, MBPlusPayloads.S2CBuyAck.CODEC);
        s2c.register(MBPlusPayloads.S2CSellAck.ID, MBPlusPayloads.S2CSellAck.CODEC);
        s2c.register(MBPlusPayloads.S2CRemoveAck.ID, MBPlusPayloads.S2CRemoveAck.CODEC);
        s2c.register(MBPlusPayloads.S2CRepriceAck.ID, MBPlusPayloads.S2CRepriceAck.CODEC);
        s2c.register(MBPlusPayloads.S2CWithdraw.ID, MBPlusPayloads.S2CWithdraw.CODEC);
        s2c.register(MBPlusPayloads.S2CConfig.ID, MBPlusPayloads.S2CConfig.CODEC);
    }
}
