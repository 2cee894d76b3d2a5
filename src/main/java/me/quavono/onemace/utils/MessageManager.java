package me.quavono.onemace.utils;

import me.quavono.onemace.OneMace;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Plugin message service.
 * Retrieves strings from the messages configuration and handles placeholder substitution before sending them.
 */
public class MessageManager {

    private final OneMace plugin;
    // Parses '&' color codes, including hex colors
    private final LegacyComponentSerializer legacySerializer;

    public MessageManager(OneMace plugin) {
        this.plugin = plugin;
        this.legacySerializer = LegacyComponentSerializer.builder()
                .character('&')
                .hexColors()
                .build();
    }

    /**
     * Sends a formatted message to a command sender.
     * Fetches the string from Configuration, applies placeholders and prefixing.
     * @param sender The recipient.
     * @param key The message key in the config.
     * @param placeholders Varargs containing placeholder keywords and their replacements.
     */
    public void sendMessage(CommandSender sender, String key, String... placeholders) {
        FileConfiguration messagesConfig = plugin.getConfigManager().getMessagesConfig();
        String prefix = messagesConfig.getString("prefix", "&bOneMace &8\u00bb ");
        // A missing key yields the visible fallback text, never null.
        String messageStr = messagesConfig.getString(key, "&cMessage not found: " + key);

        // Replace placeholders using a loop
        if (placeholders.length % 2 != 0) {
            // An odd count means a keyword without its replacement; the whole message is then
            // dropped and nothing reaches the sender.
            plugin.getLogger().warning("Invalid placeholder count for message key: " + key);
            return;
        }
        // Pairs are applied in order and each replaces every occurrence, so a replacement
        // containing a later keyword is substituted again.
        for (int i = 0; i < placeholders.length; i += 2) {
            messageStr = messageStr.replace(placeholders[i], placeholders[i + 1]);
        }
        
        // Combine the prefix and message and deserialize
        Component message = legacySerializer.deserialize(prefix + messageStr);

        sender.sendMessage(message);
    }
}
