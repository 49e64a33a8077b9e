// Stand-in for the host: who runs a command, and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        // The broadcast flag is ignored here, while Minecraft also tells online operators when it
        // is true; with no player the message is dropped.
        if (player != null) player.m_5661_(message.get(), false);
    }

    /** sendFailure: shown in red. */
    public void m_81352_(Component message) {
        if (player != null) player.m_5661_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED), false);
    }
}
