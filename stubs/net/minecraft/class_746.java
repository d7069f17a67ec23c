package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ClientPlayerEntity: it keeps the sounds it was asked to play. */
public class class_746 {
    /** Stand-in only: every sound played on this player, in order. */
    public final List<class_3414> playedSounds = new ArrayList<>();

    /**
     * Volume and pitch are ignored.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        playedSounds.add(sound);
    }
}
