/*
 * Forwards each collision event to PlayerCar.doCollision, passing the event's target first and its
 * source second.
 */
package com.mz.racing.play;

import com.mz.jpctl.entity.CollisionEvent;
import com.mz.jpctl.entity.CollisionListener;

class CollisionRelay implements CollisionListener {

    final PlayerCar system;

    CollisionRelay(PlayerCar system) {
        this.system = system;
    }

    @Override
    public void onCollision(CollisionEvent event) {
        system.doCollision(event.getTarget(), event.getSource());
    }
}
