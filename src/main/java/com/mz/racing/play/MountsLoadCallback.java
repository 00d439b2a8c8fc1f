/*
 * Finishes a batch load started by CarMountManager.loadMounts. After all resources are preloaded,
 * each model is copied, textured and cached in the owner's models map under its resource name.
 * Each copy is attached to the joint named by the matching mount's icon field, on the moto model
 * for target moto and on the rider model otherwise. No angle is computed, and the moto model
 * becomes the owner's currentModel.
 */
package com.mz.racing.play;

import com.mz.jpctl.components.LoadListener;
import com.mz.jpctl.components.LoadRequest;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.jpctl.resource.ModelResource;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.util.ResourceManager;
import com.mz.racing.view2d.init2d.ItemInfo;
import com.threed.jpct.Object3D;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;

class MountsLoadCallback implements LoadListener {
    final CarMountManager owner;

    private final ModelResource[] resources;

    private final ItemInfo[] mounts;

    private final Object3D motoModel;

    private final Object3D personModel;

    private final UI3DRenderer renderer;

    MountsLoadCallback(CarMountManager owner, ModelResource[] resources, ItemInfo[] mounts, Object3D motoModel, Object3D personModel, UI3DRenderer renderer) {
        this.owner = owner;
        this.resources = resources;
        this.mounts = mounts;
        this.motoModel = motoModel;
        this.personModel = personModel;
        this.renderer = renderer;
    }

    @Override
    public void onFinish(LoadRequest req) {

        // resources and mounts are parallel arrays built by loadMounts, so resources[i] is the
        // model of mounts[i].
        for (int i = 0; i < resources.length; i++) {
            final ModelResource resource = resources[i];
            Object3D model = ModelLoader.copyModel(Res.models.get(resource.name), true, true);
            String tag = mounts[i].getIcon();
            final String target = mounts[i].getName();
            model.b(ResourceManager.getInstance().findTexture(resource.texture).name);
            owner.models.put(resource.name, model);

            model.b(true);

            final Object3D base;
            if ("moto".equals(target)) {
                base = this.motoModel;
            } else {
                base = this.personModel;
            }

            // A missing joint leaves the copy cached but not added to the world.
            Joint joint = GameInterface.findJoint((Animated3D) base, tag);
            owner.attachToJoint(renderer.getWorld(), joint, (Animated3D) base, model);
        }

        owner.currentModel = this.motoModel;
    }
}
