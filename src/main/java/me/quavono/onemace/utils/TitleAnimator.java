package me.quavono.onemace.utils;

import java.time.Duration;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.stream.Collectors;

import me.quavono.onemace.OneMace;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Each run draws one frame for all online players. With n words, steps 0..n reveal words, the next
 * pauseSteps frames show the flashy subtitle, then one final frame ends the task.
 */
public class TitleAnimator extends BukkitRunnable {

    private final OneMace plugin;
    private int step = 0;

    // Plain-text words of the title, revealed one per step
    private final String[] words;
    // Contains the fully formatted title
    private final Component fullTitleComponent;
    // Contains the scrambled subtitle during the flashy part of reveal
    private final String flashySubtitleStr;
    // Contains the subtitle displayed during the final phase of the reveal (typically the crafter's name)
    private final String finalSubtitleStr;
    // Duration settings and sounds
    private final long finalRevealDelayTicks;
    private final Title.Times animationTimes;
    private final String stepSound;
    private final String revealSound;

    /**
     * Initializes a new animation sequence for crafting announcements.
     * Parses text from configuration and prepares title properties.
     * @param plugin The main plugin instance.
     * @param displayName The crafter's name
     * @param article The article
     */
    public TitleAnimator(OneMace plugin, String displayName, String article) {
        this.plugin = plugin;
        // Get settings from config.yml as raw strings first
        String fullTitleStr = plugin.getConfigManager().getMainConfig()
                .getString("title-animation.title", "&f{article} Mace Has Been Crafted")
                .replace("{article}", article);

        // Store the fully formatted title for the final reveal
        this.fullTitleComponent = LegacyComponentSerializer.legacyAmpersand().deserialize(fullTitleStr);
        
        // Create the plain-text array for the obfuscation effect
        String plainText = PlainTextComponentSerializer.plainText().serialize(this.fullTitleComponent);
        // Splitting on single spaces means repeated spaces produce empty words, each taking its
        // own step.
        this.words = plainText.split(" ");

        // Store the string for the flashy subtitle
        this.flashySubtitleStr = plugin.getConfigManager().getMainConfig().getString("title-animation.subtitle-reveal.line-1", "&eBy &kUnknown");
                
        // Store the string for the final subtitle
        this.finalSubtitleStr = plugin.getConfigManager().getMainConfig().getString("title-animation.subtitle-reveal.line-2", "&eBy {player}")
                .replace("{player}", displayName);

        this.finalRevealDelayTicks = plugin.getConfigManager().getMainConfig().getLong("title-animation.final-reveal-delay", 35L);
        
        // Load sound settings
        this.stepSound = plugin.getConfigManager().getMainConfig().getString("sounds.step-sound", "ui.button.click");
        this.revealSound = plugin.getConfigManager().getMainConfig().getString("sounds.reveal-sound", "entity.player.levelup");

        long stepDelay = plugin.getConfigManager().getMainConfig().getLong("title-animation.step-delay", 10L);
        // Set the display time for the title animation to be the (delay * 50) + 250ms to ensure no overlap
        long stayTime = stepDelay + 5;
        // Zero fade times let each frame replace the previous one without fading.
        this.animationTimes = Title.Times.times(Duration.ZERO, Duration.ofMillis(stayTime * 50), Duration.ZERO);
    }

    @Override
    public void run() {
        // Handle sound effects based on the current animation step
        if (step >= 1 && step <= words.length) {
            // Step 0 plays no sound; each newly revealed word plays the step sound, and the frame
            // after the last word plays the reveal sound.
            playSoundForAll(stepSound);
        }
        if (step == words.length + 1) {
            playSoundForAll(revealSound);
        }

        Component subtitleComponent = Component.empty();
        
        // Calculate number of steps for the final delay relative to step-delay
        long stepDelay = plugin.getConfigManager().getMainConfig().getLong("title-animation.step-delay", 10L);
        // Clamped to 1 so a zero or negative step-delay cannot divide by zero.
        long ticksPerStep = Math.max(1L, stepDelay);
        // Integer division: a 35-tick delay with a 10-tick step gives 3 pause frames, so with 5
        // words the frames are 0-5 reveal, 6-8 flashy and 9 final.
        long pauseSteps = finalRevealDelayTicks / ticksPerStep;

        Component titleComponent;

        if (step <= words.length) {
            // Obfuscation
            String revealedText = Arrays.stream(words, 0, step).collect(Collectors.joining(" "));
            // Configured formatting is lost during the reveal; it appears only once the full title
            // is shown.
            Component revealedComponent = Component.text(revealedText, NamedTextColor.WHITE);

            String unrevealedText = Arrays.stream(words, step, words.length).collect(Collectors.joining(" "));
            Component unrevealedComponent = Component.text(unrevealedText).decorate(TextDecoration.OBFUSCATED);

            titleComponent = revealedComponent;
            // A space joins the two parts only when both are non-empty; at step 0 everything is
            // scrambled, at step n nothing is.
            if (step > 0 && step < words.length) {
                titleComponent = titleComponent.append(Component.space());
            }
            titleComponent = titleComponent.append(unrevealedComponent);

        } else if (step <= words.length + pauseSteps) {
            // Flashy part
            titleComponent = this.fullTitleComponent;
            // Show the flashy subtitle during the pause
            subtitleComponent = LegacyComponentSerializer.legacyAmpersand().deserialize(this.flashySubtitleStr);

        } else {
            // Final reveal
            titleComponent = this.fullTitleComponent;
            // Update the subtitle to the final name
            subtitleComponent = LegacyComponentSerializer.legacyAmpersand().deserialize(this.finalSubtitleStr);
            playSoundForAll(revealSound);
            // Cancelling stops later runs only; this frame is still shown and step still advances.
            this.cancel();
        }

        Title title = Title.title(titleComponent, subtitleComponent, this.animationTimes);

        for (Player p : Bukkit.getOnlinePlayers()) {
            p.showTitle(title);
        }

        step++;
    }

    /**
     * Plays a sound effect for all currently online players.
     * @param soundName The key of the sound to play (e.g., "ui.button.click").
     */
    private void playSoundForAll(String soundName) {
        // An empty value disables that sound.
        if (soundName == null || soundName.isEmpty()) {
            return;
        }
        
        // An invalid key throws here; catching it keeps a bad sound setting from aborting the
        // frame.
        try {
            // Adventure keys must be lowercase; a name without a namespace resolves under
            // "minecraft".
            String processedName = soundName.toLowerCase();
            Key soundKey = Key.key(processedName);
            Sound soundToPlay = Sound.sound(soundKey, Sound.Source.MASTER, 1.0f, 1.0f);
            
            for (Player player : Bukkit.getOnlinePlayers()) {
                player.playSound(soundToPlay);
            }
        } catch (Exception e) {
            // Log unexpected errors
            plugin.getLogger().log(Level.WARNING, "An error occurred while trying to play sound: " + soundName, e);
        }
    }
}
