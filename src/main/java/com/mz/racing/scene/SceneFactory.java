/*
 * Maps a scene id to a new scene: only id 1 is defined, giving a GameScene on the factory's
 * context, and any other id throws a RuntimeException.
 */
package com.mz.racing.scene;

import com.mz.jpctl.components.BaseSceneFactory;
import com.mz.jpctl.scene.SceneView;

public class SceneFactory extends BaseSceneFactory {
    @Override
    public SceneView createScene(int sceneID) {
        switch (sceneID) {
        case 1:
            return new GameScene(sceneID, getContext());
        default:
            throw new RuntimeException("Undefined Scene! id: " + sceneID);
        }
    }
}
