/*
 * Loads mount definitions from an XML asset and attaches mount models to joints of a vehicle model
 * or its rider model. parseMounts builds ItemInfo records keyed by mount key. getEquipMounts picks
 * the records for the player's enabled equipment, and attachEquipment attaches those right away.
 * loadMount and loadMounts instead preload the model resources and leave attaching to
 * MotoMountCallback or MountsLoadCallback. Those callbacks store each copy in models and set
 * currentModel. The one shared instance is created on the first getInstance call.
 */
package com.mz.racing.play;

import android.content.Context;
import android.util.Xml;

import com.mz.jpctl.components.UI3DRenderer;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.ModelResource;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CarSkinData;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.util.ResourceManager;
import com.mz.racing.view2d.init2d.ItemInfo;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;

public class CarMountManager {
    private static CarMountManager instance;
    /**
     * Set to the moto model by both load callbacks once their mounts are attached; release() calls
     * y() on it and clears it.
     */
    Object3D currentModel;

    /**
     * Attached mount copies keyed by resource name, written by the load callbacks; clearModels and
     * removeModel take entries out and remove them from the renderer.
     */
    Map<String,Object3D> models = new HashMap<String,Object3D>();

    private CarMountManager() {
    }

    public static CarMountManager getInstance() {
        if (instance == null) {
            instance = new CarMountManager();
        }
        return instance;
    }

    /**
     * Reads each mount element of the asset file into an ItemInfo keyed by its key child. The
     * children go into the record's own fields: target via setName, bone via setIcon, viceBone
     * into description and model via setPrice. Later code therefore reads the bone name from
     * getIcon and the model name from getPrice. On an IO or XML parse error the stack trace is
     * printed and the entries parsed so far are returned.
     */
    public static Map<String, ItemInfo> parseMounts(Context context, String equipmentFile) {

        Map<String, ItemInfo> map = new HashMap<String, ItemInfo>();

        final String MOUNT = "mount";
        final String KEY = "key";
        final String TYPE = "type";
        final String TARGET = "target";// model the mount is attached to: moto or person
        final String BONE = "bone";// bone for carry this mount.
        final String VICEBONE = "viceBone";
        final String MOUNTFILE = "model";

        try {
            InputStream is = context.getAssets().open(equipmentFile);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "utf-8");

            int type = parser.getEventType();
            String name;
            ItemInfo mountsInfo = null;
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if (MOUNT.equals(name)) {
                            mountsInfo = new ItemInfo();
                            // Walks the mount's child elements until the mount's end tag; nextText
                            // moves past each child's end tag, so the next nextTag lands on the
                            // following child or on the closing mount tag.
                            while (parser.nextTag() != XmlPullParser.END_TAG) {
                                name = parser.getName();
                                if (KEY.equals(name)) {
                                    mountsInfo.setKey(parser.nextText());
                                } else if (TYPE.equals(name)) {
                                    final EItemType e_default = EItemType.ENONE;
                                    String str = parser.nextText();
                                    // An unknown enum name is logged and leaves type as ItemInfo
                                    // set it, rather than stopping the parse.
                                    try {
                                       mountsInfo.type = EItemType.valueOf(str);
                                    } catch (Exception e) {
                                        DebugLog.log("Error", "Init.Parse.EItemType of Mount. Invalid value: " + str);
                                    }

                                } else if (TARGET.equals(name)) {
                                    mountsInfo.setName(parser.nextText());
                                } else if (BONE.equals(name)) {
                                    mountsInfo.setIcon(parser.nextText());
                                } else if (VICEBONE.equals((name))) {
                                    mountsInfo.description=(parser.nextText());
                                } else if (MOUNTFILE.equals(name)) {
                                    mountsInfo.setPrice(parser.nextText());
                                }
                            }
                            // With a duplicate key the first definition is kept and the later one
                            // is only logged.
                            if (!map.containsKey(mountsInfo.key)) {
                                map.put(mountsInfo.key, mountsInfo);
                            } else {
                                DebugLog.log("Error", "Init.ReadMount. Duplicated define of mount: " + mountsInfo.key);
                            }
                            mountsInfo = null;
                        }
                        break;
                }
                type = parser.next();
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return map;
    }
    
    /**
     * Collects, in item order, the car's ItemInfo for each enabled equipment item whose type is
     * not ENONE. A claw is left out unless PlayerInfo asks for claw loading, and types missing
     * from car.itemMap are skipped. A null itemMap gives an empty list, never null.
     */
    public ArrayList<ItemInfo> getEquipMounts(CarAttribute car, EquipItemInfo playerInfo) {
    	 ArrayList<ItemInfo> array = new ArrayList<ItemInfo>();
    	 EItemType type;
    	 ItemInfo item;
    	 for (EquipItemInfo.EquipItem equipItem : playerInfo.getItems()) {
             if (equipItem.mEnable && equipItem.mType != EItemType.ENONE && car.itemMap != null) {
                 type = equipItem.mType;
                 if (EItemType.ECLAW == type && !PlayerInfo.getInstance().mNeedLoadingClaw) {
                     continue;
                 }
                 item = car.itemMap.get(type);
                 if (item != null) {
                     array.add(item);
                 }
             }
         }
        return array;
    }

    /**
     * Takes every cached mount copy out of the renderer and empties the cache; currentModel is
     * left as it is.
     */
    public void clearModels(UI3DRenderer renderer) {
        if (models != null) {
            for (Object3D mountModel : models.values()) {
                renderer.removeObject(mountModel);
            }
            models.clear();
        }
    }

    /**
     * The cache is looked up by the mount's price field, which parseMounts fills from the model
     * element; an absent entry changes nothing.
     */
    public void removeModel(UI3DRenderer renderer, ItemInfo mounts) {
        if (models != null && mounts != null) {
            Object3D removed = models.remove(mounts.price);
            if (removed != null) {
                renderer.removeObject(removed);
            }
        }
    }

    /**
     * Attaches the equipped mounts at once, with no preload. Moto mounts hang on a joint of the
     * root model and are registered under their model name. Person mounts hang on the extra body
     * model named by the skin and are registered under _body_. They also pass the vice bone and
     * then the main bone to the animation controller. Other targets are ignored.
     */
    public void attachEquipment(ModelComponent model, CarAttribute car, CarSkinData skin, World world,
                                EquipItemInfo playerInfo) {
        ArrayList<ItemInfo> mounts=getEquipMounts(car,playerInfo);
        if (mounts == null || mounts.isEmpty()) {
            return;
        }
        Animated3D rootModel = (Animated3D) model.getObject3d();
        Animated3D bodyModel = (Animated3D) model.getExtraObject3d(skin.getExtraName());
        for (ItemInfo item : mounts) {
            if (item == null) {
                continue;
            }
            
            // Mounts on these three bone names are never attached, here or in loadMount.
            if (item.icon.equals("chilun_jt") || item.icon.equals("jiagu_jt") || item.icon.equals("penqi_jt")) {
                continue;
            }
            
            String target = item.getName();
            if ("moto".equals(target)) {
                Object3D obj = ModelLoader.copyModel(Res.models.get(item.getPrice()), true, true);
                obj.b(true);
                attachToJoint(world, GameInterface.findJoint(rootModel, item.getIcon()), rootModel,
                        obj);
                model.addExtraObject3d(obj, item.getPrice());
            }
            if ("person".equals(target)) {
                Object3D obj = ModelLoader.copyModel(Res.models.get(item.getPrice()), true, true);
                Joint mainBone = GameInterface.findJoint(bodyModel, item.getIcon());
                obj.b(true);
                attachToJoint(world, mainBone, bodyModel, obj);
                model.addExtraObject3d(obj, "_body_");
                Joint viceBone = null;
                // A missing or empty viceBone leaves null, which is still passed to setJoints.
                if (item.description != null && !item.description.isEmpty()) {
                    viceBone = GameInterface.findJoint(bodyModel, item.description);
                }

                ComAnimationController animationController = (ComAnimationController) model
                        .getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
                if (animationController != null) {
                    animationController.setJoints(viceBone, mainBone);
                }
            }
        }
    }

    /**
     * Starts an asynchronous preload of the resource found by the mount's price field.
     * MotoMountCallback then attaches the copy to the bone named by the icon field and records an
     * angle in PlayerInfo when alignTag is true. A null mount does nothing; a null icon throws.
     */
    public void loadMount(final Object3D motoModel, final Object3D personModel, UI3DRenderer renderer,
                          final ItemInfo mount, final boolean alignTag) {
        if (mount != null) {
            final String tag = mount.getIcon();
            final String target = mount.getName();
            if (tag.equals("chilun_jt") || tag.equals("jiagu_jt") || tag.equals("penqi_jt")) {
                return;
            }
            final String key = mount.getPrice();
            final ModelResource resource = ResourceManager.getInstance().findObject3D(key);

            ResourceManager.getInstance().preload(resource, new MotoMountCallback(this, resource, target, motoModel, personModel, tag, renderer, alignTag));
        }
    }

    /**
     * Batch form of loadMount: resources[i] is resolved from mounts[i], so MountsLoadCallback can
     * pair them by index once preloadAll finishes. No bone names are filtered out here and no
     * angle is computed; the array and its entries must be non-null.
     */
    public void loadMounts(final Object3D motoModel, final Object3D personModel, final UI3DRenderer renderer,
                           final ItemInfo[] mounts) {
        final int count = mounts.length;
        ModelResource[] resources = new ModelResource[count];

        final ResourceManager manager = ResourceManager.getInstance();
        for (int i = 0; i < resources.length; i++) {
            resources[i] = manager.findObject3D(mounts[i].getPrice());
        }
        ResourceManager.getInstance().preloadAll(resources, new MountsLoadCallback(this, resources, mounts, motoModel, personModel, renderer));
    }

    /**
     * Only when a joint was found is the model added to the world and set up from the root model
     * and the joint. With a null joint nothing is added, though the callbacks still cache the
     * copy.
     */
    protected void attachToJoint(World world, Joint joint, Animated3D root, Object3D model) {
        if (joint != null) {
            world.b(model);
            model.f(root);
            model.j(root.c(Util.tmpVectorB));
            model.b(root.R().b(joint.a()));
        }
    }

    /**
     * Calling this again when no model is current just leaves the field null.
     */
    public void release() {
        if (currentModel != null) {
            currentModel.y();
        }
        currentModel = null;
    }
}
