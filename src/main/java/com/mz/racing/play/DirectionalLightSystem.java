/*
 * Each frame, switches the player car's model between a light placed at the car and a directional
 * light, depending on whether the car is within range of any of the race's acc points. The car's
 * model and move components are fetched once at construction and destroyed with the system.
 */
package com.mz.racing.play;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class DirectionalLightSystem extends RaceSystem {

  private ModelComponent model ;
  private MoveComponent move;
  private NormalRaceData raceState;
  private SimpleVector lightPosition;
  private int lightCount;

  public DirectionalLightSystem(NormalRace raceBase) {
    super(raceBase.getGameContext());
    Entity palyerCar = raceBase.getNormalRaceData().playerCar;
    move = (MoveComponent) palyerCar.getComponent(Component.ComponentType.MOVE);
    model = (ModelComponent) palyerCar.getComponent(Component.ComponentType.MODEL3D);
    raceState = raceBase.getNormalRaceData();
    // The point count is fixed here, so updateLights checks only this many entries of accPoints.
    lightCount = raceState.getAccPoints().length;
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    model.destroy();
    move.destroy();
  }

@Override
public void reset() {

}


  private void updateLights() {
    SimpleVector vec = this.model.position(Util.tmpVectorB);
    // The loop stops at the first point within range; until a point is in range,
    // updateDirectionLight runs once for each point checked.
    for (int i = 0; i < lightCount; i ++) {
      lightPosition = raceState.accPoints[i].getPosition();
      // Scaled by 0.01, so the threshold of 30 is 3000 in unscaled units. Near any point the
      // light follows the car's position; otherwise the directional light is used.
      float distance = vec.i(lightPosition) * 0.01f;
      if (distance <= 30) {
        model.updateLightPos(move.getPosition());
        break;
      } else {
        model.updateDirectionLight();
      }
    }
    
  }

@Override
public void update(long dt) {
    updateLights();
}

}
