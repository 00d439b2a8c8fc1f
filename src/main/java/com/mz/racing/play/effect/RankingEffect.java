/*
 * Keeps one label object per entity in step with the zoneState of its ScoreComponent, calling b
 * with "ranking" plus that number. initRankings sets every label and records each rank.
 * updateRankings calls b with a new name only when the rank differs from the recorded one. While
 * entities is null the first three methods do nothing.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.components.ScoreComponent;
import com.threed.jpct.Object3D;

public class RankingEffect {
    private Object3D[] labels;
    private int[] lastRanks;
    private Entity[] entities;
    private ScoreComponent[] scores;

    public void initRankings() {
        if (entities == null) {
            return;
        }
        for (int i = 0; i < entities.length; i++) {
            int rank = scores[i].zoneState;
            labels[i].b(true);
            labels[i].b("ranking" + rank);
            lastRanks[i] = rank;
        }
    }


    public void updateRankings(long diff) {
        if (entities == null) {
            return;
        }
        for (int i = 0; i < entities.length; i++) {
            int rank = scores[i].zoneState;
            // Unchanged ranks are skipped, so a car moving from 3 to 2 gets "ranking2" once rather
            // than on every frame.
            if (lastRanks[i] == rank) {
                continue;
            }
            labels[i].b("ranking" + rank);
            lastRanks[i] = rank;
        }
    }

    public void hideRankings() {
        if (entities == null) {
            return;
        }

        for (int i = 0; i < entities.length; i++) {
            labels[i].b(false);
        }
    }

    /**
     * This method and hideAllLabels loop over labels directly, without the entities check the
     * other methods make.
     */
    public void showAllLabels() {
        for(Object3D label : labels) {
            label.b(true);
        }
    }

    public void hideAllLabels() {
        for(Object3D label : labels) {
            label.b(false);
        }
    }
}
