package com.talvavia.snake.model.store.valuable;

import java.util.HashSet;
import java.util.Set;

/**
 * The valuable items (skins, kill effects) the player obtained in this run, by type and id.
 */
public class ValuableItemManager {
    private static final ValuableItemManager instance = new ValuableItemManager();
    private final Set<String> obtained = new HashSet<>();

    public static ValuableItemManager getInstance() {
        return instance;
    }

    public void markObtained(int itemType, int itemId) {
        obtained.add(itemType + "_" + itemId);
    }
}
