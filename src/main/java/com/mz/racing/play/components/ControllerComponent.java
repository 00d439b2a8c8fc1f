/*
 * Plain CONTROLLER-type data holder for a state code and a speed, both public and set to zero on
 * construction.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;

public class ControllerComponent extends Component {

    public int state;
    public float speed;

    public ControllerComponent() {
        state = 0;
        speed = 0;
    }

    @Override
    public ComponentType getType() {
        return ComponentType.CONTROLLER;
    }
}
