/*
 * Connects the single-currency market protocol to ClientMarketBoardData, with one price number per
 * listing and one balance. registerClientReceivers installs global handlers for the server
 * payloads. Each handler moves its work onto the client thread with execute before it decodes item
 * NBT or writes state. The static senders turn UI actions into client payloads. Acknowledgements
 * record a status and then send follow-up requests, so the refreshed data arrives later through
 * the list, balance and my-listings handlers, not in the acknowledgement itself.
 */
package com.example.marketboard.client.net;

import com.example.marketboard.net.MBNetTypes;
import com.example.marketboard.net.MBPayloads;
import com.example.marketboard.net.MBStackNbt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_7225;

public final class MarketBoardClientNetworking {
    private MarketBoardClientNetworking() {}

    public static void registerClientReceivers() {
        // The whole listing set is rebuilt from the payload and replaces the previous one in a
        // single setListings call.
        ClientPlayNetworking.registerGlobalReceiver(MBPayloads.S2CList.ID, (p, context) -> {
            class_310 client = context.client();
            client.execute(() -> {
                List<ClientMarketBoardData.ListingEntry> list = new ArrayList<>();
                for (MBNetTypes.ListingEntry e : p.entries()) {
                    // The lookup is read again for each entry. When client.field_1687 is null
                    // there is no lookup, and every stack becomes class_1799.field_8037 instead of
                    // being decoded.
                    class_7225.class_7874 lookup = (client.field_1687 == null) ? null : client.field_1687.method_30349();
                    class_1799 stack = (lookup == null) ? class_1799.field_8037 : MBStackNbt.decode(e.stackNbt(), lookup);
                    list.add(new ClientMarketBoardData.ListingEntry(e.id(), stack, e.price(), e.sellerName()));
                }
                ClientMarketBoardData.setListings(list);
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPayloads.S2CBalance.ID, (p, context) -> {
            // The balance is a single value here, passed through unchanged.
            context.client().execute(() -> ClientMarketBoardData.setBalance(p.balance()));
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPayloads.S2CMyListings.ID, (p, context) -> {
            context.client().execute(() -> {
                List<ClientMarketBoardData.MyListingEntry> list = new ArrayList<>();
                for (MBNetTypes.MyListingEntry e : p.entries()) {
                    class_310 client = context.client();
                    class_7225.class_7874 lookup = (client.field_1687 == null) ? null : client.field_1687.method_30349();
                    class_1799 stack = (lookup == null) ? class_1799.field_8037 : MBStackNbt.decode(e.stackNbt(), lookup);
                    list.add(new ClientMarketBoardData.MyListingEntry(e.id(), stack, e.price(), e.createdAtMs()));
                }
                ClientMarketBoardData.setMyListings(list);
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPayloads.S2CConfig.ID, (p, context) -> {
            context.client().execute(() -> {
                class_310 client = context.client();
                class_7225.class_7874 lookup = (client.field_1687 == null) ? null : client.field_1687.method_30349();
                // The currency's stack arrives as NBT and is decoded with the same world lookup as
                // listings, falling back to class_1799.field_8037 when there is no world.
                class_1799 currencyStack = (lookup == null) ? class_1799.field_8037 : MBStackNbt.decode(p.currencyStackNbt(), lookup);
                ClientMarketBoardData.setConfig(currencyStack, p.currencyId(), p.soundEnabled());
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPayloads.S2CBuyAck.ID, (p, context) -> {
            context.client().execute(() -> {
                ClientMarketBoardData.setLastStatus(p.ok(), p.msg());
                // Only an ok ack with a present player triggers a refresh. A failed buy just
                // records its status.
                if (p.ok() && context.player() != null) {
                    // Refresh
                    requestBalance();
                    requestMyListings();
                    requestList("");
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPayloads.S2CSellAck.ID, (p, context) -> {
            context.client().execute(() -> {
                // Sell, remove and reprice acks refresh listings whether or not ok is true, but
                // they do not request the balance.
                ClientMarketBoardData.setLastStatus(p.ok(), p.msg());
                requestMyListings();
                requestList("");
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPayloads.S2CRemoveAck.ID, (p, context) -> {
            context.client().execute(() -> {
                ClientMarketBoardData.setLastStatus(p.ok(), p.msg());
                requestMyListings();
                requestList("");
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPayloads.S2CRepriceAck.ID, (p, context) -> {
            context.client().execute(() -> {
                ClientMarketBoardData.setLastStatus(p.ok(), p.msg());
                requestMyListings();
                requestList("");
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPayloads.S2CWithdraw.ID, (p, context) -> {
            context.client().execute(() -> {
                // A positive moved count produces the success text with the currency's display
                // name. Zero or less produces the fixed failure text. In both cases the balance is
                // requested again.
                if (p.moved() > 0) {
                    ClientMarketBoardData.setLastStatus(true, "Withdrawn: " + p.moved() + " " + ClientMarketBoardData.getCurrencyDisplayName() + ".");
                } else {
                    ClientMarketBoardData.setLastStatus(false, "Withdrawal failed (inventory full or insufficient balance).");
                }
                requestBalance();
            });
        });
    }

    public static void requestList(String query) {
        // A null query is sent as an empty string.
        ClientPlayNetworking.send(new MBPayloads.C2SRequestList(query == null ? "" : query));
    }

    public static void requestBalance() {
        ClientPlayNetworking.send(MBPayloads.C2SRequestBalance.INSTANCE);
    }

    public static void requestMyListings() {
        ClientPlayNetworking.send(MBPayloads.C2SRequestMyListings.INSTANCE);
    }

    public static void requestConfig() {
        ClientPlayNetworking.send(MBPayloads.C2SRequestConfig.INSTANCE);
    }

    public static void buy(UUID listingId) {
        // A null id is dropped silently, without setting any status.
        if (listingId == null) return;
        ClientPlayNetworking.send(new MBPayloads.C2SBuy(listingId));
    }

    public static void sell(int invSlot, int quantity, int unitPrice) {
        // Slot, quantity and price are sent as given, with no checks on the client.
        ClientPlayNetworking.send(new MBPayloads.C2SSell(invSlot, quantity, unitPrice));
    }

    public static void withdraw(long amount) {
        // The amount is sent unchecked, including zero or negative values.
        ClientPlayNetworking.send(new MBPayloads.C2SWithdraw(amount));
    }

    public static void remove(UUID listingId) {
        // As with buy, a null id means nothing is sent.
        if (listingId == null) return;
        ClientPlayNetworking.send(new MBPayloads.C2SRemove(listingId));
    }

    public static void reprice(UUID listingId, int newPrice) {
        // newPrice is not validated before sending.
        if (listingId == null) return;
        ClientPlayNetworking.send(new MBPayloads.C2SReprice(listingId, newPrice));
    }
}
