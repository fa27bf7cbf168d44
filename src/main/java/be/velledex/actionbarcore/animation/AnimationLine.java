/*
 * Contract for each part of an Animation: Animation renders it with getText, moves past it once
 * isActive is false, drops it when isFinite is true, and rebinds it through copy.
 */
package be.velledex.actionbarcore.animation;

import be.velledex.placeholderapi.internal.PlaceholderPack;

import java.io.Serializable;
import java.util.List;

import org.bukkit.OfflinePlayer;

public interface AnimationLine extends Serializable {
    public boolean isFinite();

    public String getText(OfflinePlayer player, OfflinePlayer target, boolean translatePlaceholders);

    public boolean isActive();

    public Object copy(Animation parent);

    public List<PlaceholderPack> getPlaceholderPacks();

    public void reset();

}
