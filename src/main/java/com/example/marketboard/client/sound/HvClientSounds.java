package com.example.marketboard.client.sound;

import com.example.marketboard.client.net.ClientMarketBoardPlusData;

import net.minecraft.class_3417;
import net.minecraft.class_746;

public final class HvClientSounds {
    private HvClientSounds() {}

    /**
     * Plays the buy sound on the client player, only while the server's config enables sound.
     */
    public static void playBuyPlus(class_746 player) {
        // Reads the Plus board's sound flag, not ClientMarketBoardData's. With no player, nothing
        // plays.
        if (player == null || !ClientMarketBoardPlusData.isBlockSoundEnabled()) return;
        player.method_5783(class_3417.field_14627, 1.0F, 1.0F);
    }
}
