/*
 * Connects the multi-currency market protocol to ClientMarketBoardPlusData. Prices are lists of
 * PricePart, balances arrive as per-currency entries, withdrawals name a currency, and the config
 * payload carries the allowed currency list. registerClientReceivers installs a handler for each
 * server payload, and each one runs its work on the client thread through execute. The static
 * senders build the client payloads, and acknowledgements trigger follow-up requests so the stored
 * lists and balances are refreshed by later replies. A successful buy also plays a sound through
 * HvClientSounds.
 */
package com.example.marketboard.client.net;

import com.example.marketboard.client.sound.HvClientSounds;
import com.example.marketboard.net.MBPlusNetTypes;
import com.example.marketboard.net.MBPlusPayloads;
import com.example.marketboard.net.MBStackNbt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_7225;

public final class MarketBoardPlusClientNetworking {
    private MarketBoardPlusClientNetworking() {}

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(MBPlusPayloads.S2CList.ID, (p, context) -> {
            context.client().execute(() -> {
                List<ClientMarketBoardPlusData.ListingEntry> list = new ArrayList<>();
                for (MBPlusNetTypes.ListingEntry e : p.entries()) {
                    class_310 client = context.client();
                    // The lookup is read for each entry. Without a world (client.field_1687 null),
                    // each stack becomes class_1799.field_8037 and its NBT is ignored.
                    class_7225.class_7874 lookup = (client.field_1687 == null) ? null : client.field_1687.method_30349();
                    class_1799 stack = (lookup == null) ? class_1799.field_8037 : MBStackNbt.decode(e.stackNbt(), lookup);
                    list.add(new ClientMarketBoardPlusData.ListingEntry(e.id(), stack, e.price(), e.sellerName()));
                }
                // setListings replaces the stored list under its lock, so the screen sees either
                // the old set or the new one, never a mix.
                ClientMarketBoardPlusData.setListings(list);
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPlusPayloads.S2CBalance.ID, (p, context) -> {
            // setBalances clears the map first, clamps negative balances to 0 and skips entries
            // with a blank currency id.
            context.client().execute(() -> ClientMarketBoardPlusData.setBalances(p.entries()));
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPlusPayloads.S2CMyListings.ID, (p, context) -> {
            context.client().execute(() -> {
                List<ClientMarketBoardPlusData.MyListingEntry> list = new ArrayList<>();
                for (MBPlusNetTypes.MyListingEntry e : p.entries()) {
                    class_310 client = context.client();
                    class_7225.class_7874 lookup = (client.field_1687 == null) ? null : client.field_1687.method_30349();
                    class_1799 stack = (lookup == null) ? class_1799.field_8037 : MBStackNbt.decode(e.stackNbt(), lookup);
                    list.add(new ClientMarketBoardPlusData.MyListingEntry(e.id(), stack, e.price(), e.createdAtMs()));
                }
                // Own listings keep createdAtMs from the payload unchanged.
                ClientMarketBoardPlusData.setMyListings(list);
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPlusPayloads.S2CBuyAck.ID, (p, context) -> {
            context.client().execute(() -> {
                ClientMarketBoardPlusData.setLastStatus(p.ok(), p.msg());
                // The sound and the refresh requests both need an ok ack and a non-null player. A
                // failed buy only records its status.
                if (p.ok() && context.player() != null) {
                    HvClientSounds.playBuyPlus(context.player());
                    // Refresh
                    requestBalance();
                    // The empty list query drops any search text used before the purchase.
                    requestMyListings();
                    requestList("");
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPlusPayloads.S2CSellAck.ID, (p, context) -> {
            context.client().execute(() -> {
                // The status is recorded first, and then the listings are re-requested whether or
                // not ok is true. The balance is not re-requested here.
                ClientMarketBoardPlusData.setLastStatus(p.ok(), p.msg());
                requestMyListings();
                requestList("");
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPlusPayloads.S2CRemoveAck.ID, (p, context) -> {
            context.client().execute(() -> {
                ClientMarketBoardPlusData.setLastStatus(p.ok(), p.msg());
                requestMyListings();
                requestList("");
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPlusPayloads.S2CRepriceAck.ID, (p, context) -> {
            context.client().execute(() -> {
                ClientMarketBoardPlusData.setLastStatus(p.ok(), p.msg());
                requestMyListings();
                requestList("");
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPlusPayloads.S2CWithdraw.ID, (p, context) -> {
            context.client().execute(() -> {
                if (p.moved() > 0) {
                    // The name comes from the icon cache: the resolved stack's name if it
                    // resolves, otherwise the raw currency id, or "?" for null.
                    String name = ClientMarketBoardPlusData.getCurrencyDisplayName(p.currencyId());
                    ClientMarketBoardPlusData.setLastStatus(true, "Withdrawn: " + p.moved() + " " + name + ".");
                } else {
                    ClientMarketBoardPlusData.setLastStatus(false, "Withdrawal failed (inventory full or insufficient balance).");
                }
                // The balance is re-requested after both success and failure, so the shown amounts
                // follow the server.
                requestBalance();
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPlusPayloads.S2CConfig.ID, (p, context) -> {
            // setConfig also empties the icon cache, so currency names and icons are resolved
            // again against the new config.
            context.client().execute(() -> ClientMarketBoardPlusData.setConfig(p.allowedCurrencies(), p.soundEnabled()));
        });
    }

    public static void requestList(String query) {
        // A null query is sent as an empty string.
        ClientPlayNetworking.send(new MBPlusPayloads.C2SRequestList(query == null ? "" : query));
    }

    public static void requestBalance() {
        ClientPlayNetworking.send(MBPlusPayloads.C2SRequestBalance.INSTANCE);
    }

    public static void requestMyListings() {
        ClientPlayNetworking.send(MBPlusPayloads.C2SRequestMyListings.INSTANCE);
    }

    public static void requestConfig() {
        ClientPlayNetworking.send(MBPlusPayloads.C2SRequestConfig.INSTANCE);
    }

    public static void buy(UUID listingId) {
        // A null listing id is dropped silently, and the status is left unchanged.
        if (listingId == null) return;
        ClientPlayNetworking.send(new MBPlusPayloads.C2SBuy(listingId));
    }

    public static void sell(int invSlot, int quantity, List<MBPlusNetTypes.PricePart> price) {
        // The price list is passed through as given, including null or an empty list. Any checking
        // is left to the server.
        ClientPlayNetworking.send(new MBPlusPayloads.C2SSell(invSlot, quantity, price));
    }

    public static void withdraw(String currencyId, long amount) {
        // Only a null currency id stops the send. A blank id or a non-positive amount is still
        // sent.
        if (currencyId == null) return;
        ClientPlayNetworking.send(new MBPlusPayloads.C2SWithdraw(currencyId, amount));
    }

    public static void remove(UUID listingId) {
        // A null id is ignored, and no ack will follow.
        if (listingId == null) return;
        ClientPlayNetworking.send(new MBPlusPayloads.C2SRemove(listingId));
    }

    public static void reprice(UUID listingId, List<MBPlusNetTypes.PricePart> newPrice) {
        // newPrice is sent without checks, so an empty or null list reaches the payload unchanged.
        if (listingId == null) return;
        ClientPlayNetworking.send(new MBPlusPayloads.C2SReprice(listingId, newPrice));
    }
}
