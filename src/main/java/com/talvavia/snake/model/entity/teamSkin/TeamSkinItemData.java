/*
 * Groups the skin configs of one team and hands them out sorted by TeamSkinConfig's natural order,
 * taking the first as the preferred skin.
 */
package com.talvavia.snake.model.entity.teamSkin;

import com.talvavia.snake.app.config.skin.TeamSkinConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeamSkinItemData {

    List<TeamSkinConfig> skinConfigs = new ArrayList<>();

    public TeamSkinItemData() {
    }

    /**
     * Keeps the given list itself, so the sorting done by the getters also reorders the caller's
     * list.
     */
    public TeamSkinItemData(List<TeamSkinConfig> skinConfigs) {
        this.skinConfigs = skinConfigs;
    }

    /**
     * 获取到所有的同一队伍皮肤
     */
    public List<TeamSkinConfig> getSkinConfigs() {
        Collections.sort(skinConfigs);
        return skinConfigs;
    }

    /**
     * 获取最优队伍皮肤
     */
    public TeamSkinConfig get() {
        // Sorts, then returns the first entry; on an empty list get(0) throws, so check isEmpty
        // first, and the same holds for getTeamSkinId and getTeamSkinUrlList.
        Collections.sort(skinConfigs);
        return skinConfigs.get(0);
    }


    public boolean isEmpty() {
        return skinConfigs.isEmpty();
    }

    public int getTeamSkinId() {
        return get().getTeamSkinId();
    }

    public void addTeamSkinConfig(TeamSkinConfig teamSkinConfig) {
        skinConfigs.add(teamSkinConfig);
    }

    /**
     * The first sorted config decides for all entries: if it is dynamic, every url is a
     * dynamic_imgurl, otherwise every one is imgurl.
     */
    public List<String> getTeamSkinUrlList() {
        List<String> urlList = new ArrayList<>();
        Collections.sort(skinConfigs);
        TeamSkinConfig mainTeamSkinConfig = skinConfigs.get(0);
        for (TeamSkinConfig skinConfig : skinConfigs) {
            if (mainTeamSkinConfig.isDynamicSkin()) {
                urlList.add(skinConfig.dynamic_imgurl);
            } else {
                urlList.add(skinConfig.imgurl);
            }
        }

        return urlList;
    }
}
