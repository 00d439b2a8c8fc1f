/*
 * Loops the road by keeping two copies of the road scene 15000 units apart along z and
 * leapfrogging them forward. onCreate must run before update or reset, since it creates the nodes
 * and places them. Each frame, update compares the follow camera's z with the end of the current
 * segment. Once the camera passes it, the rear node jumps 30000 ahead and the array is rotated, so
 * index 0 is always the rear node.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.camera.ViewModeFollow;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.SceneNode;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class BossFightRoadSystem extends RaceSystem
{
    protected SceneNode[] mSceneNodes;
    
    protected int mCurrentSceneIdx = 0;
    
    protected ModelComponent mPlayerModel;
    
    protected BossFightData mRaceData;
    
    public BossFightRoadSystem(Race race)
    {
        super(race.getGameContext());
        mRaceData = (BossFightData)race.getRaceData();
    }

    @Override
    public void onCreate()
    {
        // The second node is cloned from the first, so both show the same road scene.
        mSceneNodes = new SceneNode[2];
        mSceneNodes[0] = Res.roadScene.createNode();
        for(int i = 1; i < 2; i++)
        {
            mSceneNodes[i] = mSceneNodes[0].cloneObject();
        }
        resetPos();
        
        // Falls back to the running race's data when the constructor got none.
        if(mRaceData == null)
        {
            mRaceData = (BossFightData)GameInterface.getInstance().getRace().getRaceData();
        }
        // mPlayerModel is looked up here for this system's use.
        mPlayerModel = (ModelComponent)mRaceData.playerCar.getComponent(Component.ComponentType.MODEL3D);
    }
    
    
    @Override
    public void reset(){
        mCurrentSceneIdx = 0;
        resetPos();
    }
    
    protected void resetPos()
    {
        for(int i = 0; i < 2; i++)
        {
            // Culling is turned off and translation cleared, so each node sits at exactly 15000 ×
            // index: 0 and 15000.
            mSceneNodes[i].setCulling(false);// 取消剔除
            mSceneNodes[i].clearTranslation();
            SimpleVector pos = Util.tmpVectorG;
            pos.set(0f, 0f, 15000f*i);
            mSceneNodes[i].translate(pos);
        }
    }

    @Override
    public void update(long timeStep)
    {
        float CurrentNodeMode;
        ViewModeFollow camera = EngineHelper.CameraHolder.followCamera;
        
        //世界坐标    
        SimpleVector CurrentPos = camera.getCamera().getPosition(Util.tmpVectorG);
        // Example: at index 0 the threshold is 15000. Camera z 15001 moves the node at 0 to 30000,
        // the array becomes [15000 node, 30000 node], and the next threshold is 30000.
        CurrentNodeMode = (mCurrentSceneIdx+1) * 15000f;
        if(CurrentPos.z > CurrentNodeMode)
        {
            //滚动场景
            mCurrentSceneIdx++;
            
            SimpleVector pos = Util.tmpVectorG;
            pos.set(0f, 0f, 30000f);
            mSceneNodes[0].translate(pos);
            
            SceneNode temp = mSceneNodes[0];
            // Shifts each node down one slot and puts the moved node last, so the array stays
            // ordered from rear to front.
            for(int i = 0, len2 = mSceneNodes.length - 1; i < len2; i++)
            {
                mSceneNodes[i] = mSceneNodes[i + 1];
            }
            mSceneNodes[mSceneNodes.length - 1] = temp;
            // Skips the rest of update for the frame in which a swap happened.
            return;
        }
        
        for(int i = 0; i < mSceneNodes.length; i++)
        {
            mSceneNodes[i].translate(SimpleVector.ORIGIN);
        }
    }

}
