/*
 * Finishes one mount load started by CarMountManager.loadMount. Once the resource is preloaded, it
 * copies the model, applies the resource's texture and caches the copy in the owner's models map.
 * It then attaches the copy to the named joint of the moto or rider model. When alignment was
 * asked for, it works out a signed horizontal angle against the camera direction and stores it in
 * PlayerInfo. Last, the moto model becomes the owner's currentModel.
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
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;

class MotoMountCallback implements LoadListener {
    final CarMountManager owner;

    private final ModelResource resource;

    /**
     * Mount target; "moto" selects motoModel, and any other value, null included, selects
     * personModel.
     */
    private final String type;

    private final Object3D motoModel;

    private final Object3D personModel;

    /**
     * Joint name taken from the mount's icon field.
     */
    private final String boneName;

    private final UI3DRenderer renderer;

    private final boolean alignRotation;

    MotoMountCallback(CarMountManager owner, ModelResource resource, String type, Object3D motoModel, Object3D personModel, String boneName, UI3DRenderer renderer, boolean alignRotation) {
        this.owner = owner;
        this.resource = resource;
        this.type = type;
        this.motoModel = motoModel;
        this.personModel = personModel;
        this.boneName = boneName;
        this.renderer = renderer;
        this.alignRotation = alignRotation;
    }

    @Override
    public void onFinish(LoadRequest req) {

        final ModelResource resource = this.resource;
        Object3D model = ModelLoader.copyModel(Res.models.get(resource.name), true, true);
        model.b(ResourceManager.getInstance().findTexture(resource.texture).name);
        owner.models.put(resource.name, model);

        model.b(true);

        // attach to the moto or the rider
        final String target = type;
        final Object3D base;
        if ("moto".equals(target)) {
            base = this.motoModel;
        } else {
            base = this.personModel;
        }

        // Both base models must be Animated3D or the cast throws; a joint that is not found leaves
        // the copy cached but unattached.
        Joint joint = GameInterface.findJoint((Animated3D) base, boneName);
        owner.attachToJoint(renderer.getWorld(), joint, (Animated3D) base, model);

        if (alignRotation) {
            final SimpleVector head = SimpleVector.a();
            final SimpleVector neck = SimpleVector.a();
            final SimpleVector waist = SimpleVector.a();
            final SimpleVector cameraDir = SimpleVector.a();
            final SimpleVector head2 = SimpleVector.a();
            final SimpleVector temp1 = SimpleVector.a();
            final SimpleVector temp2 = SimpleVector.a();

            motoModel.h(head);
            personModel.h(neck);
            model.h(waist);
            // Zeroing y on all three positions, and later on both directions, keeps the angle in
            // the horizontal plane.
            head.y = 0;
            neck.y = 0;
            waist.y = 0;
            temp1.b(waist);
            temp1.n(head);
            temp2.b(neck);
            temp2.n(head);
            if (temp1.f(temp2) < 0) {
                head2.b(temp1);
                head2.c(-1);
            } else {
                head2.b(temp1);
                temp1.b(waist);
                temp1.n(neck);
                temp2.c(-1);
                if (temp1.f(temp2) < 0) {
                    head2.b(temp1);
                    head2.c(-1);
                }
            }
            head2.y = 0;
            head2.d(head2);

            renderer.getWorld().c().c(cameraDir);
            cameraDir.y = 0;
            cameraDir.d(cameraDir);

            // The dot product is clamped to [-1, 1] because Math.acos returns NaN outside that
            // range. acos gives 0 to π, and a negative axis.y flips the sign, so the stored angle
            // lies in [-π, π]. For example, a cosine of 0 gives π/2, or -π/2 when axis.y is
            // negative.
            float cos = Math.max(-1f, Math.min(1f, head2.f(cameraDir)));
            SimpleVector axis = head2.e(cameraDir);
            double angle = Math.acos(cos);
            if (axis.y < 0) {
                angle = -angle;
            }

            PlayerInfo.getInstance().mMotoBaseRotate = true;
            PlayerInfo.getInstance().mMotoBaseRotateAngle = (float) (angle);
        }

        owner.currentModel = this.motoModel;
    }

}
